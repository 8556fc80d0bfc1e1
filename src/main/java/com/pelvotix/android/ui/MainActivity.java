/*
 * Hosts the main screen: a content fragment in the centre and a right-hand sliding menu. The
 * menu's favourite and recent-issue data is loaded from the local database the first time the menu
 * opens while the application caches are empty. The activity registers itself in MainService.mMain
 * for its lifetime, and refreshData forwards to the content fragment. Pressing back asks for
 * confirmation, then stops the service, finishes every activity listed in MainService and kills
 * the process.
 */
package com.pelvotix.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.logic.MainService;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.sliding.RightFragment;
import com.pelvotix.android.sliding.SampleListFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

	private RightFragment right = null;
	private SampleListFragment sample = null;
	private ArticleDao dao = null;
	private IssueDao issueDao = null;

	public MainActivity() {
		super(R.string.app_name);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static handle that is cleared again in onDestroy; colseSystem also uses it to finish
		// this activity.
		MainService.mMain = this;

		// Enables both a left and a secondary right menu; the right one gets its own layout and
		// shadow below.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(0);

		// 设置主视图
		setContentView(R.layout.content_frame);
		sample = new SampleListFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, sample)
				.commit();

		// 设置右侧滑动菜单
		right = new RightFragment();
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_two, right)
				.commit();
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// The application-level caches are filled only when empty, so reopening the menu
				// does not query again. If the database returns nothing, the cache stays empty and
				// the next open queries again.
				if (right != null) {
					//加载收藏内容
					if(MerryApplication.getInstance().getFavor_articles()==null || MerryApplication.getInstance().getFavor_articles().size()<=0){
						dao = new ArticleDao(MainActivity.this);
						ArrayList<Article> articles = dao.query_all_favor_articles();
						if(articles!=null && articles.size()>0){
							MerryApplication.getInstance().setFavor_articles(articles);
						}
					}
					//加载最近阅读内容
					if(MerryApplication.getInstance().getHistoryIssues()==null || MerryApplication.getInstance().getHistoryIssues().size()<=0){
						issueDao = new IssueDao(MainActivity.this);
						ArrayList<Issue> issues = issueDao.query_all_issues();
						if(issues!=null && issues.size()>0){
							MerryApplication.getInstance().setHistoryIssues(issues);
						}
					}
					
					// Runs after both caches have been filled, so the fragment reads the current
					// lists.
					right.initFavorData();
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		
		MainService.mMain = null;
	}


	// 刷新数据
	public void refreshData() {
		if (sample != null) {
			sample.refreshData();
		}
	}

	//捕捉返回事件按钮
	public void onBackPressed() {
		// Back never closes the screen directly; it only opens the exit confirmation.
		dialog();
	}

	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确认退出系统吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						colseSystem();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 关闭系统
	private void colseSystem() {
		// Locks the shared task list so no other thread touches it while it is cleared.
		synchronized (MainService.allTask) {
			MainService.allTask.clear(); // 关闭服务
		}

		Intent service = new Intent(MainActivity.this, MainService.class);

		stopService(service);
		// Marks MainService as not running, alongside stopping the service.
		MainService.runState = false;
		
		// Every tracked activity is finished and the list emptied before the process is killed.
		for(int i=0;i<MainService.allActivity.size();i++){
			MainService.allActivity.get(i).finish();
		}
		MainService.allActivity.clear();
		
		if(MainService.mMain!=null){
			MainService.mMain.finish();
		}
		
		// Ends the whole process once the cleanup above is done.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
