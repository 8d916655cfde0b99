/*
 * Collects a new unlock pattern in two drawings, passed to it through a listener adapter on the
 * pattern view. On a match it saves the pattern, writes the lock flags, starts LockService and
 * opens the main screen. mChosenPattern alone holds the state between the two drawings, so any
 * rejection goes back to the first drawing. When no password is stored under Contants.KEY_PWD, it
 * also opens ForgetPwdActivity in set mode so that one is chosen.
 */
package com.sm.guardchild.activity.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sm.guardchild.MainActivity;
import com.sm.guardchild.R;
import com.sm.guardchild.Service.LockService;
import com.sm.guardchild.base.BaseActivity;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.LockPatternUtils;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.view.LockPatternView;
import com.sm.guardchild.view.LockPatternViewPattern;

import java.util.List;

/**
 * 创建解锁图案: draw a pattern of at least 4 cells, then draw it again to confirm.
 */
public class CreatePwdActivity extends BaseActivity {

    private LockPatternView mLockPatternView;
    private TextView lock_tip;
    private LockPatternUtils mLockPatternUtils;
    /** The first drawing, waiting for its confirmation; null while none is drawn. */
    private List<LockPatternView.Cell> mChosenPattern;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_pwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lock_tip = findViewById(R.id.lock_tip);
        mLockPatternView = findViewById(R.id.lock_pattern_view);
    }

    @Override
    protected void initData() {
        mLockPatternUtils = new LockPatternUtils(this);
        // Drawings reach onPatternDrawn only through this adapter, which is installed as the
        // view's listener below.
        LockPatternViewPattern patternViewPattern = new LockPatternViewPattern(mLockPatternView);
        patternViewPattern.setPatternListener(new LockPatternViewPattern.onPatternListener() {
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPatternDrawn(pattern);
            }
        });
        mLockPatternView.setOnPatternListener(patternViewPattern);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }

    @Override
    protected void initAction() {
    }

    private void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // Length is checked before the stage, so a short second drawing also throws away the
        // first; for example, 5 cells then 3 starts over.
        if (pattern.size() < 4) {
            startOver("至少连接4个点，请重新绘制");
        } else if (mChosenPattern == null) {
            mChosenPattern = pattern;
            lock_tip.setText("请再次绘制解锁图案");
            mLockPatternView.clearPattern();
        } else if (!mChosenPattern.equals(pattern)) {
            startOver("与上次绘制不一致，请重新绘制");
        } else {
            mLockPatternUtils.saveLockPattern(pattern);
            // These two flags use literal keys rather than Contants ones, so readers must use the
            // same strings.
            SpUtil.getInstance().putBoolean("is_lock", false);
            SpUtil.getInstance().putBoolean("app_lock_state", true);
            // On Android 8.0 and later the start goes through startForegroundService, which
            // LockService answers with startForeground in its onCreate.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, LockService.class));
            } else {
                startService(new Intent(this, LockService.class));
            }
            startActivity(new Intent(this, MainActivity.class));
            // Checked after the pattern is saved; this screen is started after MainActivity, so it
            // opens on top of it.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString(Contants.KEY_PWD))) {
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra(Contants.KEY_PAGE, Contants.KEY_SET);
                startActivity(intent);
            }
            // Finishing removes this screen, so going back from the next screens does not return
            // to pattern creation.
            finish();
        }
    }

    private void startOver(String tip) {
        // Dropping the first drawing here is what makes every error restart from the first step.
        mChosenPattern = null;
        lock_tip.setText(tip);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The rejected drawing shows in the Wrong mode for half a second, then clearPattern wipes
        // it and sets the mode back to Correct; a new touch in that time clears it at once.
        mLockPatternView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLockPatternView.clearPattern();
            }
        }, 500);
    }
}
