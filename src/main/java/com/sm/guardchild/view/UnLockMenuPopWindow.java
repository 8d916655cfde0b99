/*
 * Popup window that also acts as a view click listener, built from an activity, a package name and
 * a boolean flag.
 */
package com.sm.guardchild.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class UnLockMenuPopWindow extends PopupWindow implements View.OnClickListener{


    public UnLockMenuPopWindow(Activity context, String pkgName, boolean isShowCheckboxPattern) {
        super(context);
    }
    @Override
    public void onClick(View view) {
    }
}
