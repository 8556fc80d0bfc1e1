/*
 * Password change form: three fields are checked locally, then BusinessDataService.password is
 * called with the logged-in user's email and the old and new passwords while the progress bar
 * shows. The server's answer arrives in refresh() as TS_USER_PWD: a 404 flag shows the error and
 * leaves the form open for another try, and any other flag shows a success toast and returns to
 * MainSettingActivity. The back button and the system back key both go straight to settings.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;

public class UpdatePwdActivity extends CommonActivity implements
		View.OnClickListener {
	private Button update_back, update_bt;
	private EditText oldPwd, newPwd, conPwd;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		initViews();
	}

	@Override
	public void initViews() {
		update_back = (Button) findViewById(R.id.update_back);
		update_back.setOnClickListener(this);
		update_bt = (Button) findViewById(R.id.update_bt);
		update_bt.setOnClickListener(this);
		oldPwd = (EditText) findViewById(R.id.old_pwd);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		conPwd = (EditText) findViewById(R.id.new_pwd2);
		pb = (ProgressBar) findViewById(R.id.login_progress);
	}

	/**
	 * True only for a non-null, non-empty string; a value of spaces such as "  " still passes.
	 */
	private boolean checkNumPwd(String key) {
		if (key != null && !"".equals(key)) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent(UpdatePwdActivity.this, MainSettingActivity.class);
		startActivity(it);
		UpdatePwdActivity.this.finish();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// Results are read as [task type, payload or error message, status flag], where 404 means
		// failure.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {

		// 重置密码时候的返回值
		case TaskType.TS_USER_PWD:
			if (flag == 404) {
				// The progress bar is hidden on both paths so a failed attempt can be retried.
				pb.setVisibility(View.INVISIBLE);
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
			} else {
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "重置密码成功!",2000).show();
				Intent it = new Intent(UpdatePwdActivity.this, MainSettingActivity.class);
				startActivity(it);
				UpdatePwdActivity.this.finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_back:
			Intent it = new Intent(UpdatePwdActivity.this, MainSettingActivity.class);
			startActivity(it);
			UpdatePwdActivity.this.finish();
			break;
		case R.id.update_bt:
			// Checks run in order: logged in, then all three fields non-empty, then new and
			// confirmation equal; for example new "abc" with confirm "abd" shows the mismatch
			// toast and sends nothing.
			if (MerryApplication.getInstance().getUserInfo() != null) {
				String oldp = oldPwd.getText().toString();
				String newP = newPwd.getText().toString();
				String conP = conPwd.getText().toString();

				if (checkNumPwd(oldp) && checkNumPwd(newP)
						&& checkNumPwd(conP)) {
					if (newP.equals(conP)) {
						pb.setVisibility(View.VISIBLE);
						// The stored email identifies the account; the request's result comes back
						// through refresh().
						BusinessDataService.password(MerryApplication
								.getInstance().getUserInfo().getEmail(), oldp,
								newP);
					} else {
						Toast.makeText(UpdatePwdActivity.this, "请输入相同的确认密码!", 2000).show();
					}
				} else {
					Toast.makeText(UpdatePwdActivity.this, "密码不能为空", 2000).show();
				}
			} else {
				Toast.makeText(UpdatePwdActivity.this, "请先登录!", 2000).show();
			}
			break;

		default:
			break;
		}

	}

}
