/*
 * Login screen that signs a user in by email and password, or through a Sina Weibo or Tencent
 * Weibo account, and then routes to the next screen. The login button checks both fields and hands
 * them to BusinessDataService.login. The TS_USER_LOGIN result is handled in refresh, which stores
 * the user in MerryApplication, saves the id, email, nickname and phone through AccessTokenKeeper,
 * and picks where to go next. The shared MerryApplication.loginFrom value decides where a
 * successful login, the back button and the back key lead, and most branches reset it to 0 after
 * reading it. For paywall origins, refresh first runs UpdateIssue or RefreshAuthorArticle, and
 * their onPostExecute opens the target screen once the data has loaded.
 */
package com.pelvotix.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.pelvotix.android.weibo.TencentWBUtils;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id serves every button
 * and link wired in initViews.
 */
public class LoginActivity extends CommonActivity implements
		View.OnClickListener {

	private TextView forget_pwd;
	private Button loginQQ;
	private Button loginSina;
	/**
	 * Shown while the email login request runs, and hidden again in refresh on both success and
	 * failure.
	 */
	private ProgressBar pb;
	private Button login;
	private EditText email;
	private EditText pwd;
	private EditText nicheng;
	/**
	 * Set by CheckEmailData only when the address passes isEmail. refresh later saves it with
	 * keepEMAIL, so it holds the address that was sent to BusinessDataService.login.
	 */
	private String str_email;
	/**
	 * Set by CheckPwd from the non-empty password field and passed to BusinessDataService.login.
	 */
	private String str_pwd;
	private Button back;
	private TextView register;

	/** 微博 Web 授权类，提供登陆等功能 */
	 private Weibo mWeibo;
	/** 新浪微博访问令牌 */
	public Oauth2AccessToken accessToken;

	/**
	 * Result codes returned by doInBackground of UpdateIssue and RefreshAuthorArticle and switched
	 * on in their onPostExecute; RefreshAuthorArticle only ever returns ISSUE_OK or ISSUE_ERROR.
	 */
	private static final int ISSUE_OK = 1;
	private static final int ISSUE_ERROR = 2;
	private static final int ISSUE_NONE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// initViews must run after setContentView has inflated R.layout.login, or each
		// findViewById returns null and the listener calls fail.
		initViews();
	}

	@Override
	public void initViews() {
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);

		loginQQ = (Button) findViewById(R.id.login_by_qq);
		loginQQ.setOnClickListener(this);

		loginSina = (Button) findViewById(R.id.login_by_sina);
		loginSina.setOnClickListener(this);

		// Only looked up here, with no listener; onClick and refresh toggle its visibility.
		pb = (ProgressBar) findViewById(R.id.login_progress);

		login = (Button) findViewById(R.id.login_bt);
		login.setOnClickListener(this);

		email = (EditText) findViewById(R.id.login_email);
		pwd = (EditText) findViewById(R.id.login_pwd);
		back = (Button) findViewById(R.id.login_back);
		register = (TextView) findViewById(R.id.register_send);

		back.setOnClickListener(this);
		register.setOnClickListener(this);

	}

	public boolean isEmail(String email) {
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);

		return m.find();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the payload and param[2] a status flag. Fewer than
		// three elements or other types make the index or the casts throw.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_USER_LOGIN:// 登录结果
			// A flag of 404 marks a failed login, with param[1] holding the message to show. Any
			// other flag is treated as success, with a UserInfo in param[1].
			if (flag == 404) {
				pb.setVisibility(View.INVISIBLE);
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
			} else {
				pb.setVisibility(View.INVISIBLE);
				UserInfo result = (UserInfo) param[1];
				// The user must be stored before the tasks below start, because UpdateIssue and
				// RefreshAuthorArticle read getUserInfo().getId() in doInBackground.
				MerryApplication.getInstance().setUserInfo(result);
				Toast.makeText(this, "登录成功!", 2000).show();

				// Saves the signed-in identity. The email comes from str_email as typed, not from
				// the returned UserInfo.
				AccessTokenKeeper.keepMID(this, result.getId());
				AccessTokenKeeper.keepEMAIL(this, str_email);
				AccessTokenKeeper.keepUSERNAME(this, result.getNickname());
				AccessTokenKeeper.keepUSERPHONE(this, result.getPhone());

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Intent it = new Intent(this, MainSettingActivity.class);
					startActivity(it);
					this.finish();
				}

				// Paywall origins load data before leaving. loginFrom is not reset here, because
				// the tasks' onPostExecute reads it again to pick the target screen.
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_MAIN) {
					new UpdateIssue().execute("0");
				} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_CONTENT
						|| MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_COMMENT) {
					new RefreshAuthorArticle().execute("0");
				} else {
					// After success, FROM_NOTE leads to NoteActivity and FROM_DINGYUE to
					// SubActivity, whereas the back paths send those origins to MainActivity and
					// ChooseMagActivity. Each listed origin other than 0 is reset to 0, so a later
					// login starts from the default.
					Intent it = null;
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
						it = new Intent(this, CommentActivity.class);
						MerryApplication.getInstance().loginFrom = 0;
					}
					startActivity(it);
					this.finish();// 销毁相应页面
				}
			}
			break;
		}
	}

	/**
	 * 检查邮箱
	 * 
	 * @return
	 */
	private boolean CheckEmailData() {
		// Returns true only for a non-empty address that isEmail accepts, and shows a toast
		// otherwise. For example, an empty field shows the empty-address toast and leaves
		// str_email unchanged.
		boolean result = false;
		// 检查数量
		if ((email.getText() != null) && (email.getText().length() > 0)) {
			if (email.getText().toString() == null) {
				Toast.makeText(this, "邮箱地址不能为空！", 2000).show();
			} else {
				str_email = email.getText().toString();
				if (isEmail(str_email)) {
					result = true;
				} else {
					Toast.makeText(this, "请输入正确的邮箱地址！", 2000).show();
				}
			}
		} else {
			Toast.makeText(this, "邮箱地址不能为空！", 2000).show();
		}
		return result;
	}

	/**
	 * 检查密码
	 * 
	 * @return
	 */
	private boolean CheckPwd() {
		// Accepts any non-empty password; no length or format rule applies, so a single character
		// passes.
		boolean result = false;
		// 检查数量
		if ((pwd.getText() != null) && (pwd.getText().length() > 0)) {
			if (pwd.getText().toString() == null) {
				Toast.makeText(this, "密码不能为空！", 2000).show();
			} else {
				str_pwd = pwd.getText().toString();
				result = true;
			}
		} else {
			Toast.makeText(this, "密码不能为空！", 2000).show();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.login_back:// 返回
			// Same routing as onBackPressed. Unlike the success routing, any loginFrom value not
			// listed, including the paywall values, falls back to MainSettingActivity without
			// resetting loginFrom.
			if (MerryApplication.getInstance().loginFrom == 0) {
				it = new Intent(this, MainSettingActivity.class);
			} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_NOTE) {
				it = new Intent(this, MainActivity.class);
				MerryApplication.getInstance().loginFrom = 0;
			} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_DINGYUE) {
				it = new Intent(this, ChooseMagActivity.class);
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
				it = new Intent(this, CommentActivity.class);
				MerryApplication.getInstance().loginFrom = 0;
			} else {
				it = new Intent(this, MainSettingActivity.class);
			}
			startActivity(it);
			this.finish();// 销毁相应页面
			break;
		case R.id.forget_pwd:// 忘记密码
			it = new Intent(this, ForgerPwdActivity.class);
			startActivity(it);
			// Each navigation finishes this activity, so returning from the opened screen does not
			// land back on the login form.
			this.finish();// 销毁相应页面
			break;
		case R.id.register_send:// 注册
			it = new Intent(this, RegisterActivity.class);
			startActivity(it);
			this.finish();// 销毁相应页面
			break;
		case R.id.login_bt:// 登录
			// The nested checks run the email check first and stop at the first failure, so each
			// tap shows at most one toast. The request is sent only when both checks pass.
			if (CheckEmailData()) {
				if (CheckPwd()) {
					pb.setVisibility(View.VISIBLE);
					BusinessDataService.login(str_email, str_pwd);
				}
			}
			break;
		case R.id.login_by_sina:// 新浪微博登录
			initSina(this);
			break;
		case R.id.login_by_qq:// QQ登录
			// A stored Tencent OAuth means the account is already authorised, so its nickname is
			// fetched directly. Otherwise wbLogin starts authorisation, and its result comes back
			// through onActivityResult.
			OAuthV1 enOAuth = TencentWBUtils.readOAuth(this);
			if (enOAuth == null || enOAuth.equals("")) {
				TencentWBUtils.wbLogin(this);
			} else {
				String nick = TencentWBUtils.getUserInfo(enOAuth);
				// With a signed-in user, the nickname is sent as an update keyed by that user's
				// email. With none, it pre-fills registration through the "nicheng" extra.
				if (MerryApplication.getInstance().getUserInfo() != null) {
					BusinessDataService.update(MerryApplication.getInstance()
							.getUserInfo().getEmail(), nick);
				} else {
					Intent it2 = new Intent(this, RegisterActivity.class);
					it2.putExtra("nicheng", nick);
					startActivity(it2);
					this.finish();// 销毁相应页面
				}
			}
			break;
		}

	}

	/*------------------------------------------------------------ QQ绑定部分 -----------------------------------------------------------*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TencentWBUtils parses the activity result. Only callback code 0 is acted on, and it then
		// takes the same update-or-register path as a QQ tap with a stored OAuth.
		TencentWBUtils.setupOnActivityResult(requestCode, resultCode, data,
				this, new TencentWBUtils.TencentWBLoginCallback() {
					@Override
					public void loginCallback(int resultCode) {
						switch (resultCode) {
						case 0:
							Toast.makeText(LoginActivity.this.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
							OAuthV1 enOAuth = TencentWBUtils
									.readOAuth(LoginActivity.this);
							String nick = TencentWBUtils
									.getUserInfo(enOAuth);
							if (MerryApplication.getInstance().getUserInfo() != null) {
								BusinessDataService
										.update(MerryApplication.getInstance()
												.getUserInfo().getEmail(), nick);
							} else {
								Intent it2 = new Intent(LoginActivity.this,
										RegisterActivity.class);
								it2.putExtra("nicheng", nick);
								startActivity(it2);
								LoginActivity.this.finish();// 销毁相应页面
							}
							break;
						}

					}
				});
	}

	/*------------------------------------------------------------ 新浪绑定部分 -----------------------------------------------------------*/
	private void initSina(Activity mContext) {
		// A stored token that is still valid skips the authorisation dialog and goes straight to
		// the profile lookup, using the UID saved by AuthDialogListener.
		accessToken = AccessTokenKeeper.readAccessToken(mContext);
		if (accessToken.isSessionValid()) {
			UsersAPI mUsersAPI = new UsersAPI(accessToken);
			mUsersAPI.show(Long.valueOf(AccessTokenKeeper
					.getUID(mContext, null)), new RequestListener() {

				@Override
				public void onIOException(IOException arg0) {
					Log.e("error", arg0.getMessage());
				}

				@Override
				public void onError(WeiboException arg0) {
					Log.e("error", arg0.getMessage());
				}

				@Override
				public void onComplete(String arg0) {
					try {
						Log.e("userinfo", arg0);
						JSONObject json = new JSONObject(arg0);
						// Both screen_name and avatar_large must be present. getString throws
						// JSONException on a missing key; the exception is only printed, and the
						// user stays on this screen.
						String nicheng = json.getString("screen_name");
						json.getString("avatar_large");

						if (MerryApplication.getInstance().getUserInfo() != null) {
							BusinessDataService.update(MerryApplication
									.getInstance().getUserInfo().getEmail(),
									nicheng);
						} else {
							Intent it2 = new Intent(LoginActivity.this,
									RegisterActivity.class);
							it2.putExtra("nicheng", nicheng);
							startActivity(it2);
							LoginActivity.this.finish();// 销毁相应页面
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});
		} else {
			// With no valid token, open the Weibo authorisation dialog; its outcome arrives in
			// AuthDialogListener.
			mWeibo = Weibo.getInstance("YOUR_SINA_APP_KEY",
					"http://auth.example/test/reader/app/api/index.php/api/auth");
			mWeibo.authorize(LoginActivity.this, new AuthDialogListener());
		}
	}

	/**
	 * Handles the Weibo authorisation result. On success it saves the UID and token, so the next
	 * initSina call takes the valid-token branch, then runs the same profile lookup and
	 * update-or-register step.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			accessToken = new Oauth2AccessToken(token, expires_in);
			// The UID must be kept here because initSina later reads it back with
			// AccessTokenKeeper.getUID for its profile request.
			AccessTokenKeeper.keepUID(LoginActivity.this, uid);
			AccessTokenKeeper.keepAccessToken(LoginActivity.this, accessToken);

			MerryApplication.getInstance().refreshData(1, true);

			UsersAPI mUsersAPI = new UsersAPI(accessToken);
			mUsersAPI.show(Long.valueOf(uid), new RequestListener() {

				@Override
				public void onIOException(IOException arg0) {
					Log.e("error", arg0.getMessage());
				}

				@Override
				public void onError(WeiboException arg0) {
					Log.e("error", arg0.getMessage());
				}

				@Override
				public void onComplete(String arg0) {
					try {
						Log.e("userinfo", arg0);
						JSONObject json = new JSONObject(arg0);
						String nicheng = json.getString("screen_name");
						json.getString("avatar_large");

						if (MerryApplication.getInstance().getUserInfo() != null) {
							BusinessDataService.update(MerryApplication
									.getInstance().getUserInfo().getEmail(),
									nicheng);
						} else {
							Intent it2 = new Intent(LoginActivity.this,
									RegisterActivity.class);
							it2.putExtra("nicheng", nicheng);
							startActivity(it2);
							LoginActivity.this.finish();// 销毁相应页面
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors, cancellation and exceptions only show a toast. The activity stays open, so
			// the user can retry or pick another login method.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * The back key follows the same routing as the back button in onClick. It finishes this
	 * activity instead of calling super.
	 */
	@Override
	public void onBackPressed() {
		Intent it;
		if (MerryApplication.getInstance().loginFrom == 0) {
			it = new Intent(this, MainSettingActivity.class);
		} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_NOTE) {
			it = new Intent(this, MainActivity.class);
			MerryApplication.getInstance().loginFrom = 0;
		} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_DINGYUE) {
			it = new Intent(this, ChooseMagActivity.class);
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
			it = new Intent(this, CommentActivity.class);
			MerryApplication.getInstance().loginFrom = 0;
		} else {
			it = new Intent(this, MainSettingActivity.class);
		}
		startActivity(it);
		this.finish();// 销毁相应页面
	}


	/**
	 * 异步更新杂志信息
	 * 
	 */
	private class UpdateIssue extends AsyncTask<String, Integer, Integer> {
		/**
		 * Progress dialog created in onPreExecute and dismissed when the request finishes.
		 */
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}

			// Only ISSUE_OK navigates, and only if loginFrom is still FROM_PAYWALL_MAIN. Both
			// error codes show a toast and leave this screen open.
			switch (result) {
			case ISSUE_OK:
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_MAIN) {
					Intent it = new Intent(LoginActivity.this,
							MainContentActivity.class);
					startActivity(it);
					LoginActivity.this.finish();// 销毁相应页面
				}
				break;
			case ISSUE_ERROR:
				Toast.makeText(LoginActivity.this, "系统错误!", 2000).show();
				break;
			case ISSUE_NONE:
				Toast.makeText(LoginActivity.this, "没有获取到相关数据!", 2000).show();
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(LoginActivity.this);
			pd.setTitle("正在更新杂志信息");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int return_result;
			HashMap<String, String> mHash = new HashMap<String, String>();
			// Needs both the signed-in user stored by refresh and a current issue index in
			// MerryApplication. The request asks for that issue's index for this member.
			mHash.put("member_id", MerryApplication.getInstance().getUserInfo()
					.getId());
			mHash.put("id", MerryApplication.getInstance().getIssueIndex()
					.getIssue().getId());
			Task tk = new Task(TaskType.TS_GET_ISSUEINDEX, mHash,
					"http://api.example/api/api/issueIndex");
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			try {
				// The Task parameters are serialised to JSON with a default Gson and posted to the
				// task's service URL.
				String result = NetUtils.getStringByPost(gson.toJson(tk
						.getTaskParamer()), tk.getServiceUrl());
				IssueIndexResult content = JsonUtils
						.parseJson(result, IssueIndexResult.class);
				// A reply is used only if it contains the text "success" and its resource has
				// non-null sections and at least one slide. For example, a success reply with an
				// empty slide list yields ISSUE_NONE and leaves the stored issue index untouched.
				if (result != null && result.contains("success")) {
					if (content.getResource().getSections() != null
							&& content.getResource().getSlides() != null
							&& content.getResource().getSlides().size() > 0) {
						MerryApplication.getInstance().setIssueIndex(
								content.getResource());// 获取杂志结构
						// Marks the newly stored issue as loaded and makes it the current issue
						// before reporting ISSUE_OK.
						MerryApplication.getInstance().getIssueIndex()
								.getIssue().setNeedGet(false);
						MerryApplication.getInstance().setCurrentIssueId(
								MerryApplication.getInstance().getIssueIndex()
										.getIssue().getId());
						return_result = ISSUE_OK;
					} else {
						return_result = ISSUE_NONE;
					}
				} else {
					return_result = ISSUE_ERROR;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return_result = ISSUE_ERROR;
			}
			return return_result;
		}
	}

	/**
	 * 异步更新作者信息
	 * 
	 */
	private class RefreshAuthorArticle extends
			AsyncTask<String, Integer, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			switch (result) {
			case ISSUE_OK:
				// Both paywall origins open ContentActivity and differ only in the extra:
				// type=author for content, comment=comment for comments.
				if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_CONTENT) {
					Intent it = new Intent(LoginActivity.this,
							ContentActivity.class);
					it.putExtra("type", "author");
					startActivity(it);
					LoginActivity.this.finish();// 销毁相应页面
				} else if (MerryApplication.getInstance().loginFrom == MerryApplication.FROM_PAYWALL_COMMENT) {
					Intent it = new Intent(LoginActivity.this,
							ContentActivity.class);
					it.putExtra("comment", "comment");
					startActivity(it);
					LoginActivity.this.finish();// 销毁相应页面
				}
				break;
			case ISSUE_ERROR:
				Toast.makeText(LoginActivity.this, "系统错误!", 2000).show();
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(LoginActivity.this);
			pd.setTitle("正在更新作者信息");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			HashMap<String, String> mHash = new HashMap<String, String>();
			// Asks for the current author's articles for this member. Like UpdateIssue, it relies
			// on refresh having stored the user first.
			mHash.put("id",
					MerryApplication.getInstance().getCurrentAuthorId());
			mHash.put("member_id", MerryApplication.getInstance()
					.getUserInfo().getId());
			Task t = new Task(TaskType.TS_GET_AUTHORARTICLES, mHash,
					"http://api.example/api/api/authorArticles");
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			int return_result;
			try {
				String result = NetUtils.getStringByPost(gson.toJson(t
						.getTaskParamer()), t.getServiceUrl());

				AuthorArticlesResult content = JsonUtils
						.parseJson(result, AuthorArticlesResult.class);
				// Unlike UpdateIssue, the reply is stored as soon as it parses. Only an exception
				// during the request, the parse or the store yields ISSUE_ERROR.
				MerryApplication.getInstance().setArticles(
						content.getResource());
				return_result = ISSUE_OK;
			} catch (Exception e) {
				e.printStackTrace();
				return_result = ISSUE_ERROR;
			}
			return return_result;
		}
	}
}
