/*
 * Saves and checks the unlock pattern through SpUtil under one key. CreatePwdActivity saves the
 * confirmed drawing, and checkPattern compares a new drawing's string with the stored one.
 */
package com.sm.guardchild.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sm.guardchild.view.LockPatternView;

import java.util.List;

/**
 * Stores the unlock pattern as its cells' indexes (row * 3 + column) and checks drawn patterns
 * against it.
 */
public class LockPatternUtils {

    private static final String KEY_LOCK_PATTERN = "lock_pattern";

    /**
     * The context is not kept; storage goes through the SpUtil singleton, which must already be
     * initialised.
     */
    public LockPatternUtils(Context context) {
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        SpUtil.getInstance().putString(KEY_LOCK_PATTERN, patternToString(pattern));
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String stored = SpUtil.getInstance().getString(KEY_LOCK_PATTERN);
        // An empty stored value fails every check, so no drawing matches before a pattern is
        // saved.
        return !TextUtils.isEmpty(stored) && stored.equals(patternToString(pattern));
    }

    private static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Each cell becomes one digit from 0 to 8; for example, row 1, column 2 gives 5, and
            // top-left, centre, bottom-right becomes 048.
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }
}
