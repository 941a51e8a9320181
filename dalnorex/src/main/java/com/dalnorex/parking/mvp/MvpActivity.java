/*
 * Gives a screen a presenter from createPresenter, made before the base onCreate so the screen's
 * setup code can already use it. The presenter is detached in onDestroy, which cancels its
 * requests.
 */
package com.dalnorex.parking.mvp;

import android.os.Bundle;

import com.dalnorex.parking.base.BaseActivity;

/**
 * Activity with a presenter, created before the screen's own onCreate code runs.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a createPresenter that returned null.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
