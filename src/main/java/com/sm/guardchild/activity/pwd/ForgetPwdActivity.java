/*
 * Runs a numeric password screen in one of two modes, chosen by the page extra in the launching
 * intent. In set mode the password is typed twice and, if both entries match, stored in
 * preferences under KEY_PWD. In check mode the entry is compared with that stored value, and a
 * match opens CreatePwdActivity. The PassWordLayout listener drives every step, and the field
 * set_pwd_1 carries the first entry from one completed entry to the next.
 */
package com.sm.guardchild.activity.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.guardchild.R;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.utils.ToastUtil;
import com.sm.guardchild.view.PassWordLayout;

public class ForgetPwdActivity extends AppCompatActivity {

    private PassWordLayout pass;
    private TextView tv_title;
    private TextView tv_tip;
    private TextView tv_info;
    private RelativeLayout rl_back;
    private TextView tv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        pass = findViewById(R.id.pwd_layout);
        tv_title = findViewById(R.id.tv_title);
        tv_tip = findViewById(R.id.tv_tip);
        tv_info = findViewById(R.id.tv_info);
        tv_error = findViewById(R.id.tv_error);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the extra is missing or matches neither mode, the texts keep their layout defaults
        // and onFinished returns before doing anything.
        final String page = getIntent().getStringExtra(Contants.KEY_PAGE);
        if (!TextUtils.isEmpty(page) && page.equals(Contants.KEY_SET)) {
            tv_title.setText("设置密码");
            tv_tip.setText("请设置密码");
            tv_info.setText("请设置数字密码，便于重置解锁密码");
        } else if (!TextUtils.isEmpty(page) && page.equals(Contants.KEY_CHECK)) {
            tv_title.setText("重置密码");
            tv_info.setText("请输入数字密码，并重置解锁密码");
        }
        pass.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onChange(String s) {
                Log.e("密码改变", "onChange");
                // Typing again clears any earlier mismatch or wrong-password message.
                tv_error.setText("");
            }

            @Override
            public void onNull() {
                Log.e("密码改变", "null");
            }

            @Override
            public void onFinished(String s) {
                Log.e("密码改变", "结束");
                // A completed entry is ignored when the layout reports an empty string or no mode
                // was given, so nothing is stored or compared.
                if (TextUtils.isEmpty(pass.getPassString()) || TextUtils.isEmpty(page)) {
                    return;
                }
                if (page.equals(Contants.KEY_SET)) {
                    // An empty set_pwd_1 marks the first of the two entries: it is kept, the boxes
                    // are cleared, and the prompt asks for the same digits again.
                    if (TextUtils.isEmpty(set_pwd_1)) {
                        set_pwd_1 = pass.getPassString();
                        pass.removeAllPwd();
                        tv_tip.setText("请再次输入密码");
                    } else {
                        if (pass.getPassString().equals(set_pwd_1)) {
                            // Both entries matched, so the value is saved before the screen
                            // closes; check mode later compares against this same key.
                            SpUtil.getInstance().putString(Contants.KEY_PWD, pass.getPassString());
                            finish();
                            ToastUtil.showToast("密码设置成功！");
                        } else {
                            tv_error.setText("两次密码输入不一致！");
                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            tv_error.startAnimation(animation);
                            pass.removeAllPwd();
                            tv_tip.setText("请设置密码");
                            // Resetting set_pwd_1 on a mismatch makes the next completed entry
                            // count as a new first entry, so the user starts the pair over.
                            set_pwd_1 = "";
                        }
                    }
                } else if (page.endsWith(Contants.KEY_CHECK)) {
                    // Compares against the value saved by set mode; only a match records the event
                    // and moves on to CreatePwdActivity.
                    if (pass.getPassString().equals(SpUtil.getInstance().getString(Contants.KEY_PWD))) {
                        ApiUtils.report(ForgetPwdActivity.this, Contants.report_event_forget_pwd_set);
                        Intent intent = new Intent(ForgetPwdActivity.this, CreatePwdActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        tv_error.setText("密码输入错误！");
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        tv_error.startAnimation(animation);
                        pass.removeAllPwd();
                    }
                }
            }
        });
    }

    /**
     * Holds the first entry in set mode between two onFinished calls; null or empty means no first
     * entry has been taken yet.
     */
    private String set_pwd_1;
    private String set_pwd_2;
}
