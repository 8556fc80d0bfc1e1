/*
 * Shows the loading layout and has no logic of its own; back leaves for NoteActivity.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;

public class LoadingActivity extends CommonActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.loading);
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

	@Override
	public void onBackPressed() {
		// Back always opens NoteActivity and closes this screen.
		Intent it=new Intent(this,NoteActivity.class);
		startActivity(it);
		finish();
	}
}
