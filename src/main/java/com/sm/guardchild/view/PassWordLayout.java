/*
 * Collects up to four digits from the soft keyboard and shows one dot per digit in a row of four
 * bordered boxes. A click focuses the layout and asks the input method to show.
 * onCheckIsTextEditor and onCreateInputConnection make the input method treat the layout as a
 * numeric editor, so key events reach onKeyDown. onKeyDown edits the shared StringBuilder, redraws
 * the boxes through showPwd and reports to the pwdChangeListener. The owner reads the digits with
 * getPassString and clears them with removeAllPwd, which notifies no listener.
 */
package com.sm.guardchild.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of four digit boxes, typed from the keyboard: digits fill the boxes, delete empties the
 * last one.
 */
public class PassWordLayout extends LinearLayout {

    /**
     * Number of boxes the constructor builds and the cap on stored digits. showPwd casts the first
     * PWD_LENGTH children to TextView, so those children must stay the boxes, in order.
     */
    private static final int PWD_LENGTH = 4;

    /**
     * Typed digits in order. The length never goes above PWD_LENGTH, because onKeyDown appends
     * only while the row is shorter.
     */
    private final StringBuilder mPwd = new StringBuilder();
    private pwdChangeListener mPwdChangeListener;

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the layout take focus from a touch, which the click handler's requestFocus needs
        // before key events can arrive.
        setFocusableInTouchMode(true);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(24);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.parseColor("#1E88E5"));
            box.setBackground(border);
            // Width 0 with weight 1 splits the row width equally among the four boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(8, 0, 8, 0);
            addView(box, params);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes focus first so the input method attaches to this view; showSoftInput acts
                // on the focused view.
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(PassWordLayout.this, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true tells the framework that this view takes text input, so the input method
        // opens for it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        // With false the connection keeps no editable buffer, so committed text reaches the view
        // as key events instead of being stored.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digit key codes are consecutive, so keyCode - KEYCODE_0 gives the digit: KEYCODE_7 minus
        // KEYCODE_0 is 7.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // A fifth digit is still consumed, but it changes nothing and triggers no callback.
            if (mPwd.length() < PWD_LENGTH) {
                mPwd.append(keyCode - KeyEvent.KEYCODE_0);
                showPwd();
                if (mPwdChangeListener != null) {
                    mPwdChangeListener.onChange(mPwd.toString());
                    // onFinished follows onChange only on the key that fills the fourth box:
                    // typing 1, 2, 3, 4 ends with onChange("1234") and then onFinished("1234").
                    if (mPwd.length() == PWD_LENGTH) {
                        mPwdChangeListener.onFinished(mPwd.toString());
                    }
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mPwd.length() > 0) {
                mPwd.deleteCharAt(mPwd.length() - 1);
                showPwd();
                if (mPwdChangeListener != null) {
                    // Deleting the last remaining digit reports onNull instead of onChange with an
                    // empty string.
                    if (mPwd.length() == 0) {
                        mPwdChangeListener.onNull();
                    } else {
                        mPwdChangeListener.onChange(mPwd.toString());
                    }
                }
            }
            // Delete on an empty row is consumed too, with no callback.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rewrites every box: box i gets a dot when at least i + 1 digits are held, so the digits
     * themselves are never shown.
     */
    private void showPwd() {
        for (int i = 0; i < PWD_LENGTH; i++) {
            ((TextView) getChildAt(i)).setText(i < mPwd.length() ? "●" : "");
        }
    }

    public String getPassString() {
        return mPwd.toString();
    }

    public void removeAllPwd() {
        // Clears without calling the listener, so an owner that resets after a wrong entry gets no
        // onNull.
        mPwd.setLength(0);
        showPwd();
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        mPwdChangeListener = listener;
    }

    /**
     * Called from onKeyDown: onChange after each digit added, or after a deletion that leaves some
     * digits; onNull when a deletion empties the row; onFinished once four digits are held.
     */
    public interface pwdChangeListener {
        void onChange(String s);

        void onNull();

        void onFinished(String s);
    }
}
