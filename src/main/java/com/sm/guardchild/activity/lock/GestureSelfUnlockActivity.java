/*
 * Gesture-pattern unlock screen for this app. initViews must run before initData, because
 * initLockPatternView uses the pattern view it finds. initData may start LockService, and on the
 * first lock it sends the user to password creation, going through the usage-access settings if
 * that permission is missing. A correct pattern reports an event and, for the actionFrom value set
 * in initData, opens MainActivity. A wrong pattern of four or more cells counts as a failure and
 * shakes a tip, and the drawing is cleared after 500 ms.
 */
package com.sm.guardchild.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.guardchild.MainActivity;
import com.sm.guardchild.R;
import com.sm.guardchild.Service.LockService;
import com.sm.guardchild.activity.pwd.CreatePwdActivity;
import com.sm.guardchild.activity.setting.LockSettingActivity;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.base.BaseActivity;
import com.sm.guardchild.db.CommLockInfoManager;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.LockPatternUtils;
import com.sm.guardchild.utils.LockUtil;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.utils.SystemBarHelper;
import com.sm.guardchild.utils.ToastUtil;
import com.sm.guardchild.view.DialogPermission;
import com.sm.guardchild.view.LockPatternView;
import com.sm.guardchild.view.LockPatternViewPattern;

import java.util.List;

/**
 * 手势自解锁界面
 *
 */
