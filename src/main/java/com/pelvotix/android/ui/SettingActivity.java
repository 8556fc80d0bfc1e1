/*
 * Shows the settings screen: a top list of account rows (row 0 login or user name, row 1 Weibo
 * binding, row 2 QQ binding) and a bottom list for version check, feedback and about. onCreate
 * reads the stored QQ and Weibo credentials into the isQQ, isBang and isLogin flags and the data
 * labels, then setupViews binds both lists and the download handler. A row tap either starts
 * authorization or another screen, or opens a confirm dialog that clears stored credentials,
 * resets flags and labels, and sets a fresh adapter. A version check goes through
 * BusinessDataService and comes back in refresh. Accepting an upgrade runs updateThread, which
 * downloads the APK, checks its signature and reports to mHandler on the main thread.
 */
package com.pelvotix.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.SettingAdapter;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.AppVersionResult;
import com.pelvotix.android.utils.FileUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.utils.StringUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.pelvotix.android.weibo.AuthoSharePreference;
import com.pelvotix.android.weibo.QQWeiboProxy;
import com.pelvotix.android.widget.CornerListView;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends CommonActivity implements
		View.OnClickListener {
	private Button version;
	private Button suggess;
	private ImageView back;
	private CornerListView mList;
	private CornerListView mList2;
	// 版本更新
	private Handler mHandler = null;
	private ProgressBar mPb;
	private WebView web;
	private Weibo mWeibo;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://auth.example/api/auth";
	/**
	 * Static, so it outlives this activity; initSina and AuthDialogListener.onComplete assign it.
	 */
	public static Oauth2AccessToken accessToken;
	private TextView islogin;
	private String username;
	public static final int REQUEST_AUTH_ACTIVITY_CODE = 1;
	private SettingAdapter sadapter;
	QQWeiboProxy mQqWeiboProxy;

	/**
	 * Labels of the account list by position: 0 login or user name, 1 Weibo binding, 2 QQ binding.
	 * onCreate and the dialogs overwrite entries, and the dialogs set a new SettingAdapter after
	 * each change.
	 */
	private String[] data = { "登录", "绑定新浪微博", "绑定腾讯微博" };
	private String[] data2 = { "版本号", "意见反馈", "关于魅丽阅读" };
	/**
	 * isBang means a valid Weibo session exists; isLogin means row 0 shows a user and a tap offers
	 * logout; isQQ means a QQ token is stored and row 2 can be unbound.
	 */
	private boolean isBang = false;
	private boolean isLogin = false;
	private boolean isQQ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);

		// A stored QQ token marks QQ as bound and the user as logged in, and puts the stored user
		// name in row 0.
		if(!AuthoSharePreference.getToken(this).equals("")){
			isQQ=true;
			data[2] = "已绑定腾讯微博";
			isLogin = true;
			username = AccessTokenKeeper.getUSERNAME(this, "");
			data[0] = username;
		}
		
		// A valid Weibo session sets the same login state plus isBang; otherwise isBang stays
		// false.
		if (AccessTokenKeeper.readAccessToken(this).isSessionValid()) {
			data[1] = "已绑定新浪微博";
			username = AccessTokenKeeper.getUSERNAME(this, "");
			data[0] = username;
			isBang = true;
			isLogin = true;
		}else{
			isBang=false;
		}
		
		// A stored user name alone also counts as logged in, even with neither token present. All
		// three checks write the same name into row 0, so their order only matters for the flags.
		if (AccessTokenKeeper.getUSERNAME(this,null) != null) {
			username = AccessTokenKeeper.getUSERNAME(this, "");
			isLogin = true;
			data[0] = username;
		}
		// Views are bound only after the labels are final, because the adapter is built from data
		// at this point.
		setupViews();

	}

	/**
	 * With a still-valid stored Weibo session it skips authorization, opens LoginActivity with the
	 * weibo extra and closes this screen. Otherwise it starts the Weibo OAuth flow, whose result
	 * arrives in AuthDialogListener.
	 */
	private void initSina() {
		accessToken = AccessTokenKeeper.readAccessToken(this);
		if (accessToken.isSessionValid()) {
			Intent toSina = new Intent(SettingActivity.this, LoginActivity.class);
			toSina.putExtra("weibo", "weibo");
			startActivity(toSina);
			finish();
		} else {
			mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
			mWeibo.authorize(SettingActivity.this, new AuthDialogListener());
		}
	}

	/**
	 * Handles the Weibo OAuth result. On success it builds the token from the returned bundle,
	 * keeps only the uid through AccessTokenKeeper, then fetches the user's profile so
	 * RegisterActivity can open with the nickname and avatar URL. Errors and cancel only show a
	 * toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			accessToken = new Oauth2AccessToken(token, expires_in);
			AccessTokenKeeper.keepUID(SettingActivity.this, uid);
			UsersAPI api = new UsersAPI(accessToken);
			// uid must be a numeric string, since Long.valueOf throws on null or non-numeric
			// input.
			api.show(Long.valueOf(uid), new RequestListener() {

				@Override
				public void onIOException(IOException e) {
					Log.e("error", e.getMessage());
				}

				@Override
				public void onError(WeiboException e) {
					Log.e("error", e.getMessage());
				}

				@Override
				public void onComplete(String response) {
					try {
						Log.e("userinfo", response);
						// screen_name and avatar_large must both be present; a missing key throws
						// JSONException, which is only printed, so the screen stays open.
						JSONObject json = new JSONObject(response);
						String nicheng = json.getString("screen_name");
						String avatar_url = json.getString("avatar_large");
						Intent it = new Intent(SettingActivity.this, RegisterActivity.class);
						it.putExtra("weibo", nicheng);
						it.putExtra("avatar_url", avatar_url);
						startActivity(it);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}

		@Override
		public void onError(WeiboDialogError e) {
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
	 * Only REQUEST_AUTH_ACTIVITY_CODE results are handled; other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch (requestCode) {

		case REQUEST_AUTH_ACTIVITY_CODE:
			onResultForAuthActivity(resultCode);
			break;

		default:
			break;
		}

	}

	private void onResultForAuthActivity(int resultCode) {
		switch (resultCode) {
		// Result code 30 opens RegisterActivity with type qq and closes this screen; any other
		// result code leaves the screen as it is.
		case 30:// qq
			Intent it = new Intent(SettingActivity.this, RegisterActivity.class);
			it.putExtra("type", "qq");
			startActivity(it);
			SettingActivity.this.finish();
			break;
		}

	}

	/**
	 * Binds the back view, the progress bar and both lists, builds the adapters from data and
	 * data2, and creates mHandler. Because this runs inside onCreate, the handler is bound to the
	 * main thread, where updateThread's messages are handled.
	 */
	private void setupViews() {
		back = (ImageView) findViewById(R.id.setting_back);
		back.setOnClickListener(this);
		mPb = (ProgressBar) findViewById(R.id.setting_progress);
		mList = (CornerListView) findViewById(R.id.setting_list);
		mList2 = (CornerListView) findViewById(R.id.setting_list2);
		mList2.setAdapter(new SettingAdapter(this, data2));
		sadapter = new SettingAdapter(this, data, true);
		mList.setAdapter(sadapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Row 0 opens LoginActivity when logged out, otherwise the logout dialog.
				if (position == 0) {
					if (!isLogin) {
						Intent it = new Intent(SettingActivity.this, LoginActivity.class);
						startActivity(it);
						finish();
					} else {
						ShowLogoutDialog();
					}
				} else if (position == 1) {
					if(!isBang){
						initSina();
					}else{
						ShowRemoveDialog();
					}
				} else if (position == 2) {
					// Row 2 only acts when QQ is bound; a tap while it is unbound does nothing
					// here.
					if(isQQ){
						ShowRemoveQQDialog();
					}	
				}
			}

		});
		mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 shows the spinner and requests the latest version; the answer arrives in
				// refresh, which hides the spinner again.
				if (position == 0) {
					mPb.setVisibility(View.VISIBLE);
					BusinessDataService.appLatestVersion();
				} else if (position == 1) {
					Intent it = new Intent(SettingActivity.this, SuggestActivity.class);
					startActivity(it);
					finish();
				} else if (position == 2) {
					Intent it = new Intent(SettingActivity.this, AboutActivity.class);
					startActivity(it);
					finish();
				}
			}
		});
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// arg1 200 carries the verified APK path in obj and hands it to the package
				// installer; 201 means the download or the signature check failed.
				switch (msg.arg1) {
				case 200:
					File fIns = new File(msg.obj.toString());
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(fIns),
							"application/vnd.android.package-archive");
					// The activity finishes and the process is killed right after the installer
					// starts, so no part of the app keeps running while the package is replaced.
					startActivity(intent);
					SettingActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case 201:
					Toast.makeText(SettingActivity.this, "下载失败！", 2000)
							.show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Binds a button-based variant of the controls (version and feedback buttons plus a WebView)
	 * and creates a handler with the same 200 and 201 handling as setupViews.
	 */
	@Override
	public void initViews() {
		web = (WebView) findViewById(R.id.setting_web);
		back = (ImageView) findViewById(R.id.setting_back);
		back.setOnClickListener(this);
		version = (Button) findViewById(R.id.bt_version);
		suggess = (Button) findViewById(R.id.bt_yijian);
		version.setOnClickListener(this);
		suggess.setOnClickListener(this);
		mPb = (ProgressBar) findViewById(R.id.setting_progress);
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 200:
					File fIns = new File(msg.obj.toString());
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(fIns),
							"application/vnd.android.package-archive");
					startActivity(intent);
					SettingActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case 201:
					Toast.makeText(SettingActivity.this, "下载失败！", 2000)
							.show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request type, param[1] the payload and param[2] the status flag. With
		// flag 404 the payload is an error String; otherwise it is an AppVersionResult. Only
		// TS_GET_APPVERSION (version check) is handled.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_GET_APPVERSION:
			if (flag == 404) {
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
				mPb.setVisibility(View.INVISIBLE);
				break;
			}
			AppVersionResult result = (AppVersionResult) param[1];
			try {
				mPb.setVisibility(View.INVISIBLE);
				int versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
				// The installed versionCode is compared with the server's version_code string
				// parsed as an int. Installed 5 against server "6" shows the upgrade dialog;
				// against "5" or lower it shows the up-to-date toast. A non-numeric value makes
				// Integer.valueOf throw.
				if (versionCode < Integer.valueOf(result.getResource()
						.getVersion_code())) {
					ShowUpgradeDialog(result.getResource().getUrl());
				} else {
					Toast.makeText(this, "已经是最新版本！", 2000).show();
				}
			} catch (PackageManager.NameNotFoundException e) {
				mPb.setVisibility(View.INVISIBLE);
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Handles the back view and the button-based controls; bt_version starts the same version
	 * request as row 0 of the second list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			Intent it = new Intent(SettingActivity.this, MainActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.bt_version:
			mPb.setVisibility(View.VISIBLE);
			BusinessDataService.appLatestVersion();
			break;
		case R.id.bt_yijian:
			Intent it3 = new Intent(SettingActivity.this, SuggestActivity.class);
			startActivity(it3);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming shows a horizontal ProgressDialog, passes it to the download helpers and starts
	 * an updateThread for apkUrl. Cancel does nothing.
	 */
	private void ShowUpgradeDialog(final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.appcheck));
		builder.setMessage(getResources().getString(R.string.updateversion));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(getResources().getString(R.string.enter),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ProgressDialog pd = new ProgressDialog(
								SettingActivity.this);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setMessage("正在下载更新");
						pd.show();
						new updateThread(apkUrl, pd).start();

					}
				});
		builder.show();
	}

	/**
	 * Unbinds Sina and rebuilds the login and Sina labels to their defaults; the Tencent label is
	 * kept, as its binding is not touched. A new adapter is set so the list re-reads the labels.
	 */
	private void ShowRemoveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setting_weibo_tishi));
		builder.setMessage(getResources().getString(R.string.setting_weibo_clear));
		builder.setNegativeButton(getResources().getString(R.string.setting_weibo_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(getResources().getString(R.string.setting_weibo_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AccessTokenKeeper.clear(SettingActivity.this);
						isBang = false;
						isLogin=false;
						data = new String[] { "登录", "绑定新浪微博",
						data[2] };
						sadapter = new SettingAdapter(SettingActivity.this, data, true);
						mList.setAdapter(sadapter);
					}

				});
		builder.show();
	}
	
	/**
	 * Confirming clears all QQ preferences and resets isQQ and row 2. It also sets isLogin false
	 * while row 0 keeps its label, so the next tap on row 0 opens LoginActivity.
	 */
	private void ShowRemoveQQDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setting_weibo_tishi));
		builder.setMessage(getResources().getString(R.string.setting_weibo_clear));
		builder.setNegativeButton(getResources().getString(R.string.setting_weibo_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(getResources().getString(R.string.setting_weibo_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AuthoSharePreference.clearAll(SettingActivity.this);
						isQQ = false;
						isLogin=false;
						data[2] = "绑定腾讯微博";
						sadapter = new SettingAdapter(SettingActivity.this, data, true);
						mList.setAdapter(sadapter);
						
					}

				});
		builder.show();
	}
	
	/**
	 * Logs out through the same AccessTokenKeeper.clear as the Sina unbind, so the Sina binding
	 * (isBang, row 1) is reset along with isLogin and row 0.
	 */
	private void ShowLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setting_weibo_tishi));
		builder.setMessage(getResources().getString(R.string.setting_weibo_back));
		builder.setNegativeButton(getResources().getString(R.string.setting_weibo_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(getResources().getString(R.string.setting_weibo_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AccessTokenKeeper.clear(SettingActivity.this);
						isLogin = false;
						data[0] = "登录";
						isBang = false;
						data[1] = "绑定新浪微博";
						sadapter = new SettingAdapter(SettingActivity.this, data, true);
						mList.setAdapter(sadapter);

					}

				});
		builder.show();
	}

	/**
	 * Deletes any previous file at StringUtils.SDPATH, then reads the whole response into a byte
	 * array and writes it there. An IOException is only printed, so the caller goes on to the
	 * signature check, which returns false when no readable APK was written.
	 */
	private void downloadApk(String apkUrl, ProgressDialog pb) {
		Log.e("apkurl", apkUrl);
		File apkFile = new File(StringUtils.SDPATH);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			FileUtils.getFileFromBytes(
					FileUtils.readInputStreamToBytes(NetUtils.connectUrl(apkUrl, pb), pb),
					StringUtils.SDPATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts the archive only if it parses, names this same package, and carries a signature set
	 * equal to the installed one. Sets ignore order but need the same members: installed {A}
	 * against archive {A} passes, while against {A, B} or {B} it fails. Missing or empty
	 * signatures on either side return false.
	 */
	private boolean isSignedUpdate(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs the download and verification off the main thread and reports through mHandler. It
	 * sends arg1 200 with the path when the APK verifies; otherwise it deletes the rejected file
	 * and sends 201. Any exception also sends 201, so a failure still ends in the failure toast.
	 */
	private class updateThread extends Thread {
		private String url = null;
		private ProgressDialog pb;

		public updateThread(String url, ProgressDialog pb) {
			this.url = url;
			this.pb = pb;
		}

		public void run() {
			try {
				downloadApk(url, pb);
				Message msg = new Message();
				if (isSignedUpdate(StringUtils.SDPATH)) {
					msg.arg1 = 200;
					msg.obj = StringUtils.SDPATH;
				} else {
					new File(StringUtils.SDPATH).delete();
					msg.arg1 = 201;
				}
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.arg1 = 201;
				mHandler.sendMessage(msg);
			}
		}

	}

}
