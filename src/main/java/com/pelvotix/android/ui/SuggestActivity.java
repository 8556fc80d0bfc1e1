/*
 * Feedback screen: the send button builds a Report from the typed text and
 * StringUtils.getPhoneMessage(), adding the user id when someone is logged in, hands it to
 * BusinessDataService and returns to MainSettingActivity. The close button and the system back key
 * both go back to settings by starting it and finishing this activity. init() and refresh() are
 * empty, so no server reply is handled here.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.serverdata.Report;
import com.pelvotix.android.utils.StringUtils;

/**
 * 反馈界面
 */
public class SuggestActivity extends CommonActivity implements View.OnClickListener {
	// ******************** 用户界面相关 ****************************
	private Button colse, send;
	/**
	 * Holds the feedback text; an empty field blocks sending.
	 */
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		initViews();
	}

	@Override
	public void initViews() {
		// 界面相关
		colse = (Button) findViewById(R.id.suggest_back);
		send = (Button) findViewById(R.id.suggest_send);
		edit = (EditText) findViewById(R.id.suggest_content);
		colse.setOnClickListener(this);
		send.setOnClickListener(this);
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
		case R.id.suggest_back:
			// 返回
			Intent it = new Intent(SuggestActivity.this, MainSettingActivity.class);
			startActivity(it);
			SuggestActivity.this.finish();
			break;
		case R.id.suggest_send:
			// 发送
			if (edit.getText().length() > 0) {
				try {
					// The user id is added only when UserInfo is present; otherwise the
					// two-argument Report is sent without it.
					if(MerryApplication.getInstance()
							.getUserInfo()!=null){
						BusinessDataService.sendFeedback(new Report(edit
								.getText().toString(),
								StringUtils.getPhoneMessage(),
								MerryApplication.getInstance().getUserInfo()
										.getId()));
					}else{
						BusinessDataService.sendFeedback(new Report(edit
								.getText().toString(),
								StringUtils.getPhoneMessage()));
					}
					
					Log.e("shouji", StringUtils.getPhoneMessage());
					// Settings opens right after sendFeedback is called, without waiting for any
					// reply.
					Intent itSet = new Intent(SuggestActivity.this, MainSettingActivity.class);
					startActivity(itSet);
					SuggestActivity.this.finish();
				} catch (Exception e) {
					// On an exception the screen stays open and nothing is shown to the user.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(SuggestActivity.this, "请输入反馈信息！", 2000).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with an explicit return to settings, the same as the
		// close button.
		Intent it = new Intent(SuggestActivity.this, MainSettingActivity.class);
		startActivity(it);
		SuggestActivity.this.finish();
	}

}
