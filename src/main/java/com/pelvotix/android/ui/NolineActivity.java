/*
 * The two buttons are wired in initViews, called from onCreate. init and refresh do nothing, since
 * this screen sends no requests.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;

/**
 * Shown when there is no network: opens the system's network settings or tries the start again.
 */
public class NolineActivity extends CommonActivity implements View.OnClickListener {
	private Button setting;
	private Button read;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noline);
		initViews();
	}

	@Override
	public void initViews() {
		setting = (Button) findViewById(R.id.wifi_setting);
		read = (Button) findViewById(R.id.noline_read);
		setting.setOnClickListener(this);
		read.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_setting:// 网络设置
			// Opens the system wireless settings on top of this screen. This screen stays, so the
			// user comes back to it afterwards.
			Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			startActivity(it);
			break;
		case R.id.noline_read:// 重新启动
			// Starts StartActivity anew and finishes this screen, so the back key cannot return
			// here.
			Intent start = new Intent(NolineActivity.this, StartActivity.class);
			startActivity(start);
			finish();
			break;

		default:
			break;
		}
	}
}
