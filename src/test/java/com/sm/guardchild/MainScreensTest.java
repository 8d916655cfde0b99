/*
 * Covers MainActivity, LockSettingActivity and CommonWebViewActivity. The main-screen test starts
 * HeartBeatService, waits for the music switch from ServerStandIn to reach SpUtil, checks the
 * overlay permission dialog and opens settings. The settings test clicks each control and checks
 * reports, intents and EventBus posts. The web-page test checks that the title depends on the URL
 * and that a retry works once the network is back. This class subscribes to EventBus only around
 * the unbind click, collecting posted strings in posted.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sm.guardchild.Service.HeartBeatService;
import com.sm.guardchild.activity.CommonWebViewActivity;
import com.sm.guardchild.activity.setting.LockSettingActivity;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.view.DialogOverlayPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Jobs 6 to 8: the main screen, the settings, the web page. */
public class MainScreensTest extends AppTest {

    /**
     * Strings posted on the default EventBus while this test object is registered.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * EventBus delivers any posted String here. Registration lasts only around the unbind click in
     * settingsControls.
     */
    @Subscribe
    public void onPosted(String event) {
        posted.add(event);
    }

    @Test
    public void mainStartsHeartBeatStoresMusicSwitchAndOpensSettings() throws Exception {
        // The value MainActivity must fetch and store under ISOPEN_MUSIC.
        ServerStandIn.musicSwitch = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(HeartBeatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The switch arrives over HTTP, so the test polls up to 100 times at 50 ms intervals
        // before asserting.
        for (int i = 0; i < 100 && !SpUtil.getInstance().getBoolean(Contants.ISOPEN_MUSIC); i++) {
            Thread.sleep(50);
        }
        assertTrue(SpUtil.getInstance().getBoolean(Contants.ISOPEN_MUSIC));

        DialogOverlayPermission dialog = (DialogOverlayPermission) ShadowDialog.getLatestDialog();
        // Back must not close the overlay dialog. Only its button leads on, to the overlay
        // settings for this package.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission).performClick();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());

        activity.findViewById(R.id.tv_setting).performClick();
        nextStartedActivity(LockSettingActivity.class);
        // Opening settings must also send a report.
        awaitReport(Contants.report_event_setting);
    }

    @Test
    public void settingsControls() throws Exception {
        LockSettingActivity activity = Robolectric.setupActivity(LockSettingActivity.class);
        activity.findViewById(R.id.tv_update).performClick();
        awaitReport(Contants.report_event_update);
        activity.findViewById(R.id.tv_private).performClick();
        // The privacy entry must open the web page with a URL containing privacy_agreement, as
        // does the URL that gets the privacy title in the test below.
        assertTrue(nextStartedActivity(CommonWebViewActivity.class).getStringExtra("url").contains("privacy_agreement"));

        SpUtil.getInstance().putBoolean("is_bind_device", true);
        // Registration covers only the click, so the list must hold exactly one post, the string
        // unbind.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.tv_unbind).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("[unbind]", posted.toString());
        // Unbinding must clear is_bind_device. The default of true makes a missing key fail the
        // assertion too.
        assertFalse(SpUtil.getInstance().getBoolean("is_bind_device", true));
        awaitReport("解绑成功");

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private CommonWebViewActivity webPage(String url) {
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPageTitleAndNetworkRetry() {
        // A URL without privacy_agreement is expected to get the help title.
        String help = "http://help.example/faq.html";
        CommonWebViewActivity page = webPage(help);
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(help, shadowOf(page.<WebView>findViewById(R.id.webview_main)).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) webPage("http://a.example/privacy_agreement.html").findViewById(R.id.title_tv)).getText().toString());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, the page must show the error view and hide the WebView.
        shadowOf(manager).setActiveNetworkInfo(null);
        page = webPage(help);
        View error = page.findViewById(R.id.tv_net_error);
        View web = page.findViewById(R.id.webview_main);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // A retry while still offline keeps the error view.
        error.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(manager).setActiveNetworkInfo(network);
        ((WebView) web).loadUrl("about:blank");
        // The blank page loaded just before changes the last loaded URL, so finding the help URL
        // below proves that the retry reloaded it.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(help, shadowOf((WebView) web).getLastLoadedUrl());
    }
}
