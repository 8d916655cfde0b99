package com.sm.guardchild.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the screen's layout, then looks up its views, loads its data and wires its actions.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData();
        initAction();
    }

    public abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initAction();
}
