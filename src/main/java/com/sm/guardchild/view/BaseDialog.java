/*
 * Subclasses supply the layout, the width fraction, the animators and their own setup. onCreate
 * applies these in that order and calls init last, after the content view exists, so init can find
 * views. dismiss delays the real dismissal until the exit animation ends.
 */
package com.sm.guardchild.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A dialog with its content from getContentViewId(), setWidthScale() of the screen wide, with the
 * enter and exit animator sets run on its window when given.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The width is a fraction of the screen width in pixels; for example, 0.8 on a 1080-pixel
        // screen gives 864. The height wraps the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AnimatorSet enterAnim = setEnterAnim();
        if (enterAnim != null) {
            enterAnim.setTarget(getWindow().getDecorView());
            enterAnim.start();
        }
        init();
    }

    @Override
    public void dismiss() {
        AnimatorSet exitAnim = setExitAnim();
        // A null exit animation means the dialog closes at once.
        if (exitAnim == null) {
            super.dismiss();
            return;
        }
        exitAnim.setTarget(getWindow().getDecorView());
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // BaseDialog.super calls Dialog.dismiss rather than this override, so the end of
                // the animation does not start it again.
                BaseDialog.super.dismiss();
            }
        });
        exitAnim.start();
    }

    protected abstract int getContentViewId();

    protected abstract float setWidthScale();

    protected abstract AnimatorSet setEnterAnim();

    protected abstract AnimatorSet setExitAnim();

    protected abstract void init();
}
