package com.sm.guardchild.view;

import java.util.List;

/**
 * The listener a screen sets on its LockPatternView: hands each drawn pattern on to the screen's
 * onPatternListener.
 */
public class LockPatternViewPattern implements LockPatternView.OnPatternListener {

    private onPatternListener mOnPatternListener;

    public LockPatternViewPattern(LockPatternView lockPatternView) {
    }

    public void setPatternListener(onPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternDetected(pattern);
        }
    }

    public interface onPatternListener {
        void onPatternDetected(List<LockPatternView.Cell> pattern);
    }
}
