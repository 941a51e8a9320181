/*
 * Fragment version of the presenter base. The presenter is created in onViewCreated after
 * BaseFragment setup and detached in onDestroyView, so it follows the view's lifetime.
 */
package com.lansaren.parking.mvp;

import android.os.Bundle;
import android.view.View;

import com.lansaren.parking.base.BaseFragment;
import com.lansaren.parking.base.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
	protected P mPresenter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment's view exists before the presenter does. A recreated view gets a new
		// presenter.
		mPresenter = createPresenter();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
	}

	protected abstract P createPresenter();
}
