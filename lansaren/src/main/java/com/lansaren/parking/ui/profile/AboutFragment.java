/*
 * Shows the about screen. Once the layout is inflated and bound, it sets the toolbar title and the
 * version label. Taps on two rows go to one handler, and the function row opens FunctionFragment
 * through startFragmentActivity, passing the fragment's class name.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseFragment;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.about_version_tv)
    TextView aboutVersionTv;
    /**
     * Keeps the inflated layout that onCreateView returns.
     */
    private View rootView;

    @OnClick({R.id.ll_check_version, R.id.ll_function,})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.ll_check_version) {
        } else if (id == R.id.ll_function) {
            startFragmentActivity(FunctionFragment.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, rootView);
            // Must run after ButterKnife.bind, because it writes to aboutVersionTv.
            initTitleAndVersion();
        return rootView;
    }

    private void initTitleAndVersion() {
        setBackToolbarTitle("关于我们");
        aboutVersionTv.setText("V2.2.0");
    }

}
