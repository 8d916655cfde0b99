/*
 * Stand-in for the app's servers (the fixed addresses in ApiUtils and the push API): one small HTTP
 * server on loopback. The JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<its port> send
 * the app's requests here; the request line then holds the full URL, and the path picks the answer.
 * It keeps reports, feedback and OSS values, answers the two switches from the values it is given,
 * and checks a push's sign against the master secret it is given.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerStandIn {

    /** The clickName of each report received, in order. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    /** The content of each feedback kept. */
    public static final List<String> feedbacks = new CopyOnWriteArrayList<>();
    public static volatile boolean adSwitch;
    public static volatile boolean musicSwitch;
    public static volatile String masterSecret = "";

    private static final Map<String, String> ossValues = new ConcurrentHashMap<>();
    private static final AtomicInteger messageIds = new AtomicInteger();
    private static HttpServer server;

    /** Starts the server on the loopback port, once. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ServerStandIn::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = decodeForm(body);
        String ossKey = form.get("pkgname") + "/" + form.get("appversion") + "/" + form.get("key");
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/AppHttpReported":
                reports.add(query.get("clickName"));
                answer = result(1, "ok");
                break;
            case "/api/User/Feedback":
                String content = new Gson().fromJson(body, JsonObject.class).get("FeedbackContent").getAsString();
                if (content.isEmpty()) {
                    answer = result(0, "反馈内容不能为空");
                } else {
                    feedbacks.add(content);
                    answer = result(1, "反馈成功");
                }
                break;
            case "/api/wifiTask/getAppSwtichConfig":
                answer = switchAnswer("isOpenAD", adSwitch);
                break;
            case "/api/wifiTask/getAppSwtichMusic":
                answer = switchAnswer("isOpen", musicSwitch);
                break;
            case "/oss/save":
                ossValues.put(ossKey, form.get("value"));
                answer = result(200, "ok");
                break;
            case "/oss/get":
                String value = ossValues.get(ossKey);
                answer = value == null ? result(404, "no value for " + ossKey) : result(200, value);
                break;
            case "/api/send":
                answer = send(exchange, body, query.get("sign"));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A push is sent when sign = MD5("POST" + url + body + master secret). */
    private static JsonObject send(HttpExchange exchange, String body, String sign) {
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        if (md5("POST" + url + body + masterSecret).equals(sign)) {
            answer.addProperty("ret", "SUCCESS");
            // In this stub a matching sign only earns a new message id and nothing is sent on to
            // any device, unlike the real push API, which delivers the push to its targets.
            data.addProperty("msg_id", "msg" + messageIds.incrementAndGet());
        } else {
            answer.addProperty("ret", "FAIL");
            data.addProperty("error_code", "2027");
            data.addProperty("error_msg", "sign does not match");
        }
        answer.add("data", data);
        return answer;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject switchAnswer(String name, boolean open) {
        JsonObject answer = result(1, "ok");
        JsonObject data = new JsonObject();
        data.addProperty(name, open);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
