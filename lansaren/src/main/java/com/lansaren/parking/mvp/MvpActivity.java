/*
 * Base activity that only manages a presenter. createPresenter runs before BaseActivity.onCreate,
 * and detachView runs after BaseActivity.onDestroy. No layout is set here.
 */
package com.lansaren.parking.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.base.BasePresenter;

public abstract class MvpActivity<P extends BasePresenter>
extends BaseActivity {

	protected P mPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		mPresenter = createPresenter();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
	}

	protected abstract P createPresenter();
}
