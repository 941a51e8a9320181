/*
 * Shows a product introduction page under a back toolbar. onCreateView inflates the layout, binds
 * the toolbar with ButterKnife and sets the title. onDestroyView releases the bindings through the
 * stored Unbinder.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennora.toolbar.CommBackToolbar;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseFragment;

public class FunctionFragment extends BaseFragment {
    @BindView(R.id.back_tool_bar)
    CommBackToolbar mBackToolBar;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the view references for this view's
     * lifetime.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_funtion, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        setBackToolbarTitle("产品介绍");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone, so the fragment holds no stale views.
        unbinder.unbind();
    }
}
