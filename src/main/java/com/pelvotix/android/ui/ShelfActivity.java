/*
 * Shows the shelf layout only; initViews, init and refresh are left empty, so nothing is loaded or
 * bound here.
 */
package com.pelvotix.android.ui;

import android.os.Bundle;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;

public class ShelfActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shelf);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
