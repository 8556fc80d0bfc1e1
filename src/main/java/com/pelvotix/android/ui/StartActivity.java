/*
 * Splash screen that goes fullscreen, records the screen size in MerryApplication, registers with
 * the Baidu push service, restores any saved login and builds a shared tiled drawable. init()
 * starts MainService if it is not running, then opens MainActivity at once when the magazine list
 * is already cached, or requests the list and waits; without network it opens NolineActivity.
 * refresh() receives the asynchronous results in the order list, then index: a list result gets
 * four local entries, is stored, and triggers the index request, whose result finally opens
 * MainActivity. Any failed step shows the error and moves to NolineActivity.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.MainService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.push.Utils;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.serverdata.MagType;
import com.pelvotix.android.serverdata.MagTypeResult;
import com.pelvotix.android.userdata.UserInfo;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import java.util.ArrayList;

/**
 * 进入此界面后会恢复已保存的用户登录信息。
 */
public class StartActivity extends CommonActivity {

	/*************** 用户一般信息 ********************/
	private LinearLayout start = null;
	/**
	 * Shown while requests run; hidden just before each switch to another screen.
	 */
	private ProgressBar mBar = null;

	private ImageView bg, logo;
	/*************** 数据库 **********************/
	private IssueDao issDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获得屏幕分辨率。
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored statically on MerryApplication, so other screens read these pixel sizes without
		// measuring again.
		MerryApplication.screen_width = dm.widthPixels;
		MerryApplication.screen_height = dm.heightPixels;
		// 注册百度推送服务（以 api key 方式登录）。
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		// The layout must be in place before initViews, which looks its views up by id.
		setContentView(R.layout.start);
		initViews();
	}

	@Override
	public void initViews() {
		// 保持用户登录状态
		if (AccessTokenKeeper.getMID(this, null) != null) {
			MerryApplication.getInstance().setUserInfo(
					new UserInfo(AccessTokenKeeper.getMID(this, null),
							AccessTokenKeeper.getEMAIL(this, null), AccessTokenKeeper
									.getUSERNAME(this, null), AccessTokenKeeper
									.getUSERPHONE(this, null)));
		}
		bg = (ImageView) findViewById(R.id.logo_img2);
		mBar = (ProgressBar) findViewById(R.id.start_progress);
		logo = (ImageView) findViewById(R.id.logo_img);
		// The dashline bitmap is decoded once here, tiled on both axes and kept on the application
		// so other screens can reuse the same drawable.
		Bitmap bitmap = BitmapFactory.decodeResource(StartActivity.this.getResources(), R.drawable.bg_dashline);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		drawable.setDither(true);
		MerryApplication.getInstance().setDishline(drawable);
	}

	@Override
	public void init() {
		// Three outcomes: no network leads to NolineActivity; network with a cached list leads
		// straight to MainActivity; network without a list sends a request and leaves the progress
		// bar up until refresh() acts.
		if (NetUtils.checkNet(StartActivity.this)) {
			// 启动服务同时激活服务
			if (!MainService.runState) {
				Intent intent = new Intent(StartActivity.this,
						MainService.class);
				startService(intent);
			}	
			
			if (MerryApplication.getInstance().getMagList() == null) {
				// The answer comes back through refresh() as TS_GET_MAGLIST.
				BusinessDataService.magList();
				
			} else {
				mBar.setVisibility(View.GONE);
				Intent it = new Intent(StartActivity.this, MainActivity.class);
				startActivity(it);
				StartActivity.this.finish();
			}
		} else {
			mBar.setVisibility(View.GONE);
			Intent it = new Intent(StartActivity.this, NolineActivity.class);
			startActivity(it);
			StartActivity.this.finish();
		}

	}

	@Override
	public void refresh(Object... param) {
		// Each result is read as [task type, payload or error message, status flag]; a flag of 404
		// means failure, and the second element is then a String.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		// 请求期刊列表时的返回值
		case TaskType.TS_GET_MAGLIST:
			if (flag == 404) {
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
				mBar.setVisibility(View.GONE);
				startActivity(new Intent(StartActivity.this, NolineActivity.class));
				StartActivity.this.finish();
			} else {
				// Local entries are appended after the server's types, so the server items keep
				// their positions; for example 3 server types give a list of 7, with indices 3 to
				// 6 being local, and get(0) stays the first server type unless the server returned
				// none.
				MagTypeResult result = (MagTypeResult) param[1];
				// 给期刊列表多附加了几项
				result.getResource().add(
						new MagType(getResources().getString(R.string.note_list)));
				result.getResource().add(
						new MagType(getResources().getString(R.string.my_note)));
				result.getResource().add(
						new MagType(getResources().getString(R.string.author)));
				result.getResource().add(
						new MagType(getResources().getString(R.string.settings)));
				MerryApplication.getInstance().setMagList(result.getResource());
				// A non-null, non-empty user id selects the per-user index request; a missing user
				// or a blank id falls back to the default request.
				if(MerryApplication.getInstance().getUserInfo()!=null){
					if(MerryApplication.getInstance().getUserInfo().getId()!=null && 
							!MerryApplication.getInstance().getUserInfo().getId().equals("")){
						// 按用户获取杂志首页列表
						BusinessDataService.magListIndex(MerryApplication
								.getInstance().getUserInfo().getId(), "1");
					}else{
						// 获取默认的杂志首页列表
						BusinessDataService.magListIndex("1");
					}
					
				}else{
					// 获取默认的杂志首页列表
					BusinessDataService.magListIndex("1");
				}
				
				// 保存期刊列表第一项
				MerryApplication.getInstance().setCurrentMagType(
						MerryApplication.getInstance().getMagList().get(0));
			}

			break;
		// 获取杂志面板
		case TaskType.TS_GET_ISSUEINDEX:
			// Handled the same way as the latest-issue result: failure goes to NolineActivity,
			// success opens MainActivity.
			if (flag == 404) {
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
				mBar.setVisibility(View.GONE);
				startActivity(new Intent(StartActivity.this, NolineActivity.class));
				StartActivity.this.finish();
			} else {
				mBar.setVisibility(View.GONE);
				Intent it = new Intent(StartActivity.this, MainActivity.class);
				startActivity(it);
				StartActivity.this.finish();
			}
			break;
		// 获取最新一期杂志
		case TaskType.TS_GET_MAGLIST_INDEX:
			if (flag == 404) {
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
				mBar.setVisibility(View.GONE);
				startActivity(new Intent(StartActivity.this, NolineActivity.class));
				StartActivity.this.finish();
			} else {
				mBar.setVisibility(View.GONE);
				Intent it = new Intent(StartActivity.this, MainActivity.class);
				startActivity(it);
				StartActivity.this.finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 用于保存历史期刊
	 */
	private void saveIssue() {
		// The DAO is created on first use and then kept on this activity.
		if (issDao == null) {
			issDao = new IssueDao(StartActivity.this);
		}
		// Looks up the issue from the application's current issue index; only an issue that is not
		// yet stored is saved.
		Issue issue = issDao.query_IssueById(MerryApplication.getInstance()
				.getIssueIndex().getIssue().getId());

		if (issue == null) {
			ArrayList<Issue> issues = issDao.query_all_issues();
			// With more than 10 rows the first row returned is deleted before saving, so the count
			// stops growing: 11 rows become 10, then 11 again after saving, and 10 rows become 11.
			if (issues.size() > 10) {
				issDao.delete_issue(issues.get(0).getId());
				issDao.save_issue(MerryApplication.getInstance()
						.getIssueIndex().getIssue());
			} else {
				issDao.save_issue(MerryApplication.getInstance()
						.getIssueIndex().getIssue());
			}
			
			// Queried again so the application's history list matches the stored rows after the
			// insert.
			issues = issDao.query_all_issues();
			MerryApplication.getInstance()
			.setHistoryIssues(issues);
		}
	}

}
