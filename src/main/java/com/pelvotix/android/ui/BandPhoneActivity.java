/*
 * Binds a phone number to the logged-in user. Pressing band_bt first checks that user info exists
 * and that the entered number passes checkPhone. It then shows the progress bar and calls
 * BusinessDataService.connectPhone with the user's email and the number. refresh handles the
 * TS_USER_PHONE result: flag 404 shows the error message. Any other flag stores the number on the
 * user info and through AccessTokenKeeper, then returns to MainSettingActivity, which the back
 * button and the back key also do.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.weibo.AccessTokenKeeper;

public class BandPhoneActivity extends CommonActivity implements OnClickListener{

	private Button band_back;
	private Button band_bt;
	private EditText band_phone;
	/**
	 * Found by the login_progress id. It is shown while the request runs and hidden in refresh on
	 * either outcome.
	 */
	private ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.band_phone);
		initViews();
	}
	
	public void onBackPressed() {
		Intent it = new Intent(this, MainSettingActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public void initViews() {
		band_back = (Button) findViewById(R.id.band_back);
		band_back.setOnClickListener(this);
		band_bt = (Button) findViewById(R.id.band_bt);
		band_bt.setOnClickListener(this);
		band_phone = (EditText) findViewById(R.id.band_phone);
		pb = (ProgressBar) findViewById(R.id.login_progress);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		int typeId = (Integer) param[0];
		// param[0] is the task type, param[1] the error message and param[2] the status flag.
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_USER_PHONE:
			if (flag == 404) {
				pb.setVisibility(View.INVISIBLE);
				String errorMessage = (String) param[1];
				Toast toast = Toast.makeText(BandPhoneActivity.this,
						errorMessage, 2 * 1000);
				toast.show();
			} else {
				pb.setVisibility(View.INVISIBLE);
				Toast toast = Toast.makeText(BandPhoneActivity.this, "绑定成功!", 2 * 1000);
				toast.show();
				// The number is read again from the field when the result arrives, rather than
				// taken from the value that was sent.
				MerryApplication.getInstance().getUserInfo()
						.setPhone(band_phone.getText().toString());
				AccessTokenKeeper.keepUSERPHONE(BandPhoneActivity.this,
						band_phone.getText().toString());
				Intent it = new Intent(BandPhoneActivity.this,
						MainSettingActivity.class);
				startActivity(it);
				finish();
			}
			break;
		}
	}
	/**
	 * Accepts exactly 11 characters starting with "1". For example, "13800000000" passes, while
	 * "23800000000" and "138" fail. A null or empty key fails before any length check.
	 */
	private boolean checkPhone(String key) {
		if (key == null || "".equals(key)
				|| !(key.length() == 11 && key
						.startsWith("1"))) {

			return false;
		} else
			return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.band_back:
			Intent it = new Intent(BandPhoneActivity.this, MainSettingActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.band_bt:
			String str = band_phone.getText().toString();
			// Without user info no request is made, and a toast is shown instead.
			if (MerryApplication.getInstance().getUserInfo()!=null) {
				// A number that fails checkPhone sends nothing and leaves the progress bar hidden.
				if(checkPhone(str)){
					pb.setVisibility(View.VISIBLE);
					BusinessDataService.connectPhone(MerryApplication.getInstance().getUserInfo()
							.getEmail(), str);
				}else{
					Toast toast = Toast.makeText(BandPhoneActivity.this, "请输入正确的手机号码!", 2 * 1000);
					toast.show();
				}
			}else{
				Toast toast = Toast.makeText(BandPhoneActivity.this, "请登录!", 2 * 1000);
				toast.show();
			}
			
			break;
		}
	}

}
