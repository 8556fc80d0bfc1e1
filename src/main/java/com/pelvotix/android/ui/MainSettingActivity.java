/*
 * Settings screen that lists sign-in bindings and three fixed rows: version check, feedback and
 * about. Tapping the version row shows a spinner and calls BusinessDataService.appLatestVersion;
 * refresh handles the TS_GET_APPVERSION result by comparing the server's version code with the
 * installed one and, if the server's is higher, offering an upgrade. Accepting starts
 * updateThread, which downloads the package to StringUtils.SDPATH and reports back through
 * mHandler with arg1 200 or 201. A successful Tencent Weibo binding, delivered in
 * onActivityResult, redraws the binding list and then either updates the logged-in user's nickname
 * or opens registration.
 */
package com.pelvotix.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.LoginAdapter;
import com.pelvotix.android.adapter.SettingAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.AppVersionResult;
import com.pelvotix.android.utils.FileUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.utils.StringUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.pelvotix.android.weibo.TencentWBUtils;
import com.pelvotix.android.widget.CornerListView;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.io.IOException;

/**
 * 设置界面
 * 
 */
public class MainSettingActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Created on the UI thread at the end of initViews, so handleMessage runs there. updateThread
	 * posts to it, and it is already set by then because the thread only starts from the upgrade
	 * dialog.
	 */
	private Handler mHandler = null;
	private LoginAdapter loginAdapter = null;
	private Oauth2AccessToken token = null;
	private ImageView back;
	private CornerListView mList,mList2;
	private ProgressBar mPb;
	/**
	 * Rows of the second list; onItemClick dispatches by position, so reordering this array
	 * changes which action each row triggers.
	 */
	private String[] data2 = {"版本号","意见反馈","关于魅丽阅读"};

	/**
	 * Worker that downloads the upgrade package off the main thread and reports to mHandler: arg1
	 * 200 with obj set to the saved file path, or arg1 201 after dismissing the progress dialog
	 * when anything fails.
	 */
	private class updateThread extends Thread {
		private String url = null;
		private ProgressDialog pb;

		public updateThread(String url, ProgressDialog pb) {
			this.url = url;
			this.pb = pb;
		}

		@Override
		public void run() {
			try {
				downloadApk(url, pb);
				Message msg = new Message();
				msg.arg1 = 200;
				msg.obj = StringUtils.SDPATH;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				pb.dismiss();
				Message msg = new Message();
				msg.arg1 = 201;
				mHandler.sendMessage(msg);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		initViews();
	}

	@Override
	public void initViews() {
		back = (ImageView) findViewById(R.id.setting_back);
		back.setOnClickListener(this);
		token = AccessTokenKeeper.readAccessToken(this);
		mPb = (ProgressBar) findViewById(R.id.setting_progress);
		mList = (CornerListView) findViewById(R.id.setting_list);
		mList2 = (CornerListView) findViewById(R.id.setting_list2);
		// The three booleans passed to getLogins are, in order: a user is logged in, the stored
		// Oauth2AccessToken session is valid, and TencentWBUtils.readOAuth returned a value. For
		// example, a logged-in user with an expired token and a stored Tencent OAuth gets
		// getLogins(true, false, true); the eight branches cover every combination.
		if(MerryApplication.getInstance().getUserInfo()!=null){
			if(token.isSessionValid()){
				OAuthV1 v1 = TencentWBUtils.readOAuth(this);
				if(v1!=null&&!v1.equals("")){
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(true,true,true));
				}else{
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(true,true,false));
				}
			}else{
				OAuthV1 v1 = TencentWBUtils.readOAuth(this);
				if(v1!=null&&!v1.equals("")){
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(true,false,true));
				}else{
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(true,false,false));
				}
			}
		}else{
			if(token.isSessionValid()){
				OAuthV1 v1 = TencentWBUtils.readOAuth(this);
				if(v1!=null&&!v1.equals("")){
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(false,true,true));
				}else{
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(false,true,false));
				}
			}else{
				OAuthV1 v1 = TencentWBUtils.readOAuth(this);
				if(v1!=null&&!v1.equals("")){
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(false,false,true));
				}else{
					loginAdapter = new LoginAdapter(this,
							MerryApplication.getInstance().getLogins(false,false,false));
				}
			}
		}
		mList.setAdapter(loginAdapter);
		mList2.setAdapter(new SettingAdapter(this, data2));
		mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the version row, and its spinner stays visible until refresh hides
				// it. Positions 1 and 2 open feedback and about and close this screen.
				if (arg2 == 0) {
					mPb.setVisibility(View.VISIBLE);
					BusinessDataService.appLatestVersion();
				} else if(arg2==1){
					Intent it = new Intent(MainSettingActivity.this,SuggestActivity.class);
					startActivity(it);
					finish();
				}else if(arg2==2){
					Intent it = new Intent(MainSettingActivity.this,AboutActivity.class);
					startActivity(it);
					finish();
				}
			}
		});
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 200:
					// Hands the downloaded file to the package installer through an ACTION_VIEW
					// intent with the APK MIME type. It then finishes the activity and ends this
					// app's own process.
					File fIns = new File(msg.obj.toString());
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(fIns),
							"application/vnd.android.package-archive");
					MainSettingActivity.this.startActivity(intent);
					MainSettingActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				case 201:
					Toast.makeText(MainSettingActivity.this, "下载失败！",
							2000).show();
					break;
				}
			};
		};
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the payload and param[2] a status flag; the casts
		// assume this layout.
		String errorMessage = null;
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {

		// latest app version response
		case TaskType.TS_GET_APPVERSION:
			// 404 marks an error; param[1] then holds the message
			if (flag == 404) {
				errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000)
						.show();
				mPb.setVisibility(View.INVISIBLE);
				return;
			} else {
				AppVersionResult result = (AppVersionResult) param[1];
				try {
					mPb.setVisibility(View.INVISIBLE);
					PackageManager pm = getPackageManager();
					PackageInfo mInfo = pm
							.getPackageInfo(this.getPackageName(), 0);
					int vc = mInfo.versionCode;
					// An upgrade is offered only when the installed versionCode is strictly lower.
					// For example, installed 12 against server "13" shows the dialog, while "12"
					// or "11" shows the up-to-date toast.
					if (vc < Integer
							.valueOf(result.getResource().getVersion_code())) {
						ShowUpgradeDialog(result.getResource().getUrl());
					} else {
						Toast.makeText(this, "已经是最新版本！", 2000).show();
					}
				} catch (PackageManager.NameNotFoundException e) {
					mPb.setVisibility(View.INVISIBLE);
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			Intent it = new Intent(this,MainActivity.class);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent it = new Intent(this,MainActivity.class);
		startActivity(it);
		finish();
	}
	
	/**
	 * Cancel only closes the dialog. Enter shows a horizontal ProgressDialog and passes it to
	 * updateThread, which hands it to the download helpers and dismisses it on failure.
	 */
	private void ShowUpgradeDialog(final String apkUrl) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.appcheck))
				.setMessage(getResources().getString(R.string.updateversion))
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(getResources().getString(R.string.enter),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ProgressDialog pd = new ProgressDialog(
										MainSettingActivity.this);
								pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								pd.setMessage("正在下载更新");
								pd.show();
								new updateThread(apkUrl, pd).start();

							}
						}).show();

	}

	/**
	 * Runs on updateThread. A previous file at StringUtils.SDPATH is deleted first. The stream
	 * from NetUtils.connectUrl is then read fully into a byte array and written to that path, with
	 * the same dialog passed to both helpers. IOExceptions are logged and rethrown so updateThread
	 * reports 201.
	 */
	private void downloadApk(String apkUrl, ProgressDialog pb) throws IOException {
		Log.e("apkurl", apkUrl);
		File apkFile = new File(StringUtils.SDPATH);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			FileUtils.getFileFromBytes(
					FileUtils.readInputStreamToBytes(NetUtils.connectUrl(
							apkUrl, pb), pb), StringUtils.SDPATH);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TencentWBUtils reports the binding outcome through the callback's code; only code 0 is
		// acted on.
		TencentWBUtils.setupOnActivityResult(requestCode, resultCode,
				data, MainSettingActivity.this,new TencentWBUtils.TencentWBLoginCallback() {
			
			@Override
			public void loginCallback(int code) {
				switch(code){
				// Tencent Weibo bound successfully
				case 0:
					Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT)
					.show();
					// The shared data is refreshed and the login list redrawn. If a user is logged
					// in, the Tencent nickname is sent with that user's email via
					// BusinessDataService.update. Otherwise registration opens with the nickname
					// in the "nicheng" extra and this screen closes.
					MerryApplication.getInstance().refreshData(2,true);
					loginAdapter.notifyDataSetChanged();
					OAuthV1 v1 = TencentWBUtils.readOAuth(MainSettingActivity.this);
					String nick = TencentWBUtils.getUserInfo(v1);
					if (MerryApplication.getInstance().getUserInfo() != null) {
						BusinessDataService.update(MerryApplication
								.getInstance().getUserInfo().getEmail(),
								nick);
					} else {
						Intent it = new Intent(MainSettingActivity.this,RegisterActivity.class);
						it.putExtra("nicheng", nick);
						startActivity(it);
						finish();
					}
					break;
				}
			}
		});
	}
}
