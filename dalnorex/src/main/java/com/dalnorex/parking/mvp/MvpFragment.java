/*
 * Gives a fragment a presenter from createPresenter, made after the base onCreate, and detaches it
 * in onDestroy so its requests stop. The presenter is null until onCreate has run.
 */
package com.dalnorex.parking.mvp;

import android.os.Bundle;

import com.dalnorex.parking.base.BaseFragment;

/**
 * Fragment with a presenter, created in onCreate.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
