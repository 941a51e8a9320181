/*
 * Shows the activity_agrement layout once BaseMainActivity's own onCreate has run, and adds no
 * other behaviour.
 */
package com.dalnorex.parking.ui.login;

import android.os.Bundle;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;

public class AgrementActivity extends BaseMainActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agrement);
	}

}
