/*
 * Static helpers shared by the lock screens, covering the usage-access permission, the
 * forgotten-password flow, network state and MD5 hashing; none of them holds state.
 */
package com.sm.guardchild.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

import com.sm.guardchild.activity.pwd.ForgetPwdActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LockUtil {

    /** Whether usage access (needed to see the app in front) is granted. */
    public static boolean isStatAccessPermissionSet(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; any other mode, including MODE_DEFAULT, returns false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** True when this phone has a usage-access settings screen to send the user to. */
    public static boolean isNoOption(Context context) {
        // Asks the package manager for activities handling the usage-access settings action; an
        // empty list means none can be started.
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void goForgetPwdAct(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        // KEY_CHECK selects the page ForgetPwdActivity shows; CreatePwdActivity opens the same
        // screen with KEY_SET instead.
        intent.putExtra(Contants.KEY_PAGE, Contants.KEY_CHECK);
        // No NEW_TASK flag is added, so the context passed in should be an activity.
        context.startActivity(intent);
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
            // zeros, so the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
