/*
 * Builds a home screen: a list whose header is a swipeable slide carousel with dot indicators,
 * above an article list, both filled from the issue index and items held by MerryApplication.
 * onActivityCreated builds the header and list once, but only if an index is already present. A
 * message with arg1 200 later runs refreshData, which rebuilds the slide pages, dots and title
 * from the current index. Each build also records the current issue in a small history kept
 * through IssueDao. Tapping an article either opens it at once or, for a signed-in user whose
 * issue is flagged needGet, first fetches a fresh index in the background.
 */
package com.pelvotix.android.sliding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.R;
import com.pelvotix.android.adapter.MyPageAdapter;
import com.pelvotix.android.adapter.TypeListAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.entity.ContentItem;
import com.pelvotix.android.logic.Task;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.ui.ChooseMagActivity;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SampleListFragment extends ListFragment implements View.OnClickListener {

	/**
	 * Advances the carousel when it gets a PLAY message; it is only created in
	 * setupRecommendViews, so it stays null until an index was present at startup.
	 */
	private Handler mHandler;
	/**
	 * Dispatches on msg.arg1 rather than msg.what: 200 refreshes from the application's index, and
	 * 201 shows a "no data" toast.
	 */
	private Handler mHandlerdata;

	private static final int PLAY = 8;

	private static final int AUTOTIME = 5 * 1000;
	/**
	 * Static, so it is shared by every instance; the playThread loop keeps running only while it
	 * is true.
	 */
	public static boolean isrun = true;
	private ViewPager viewPager;
	private LayoutInflater mInflater;
	private List<View> mListViews = new ArrayList<View>();
	private ViewGroup group;
	private ImageView imageView;
	private ImageView[] imageViews;
	/**
	 * Slide count: it sets the number of pages, the number of indicator dots and the wrap point in
	 * play.
	 */
	private int defaultSize = 5;
	/**
	 * Keeps the carousel from being added as a list header more than once when setupHeadViews runs
	 * again.
	 */
	private boolean isadd = false;
	MyPageAdapter pageadapter;
	Button showLeft;
	Button showRight;
	private TextView slide_title;
	TypeListAdapter typeListAdapter = null;
	private TextView tv_title;
	View mView;
	IssueDao issDao = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.home, null);
		showLeft = (Button) mView.findViewById(R.id.bt_left);
		showRight = (Button) mView.findViewById(R.id.bt_right);
		tv_title = (TextView) mView.findViewById(R.id.tv_title);

		return mView;
	}

	/**
	 * Rebuilds the carousel in place: old pages are discarded, one page per slide is inflated,
	 * dots and images are rebound, and a new adapter is set on the existing pager. Any exception,
	 * such as one from a missing index part, is caught and only printed.
	 */
	public void refreshData() {
		try {
			if (typeListAdapter == null) {
				typeListAdapter = new TypeListAdapter(getActivity(),
						MerryApplication.getInstance().getItems(), mListViews);
				getListView().setAdapter(typeListAdapter);
			} else {
				typeListAdapter.notifyDataSetChanged();
			}
			// With zero slides the branch below is skipped, so the previous pages, dots and title
			// stay on screen.
			defaultSize = MerryApplication.getInstance().getIssueIndex()
					.getSlides().size();
			if (defaultSize != 0) {
				if (mListViews != null && mListViews.size() > 0) {
					for (int i = 0; i < mListViews.size(); i++) {
						// Each old page goes to the adapter's destroyItem before the backing list
						// is cleared, because afterwards the positions no longer map to views.
						pageadapter.destroyItem(viewPager, i, null);
					}
				}
				pageadapter = null;
				mListViews.clear();
				tv_title.setText(MerryApplication.getInstance().getIssueIndex()
						.getIssue().getTitle());
				// mInflater is only assigned in setupRecommendViews, so this loop needs that
				// method to have run first; otherwise the exception falls into the catch below.
				for (int i = 0; i < defaultSize; i++) {
					mListViews.add(mInflater
							.inflate(R.layout.recommend_item, null));
				}
				// The dots must be rebuilt for the new defaultSize before initRecommends, since
				// onPageSelected indexes imageViews by page.
				initIndicator();
				initRecommends();
				// initRecommends leaves the caption on the last slide that has an image, so it is
				// reset here to slide 0 to match the pager's first page.
				if (MerryApplication.getInstance().getIssueIndex().getSlides()
						.get(0).getImgUrl() != null)
					slide_title.setText(MerryApplication.getInstance()
							.getIssueIndex().getSlides().get(0).getTitle());

				pageadapter = new MyPageAdapter(mListViews);
				viewPager.setAdapter(pageadapter);

				pageadapter.notifyDataSetChanged();
				viewPager
						.setOnPageChangeListener(new GuidePageChangeListener());
				LeftFragment.refreshAdapter();
				saveIssue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a short history of issues. For a new issue with ten or more already stored, the first
	 * row the DAO returns is deleted, so ten stored plus one new still gives ten. A known issue is
	 * deleted and saved again so the stored copy matches the current one. The final list is handed
	 * to the application in reverse of the DAO's order.
	 */
	private void saveIssue() {
		if (issDao == null) {
			issDao = new IssueDao(getActivity());
		}
		ArrayList<Issue> issues;
		Issue issue = issDao.query_IssueById(MerryApplication.getInstance()
				.getIssueIndex().getIssue().getId());
		if (issue == null) {
			issues = issDao.query_all_issues();
			if (issues.size() > 9) {
				issDao.delete_issue(issues.get(0).getId());
				issDao.save_issue(MerryApplication.getInstance().getIssueIndex()
						.getIssue());
			} else {
				issDao.save_issue(MerryApplication.getInstance().getIssueIndex()
						.getIssue());
			}
		} else {
			issDao.delete_issue(MerryApplication.getInstance().getIssueIndex()
					.getIssue().getId());
			issDao.save_issue(MerryApplication.getInstance().getIssueIndex()
					.getIssue());
		}
		issues = issDao.query_all_issues();
		Collections.reverse(issues);

		MerryApplication.getInstance().setHistoryIssues(issues);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			isrun = true;
			// Created on the main thread, so its handleMessage runs there and can touch views.
			mHandlerdata = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.arg1) {
					case 200:
						if (MerryApplication.getInstance().getIssueIndex() != null) {
							try {
								refreshData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 201:
						Toast.makeText(getActivity(), "没有得到相应数据!", 2000)
								.show();
						break;
					}
				}
			};
			// Without an index the header, pages and handler are not built here.
			if (MerryApplication.getInstance().getIssueIndex() != null) {
				saveIssue();
				defaultSize = MerryApplication.getInstance().getIssueIndex()
						.getSlides().size();
				tv_title.setText(MerryApplication.getInstance().getIssueIndex()
						.getIssue().getTitle());
				setupRecommendViews(defaultSize);

				// The size check keeps get(0) from failing on an empty slide list.
				if (defaultSize > 0 && MerryApplication.getInstance().getIssueIndex().getSlides()
						.get(0).getImgUrl() != null)
					slide_title.setText(MerryApplication.getInstance()
							.getIssueIndex().getSlides().get(0).getTitle());

			}
			tv_title.setOnClickListener(this);
			showLeft.setOnClickListener(this);
			showRight.setOnClickListener(this);
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the shared flag ends the auto-play loop on its next pass.
		isrun = false;
		MerryApplication.getInstance().setCurrentIssueId(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
		MerryApplication.getInstance().setCurrentIssueId(null);
	}

	@Override
	public void onClick(View v) {
		// Tapping the title opens the magazine chooser and finishes the host activity. The two
		// buttons cast the host to MainActivity, so this fragment must live inside one.
		switch (v.getId()) {
		case R.id.tv_title:
			Intent it = new Intent(getActivity(), ChooseMagActivity.class);
			startActivity(it);
			getActivity()
					.overridePendingTransition(R.anim.up_in, R.anim.exit_anim);
			getActivity().finish();
			break;
		case R.id.bt_left:
			((MainActivity) getActivity()).showMenu();
			break;
		case R.id.bt_right:
			((MainActivity) getActivity()).showSecondaryMenu();
			break;

		default:
			break;
		}

	}

	/**
	 * Order matters: the pages are inflated first because setupHeadViews wraps mListViews in the
	 * pager adapter and initRecommends looks up views in them. initArticleList then passes the
	 * same list to TypeListAdapter.
	 */
	private void setupRecommendViews(int defaultSize) {
		mInflater = getActivity().getLayoutInflater();
		for (int i = 0; i < defaultSize; i++) {
			mListViews.add(mInflater.inflate(R.layout.recommend_item, null));
		}
		setupHeadViews();
		initRecommends();
		initArticleList();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == PLAY) {
					play();
				}
			}
		};

	}

	/**
	 * Steps forward one page and wraps at the end: with 5 slides, page 2 goes to 3, and page 4
	 * goes back to 0.
	 */
	private void play() {
		if (viewPager.getCurrentItem() < defaultSize - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * 设置导航视图
	 */
	private void setupHeadViews() {
		// A fresh header view is inflated on every call, but isadd lets only the first one be
		// attached to the list.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.viewpager_item, null);
		viewPager = (ViewPager) v.findViewById(R.id.v_pager);
		slide_title = (TextView) v.findViewById(R.id.slide_title);
		pageadapter = new MyPageAdapter(mListViews);
		viewPager.setAdapter(pageadapter);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		initIndicator();
		if (!isadd) {
			getListView().addHeaderView(v);
			isadd = true;
		}

	}

	/**
	 * 加载导航图片
	 */
	private void initRecommends() {
		// Every page first gets the default background. Slides with an image URL then load it and
		// also set the caption, so the caption ends on the last such slide. This assumes the slide
		// list has at least defaultSize entries.
		for (int i = 0; i < defaultSize; i++) {
			RemoteImageView img = (RemoteImageView) mListViews.get(i)
					.findViewById(R.id.recommend_img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setBackgroundResource(R.drawable.default_480_205);
			if (MerryApplication.getInstance().getIssueIndex().getSlides() != null) {
				if (MerryApplication.getInstance().getIssueIndex().getSlides()
						.get(i).getImgUrl() != null) {
					img.setImageUrl(MerryApplication.getInstance()
							.getIssueIndex().getSlides().get(i).getImgUrl());
					slide_title.setText(MerryApplication.getInstance()
							.getIssueIndex().getSlides().get(i).getTitle());
				}
			}
			// Each listener captures its own index, so a tap resolves to the slide at that
			// position.
			img.setOnClickListener(new recommendClick(i));
		}
	}

	/**
	 * 处理导航图片点击跳转
	 */
	private class recommendClick implements View.OnClickListener {
		private int position;
		private String tag;

		public recommendClick(int position) {
			this.position = position;
			// The link type is read once, when the listener is built; refreshData builds new
			// listeners after the index changes.
			tag = MerryApplication.getInstance().getIssueIndex().getSlides()
					.get(position).getLink_type();
		}

		@Override
		public void onClick(View v) {
			// A link type of "0" opens the slide's object in ContentActivity and finishes the
			// host, "1" hands its link to ACTION_VIEW, and any other value does nothing.
			if (tag == null || tag.equals("")) {
				return;
			} else if (tag.equals("0")) {
				MerryApplication.getInstance().setCurrentArticle(
						MerryApplication.getInstance().getIssueIndex()
								.getSlides().get(position).getObject());
				Intent it = new Intent(getActivity(), ContentActivity.class);
				startActivity(it);
				getActivity().finish();
			} else if (tag.equals("1")) {
				Uri u = Uri.parse(MerryApplication.getInstance()
						.getIssueIndex().getSlides().get(position).getLink());
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				getActivity().startActivity(it);
			}
		}

	}

	/**
	 * 初始化文章列表
	 */
	private void initArticleList() {
		// With no items, no adapter or item-click listener is installed.
		if (MerryApplication.getInstance().getItems() != null
				&& MerryApplication.getInstance().getItems().size() > 0) {
			typeListAdapter = new TypeListAdapter(getActivity(),
					MerryApplication.getInstance().getItems(), mListViews);
			getListView().setAdapter(typeListAdapter);
			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// the list has a header view, so item positions are shifted by one and the
					// header itself opens nothing
					if (arg2 == 0)
						return;
					RefreshIssue(MerryApplication.getInstance().getIssueIndex()
							.getIssue().isNeedGet(), arg2 - 1);
				}

			});
		}
	}

	/**
	 * Opens the item directly for a guest, or for a signed-in user whose issue is not flagged. A
	 * signed-in user with needGet set first goes through GetSubMesIssue, which calls back here
	 * afterwards.
	 */
	private void RefreshIssue(boolean isNeedGet, int position) {

		if (MerryApplication.getInstance().getUserInfo() != null) {
			if (isNeedGet) {
				new GetSubMesIssue().execute(position);

			} else {

				MerryApplication.getInstance().setCurrentArticle(
						((ContentItem) MerryApplication.getInstance().getItems()
								.get(position)).getArticle());
				Intent it = new Intent(getActivity(), MainContentActivity.class);
				startActivity(it);
				getActivity().finish();
			}
		} else {
			MerryApplication.getInstance().setCurrentArticle(
					((ContentItem) MerryApplication.getInstance().getItems().get(position))
							.getArticle());
			Intent it = new Intent(getActivity(), MainContentActivity.class);
			startActivity(it);
			getActivity().finish();
		}
	}

	/**
	 * Carries the tapped position through doInBackground as its result, so onPostExecute can
	 * reopen the same item after the fetch.
	 */
	private class GetSubMesIssue extends AsyncTask<Integer, Integer, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// Rebuilds the carousel and list from whatever index the background step left in
			// place.
			refreshData();
			// a failed fetch leaves needGet set; asking again here would repeat it without end
			if (MerryApplication.getInstance().getIssueIndex().getIssue().isNeedGet()) {
				Toast.makeText(getActivity(), "没有得到相应数据!", 2000).show();
				return;
			}
			// needGet is false at this point, so this call takes the direct path and opens the
			// article.
			RefreshIssue(
					MerryApplication.getInstance().getIssueIndex().getIssue()
							.isNeedGet(), result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on the UI thread here and dismissed in onPostExecute whether or
			// not the fetch worked.
			pd = new ProgressDialog(getActivity());
			pd.setTitle("正在获取订阅信息");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			String memberid = MerryApplication.getInstance().getUserInfo()
					.getId();
			String issueid = MerryApplication.getInstance().getIssueIndex()
					.getIssue().getId();
			// The position is returned unchanged, whether or not the request succeeds.
			Integer return_result = arg0[0];
			HashMap<String, String> mHash = new HashMap<String, String>();
			mHash.put("member_id", memberid);
			mHash.put("id", issueid);
			// The parameter map is posted as a JSON body to the issue-index service.
			Task tk = new Task(TaskType.TS_GET_ISSUEINDEX, mHash,
					"http://api.reader.example/api/api/issueIndex");
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();

			try {
				String result = NetUtils.getStringByPost(
						gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
				Log.e("result", result);
				IssueIndexResult content = JsonUtils
						.parseJson(result, IssueIndexResult.class);
				// On success the application's index is replaced and needGet is cleared. Any
				// exception leaves the old index with needGet still set, which onPostExecute
				// checks.
				MerryApplication.getInstance().setIssueIndex(
						content.getResource());
				MerryApplication.getInstance().getIssueIndex().getIssue()
						.setNeedGet(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return return_result;

		}

	}

	/**
	 * Keeps the caption and dots in step with the page the user swiped to.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			try {
				slide_title.setText(MerryApplication.getInstance()
						.getIssueIndex().getSlides().get(arg0).getTitle());
				// Marks the selected dot and resets every other one: with 3 dots and page 1
				// selected, dot 1 is focused and dots 0 and 2 are plain.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[arg0]
							.setBackgroundResource(R.drawable.page_indicator_focused);
					if (arg0 != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.page_indicator);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Drops all old dots and makes one 18-by-18 dot per slide, with only the first focused to
	 * match the pager starting at page 0.
	 */
	private void initIndicator() {
		imageViews = new ImageView[defaultSize];
		group.removeAllViews();
		for (int i = 0; i < defaultSize; i++) {
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(18, 18));
			imageView.setPadding(30, 0, 0, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViews[i]);
		}
	}

	/**
	 * Posts a PLAY message every AUTOTIME ms (5 s) while isrun holds, and mHandler moves the pager
	 * on the main thread. It needs mHandler to exist before it starts.
	 */
	private class playThread extends Thread {
		public void run() {
			super.run();
			while (isrun) {
				// A new Message is built on each pass, because a message that has already been
				// sent cannot be sent again.
				Message msg = new Message();
				msg.what = PLAY;
				mHandler.sendMessage(msg);
				try {
					sleep(AUTOTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
