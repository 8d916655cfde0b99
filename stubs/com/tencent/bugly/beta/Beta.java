/*
 * Stand-in for the vendor's update service (it needs the vendor's server): it only logs that an
 * update check was asked for.
 */
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    public static void checkUpgrade() {
        Log.i("Beta", "checkUpgrade asked");
    }
}
