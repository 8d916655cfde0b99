/*
 * One eagerly created instance wraps the preferences. Every getter and setter uses mSp, so any
 * call before init throws a NullPointerException. Writes use apply, which updates memory at once
 * and saves to disk in the background.
 */
package com.sm.guardchild.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file; the Application hands it its context.
 */
public class SpUtil {

    private static final SpUtil sInstance = new SpUtil();
    private SharedPreferences mSp;

    public static SpUtil getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences("guardchild", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // Missing booleans read as false, missing ints as 0 and missing strings as an empty
        // string.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
