/*
 * Home screen of the app. On each creation it starts the heartbeat service and fetches the music
 * switch for this channel into preferences. On Android 6.0 and later it also asks for the
 * draw-over-other-apps permission while that is missing. A click on the settings text is reported,
 * then the lock settings screen opens. BaseActivity calls initViews, initData and initAction in
 * that order, so tv_setting is found before its click listener is attached.
 */
package com.sm.guardchild;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sm.guardchild.Service.HeartBeatService;
import com.sm.guardchild.activity.setting.LockSettingActivity;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.base.BaseActivity;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.view.DialogOverlayPermission;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String CHANNEL = "guardchild";
    private static final String SWITCH_TYPE_MUSIC = "music";

    private TextView tv_setting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_setting = findViewById(R.id.tv_setting);
    }

    @Override
    protected void initData() {
        // Runs on every creation; starting a service that is already running only delivers a new
        // start command to it.
        startService(new Intent(this, HeartBeatService.class));
        ApiUtils.getAppSwtichMusic(this, CHANNEL, SWITCH_TYPE_MUSIC, new ApiUtils.OnApiResult() {
            @Override
            public void onSuccess(Object msg) {
                // The result is cast to Boolean, so onSuccess must be handed a Boolean; other
                // readers find it under Contants.ISOPEN_MUSIC.
                SpUtil.getInstance().putBoolean(Contants.ISOPEN_MUSIC, (Boolean) msg);
            }

            @Override
            public void onFailure(String failMsg) {
                Log.e("getAppSwtichMusic", "onFailure:" + failMsg);
            }
        });
        // LockService needs to draw over other apps to leave a locked app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // The dialog's click only opens the system overlay page for this package, and the
            // outcome is not checked here. The dialog therefore shows again on the next creation
            // while the permission is still missing.
            DialogOverlayPermission dialog = new DialogOverlayPermission(this);
            dialog.show();
            dialog.setOnClickListener(new DialogOverlayPermission.onClickListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                }
            });
        }
    }

    @Override
    protected void initAction() {
        tv_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The click is reported before the settings screen opens; only tv_setting has this
        // listener, so the clicked view is not checked.
        ApiUtils.report(this, Contants.report_event_setting);
        startActivity(new Intent(this, LockSettingActivity.class));
    }
}
