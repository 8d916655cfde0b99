/*
 * Starts whatever activity the package's launch intent names and checks how it behaves on a first
 * start. With no stored pattern it hands over to CreatePwdActivity and finishes. When the stored
 * lock state is on, it starts LockService. Without usage access it shows DialogPermission and then
 * acts on the settings result. The launcher class is read from the package manager, so renaming it
 * needs no change here.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;

import com.sm.guardchild.Service.LockService;
import com.sm.guardchild.activity.pwd.CreatePwdActivity;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.view.DialogPermission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the launcher screen that the manifest names, on a first start. */
public class LaunchTest extends AppTest {

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Sets the usage-stats app-op mode for this app's uid, so the test decides whether usage
     * access counts as granted.
     */
    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void firstStartWithoutPatternCreatesOne() throws Exception {
        Activity activity = launch().get();
        // A fresh store holds no pattern, so the launcher must start pattern creation and finish
        // itself.
        nextStartedActivity(CreatePwdActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockStateOnStartsLockService() throws Exception {
        // With app_lock_state true and is_lock false stored, LockService must be started at
        // launch.
        SpUtil.getInstance().putBoolean("app_lock_state", true);
        SpUtil.getInstance().putBoolean("is_lock", false);
        launch();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void missingUsageAccessAsksForIt() throws Exception {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // Registers a settings activity for the usage-access action, so the intent sent by the
        // dialog button resolves in the test's package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);

        Activity activity = launch().get();
        DialogPermission dialog = (DialogPermission) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button must dismiss the dialog and start the usage-access settings screen for a
        // result.
        dialog.findViewById(R.id.btn_permission).performClick();
        assertFalse(dialog.isShowing());
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.getAction());

        // back from settings without access: toast and close
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // a new start, back from settings with access: on to pattern creation
        Activity again = launch().get();
        // This clicks the second launch's dialog. Access is granted after the click and before the
        // result is delivered, so the access check must run when the result arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission).performClick();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Reuses the first request's intent, which equals the one this activity has just sent.
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, null);
        nextStartedActivity(CreatePwdActivity.class);

        // back closes the dialog
        launch();
        DialogPermission third = (DialogPermission) ShadowDialog.getLatestDialog();
        // Back must close this dialog, unlike DialogOverlayPermission in MainScreensTest, which
        // stays open.
        third.onBackPressed();
        assertFalse(third.isShowing());
    }
}
