/*
 * Abstract base for presenter-backed activities that also set up their own content. onCreate
 * creates the presenter, runs BaseActivity setup, inflates the subclass layout, binds views with
 * ButterKnife, then calls initData. onDestroy detaches the presenter from its view.
 */
package com.lansaren.parking.mvp;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.BasePresenter;

public abstract class FullScreenMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    /**
     * 重写此方法以返回layout资源id
     *
     * @return layout资源id
     */
    @Override
    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /**
     * 初始化Activity布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化Activity逻辑层
        mPresenter = createPresenter();
        // createPresenter runs first, so mPresenter is already set while BaseActivity.onCreate
        // runs.
        super.onCreate(savedInstanceState);
        // init activity content（int layout）
        setContentView(getLayoutId());
        // Binding must follow setContentView, because views are looked up in the inflated layout.
        // initData runs last, so bound fields are non-null by then.
        ButterKnife.bind(this);
        // 编写Activity初始数据代码
        initData();
    }

    /**
     * 重写此方法，对Activity及部分变量进行销毁操作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 重写此方法以填充Activity初始化数据
     */
    @Override
    protected abstract void initData();
}
