/*
 * Inflates a fixed layout for its screen without attaching it to the container, since the fragment
 * manager does that, and runs ButterKnife binding on the result; no other behaviour is defined
 * here.
 */
package com.dalnorex.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseFragment;

public class BundIcardFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bund_icard, container, false);
		ButterKnife.bind(this, view);
		return view;
	}
}
