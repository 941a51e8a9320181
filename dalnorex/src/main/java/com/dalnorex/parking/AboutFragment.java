/*
 * Shows the About screen. It inflates fragment_about, binds its two text views with ButterKnife,
 * and fills them with the app-name string resource and a fixed version label.
 */
package com.dalnorex.parking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnorex.parking.base.BaseFragment;

public class AboutFragment extends BaseFragment {
    private View rootView;
    @BindView(R.id.about_app_tv)
    TextView aboutAppTv;
    @BindView(R.id.about_version_tv)
    TextView aboutVersionTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView=inflater.inflate(R.layout.fragment_about, container, false);
        // Binding has to come after inflation and before the setText calls, since the annotated
        // fields stay null until it runs.
        ButterKnife.bind(this,rootView);
        aboutAppTv.setText(getContext().getResources().getString(R.string.strAppName));
        aboutVersionTv.setText(String.valueOf("V1.1.6"));
        return rootView;
    }
}
