/*
 * Shows the current issue's articles as swipeable pages, one web view per article, reading the
 * article list, current article and issue index from the MerryApplication singleton. initData
 * inflates a page for every article but wires the web view, paywall banner and progress bar only
 * for the current one. MyPageListener rewires these on each page change and updates the current
 * article. dealIssueSubMes uses the article's charging flag and the issue's paywall flag to decide
 * whether to show the paywall and hide the comment, favourite and share buttons. A swipe past
 * either end runs GetNextIssue, which posts for the adjacent issue and then calls initData again.
 */
package com.pelvotix.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.R;
import com.pelvotix.android.adapter.MyPageAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.Task;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.note.BTWebView;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.ui.comment.NoteListActivity;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.ShareWeibo;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainContentActivity extends CommonActivity implements View.OnClickListener,View.OnTouchListener{

	private ViewPager contentpager;// 页卡内容
	private List<View> mListViews;//整体页卡列表
	private MyPageAdapter adapter;
	/**
	 * Index of the current article in the content list; initData sets it and the pager opens on
	 * it.
	 */
	private int currentItem;
	private ImageView back, comment, favor, share;
	private BTWebView webView ;
	private LayoutInflater mInflater;
	//支付墙
	private RelativeLayout payll;
	private RemoteImageView imageview;
	private ProgressBar pb;
	
	private ArticleDao dao;
	
	/**
	 * Intent extra naming where the article was opened from. "author" sends back and close to
	 * AuthorContentActivity; anything else, including null, goes to MainActivity.
	 */
	private String type = null;
	private String success = null;
	
	/**
	 * isPre and isNext mark the visible page as first or last. isPop records that a drag began and
	 * the pager has not settled since, which MyPageListener uses to detect a swipe past an edge.
	 */
	private boolean isNext = false,isPre=false,isPop=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		
		if(getIntent().getExtras()!=null){
			type = getIntent().getExtras().getString("type");
			// A non-null success extra means the screen was reopened after sharing, so a
			// confirmation toast is shown.
			success = getIntent().getExtras().getString("success", null);
			if(success!=null){
				Toast.makeText(MainContentActivity.this, "分享成功！", 2000).show();
			}
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initData(){
		mInflater = getLayoutInflater();
		// The old page list is dropped and a fresh one inflated, because this also runs after
		// GetNextIssue changes the issue.
		if(mListViews!=null){
			mListViews.clear();
		}
		mListViews = new ArrayList<View>();
		contentpager = (ViewPager) findViewById(R.id.content_pager);
		// One page per article. Only the page whose id matches the current article gets its views
		// looked up, loaded and wired here; the others are set up in onPageSelected when reached.
		for(int i=0;i<MerryApplication.getInstance().getContent_articles().size();i++){
			mListViews.add(mInflater.inflate(R.layout.main_content_item, null));
			if(MerryApplication.getInstance().getCurrentArticle().getId().equals(MerryApplication.getInstance().getContent_articles().get(i).getId())){
				currentItem = i;
				
				// Example: with 5 articles and the current one at index 4, isPre is false and
				// isNext is true, so a later drag past the end fetches the next issue.
				isPre = currentItem==0;
				isNext = currentItem==MerryApplication.getInstance().getContent_articles().size()-1;
				
				MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance().getContent_articles().get(i));
				
		    	webView = (BTWebView) mListViews.get(i).findViewById(R.id.web);
		    	payll = (RelativeLayout) mListViews.get(i).findViewById(R.id.pay_ll);
				imageview = (RemoteImageView) mListViews.get(i).findViewById(R.id.paywall_bt_item);
				imageview.setDefaultImage(R.drawable.default_480_205);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview.setOnClickListener(this);
				pb = (ProgressBar) mListViews.get(i).findViewById(R.id.content_progress);
				pb.setVisibility(View.VISIBLE);
				if(MerryApplication.getInstance().getCurrentArticle()!=null){
					webView.loadUrl(MerryApplication.getInstance().getContent_articles().get(i).getReadUrl());
				}
				
				// The client hides the progress bar once the page finishes loading.
				webView.setWebViewClient(new myClient());
			}
		}
		if(adapter!=null){
			adapter = null;
		}
		// A new adapter wraps the rebuilt list, and the pager jumps to currentItem.
		adapter = new MyPageAdapter(mListViews);
		contentpager.setAdapter(adapter);
		contentpager.setCurrentItem(currentItem);
		
		// onTouch can swallow pager touches while the application's isScroll flag is set.
		contentpager.setOnTouchListener(this);
		contentpager.setOnPageChangeListener(new MyPageListener());
	}
	
	@Override
	public void initViews() {
		initData();
		
    	comment = (ImageView) findViewById(R.id.bt_comm);
    	comment.setOnClickListener(this);
    	
    	favor = (ImageView) findViewById(R.id.bt_favor);
    	favor.setOnClickListener(this);
    	
    	share = (ImageView) findViewById(R.id.bt_share);
    	share.setOnClickListener(this);
    	
		back = (ImageView) findViewById(R.id.content_back);
    	back.setOnClickListener(this);
    	
    	//初始化刚进来是否收藏
    	dao = new ArticleDao(MainContentActivity.this);
    	// Favourite state comes from the local database: a stored row with the article id means
    	// the article is already a favourite.
    	try {
			Article ac = dao.query_ArticleByCode(MerryApplication.getInstance().getCurrentArticle().getId());
			if(ac!=null){
				favor.setBackgroundResource(R.drawable.btn_favor_select);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void init() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Paywall state is re-evaluated every time the screen resumes, not only on creation.
		dealIssueSubMes();
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] a message and param[2] a status flag. Only a TS_PAY
		// result with flag 404 is handled: it hides the progress bar and shows the message.
		int typeId = (Integer) param[0];

		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_PAY:
			if (flag == 404) {
				pb.setVisibility(View.INVISIBLE);
			
				String errorMessage = (String) param[1];
				Toast.makeText(this, errorMessage, 2000).show();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) { 
		Intent it = null;
		switch (v.getId()) {
		case R.id.content_back:
			if(type!=null){
	    		if(type.equals("author")){
	    			it = new Intent(MainContentActivity.this,AuthorContentActivity.class);
	    		}else{ // "favor", and any other type
	    			it = new Intent(MainContentActivity.this,MainActivity.class);
	    		}
	    	}else{
	    		it = new Intent(MainContentActivity.this,MainActivity.class);
	    	}
			startActivity(it);
			finish();
			break;
		case R.id.bt_comm:
			// The comments screen receives the current article id, and this screen is finished.
			Intent toList = new Intent(MainContentActivity.this,NoteListActivity.class);
			toList.putExtra("articleid", MerryApplication.getInstance().getCurrentArticle().getId());
			startActivity(toList);
			finish();
			break;
		case R.id.bt_favor:
			ArticleDao dao = new ArticleDao(MainContentActivity.this);
			// Acts as a toggle. With no stored row, the article is saved and the full favourite
			// list is reloaded into the application cache. With an existing row, the row is
			// deleted and the cache is replaced by a fresh query.
			Article ac = dao.query_ArticleByCode(MerryApplication.getInstance().getCurrentArticle().getId());
			if(ac==null){
				dao.save_favor_article(MerryApplication.getInstance().getCurrentArticle());
				//重新加载收藏
				ArticleDao dao2 = new ArticleDao(MainContentActivity.this);
				ArrayList<Article> articles = dao2.query_all_favor_articles();
				// On save, the cache is replaced only when the query returns something.
				if(articles!=null && articles.size()>0){
					MerryApplication.getInstance().setFavor_articles(articles);
				}
				Toast.makeText(MainContentActivity.this, "收藏成功！", 1000).show();
	    		favor.setBackgroundResource(R.drawable.btn_favor_select);
			}else{
				dao.delete_favor_article(MerryApplication.getInstance().getCurrentArticle().getId());
				MerryApplication.getInstance().setFavor_articles(dao.query_all_favor_articles());
				Toast.makeText(MainContentActivity.this, "取消收藏！", 1000).show();
				favor.setBackgroundResource(R.drawable.btn_favor);
			}
			break;
		case R.id.bt_share:
			Intent toIt = new Intent(MainContentActivity.this,ShareWeibo.class);
			// Share text is the title, author name and intro joined by commas, e.g. "T,A,I".
			toIt.putExtra("weibo",MerryApplication.getInstance().getCurrentArticle().getTitle()+","+MerryApplication.getInstance().getCurrentArticle().getAuthorName()+","+MerryApplication.getInstance().getCurrentArticle().getIntro());
			startActivity(toIt);
			overridePendingTransition(R.anim.up_in, R.anim.exit_anim);
			finish();
			break;
		case R.id.paywall_bt_item:
			// Tapping the paywall banner opens the subscription screen for a logged-in user.
			// Otherwise it opens login and tags the origin as FROM_PAYWALL_MAIN.
			if(MerryApplication.getInstance().getUserInfo()!=null){
				Intent it2 = new Intent(MainContentActivity.this,SubActivity.class);
				startActivity(it2);
				finish();
			}else{
				Intent it2 = new Intent(MainContentActivity.this,LoginActivity.class);
				MerryApplication.getInstance().loginFrom = MerryApplication.FROM_PAYWALL_MAIN;
				startActivity(it2);
				finish();
			}
			break;
		}
	}
	
	private void dealIssueSubMes(){
		// The paywall shows only when both the article's isCharging and the issue's paywall are
		// "1". In every other case the paywall is hidden, the three action buttons are shown and
		// the web view gets setAllow(true).
		if(MerryApplication.getInstance().getCurrentArticle().getIsCharging().equals("1")){
			if(MerryApplication.getInstance().getIssueIndex().getIssue().getPaywall().equals("1")){
				// Records the paywall origin in the application as 1.
				MerryApplication.getInstance().PayFrom = 1;
				payll.setVisibility(View.VISIBLE);
	    		imageview.setDefaultImage(R.drawable.default_480_205);
	    		imageview.setImageUrl(MerryApplication.getInstance().getCurrentArticle().getPaywallBanner());
	    		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
	    		webView.setAllow(false);
	    		
	    		favor.setVisibility(View.INVISIBLE);
	    		share.setVisibility(View.INVISIBLE);
	    		comment.setVisibility(View.INVISIBLE);
			}else{
				payll.setVisibility(View.GONE);
				favor.setVisibility(View.VISIBLE);
	    		share.setVisibility(View.VISIBLE);
	    		comment.setVisibility(View.VISIBLE);
				webView.setAllow(true);
			}
		}else{
			payll.setVisibility(View.GONE);
			favor.setVisibility(View.VISIBLE);
    		share.setVisibility(View.VISIBLE);
    		comment.setVisibility(View.VISIBLE);
			webView.setAllow(true);
		}
	}
	
	@Override
    public void onBackPressed() {
		Intent it = null;
    	// Same destination rule as the back button handled in onClick.
    	if(type!=null){
    		if(type.equals("author")){
    			it = new Intent(MainContentActivity.this,AuthorContentActivity.class);
    		}else{ // "favor", and any other type
    			it = new Intent(MainContentActivity.this,MainActivity.class);
    		}
    	}else{
    		it = new Intent(MainContentActivity.this,MainActivity.class);
    	}
		startActivity(it);
    	finish();
    }
	
	/**
	 * 页卡切换监听
	 *
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// A normal swipe goes DRAGGING, then SETTLING, then IDLE, which clears isPop. A drag
			// on the first or last page that cannot move goes DRAGGING then IDLE, with isPop still
			// true. Example: on the last page, dragging left reaches IDLE with isPop and isNext
			// both true, so GetNextIssue runs with 1.
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				if(isPop && isNext){
					new GetNextIssue().execute(1);
				}else if(isPop && isPre){
					new GetNextIssue().execute(-1);
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isPop = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isPop = false;
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// The edge flags and the activity's view fields are moved to the newly selected page,
			// since the other methods act on these fields.
			isNext = arg0==MerryApplication.getInstance().getContent_articles().size()-1;
			isPre = arg0==0;
			
			webView = (BTWebView) mListViews.get(arg0).findViewById(R.id.web);
	    	payll = (RelativeLayout) mListViews.get(arg0).findViewById(R.id.pay_ll);
			imageview = (RemoteImageView) mListViews.get(arg0).findViewById(R.id.paywall_bt_item);
			imageview.setOnClickListener(MainContentActivity.this);
			imageview.setDefaultImage(R.drawable.default_480_205);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			pb = (ProgressBar) mListViews.get(arg0).findViewById(R.id.content_progress);
			pb.setVisibility(View.VISIBLE);
			// The current article is updated before dealIssueSubMes, which reads its charging
			// flag.
			MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance().getContent_articles().get(arg0));
			
			dealIssueSubMes();
			if(MerryApplication.getInstance().getCurrentArticle()!=null){
				webView.loadUrl(MerryApplication.getInstance().getCurrentArticle().getReadUrl());
			}
			webView.setWebViewClient(new myClient());
			
			//是否已收藏
			dao = new ArticleDao(MainContentActivity.this);
			try {
				Article ac = dao.query_ArticleByCode(MerryApplication.getInstance().getCurrentArticle().getId());
				if(ac!=null){
					favor.setBackgroundResource(R.drawable.btn_favor_select);
				}else{
					// Unlike initViews, this branch also resets the icon when the article is not a
					// favourite.
					favor.setBackgroundResource(R.drawable.btn_favor_selector);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning true consumes the event, so the pager ignores touches while isScroll is set.
		if(MerryApplication.getInstance().isScroll){
			return true;
		}else{
			return false;
		}
	}

	private class myClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides whichever bar the pb field currently refers to, the one wired for the most
			// recently selected page.
			pb.setVisibility(View.GONE);
		}
		
	}
	
	private class GetNextIssue extends AsyncTask<Integer, Integer, Integer>{

		/**
		 * Opened in onPreExecute and dismissed when the result arrives.
		 */
		ProgressDialog pd ;
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			//刷新数据
			if(pd!=null){
				pd.dismiss();
			}
			
			// Result codes come from doInBackground. -1 and 1 mean no issue exists in that
			// direction, 0 and 2 mean the previous or next issue arrived, and 3 means the response
			// had no articles.
			if(result==-1){
				Toast.makeText(MainContentActivity.this, "已经是第一期了!", 2000).show();
			}else if(result==1){
				Toast.makeText(MainContentActivity.this, "已经是最后一期了!", 2000).show();
			}else if(result==0){
				if(MerryApplication.getInstance().getContent_articles()!=null && MerryApplication.getInstance().getContent_articles().size()>0){
					// After moving to the previous issue, reading starts at its last article, and
					// the issue position moves down by one unless it is -1.
					MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance().getContent_articles().get(MerryApplication.getInstance().getContent_articles().size()-1));
					if(MerryApplication.getInstance().getCurrentIssuePosition()!=-1){
						MerryApplication.getInstance().setCurrentIssuePosition(MerryApplication.getInstance().getCurrentIssuePosition()-1);
					}
					initData();
				}else{
					Toast.makeText(MainContentActivity.this, "没有获取到文章内容!", 2000).show();
				}
			}else if(result==2){
				if(MerryApplication.getInstance().getContent_articles()!=null && MerryApplication.getInstance().getContent_articles().size()>0){
					// After moving to the next issue, reading starts at its first article. The
					// position moves up by one unless it is -1, and the paywall is re-checked.
					MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance().getContent_articles().get(0));
					if(MerryApplication.getInstance().getCurrentIssuePosition()!=-1){
						MerryApplication.getInstance().setCurrentIssuePosition(MerryApplication.getInstance().getCurrentIssuePosition()+1);
					}
					initData();
					dealIssueSubMes();
				}else{
					Toast.makeText(MainContentActivity.this, "没有获取到文章内容!", 2000).show();
				}
			}else if(result==3){
				Toast.makeText(MainContentActivity.this, "没有获取到文章内容!", 2000).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd = new ProgressDialog(MainContentActivity.this);
			pd.setTitle("正在获取文章内容");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Stays 100 if the request or parsing throws. No branch in onPostExecute matches 100,
			// so only the dialog is dismissed.
			Integer return_result = 100;
			
			HashMap<String, String> mHash = new HashMap<String, String>();
			Log.e("issue", MerryApplication.getInstance().getIssueIndex().getIssue().getId());
			mHash.put("issue_id", MerryApplication.getInstance().getIssueIndex().getIssue().getId());
			// dir is the direction argument: 1 for the next issue and -1 for the previous one.
			mHash.put("dir", params[0]+"");
			if(MerryApplication.getInstance().getUserInfo()!=null){
				mHash.put("member_id", MerryApplication.getInstance().getUserInfo().getId());
			}
			
			Task tk = new Task(TaskType.TS_GET_ISSUEINDEX, mHash, "http://app.example/api/api/nextIssue");
			
			GsonBuilder builder = new GsonBuilder();   
			Gson gson = builder.create();  
			try {
				// The task parameters are serialised to JSON and posted to the task's service URL.
				String result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
				Log.e("result", result);
				IssueIndexResult content = JsonUtils.parseJson(result, IssueIndexResult.class);
				// No resource returns the direction itself (1 or -1). A missing section list or
				// missing first-section articles gives 3. Otherwise the result is direction plus
				// one, so 1 becomes 2 and -1 becomes 0.
				if(content.getResource()==null){
					return_result = params[0];
				}else if(content.getResource().getSections()==null||content.getResource().getSections().get(0).getArticles()==null){
					return_result = 3;
				}else{
					return_result = params[0]+1;
					// Stores the new issue index in the application before onPostExecute reads the
					// content articles on the UI thread.
					MerryApplication.getInstance().setIssueIndex(content.getResource());
					if(MerryApplication.getInstance().getUserInfo()!=null){
						MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return return_result;
		}
		
	}
}
