/*
 * Base class for the Robolectric tests. ServerStandIn is started once per test class on the port
 * in the http.proxyPort system property, and each test gets the running Application. Helpers drive
 * the pattern and digit views, check the next started activity, and wait for a report to reach the
 * server.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sm.guardchild.view.LockPatternView;
import com.sm.guardchild.view.PassWordLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerStandIn;

/** What the job tests share: the server stand-in, a finger on the pattern, keys on the digits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Integer.getInteger reads the system property http.proxyPort, the same property ApiTest
        // changes and then restores.
        ServerStandIn.start(Integer.getInteger("http.proxyPort"));
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Draws through the cells (0..8, row by row) with one touch, as a finger does. */
    protected static void draw(LockPatternView view, int... cells) {
        // Splits the view into a 3 by 3 grid: cell n lies in column n % 3 and row n / 3, and each
        // touch lands on a cell centre. For cell 5 on a 300 by 300 view, x = (2 + 0.5) * 100 = 250
        // and y = (1 + 0.5) * 100 = 150.
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            // Only the first cell gets a down event and the others get moves, and an up at the
            // last point ends the gesture, so the view sees one stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * cellWidth;
            float y = (cells[i] / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    protected static void type(PassWordLayout view, String digits) {
        // The click runs PassWordLayout's click listener, which takes focus before any keys are
        // sent.
        view.performClick();
        for (char digit : digits.toCharArray()) {
            // Turns a character into its key code: '7' becomes KEYCODE_0 + 7. Only down events are
            // sent, and those are what PassWordLayout.onKeyDown handles.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
        }
    }

    protected Intent nextStartedActivity(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails the test when no activity was started or a different one was. The intent is
        // returned so callers can read its extras.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits, in real time, for the server stand-in to receive the report. */
    protected static void awaitReport(String clickName) throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about five seconds), and then asserts with the
        // received reports in the failure message.
        for (int i = 0; i < 100 && !ServerStandIn.reports.contains(clickName); i++) {
            Thread.sleep(50);
        }
        assertTrue("report " + clickName + ServerStandIn.reports, ServerStandIn.reports.contains(clickName));
    }
}
