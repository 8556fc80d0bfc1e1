/*
 * Shows an about page. onCreate lays out and wires the views, then the base class's init loads the
 * page into the WebView once the views exist. Both the back icon and the back key open the
 * settings screen and finish this one, instead of returning through the back stack.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;

public class AboutActivity extends CommonActivity implements View.OnClickListener{
	private WebView web;
	private TextView title;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initViews();
	}
	@Override
	public void initViews() {
		title = (TextView)findViewById(R.id.about_tv);
		title.setText("关于我们");
		web = (WebView)findViewById(R.id.about_web);
		back = (ImageView)findViewById(R.id.about_back);
		back.setOnClickListener(this);
	}
	@Override
	public void init() {
		// Runs after initViews, so web is already set.
		web.loadUrl("http://app.reader.example/read/about/us");
	}
	@Override
	public void refresh(Object... param) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			Intent it = new Intent(AboutActivity.this, MainSettingActivity.class);
			startActivity(it);
			AboutActivity.this.finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		Intent it = new Intent(AboutActivity.this, MainSettingActivity.class);
		startActivity(it);
		AboutActivity.this.finish();
	}

}