public class GestureSelfUnlockActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Only ever incremented, by wrong patterns of four or more cells, so it keeps growing for the
	 * life of this activity.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private LockPatternView mLockPatternView;
	private RelativeLayout mTopLayout;
	private LockPatternUtils mLockPatternUtils;
	private LockPatternViewPattern mPatternViewPattern;
	private Context mContext;
	private TextView tv_forget_pwd;
	private ImageView iv_forget_pwd;
	private TextureView mTextureView;
	private TextView lock_tip;
	/**
	 * Request code that links the settings launch in showDialog to the check in onActivityResult.
	 */
	private int RESULT_ACTION_USAGE_ACCESS_SETTINGS=1;
	private CommLockInfoManager mManager;
	private String pkgName;
	private String actionFrom;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_gesture_self_unlock;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mContext = this;
		lock_tip=findViewById(R.id.lock_tip);
		tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
		mLockPatternView=findViewById(R.id.unlock_lock_view);
		mTopLayout = findViewById(R.id.top_layout);
		mTextureView = findViewById(R.id.texture_view);
		// Pads the top layout by the status-bar height so its content starts below the status bar.
		mTopLayout.setPadding(0, SystemBarHelper.getStatusBarHeight(this), 0, 0);
		iv_forget_pwd = findViewById(R.id.iv_forget_pwd);
	}

	@Override
	protected void initData()
	{
		Log.i("applocklog","GestureSelfUnlockActivity");
		//启动后台服务
		if (SpUtil.getInstance().getBoolean("app_lock_state",false)){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				startForegroundService(new Intent(this, LockService.class));
			} else {
				startService(new Intent(this, LockService.class));
			}
		}

		// Defaults to true, so when no value is stored the first-run path runs. It may finish this
		// activity before the pattern view is set up below.
		boolean isFirstLock=SpUtil.getInstance().getBoolean("is_lock",true);
		if(isFirstLock){
			showDialog();
		}
		mManager=new CommLockInfoManager(this);
		pkgName="com.sm.guardchild";
		// actionFrom chooses which success branch in onPatternDetected runs.
		actionFrom="lock_from_lock_main_activity";
		initLockPatternView();
	}

	private void showDialog() {
		// The permission dialog appears only when usage-access permission is missing and
		// isNoOption is true; otherwise the user goes straight to password creation.
		if (!LockUtil.isStatAccessPermissionSet(this)&&LockUtil.isNoOption(this))
		{
			final DialogPermission dialog = new DialogPermission(this);
			dialog.show();
			dialog.setOnClickListener(new DialogPermission.onClickListener() {
				@Override
				public void onClick() {
					// 开启访问记录权限授权界面
					Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
					startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS);
				}
			});
		}else {
			gotoCreatePwdActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The settings screen's resultCode is ignored, so the permission is checked again. Without
		// it, the user gets a toast and the activity closes.
		if(requestCode==RESULT_ACTION_USAGE_ACCESS_SETTINGS){
			if(LockUtil.isStatAccessPermissionSet(this))
			{
				gotoCreatePwdActivity();
			}
			else
			{
				ToastUtil.showToast("没有权限");
				finish();
			}
		}

	}

	private void gotoCreatePwdActivity() {
		Intent intent = new Intent(GestureSelfUnlockActivity.this, CreatePwdActivity.class);
		startActivity(intent);
		finish();
		// Called right after startActivity and finish so the switch uses the platform fade
		// animations.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 初始化LockPatternView
	 */
	private void initLockPatternView()
	{
		mLockPatternUtils = new LockPatternUtils(this);
		mPatternViewPattern = new LockPatternViewPattern(mLockPatternView);
		mPatternViewPattern.setPatternListener(new LockPatternViewPattern.onPatternListener() {

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern)
			{
				// 验证手势密码
				if (mLockPatternUtils.checkPattern(pattern))
				{
					// 输入密码正确
					ApiUtils.report(GestureSelfUnlockActivity.this, Contants.report_event_unlock_success_act_self);
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					// With the value set in initData, this branch runs: MainActivity opens and
					// this screen closes.
					if(actionFrom.equals("lock_from_lock_main_activity")){
						Intent intent = new Intent(GestureSelfUnlockActivity.this, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						GestureSelfUnlockActivity.this.finish();
					}else if(actionFrom.equals("lock_from_finish")){
						mManager.unlockCommApplication(pkgName);
						finish();
					}else if(actionFrom.equals("lock_from_setting")){
						startActivity(new Intent(GestureSelfUnlockActivity.this, LockSettingActivity.class));
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}else if(actionFrom.equals("lock_from_unlock")){
						mManager.setIsUnLockThisApp(pkgName, true);
						mManager.unlockCommApplication(pkgName);
						finish();
					}
				}
				else
				{
					// 输入密码错误
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Shorter patterns are shown as wrong but not counted. Example: two three-cell
					// tries leave the count at 0, while three four-cell misses bring it to 3.
					if (pattern.size() >= 4)
					{
						mFailedPatternAttemptsSinceLastTimeout++;
						lock_tip.setText("图案不匹配,请重试");
						Animation shake= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);
						lock_tip.startAnimation(shake);
					}
					// At three or more failures, the only action is a log line, and only when
					// "AutoRecordPic" is true.
					if (mFailedPatternAttemptsSinceLastTimeout >= 3)
					{
						if(SpUtil.getInstance().getBoolean("AutoRecordPic", false))
						{
							Log.d("mrs", "---------------失败次数大于3次-----------------");
						}
					}
					// The delay leaves the wrong-mode drawing visible for half a second before it
					// is cleared.
					mLockPatternView.postDelayed(mClearPatternRunnable, 500);
				}
			}
		});
		// The view reports to the wrapper built above, which forwards to the listener set on it.
		mLockPatternView.setOnPatternListener(mPatternViewPattern);
		mLockPatternView.setTactileFeedbackEnabled(true);
	}

	@Override
	protected void initAction()
	{
		tv_forget_pwd.setOnClickListener(this);
		iv_forget_pwd.setOnClickListener(this);
	}

	// 清除已经选择的图案
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	public void onClick(View view)
	{
		// Both forget-password views open the same screen and differ only in the reported event
		// and whether it is sent before or after navigation.
		switch (view.getId())
		{
			case R.id.iv_forget_pwd:
				LockUtil.goForgetPwdAct(GestureSelfUnlockActivity.this);
				ApiUtils.report(GestureSelfUnlockActivity.this, Contants.report_event_forget_pwd_self_unlock);
				break;
			case R.id.tv_forget_pwd:
				ApiUtils.report(GestureSelfUnlockActivity.this, Contants.report_event_forget_pwd_self_unlock_bottom);
				LockUtil.goForgetPwdAct(GestureSelfUnlockActivity.this);
				break;
		}
	}
}
