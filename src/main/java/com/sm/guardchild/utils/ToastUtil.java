/*
 * Shows short toasts through the application context stored by init, so showToast works only after
 * GuardChildApplication has called init.
 */
package com.sm.guardchild.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
