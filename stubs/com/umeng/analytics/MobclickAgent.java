/*
 * Stand-in for the vendor's analytics service (its AAR needs the vendor's servers): it only logs
 * each event.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event: " + eventId);
    }
}
