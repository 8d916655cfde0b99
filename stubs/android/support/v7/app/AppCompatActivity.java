/*
 * Stand-in for the support library's AppCompatActivity: the real one is served only as an AAR that
 * needs its own resources and theme merged. This one is a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
