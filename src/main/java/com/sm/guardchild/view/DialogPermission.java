/*
 * Dialog with one button, laid out from the permission layout, with its width scale set to 0.9 and
 * no enter or exit animation. A button click dismisses the dialog and then calls the click
 * callback. Pressing back dismisses it and then calls the back callback. Both callbacks are
 * optional and are set through their setters before the user acts.
 */
package com.sm.guardchild.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sm.guardchild.R;

public class DialogPermission extends BaseDialog {

    private TextView mBtnPermission;

    private onClickListener mOnClickListener;
    private onBackListener mOnBackListener;

    public DialogPermission(Context context) {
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
        mBtnPermission = findViewById(R.id.btn_permission);
        mBtnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click callback set, the button does nothing. When one is set, dismiss
                // runs first, so the dialog is already closing by the time the callback runs.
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
        return R.layout.dialog_permission;
    }

    @Override
    public void onBackPressed() {
        // super may already have cancelled the dialog. The explicit dismiss makes sure it is
        // closed before the back callback runs, and dismissing a dialog that is no longer showing
        // has no effect.
        super.onBackPressed();
        dismiss();
        if (mOnBackListener != null) {
            mOnBackListener.onBackListener();
        }
    }

    public interface onClickListener {
        void onClick();
    }

    public interface onBackListener {
        void onBackListener();
    }
}
