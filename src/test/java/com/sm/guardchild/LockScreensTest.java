/*
 * Drives the pattern and digit screens with the helpers from AppTest. Pattern creation is checked
 * through the tip text after each stroke. On success it is checked through the stored flags, the
 * saved pattern, the started LockService and the next two activities. unlockScreen saves a known
 * pattern before starting GestureSelfUnlockActivity, and the unlock tests draw it correctly and
 * incorrectly. The forgotten-password path types digits into PassWordLayout on ForgetPwdActivity,
 * whose check and set modes are chosen by the KEY_PAGE extra.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.sm.guardchild.Service.LockService;
import com.sm.guardchild.activity.lock.GestureSelfUnlockActivity;
import com.sm.guardchild.activity.pwd.CreatePwdActivity;
import com.sm.guardchild.activity.pwd.ForgetPwdActivity;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.LockPatternUtils;
import com.sm.guardchild.utils.SpUtil;
import com.sm.guardchild.view.LockPatternView;
import com.sm.guardchild.view.PassWordLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 2 to 5: create the pattern, unlock with it, forget it, set the digit password. */
public class LockScreensTest extends AppTest {

    /**
     * Reads the current text of a TextView by id; used for the tip and error lines.
     */
    private static String tip(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createPatternNeedsFourCellsTwice() {
        CreatePwdActivity activity = Robolectric.setupActivity(CreatePwdActivity.class);
        LockPatternView view = activity.findViewById(R.id.lock_pattern_view);
        // Three cells are below the minimum of four, so the first stroke is rejected.
        draw(view, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", tip(activity, R.id.lock_tip));
        // The first four-cell stroke is kept. The next one differs in its last cell, so the screen
        // asks to start over.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", tip(activity, R.id.lock_tip));
        // After the mismatch, 0,1,2,5 counts as a new first stroke and asks for a repeat; the
        // fifth stroke confirms it.
        draw(view, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", tip(activity, R.id.lock_tip));
        draw(view, 0, 1, 2, 5);

        assertTrue(activity.isFinishing());
        assertFalse(SpUtil.getInstance().getBoolean("is_lock", true));
        assertTrue(SpUtil.getInstance().getBoolean("app_lock_state"));
        // Matches draw's numbering: cell 5 is row 5 / 3 = 1 and column 5 % 3 = 2, hence (1,2).
        // Cells 0, 1 and 2 are row 0, columns 0 to 2.
        assertTrue(new LockPatternUtils(app).checkPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2))));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Activities are checked in start order: ForgetPwdActivity in set mode first, then
        // MainActivity.
        assertEquals(Contants.KEY_SET, nextStartedActivity(ForgetPwdActivity.class).getStringExtra(Contants.KEY_PAGE));
        nextStartedActivity(MainActivity.class);
    }

    private GestureSelfUnlockActivity unlockScreen() {
        // is_lock false is stored before setup. The saved pattern (0,0), (1,1), (2,2), (2,1) is
        // cells 0, 4, 8, 7 in draw's numbering.
        SpUtil.getInstance().putBoolean("is_lock", false);
        new LockPatternUtils(app).saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1)));
        return Robolectric.setupActivity(GestureSelfUnlockActivity.class);
    }

    @Test
    public void rightPatternOpensMain() throws Exception {
        GestureSelfUnlockActivity activity = unlockScreen();
        // The correct stroke must open MainActivity, finish the screen and send the self-unlock
        // report.
        draw(activity.findViewById(R.id.unlock_lock_view), 0, 4, 8, 7);
        nextStartedActivity(MainActivity.class);
        assertTrue(activity.isFinishing());
        awaitReport(Contants.report_event_unlock_success_act_self);
    }

    @Test
    public void wrongPatternShowsTipAndClears() {
        GestureSelfUnlockActivity activity = unlockScreen();
        LockPatternView view = activity.findViewById(R.id.unlock_lock_view);
        // A stroke of fewer than four cells gets the plain draw prompt, not the mismatch text.
        draw(view, 0, 4, 8);
        assertEquals("请绘制解锁图案", tip(activity, R.id.lock_tip));
        draw(view, 0, 4, 8, 5);
        assertEquals("图案不匹配,请重试", tip(activity, R.id.lock_tip));
        assertNotNull(activity.findViewById(R.id.lock_tip).getAnimation());
        // A wrong four-cell stroke keeps three lines on screen, one between each neighbouring pair
        // of cells. After 500 ms of main-looper time, no lines are drawn.
        assertEquals(3, linesDrawn(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, linesDrawn(view));
    }

    private static int linesDrawn(LockPatternView view) {
        // Draws into a shadow canvas and counts the lines it recorded, which is how the test
        // observes the pattern path.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    @Test
    public void forgotPasswordChecksTheDigits() {
        // The stored four-digit password that check mode compares against.
        SpUtil.getInstance().putString(Contants.KEY_PWD, "1234");
        GestureSelfUnlockActivity unlock = unlockScreen();
        unlock.findViewById(R.id.tv_forget_pwd).performClick();
        Intent intent = nextStartedActivity(ForgetPwdActivity.class);
        assertEquals(Contants.KEY_CHECK, intent.getStringExtra(Contants.KEY_PAGE));

        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        PassWordLayout pass = activity.findViewById(R.id.pwd_layout);
        // A wrong entry must show the error and leave PassWordLayout empty. Otherwise the next
        // type call would hit the four-digit cap.
        type(pass, "4321");
        assertEquals("密码输入错误！", tip(activity, R.id.tv_error));
        assertEquals("", pass.getPassString());
        // The right digits must lead back to pattern creation and close this screen.
        type(pass, "1234");
        nextStartedActivity(CreatePwdActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setDigitPasswordTwice() {
        Intent intent = new Intent(app, ForgetPwdActivity.class).putExtra(Contants.KEY_PAGE, Contants.KEY_SET);
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        PassWordLayout pass = activity.findViewById(R.id.pwd_layout);
        // The first four digits make the screen ask again. A different second entry then shows the
        // mismatch error.
        type(pass, "1234");
        assertEquals("请再次输入密码", tip(activity, R.id.tv_tip));
        type(pass, "1235");
        assertEquals("两次密码输入不一致！", tip(activity, R.id.tv_error));
        // The test expects the mismatch to start the sequence over: 5678 typed twice must be
        // accepted and saved under KEY_PWD.
        type(pass, "5678");
        type(pass, "5678");
        assertEquals("5678", SpUtil.getInstance().getString(Contants.KEY_PWD));
        assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
