package com.pelvotix.android.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.pelvotix.android.logic.MainService;

/**
 * Base of the app's screens. A screen is kept in MainService.allActivity from onCreate until
 * onDestroy, so MainService can hand it results through refresh. Subclasses call initViews
 * themselves; init is called here once per creation, after the subclass's onCreate has set up
 * its views.
 */
public abstract class CommonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainService.allActivity.add(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {
		MainService.allActivity.remove(this);
		super.onDestroy();
	}

	public abstract void initViews();

	public abstract void init();

	/**
	 * param holds the request type, then the payload or an error message, then a status flag
	 * where 404 marks failure.
	 */
	public abstract void refresh(Object... param);
}
