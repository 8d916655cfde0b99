/*
 * Gives the shared preferences singleton and the toast helper the application context once, before
 * any activity or service uses them.
 */
package com.sm.guardchild;

import android.app.Application;

import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.utils.ToastUtil;

public class GuardChildApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.getInstance().init(this);
        ToastUtil.init(this);
    }
}
