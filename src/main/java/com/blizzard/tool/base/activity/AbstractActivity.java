package com.blizzard.tool.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the screens built on a view binding: inflates it, shows its root, then sets the screen up.
 */
public abstract class AbstractActivity<B extends ViewBinding> extends Activity {
    public B bindingView;

    protected abstract B getBinding(LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindingView = getBinding(getLayoutInflater());
        setContentView(bindingView.getRoot());
        initView();
        initData();
    }
}
