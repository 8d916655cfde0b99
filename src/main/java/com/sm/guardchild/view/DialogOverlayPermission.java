/*
 * Non-cancellable dialog with one button, laid out from the overlay-permission layout, with its
 * width scale set to 0.9 and no enter or exit animation. The overridden hooks give BaseDialog its
 * width, animations, layout and setup. init wires the button so that a click dismisses the dialog
 * first and then runs the registered click callback.
 */
package com.sm.guardchild.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sm.guardchild.R;

public class DialogOverlayPermission extends BaseDialog {

    private TextView mBtnPermission;

    private onClickListener mOnClickListener;
    private onBackListener mOnBackListener;

    public DialogOverlayPermission(Context context) {
        super(context);
    }

    @Override
    protected float setWidthScale() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected void init() {
        // Neither the back key nor a touch outside can close the dialog, which leaves the button
        // as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mBtnPermission = findViewById(R.id.btn_permission);
        mBtnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click callback set, tapping the button does nothing, and the dialog
                // stays on screen because it cannot be cancelled.
                if (mOnClickListener != null) {
                    dismiss();
                    mOnClickListener.onClick();
                }
            }
        });
    }

    public void setOnClickListener(onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setOnBackListener(onBackListener mOnBackListener) {
        this.mOnBackListener = mOnBackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_overlay_permission;
    }

    /**
     * Because init calls setCancelable(false), the framework's back handling does not cancel this
     * dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public interface onClickListener {
        void onClick();
    }

    public interface onBackListener {
        void onBackListener();
    }
}
