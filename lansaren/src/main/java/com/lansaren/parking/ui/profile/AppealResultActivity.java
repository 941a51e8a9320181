package com.lansaren.parking.ui.profile;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.mvp.appeal.AppealPresenter;
import com.lansaren.parking.mvp.appeal.AppealView;

/**
 * Appeal result screen. It creates its presenter during view setup and loads the appeal whose id
 * comes in the intent extra "appeal_id".
 */
public class AppealResultActivity extends BaseActivity implements AppealView{



    private AppealPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal_result;
    }

    @Override
    protected void initViews() {
        // The presenter has to exist before loadAppeal, so loading starts in initViews rather than
        // initData.
        presenter = new AppealPresenter(this);
        presenter.loadAppeal(getIntent().getIntExtra("appeal_id", 0));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showResult(int appealId, String approveTime) {

    }

    @Override
    public void showError(String error) {

    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
