/*
 * Registration screen that checks the entered email, password and optional phone, then calls
 * BusinessDataService.signup and handles the outcome in refresh. Field contents are kept in shared
 * preferences so they survive a trip to the agreement screen, and are wiped after success or on
 * leaving toward login. After a successful signup the user is stored app-wide, and the value of
 * MerryApplication.loginFrom picks the next screen. For the paywall cases it first runs one of the
 * two inner AsyncTasks, which reload data and then navigate.
 */
package com.pelvotix.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.Task;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.AuthorArticlesResult;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.ui.comment.CommentActivity;
import com.pelvotix.android.userdata.UserInfo;
import com.pelvotix.android.utils.CommonUtils;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册Activity.
 */
public class RegisterActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * Result codes returned by the two inner AsyncTasks' doInBackground and switched on in their
	 * onPostExecute; RefreshAuthorArticle only ever produces ISSUE_OK or ISSUE_ERROR.
	 */
	private static final int ISSUE_OK = 1;
	private static final int ISSUE_ERROR = 2;
	private static final int ISSUE_NONE = 3;
	
	private ProgressBar pb;

	private TextView login;// 登录

	private Button back;// 返回

	private EditText email;

	/**
	 * Set by CheckEmailData during validation and read again in refresh, which stores it with
	 * AccessTokenKeeper after signup succeeds.
	 */
	private String str_email;

	private EditText pwd;

	private String str_pwd;
	
	private EditText nicheng;
	
	private String str_nicheng;
	
	/**
	 * Nickname passed in the "nicheng" extra; when present it replaces the saved nickname in
	 * initViews.
	 */
	private String nick = null;
	
	private Button reg;
	
	private EditText register_phone;
	
	private TextView xieyi;
	
	private CheckBox xieyi_check;
	
	/*
	 * ******************************************************************************功能区域
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Extras are read before initViews, so nick is known when the fields are filled.
		if (getIntent().getExtras() != null)
			nick = getIntent().getExtras().getString("nicheng");
		initViews();

	}

	/*
	 * ******************************************************************************回调函数区域
	 */
	@Override
	public void initViews() {
		
		xieyi = (TextView) findViewById(R.id.xieyi_tv);
		xieyi.setOnClickListener(this);
		
		xieyi_check = (CheckBox) findViewById(R.id.xieyi_check);
		xieyi_check.setChecked(true);
		
		register_phone = (EditText) findViewById(R.id.register_phone);
		
		reg = (Button) findViewById(R.id.reg_bt);
		
		pb = (ProgressBar) findViewById(R.id.register_progress);
		email = (EditText) findViewById(R.id.register_email);
		pwd = (EditText) findViewById(R.id.register_pwd);
		back = (Button) findViewById(R.id.register_back);
		nicheng = (EditText) findViewById(R.id.register_nicheng);

		// Saved values are restored first and the extra is applied afterwards, so a passed
		// nickname wins over the stored "rnicheng" value.
		initSaveData();
		if (nick != null) {
			nicheng.setText(nick);
		}

		login = (TextView) findViewById(R.id.register_login);

		back.setOnClickListener(this);
		login.setOnClickListener(this);
		reg.setOnClickListener(this);
	}
	
	/**
	 * Writes all four fields under the "r"-prefixed keys that initSaveData reads back; called
	 * before opening the agreement screen, which finishes this activity.
	 */
	private void saveEnterData(){
		CommonUtils.addToSharedPreferences(this, "rnicheng", nicheng.getText().toString());
		CommonUtils.addToSharedPreferences(this, "remail", email.getText().toString());
		CommonUtils.addToSharedPreferences(this, "rpwd", pwd.getText().toString());
		CommonUtils.addToSharedPreferences(this, "rphone", register_phone.getText().toString());
	}
	
	/**
	 * Resets the same four keys to empty strings so the next visit starts with blank fields.
	 */
	private void clearEnterData(){
		CommonUtils.addToSharedPreferences(this, "rnicheng", "");
		CommonUtils.addToSharedPreferences(this, "remail", "");
		CommonUtils.addToSharedPreferences(this, "rpwd", "");
		CommonUtils.addToSharedPreferences(this, "rphone", "");
	}
	
	

	/**
	 * Reads each key with "" as the default, so fields stay empty when nothing was saved.
	 */
	private void initSaveData() {

		nicheng.setText(CommonUtils.getValueOfSharedPreferences(this,
				"rnicheng", ""));
		email
				.setText(CommonUtils.getValueOfSharedPreferences(this, "remail",
						""));
		pwd.setText(CommonUtils.getValueOfSharedPreferences(this, "rpwd", ""));
		register_phone.setText(CommonUtils.getValueOfSharedPreferences(this, "rphone", ""));
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the payload (an error message String on failure, a
		// UserInfo on success), and param[2] a status flag, where 404 means signup failed.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_USER_SINUP:
			// 注册失败的情况
			if (flag == 404) {
				pb.setVisibility(View.INVISIBLE);
				String error_message = (String) param[1];
				Toast.makeText(this, error_message,
						2000).show();

			}
			// 注册成功的情况
			else {
				// On success the saved form data is cleared and the returned user is made the
				// current user, with id, email, nickname and phone kept through AccessTokenKeeper.
				clearEnterData();
				Toast.makeText(this, "注册成功!",
						2000).show();
				pb.setVisibility(View.INVISIBLE);
				UserInfo result = (UserInfo) param[1];
				MerryApplication.getInstance().setUserInfo(result);
				AccessTokenKeeper.keepMID(this, result.getId());
				AccessTokenKeeper.keepEMAIL(this, str_email);
				AccessTokenKeeper.keepUSERNAME(this, result.getNickname());
				AccessTokenKeeper.keepUSERPHONE(this, result.getPhone());
				try {
					Thread.sleep(500);// 毫秒
				} catch (InterruptedException e) {
					Intent it = new Intent(RegisterActivity.this,
							MainSettingActivity.class);
					RegisterActivity.this.startActivity(it);
					RegisterActivity.this.finish();
				}
				// The paywall cases leave loginFrom unchanged here because the AsyncTask's
				// onPostExecute reads it again to choose the target screen.
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_MAIN) {

					// 启动更新杂志信息的线程
					new UpdateIssue().execute("0");

				} else if ((MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_CONTENT)
						|| (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_COMMENT)) {
					// 启动更新作者文章的线程
					new RefreshAuthorArticle().execute("0");

				} else {
					Intent it = null;

					// A loginFrom of 0 goes to MainSettingActivity; every other matched origin is
					// reset to 0 so a later login does not reuse it.
					if (MerryApplication.getInstance().loginFrom == 0) {
						it = new Intent(this, MainSettingActivity.class);

					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_NOTE) {
						it = new Intent(this, NoteActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_DINGYUE) {
						it = new Intent(this, SubActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_SUBISSUES) {
						it = new Intent(this, MainActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_MAIN) {
						it = new Intent(this, MainActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_CONTENT) {
						it = new Intent(this, AuthorActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_COMMENT) {
						it = new Intent(this, 
								CommentActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					}

					startActivity(it);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}



	public boolean isEmail(String email) {
		String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p;
		Matcher m;
		p = Pattern.compile(str);
		m = p.matcher(email);
		return m.matches();
	}

	// 邮箱
	private boolean CheckEmailData() {

		boolean res = false;

		// An empty field shows the toast and returns false before the address is read, so
		// str_email keeps its previous value.
		if (email.getText() == null || email.getText().length() <= 0) {
			Toast.makeText(this, "邮箱地址不能为空！", 2000).show();
			return res;
		}

		if (email.getText().toString() == null) {
			Toast.makeText(this, "邮箱地址不能为空！", 2000).show();
			return res;
		}

		str_email = email.getText().toString();

		// The nickname is captured here and again in CheckPwd; it is not validated and may be
		// empty.
		str_nicheng = nicheng.getText().toString();
		if (isEmail(str_email)) {
			res = true;
		} else {
			Toast.makeText(this, "请输入正确的邮箱地址！",
					2000).show();
		}
		return res;
	}

	// 密码
	private boolean CheckPwd() {

		boolean res = false;

		// Only emptiness is checked; any non-empty password is accepted.
		if (pwd.getText() == null || pwd.getText().length() <= 0) {
			Toast.makeText(this, "密码不能为空！", 2000).show();
			return res;
		}

		if (pwd.getText().toString() == null) {
			Toast.makeText(this, "密码不能为空！", 2000).show();
			return res;
		}

		str_pwd = pwd.getText().toString();

		str_nicheng = nicheng.getText().toString();
		
		res = true;

		return res;
	}
	
	private boolean checkPhone(String phone){
		boolean res = false;
		// Empty or null is accepted because the phone is optional; otherwise it must be exactly 11
		// characters starting with "1", so a 10-character value or one starting with "2" fails.
		if (phone == null || phone.equals("") || (phone.length() == 11 && phone.startsWith("1"))) {
			res = true;
		}
		return res;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			Intent it = new Intent(this, LoginActivity.class);
			clearEnterData();
			startActivity(it);
			finish();
			break;
		case R.id.xieyi_tv:
			Intent it1 = new Intent(this, XieyiActivity.class);
			saveEnterData();
			startActivity(it1);
			finish();
			break;
		case R.id.register_login:
			Intent it2 = new Intent(this, LoginActivity.class);
			startActivity(it2);
			finish();
			break;
		case R.id.reg_bt:
			// Short-circuit order means the password is checked only once the email passes, so at
			// most one toast appears per tap.
			if (!CheckEmailData()
					|| !CheckPwd()) {
				return;
			}
			String phone = register_phone.getText().toString();
			// Only a non-empty phone that fails checkPhone is rejected; an empty one goes to
			// signup as "".
			if (!checkPhone(phone) && phone != null && !phone.equals("")){
				Toast.makeText(this, "请输入正确的手机号码格式!", 2000).show();
				return;
			}
			// The checkbox is pre-checked in initViews; the progress bar shown here is hidden
			// again in refresh on either outcome.
			if (xieyi_check.isChecked()) {
				pb.setVisibility(View.VISIBLE);
				BusinessDataService.signup(str_email,
						str_pwd, str_nicheng, phone);
			}else{
				Toast.makeText(this, "请阅读并确认同意魅丽协议!", 2000).show();
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the back button, discarding the saved form data before returning to
		// login.
		Intent it = new Intent(this, LoginActivity.class);
		clearEnterData();
		startActivity(it);
		finish();
	}
	
	/*
	 * ******************************************************************************自定义私有类区域
	 */


	
	/**
	 * 作者文章请求的ASYNTASK.
	 */
	private class RefreshAuthorArticle extends AsyncTask<String, Integer, Integer> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if (pd != null)
				pd.dismiss();
			// On ISSUE_OK the next screen depends on loginFrom: FROM_PAYWALL_CONTENT sends type
			// "author", FROM_PAYWALL_COMMENT sends comment "comment", and any other value does
			// nothing.
			switch (result) {
			case ISSUE_OK:
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_CONTENT) {
					Intent it1 = new Intent(RegisterActivity.this, ContentActivity.class);
					it1.putExtra("type", "author");
					
					RegisterActivity.this.startActivity(it1);
					RegisterActivity.this.finish();
				} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_COMMENT){
					Intent it1 = new Intent(RegisterActivity.this, ContentActivity.class);
					it1.putExtra("comment", "comment");
					
					RegisterActivity.this.startActivity(it1);
					RegisterActivity.this.finish();
				}
				break;
			case ISSUE_ERROR:
				Toast.makeText(RegisterActivity.this, "系统错误!", 2000).show();
				break;
			}

		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer return_result = null;
			HashMap<String, String> mHash = new HashMap<String,String>();
			// Requests the articles of the current author on behalf of the newly registered
			// member, whose id refresh has just stored.
			mHash.put("id", MerryApplication.getInstance().getCurrentAuthorId());
			mHash.put("member_id", MerryApplication.getInstance().getUserInfo().getId());

			Task task = new Task(TaskType.TS_GET_AUTHORARTICLES, mHash, "http://app.magazine.example/api/api/authorArticles");
			
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			
			AuthorArticlesResult content = null;
			try {

				// The Task's parameter map is serialized to JSON and posted to its URL; any
				// exception during the post, the parse or the later getResource call yields
				// ISSUE_ERROR.
				String result = NetUtils.getStringByPost(gson.toJson(task.getTaskParamer()), task.getServiceUrl());
                content = JsonUtils.parseJson(result, AuthorArticlesResult.class);
                // The parsed articles become the app-wide article list before ContentActivity is
                // opened in onPostExecute.
                MerryApplication.getInstance().setArticles(content.getResource());
                
                return_result = ISSUE_OK;
			} catch (Exception e) {
				e.printStackTrace();
				return_result = ISSUE_ERROR;

			}

			return return_result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the UI thread before doInBackground starts and is dismissed
			// at the start of onPostExecute.
			pd = new ProgressDialog(RegisterActivity.this);
			pd.setTitle("正在更新作者信息");
			pd.setMessage("请稍后...");
			pd.show();

		}

	}
	

	/**
	 * 杂志按需更新的ASYNTASK.
	 */
	private class UpdateIssue extends AsyncTask<String, Integer, Integer> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			// Navigation to MainContentActivity happens only on ISSUE_OK with loginFrom still
			// FROM_PAYWALL_MAIN; the error cases just show a toast and stay on this screen.
			switch (result) {
			case ISSUE_OK:
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_MAIN) {
					Intent it = new Intent(RegisterActivity.this, MainContentActivity.class);
					RegisterActivity.this.startActivity(it);
					RegisterActivity.this.finish();
					return;
				}
				break;

			case ISSUE_ERROR:
				Toast.makeText(RegisterActivity.this, "系统错误!",
						2000).show();
				break;
			case ISSUE_NONE:
				Toast.makeText(RegisterActivity.this, "没有获取到相关数据!",
						2000).show();
				break;

			default:

				break;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(RegisterActivity.this);
			pd.setTitle("正在更新杂志信息");
			pd.setMessage("请稍后...");
			pd.show();

		}

		@Override
		protected Integer doInBackground(String... params) {

			Integer return_result = null;

			HashMap<String, String> mHash = new HashMap<String,String>();
			mHash.put("member_id", MerryApplication.getInstance().getUserInfo().getId());
			// Re-requests the index of the issue already held in MerryApplication, now with the
			// new member's id attached.
			mHash.put("id", MerryApplication.getInstance().getIssueIndex().getIssue().getId());
			Task tk = new Task(TaskType.TS_GET_ISSUEINDEX, mHash, "http://app.magazine.example/api/api/issueIndex");
			
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			
			IssueIndexResult content = null;
			try {

				String result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
				
            	content = JsonUtils.parseJson(result, IssueIndexResult.class);
            	

				// The response counts as successful only when its text contains "success"; parsing
				// runs before this check, so a parse exception also ends in ISSUE_ERROR through
				// the catch.
				if (result == null || !result.contains("success")) {// 判断是否请求成功
					return_result = ISSUE_ERROR;
					return return_result;
				}

				// The index is stored only when sections exist and at least one slide is present;
				// an empty slide list gives ISSUE_NONE and leaves the stored index untouched.
				if (content.getResource().getSections() != null
						&& content.getResource().getSlides() != null
						&& content.getResource().getSlides().size() > 0) {
					MerryApplication.getInstance().setIssueIndex(content.getResource());
					// 保存数据后,将该杂志更新成抓取过的状态
					MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(false);

					// 设置当前的杂志ID为获取的最新的杂志的ID

					MerryApplication.getInstance()
							.setCurrentIssueId(
									MerryApplication.getInstance().getIssueIndex().getIssue().getId());

					// Reached after the stored issue is marked as fetched and its id becomes the
					// current issue id, both read from the index just saved.
					return_result = ISSUE_OK;
				} else {
					return_result = ISSUE_NONE;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return_result = ISSUE_ERROR;

			}
			return return_result;
		}
	}
}
