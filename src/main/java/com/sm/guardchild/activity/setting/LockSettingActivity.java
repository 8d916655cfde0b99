/*
 * Shows the settings screen with four click targets sharing one onClick: back, check for an app
 * upgrade, open the privacy page, and unbind. The views are looked up in initViews and get their
 * listeners in initAction, so initViews must run first or the listeners would be set on null
 * fields.
 */
package com.sm.guardchild.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.guardchild.R;
import com.sm.guardchild.activity.CommonWebViewActivity;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.base.BaseActivity;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;

public class LockSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_update;
    private TextView tv_private;
    private TextView tv_unbind;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rl_back = findViewById(R.id.rl_back);
        tv_update = findViewById(R.id.tv_update);
        tv_private = findViewById(R.id.tv_private);
        tv_unbind = findViewById(R.id.tv_unbind);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        rl_back.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        tv_unbind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_update:
                // Asks the Bugly Beta module to check for a newer build, then reports the click
                // both to analytics and to the report endpoint.
                Beta.checkUpgrade();
                ApiUtils.report(this, Contants.report_event_update);
                break;
            case R.id.tv_private:
                Intent intent_private = new Intent();
                intent_private.setClass(this, CommonWebViewActivity.class);
                // CommonWebViewActivity reads the page address from the "url" extra.
                intent_private.putExtra("url", "http://agreement.example/content/agreement/privacy_agreement.html");
                startActivity(intent_private);
                break;
            case R.id.tv_unbind:
                // Unbinding clears the bound flag and the stored parent app key, then posts the
                // plain string "unbind" on the default EventBus so subscribers can react. Nothing
                // here closes the screen.
                SpUtil.getInstance().putBoolean("is_bind_device", false);
                SpUtil.getInstance().putString(Contants.SP_KEY_UM_APPKEY_PANRENT, "");
                EventBus.getDefault().post("unbind");
                ApiUtils.report(this, "解绑成功");
                break;
        }
    }
}
