/*
 * Wraps each remote call the app makes as a static method. Every method builds its own Retrofit
 * instance with a Gson converter and the base URL for its host, creates an APIService, and
 * enqueues the call so the method returns at once. Results come back later through an OnApiResult
 * callback, except in report, which only logs. The methods follow one pattern: a response with no
 * body fails with the HTTP status as text, and a transport error fails with the exception message.
 */
package com.sm.guardchild.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sm.guardchild.bean.UmReceiveMessageInfo;
import com.sm.guardchild.utils.AppUtils;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.LockUtil;
import com.sm.guardchild.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * Retrofit requires each base URL to end with a slash; the relative paths in APIService are
     * appended after it.
     */
    public static final String URL_API = "http://203.0.113.10:96/";
    public static final String URL_API_PUSH = "http://203.0.113.10:99/";
    public static final String URL_AD_SWITCH = "http://203.0.113.10:95/";
    public static final String URL_API_REPORT = "http://203.0.113.20/";
    public static final String URL_API_OSS = "http://oss.example/";
    private static final String TAG = ApiUtils.class.getSimpleName();

    public static void feedBack(String FeedbackAppName, String FeedbackAppVName, String feedbackContent, String feedbackContact, final OnApiResult onApiResult) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_API)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        FeedBackRequest feedBackRequest = new FeedBackRequest(feedbackContent, feedbackContact, FeedbackAppName, FeedbackAppVName);
        String requestJson = new Gson().toJson(feedBackRequest);
        Log.i(TAG, "feedBack Request:" + requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        Call<CommonResponseBean> request = apiService.feedBack(requestBody);

        request.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                // Success here requires the body's code to equal 1, unlike the oss calls, which
                // expect 200; any other code passes the server's msg to onFailure.
                if (response != null && response.body() != null) {
                    CommonResponseBean commonResponseBean = response.body();
                    Log.e("feedBack", "onSuccess:" + commonResponseBean.toString());
                    if (response != null && response.body() != null && response.body().getCode() == 1) {
                        onApiResult.onSuccess(commonResponseBean.getMsg());
                    } else {
                        onApiResult.onFailure(commonResponseBean.getMsg());
                    }
                } else {
                    // With no parsed body, the failure text is just the status, for example "500".
                    onApiResult.onFailure(response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                Log.e("feedBack", "onFailure:" + t.getMessage());
                onApiResult.onFailure(t.getMessage());
            }
        });

    }

    /**
     * Sends a fire-and-forget click event. With no network it returns before logging anything;
     * otherwise the event goes to the Umeng analytics agent first and then to the report endpoint.
     */
    public static void report(Context context, String clickName) {
        if (!(LockUtil.isNetWorkAvailable(context))) {
            return;
        }
        MobclickAgent.onEvent(context, clickName);
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URL_API_REPORT)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
            APIService apiService = retrofit.create(APIService.class);
            // The request object, with its added time, is only serialized for the log line; the
            // call sends just device id, version, package and clickName as query values.
            ReportRequest reportRequest = new ReportRequest(AppUtils.getDevicedId(context), AppUtils.getVersionName(context), AppUtils.getPackageName(context), clickName);
            reportRequest.setCurrentTime(System.currentTimeMillis() + "");
            String requestJson = new Gson().toJson(reportRequest);
            Log.i(TAG, "reportRequest Request:" + requestJson);
            Call<CommonResponseBean> request = apiService.report(AppUtils.getDevicedId(context), AppUtils.getVersionName(context), AppUtils.getPackageName(context), clickName);
            request.enqueue(new Callback<CommonResponseBean>() {
                @Override
                public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                    if (response != null && response.body() != null) {
                        CommonResponseBean commonResponseBean = response.body();
                        Log.e("reportRequest", "onSuccess:" + commonResponseBean.toString());
                    } else {
                        Log.e("reportRequest", "response == null");
                    }
                }

                @Override
                public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                    Log.e("reportRequest", "onFailure:" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("reportRequest", "error:" + e.getMessage());
        }
    }


    /**
     * Sends a push message whose JSON body is msg, signed as the push service expects.
     */
    public static void pushToAndroid(String msg, final OnApiResult onApiResult) {
//消息发送
        String sign = LockUtil.getMD5("POST" + "http://msg.umeng.com/api/send" + msg + SpUtil.getInstance().getString(Contants.SP_KEY_UM_SCRETE_PANRENT));
        Log.i("umpush", "sign md5=" + sign);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://msg.umeng.com/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Log.i(TAG, "sendPush Request:" + msg);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), msg);
        Call<UmReceiveMessageInfo> request = apiService.sendPush(body, sign);
        request.enqueue(new Callback<UmReceiveMessageInfo>() {
            @Override
            public void onResponse(Call<UmReceiveMessageInfo> call, Response<UmReceiveMessageInfo> response) {
                if (response != null && response.body() != null) {
                    // A body alone is not enough: the status must be 200 and ret must be "SUCCESS"
                    // before the data object goes to onSuccess; otherwise the service's error_msg
                    // is passed on.
                    if (response.code() == 200) {
                        UmReceiveMessageInfo umReceiveMessageInfo = response.body();
                        Log.e("sendPush", "onSuccess:" + umReceiveMessageInfo.toString());
                        if (response != null && response.body() != null && response.body().getRet().equals("SUCCESS")) {
                            onApiResult.onSuccess(umReceiveMessageInfo.getData());
                        } else {
                            onApiResult.onFailure(umReceiveMessageInfo.getData().getError_msg());
                        }
                    }else {
                        Log.e("sendPush", "onFailure:" + response.code()+response.errorBody());
                        // A non-200 status that still has a parsed body fails with the status
                        // text, such as "400".
                        onApiResult.onFailure(response.code() + "");
                    }
                } else {
                    onApiResult.onFailure(response.code() + "");
                }
            }
            @Override
            public void onFailure(Call<UmReceiveMessageInfo> call, Throwable t) {
                Log.e("sendPush", "onFailure:" + t.getMessage());
                onApiResult.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches the ad switch for a channel and switch type. The request carries app name, version,
     * channel, device id, package and switchType as JSON.
     */
    public static void getAppSwitchConfig(Context context, String channel, String switchType, final OnApiResult onApiResult) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_AD_SWITCH)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        WebRequest.Builder webBuilder = new WebRequest.Builder();

        WebRequest webRequest = webBuilder.setAppName(AppUtils.getAppName(context))
                .setAppVersion(AppUtils.getVersionName(context))
                .setChannel(channel)
                .setDeviceId(AppUtils.getDevicedId(context))
                .setPackageName(AppUtils.getPackageName(context))
                .setSwitchType(switchType)
                .build();
        Log.e("getAppSwitchConfig", "webRequest:" + webRequest.toString());
        Call<AppSwitchConfigInfo> webOpenRequest = apiService.getOpenADRequest(webRequest);
        webOpenRequest.enqueue(new Callback<AppSwitchConfigInfo>() {
            @Override
            public void onResponse(Call<AppSwitchConfigInfo> call, Response<AppSwitchConfigInfo> response) {

                if (response != null && response.body() != null) {
                    AppSwitchConfigInfo appSwitchConfigInfo = response.body();
                    Log.e("getAppSwitchConfig", "webResponse:" + appSwitchConfigInfo.toString());
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        // onSuccess receives a Boolean here rather than a message; a body without
                        // data is reported as success with false, so a missing config reads as
                        // switched off, not as an error.
                        onApiResult.onSuccess(appSwitchConfigInfo.getData().getIsOpenAD());
                    } else {
                        onApiResult.onSuccess(false);
                    }
                } else {
                    onApiResult.onFailure(response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<AppSwitchConfigInfo> call, Throwable t) {
                Log.e("getAppSwitchConfig", "onFailure:" + t.getMessage());

                onApiResult.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Same request shape and flow as getAppSwitchConfig, but it posts to the music switch endpoint
     * and reports the data's isOpen flag.
     */
    public static void getAppSwtichMusic(Context context, String channel, String switchType, final OnApiResult onApiResult) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_AD_SWITCH)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        WebRequest.Builder webBuilder = new WebRequest.Builder();

        WebRequest webRequest = webBuilder.setAppName(AppUtils.getAppName(context))
                .setAppVersion(AppUtils.getVersionName(context))
                .setChannel(channel)
                .setDeviceId(AppUtils.getDevicedId(context))
                .setPackageName(AppUtils.getPackageName(context))
                .setSwitchType(switchType)
                .build();
        Log.e("getAppSwtichMusic", "webRequest:" + webRequest.toString());
        Call<AppSwitchMusicInfo> webOpenRequest = apiService.getAppSwtichMusic(webRequest);
        webOpenRequest.enqueue(new Callback<AppSwitchMusicInfo>() {
            @Override
            public void onResponse(Call<AppSwitchMusicInfo> call, Response<AppSwitchMusicInfo> response) {

                if (response != null && response.body() != null) {
                    AppSwitchMusicInfo appSwitchMusicInfo = response.body();
                    Log.e("getAppSwtichMusic", "webResponse:" + appSwitchMusicInfo.toString());
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        // As with the ad switch, a body without data becomes onSuccess(false), not
                        // a failure.
                        onApiResult.onSuccess(appSwitchMusicInfo.getData().isOpen());
                    } else {
                        onApiResult.onSuccess(false);
                    }
                } else {
                    onApiResult.onFailure(response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<AppSwitchMusicInfo> call, Throwable t) {
                Log.e("getAppSwtichMusic", "onFailure:" + t.getMessage());

                onApiResult.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Stores one key/value pair for this package and version. The values are sent as form fields;
     * the request object is built only for the log line.
     */
    public static void save(String pkgName, String version, String key, String value, final OnApiResult onApiResult) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_API_OSS)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        OssSaveRequest ossSaveRequest = new OssSaveRequest(pkgName, version, key, value);
        String requestJson = new Gson().toJson(ossSaveRequest);
        Log.i(TAG, "ossSave Request:" + requestJson);
        Call<OssResponse> request = apiService.ossSave(pkgName, version, key, value);

        request.enqueue(new Callback<OssResponse>() {
            @Override
            public void onResponse(Call<OssResponse> call, Response<OssResponse> response) {
                if (response != null && response.body() != null) {
                    OssResponse ossResponse = response.body();
                    Log.e("ossSave", "onSuccess:" + ossResponse.toString());
                    // The oss endpoints signal success with code 200, and the msg string is what
                    // onSuccess receives.
                    if (response != null && response.body() != null && response.body().getCode() == 200) {
                        onApiResult.onSuccess(ossResponse.getMsg());
                    } else {
                        onApiResult.onFailure(ossResponse.getMsg());
                    }
                } else {
                    onApiResult.onFailure(response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<OssResponse> call, Throwable t) {
                Log.e("ossSave", "onFailure:" + t.getMessage());
                onApiResult.onFailure(t.getMessage());
            }
        });

    }

    /**
     * Reads the value for a key under this package and version; on code 200 the response msg is
     * handed to onSuccess, so callers take the result from that string.
     */
    public static void ossGet(String pkgName, String version, String key, final OnApiResult onApiResult) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_API_OSS)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        APIService apiService = retrofit.create(APIService.class);
        OssSaveRequest ossSaveRequest = new OssSaveRequest(pkgName, version, key);
        String requestJson = new Gson().toJson(ossSaveRequest);
        Log.i(TAG, "ossGet Request:" + requestJson);
        Call<OssResponse> request = apiService.ossGet(pkgName, version, key);

        request.enqueue(new Callback<OssResponse>() {
            @Override
            public void onResponse(Call<OssResponse> call, Response<OssResponse> response) {
                if (response != null && response.body() != null) {
                    OssResponse ossResponse = response.body();
                    Log.e("ossGet", "onSuccess:" + ossResponse.toString());
                    if (response != null && response.body() != null && response.body().getCode() == 200) {
                        onApiResult.onSuccess(ossResponse.getMsg());
                    } else {
                        onApiResult.onFailure(ossResponse.getMsg());
                    }
                } else {
                    onApiResult.onFailure(response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<OssResponse> call, Throwable t) {
                Log.e("ossGet", "onFailure:" + t.getMessage());
                onApiResult.onFailure(t.getMessage());
            }
        });
    }


    /**
     * Callback shared by the methods here. onSuccess takes Object because the payload differs by
     * call: a message string, a Boolean switch state, or the push service's data object, so each
     * caller casts to what its method delivers.
     */
    public interface OnApiResult {


        /***
         * 成功
         */
        void onSuccess(Object msg);

        /**
         * Receives either the server's message, the HTTP status as text, or the exception message,
         * depending on where the call failed.
         */
        void onFailure(String failMsg);

    }

}
