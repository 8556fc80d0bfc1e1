/*
 * Shows the signed-in user's saved notes as swipeable pages, one inflated note_item view per note,
 * with a page counter and per-page actions. init requests the note list only when user info
 * exists, and otherwise sends the user to login. refresh receives the TS_NOTE_LIST result, stores
 * it on MerryApplication and, when it holds notes, calls initData to build the pages. Every read
 * of a note goes through the list held by MerryApplication, and currentItem, taken from the
 * launching intent and then from page changes, picks which note the click handlers act on. Each
 * action starts another activity and finishes this one.
 */
package com.pelvotix.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.MyPageAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.NotesResult;
import com.pelvotix.android.ui.comment.CommentActivity;
import com.pelvotix.android.weibo.ShareWeibo;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends CommonActivity implements View.OnClickListener{
	
	private TextView note_tishi;
	private ViewPager notepager;
	private MyPageAdapter adapter;
	private List<View> mListViews;
	private LayoutInflater mInflater;
	private ImageView back;
	/**
	 * Index into the shared notes list of the page on screen. It starts at 0 or the intent's
	 * "position" extra, and it is the index every note action in onClick reads.
	 */
	private int currentItem = 0;
	private Weibo mWeibo;
	private Button del;
	private Button comment;
    public Oauth2AccessToken accessToken;
    
    /**
     * Holds the launching intent's "success" extra. Only whether it is non-null matters: a
     * non-null value shows the share-success toast.
     */
    private String success = null;
    private ProgressBar pb;
    private TextView index;
    private TextView title;//查看文章
    /**
     * Like title, share, del, total and comment, this field is reassigned to the widgets of
     * whichever page was bound last, so it is not tied to one page.
     */
    private TextView content;
    private Button share;
    private TextView total;
    private TextView username;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		// getExtras returns null when the intent carries no extras, so the check keeps the string
		// lookup off a null Bundle.
		if(getIntent().getExtras()!=null){
			success = getIntent().getExtras().getString("success");
    		if(success!=null)
    			Toast.makeText(NoteActivity.this, "分享成功!", 2000).show();
		}
		initViews();
	}
	
	/**
	 * 初始化填充数据容器
	 */
	private	void initData(){
		// When extras exist, currentItem takes the "position" extra, which getInt reads as 0 if
		// that key is absent.
		if(getIntent().getExtras()!=null){
	    	currentItem = getIntent().getExtras().getInt("position");
		}
		
		
		// Builds one page per note in list order, so page index i and note index i stay equal;
		// onPageSelected and onClick both depend on that match. This only runs after refresh found
		// a non-empty list, so the progress bar is hidden and the pager shown on the first pass.
		for(int i = 0; i < MerryApplication.getInstance().getMyNotes().getNotes().size(); i++){
			
			pb.setVisibility(View.GONE);
			notepager.setVisibility(View.VISIBLE);
			// The page is added before the lookups below so that mListViews.get(i) returns the
			// view just inflated.
			mListViews.add(mInflater.inflate(R.layout.note_item, null));
			content = (TextView) mListViews.get(i).findViewById(R.id.note_content);// 初始化文章内容
			title = (TextView) mListViews.get(i).findViewById(R.id.look_all);//查看文章
			share = (Button) mListViews.get(i).findViewById(R.id.note_share);//分享微博
			del = (Button) mListViews.get(i).findViewById(R.id.note_del);//删除笔记
			total = (TextView) mListViews.get(i).findViewById(R.id.note_totals);// 初始化文章评论数
			comment = (Button) mListViews.get(i).findViewById(R.id.note_to_comment);//进入评论列表
			content.setText(MerryApplication.getInstance().getMyNotes().getNotes().get(i).getContent());//初始化添加的文章内容
			title.setText("点击查看原文《"+MerryApplication.getInstance().getMyNotes().getNotes().get(i).getArticleInfo().getTitle()+"》");

			share.setOnClickListener(this);
			del.setOnClickListener(this);
			title.setOnClickListener(this);
			comment.setOnClickListener(this);
			// Called last in the iteration because refreshComments writes through the total and
			// comment fields, which at this point hold page i's widgets.
			refreshComments(i);
		}
		// user_name is found on the activity layout rather than on a page, and it shows the email
		// from the stored user info.
		username = (TextView)findViewById(R.id.user_name);
		username.setText(MerryApplication.getInstance().getUserInfo().getEmail());
		adapter = new MyPageAdapter(mListViews);
		notepager.setAdapter(adapter);
		// The page listener is attached after this call, so the initial selection is not reported
		// to MyPageListener; refresh sets the counter for that first page instead.
		notepager.setCurrentItem(currentItem);
		notepager .setOnPageChangeListener(new MyPageListener());
		
	}
	
	@Override
	public void initViews() {
		note_tishi = (TextView)findViewById(R.id.note_tishi);
		index = (TextView)findViewById(R.id.note_index);
		pb = (ProgressBar)findViewById(R.id.note_progress);
		back = (ImageView) findViewById(R.id.note_back);
		back.setOnClickListener(this);
		mInflater = getLayoutInflater();
		// Starts empty; initData fills it, and the pager adapter is built from the filled list.
		mListViews = new ArrayList<View>();
		notepager = (ViewPager) findViewById(R.id.note_pager);

	}
	/**
	 * Shows note i's comment count in brackets, e.g. a count of 3 becomes "(3)", and makes the
	 * comment button clickable only when the count is above zero. It acts on the total and comment
	 * fields, so those must already refer to page i's widgets.
	 */
	private void refreshComments(int i){
		total.setText("(" + MerryApplication.getInstance().getMyNotes().getNotes().get(i).getCommentCount() + ")");
		if(MerryApplication.getInstance().getMyNotes().getNotes().get(i).getCommentCount()<=0){
			comment.setClickable(false);
		}else
			comment.setClickable(true);
	}
	@Override
	public void init() {
		if(MerryApplication.getInstance().getUserInfo()!=null){
			// The list is requested only for a logged-in user. Its result comes back through
			// refresh with TS_NOTE_LIST.
			BusinessDataService.note_nlist(MerryApplication.getInstance().getUserInfo().getId(), "0", "10");//获取我的笔记
		}else{
			Toast.makeText(NoteActivity.this, "请先登录！", 2000).show();
			pb.setVisibility(View.GONE);
			Intent it = new Intent(NoteActivity.this,LoginActivity.class);
			// Marks FROM_NOTE as the login origin in the shared application state before leaving
			// for LoginActivity.
			MerryApplication.getInstance().loginFrom = MerryApplication.FROM_NOTE;
			startActivity(it);
			finish();
		}
	}

	@Override
	public void refresh(Object... params) {
		 // params[0] is the task type and params[2] a status flag. params[1] is an error message
		 // when the flag is 404 and a NotesResult otherwise, and the casts throw if a caller
		 // passes other types.
		 final int typeId = (Integer)params[0];
		 final int flag = (Integer)params[2];
		 switch (typeId) {
		
		case TaskType.TS_NOTE_LIST://获取笔记列表
			if(flag == 404){
				String errorMessage = (String)params[1];
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(NoteActivity.this, errorMessage, 2000).show();
			} else {
				pb.setVisibility(View.GONE);
				NotesResult result = (NotesResult) params[1];	
				// The resource is stored before it is checked, so the checks below treat a missing
				// resource, a missing list and an empty list alike as "no notes".
				MerryApplication.getInstance().setMyNotes(result.getResource());
				if(MerryApplication.getInstance().getMyNotes()!=null&&
						MerryApplication.getInstance().getMyNotes().getNotes()!=null&&
						MerryApplication.getInstance().getMyNotes().getNotes().size()!=0){
					initData();
					// Shows position over total, e.g. currentItem 2 with 5 notes gives "3/5".
					index.setText((currentItem+1)+"/"+MerryApplication.getInstance().getMyNotes().getNotes().size());
				}else{
					index.setText("");
					note_tishi.setText("您还没添加笔记哦!");
					note_tishi.setVisibility(View.VISIBLE);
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
		case R.id.note_back: {
			Intent it = new Intent(NoteActivity.this,MainActivity.class);
	    	startActivity(it);
	    	finish();
			break;
		}
		// look_all, note_to_comment and note_share act on currentItem's note rather than looking
		// up the clicked view's page, so they rely on currentItem matching the page on screen.
		case R.id.look_all:
			MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance()
					.getMyNotes().getNotes().get(currentItem).getArticleInfo());
			Intent it = new Intent(NoteActivity.this,ContentActivity.class);				
			it.putExtra("currentPosition", currentItem);
			// Besides the article placed on MerryApplication, ContentActivity receives the page
			// index and a "note" marker.
			it.putExtra("note", "note");	
			startActivity(it);
			finish();
			break;
		case R.id.note_to_comment:
			Intent iti = new Intent(NoteActivity.this,CommentActivity.class);	
			MerryApplication.getInstance().setCurrentHotNote(MerryApplication.getInstance()
					.getMyNotes().getNotes().get(currentItem));
			iti.putExtra("mynote", "note");
			startActivity(iti);
			finish();
			break;
		case R.id.note_share:
        	Intent toIt = new Intent(this,ShareWeibo.class);
        	toIt.putExtra("weibo", MerryApplication.getInstance().getMyNotes().getNotes().get(currentItem).getContent());
        	// The note text travels in the "weibo" extra, while the share type "note" is stored on
        	// MerryApplication.
        	MerryApplication.getInstance().setShareType("note");
        	startActivity(toIt);	
        	overridePendingTransition(R.anim.up_in, R.anim.exit_anim);  
        	finish();
			break;
		case R.id.note_del:
			ShowDeleteDialog();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		Intent it = new Intent(NoteActivity.this,MainActivity.class);
    	startActivity(it);
    	finish();
	}

	/**
	 * Asks for confirmation before deleting the current note; cancel only closes the dialog.
	 * Confirm sends the remove request with the user's id and the id of currentItem's note, then
	 * opens Note2Activity and finishes this screen.
	 */
	private void ShowDeleteDialog() {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.my_note_tishi))
		.setMessage(getResources().getString(R.string.my_note_del))
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BusinessDataService.note_remove(MerryApplication.getInstance().getUserInfo().getId(),
						MerryApplication.getInstance().getMyNotes().getNotes().get(currentItem).getId());
				Intent it = new Intent(NoteActivity.this,Note2Activity.class);
		    	startActivity(it);
		    	finish();
				}
		}).show();
	}
	
	/**
	 * Only page selection is handled; the scroll callbacks are empty.
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Positions at or past the notes list size are ignored, which keeps the get(arg0)
			// calls below in range.
			if(arg0<MerryApplication.getInstance().getMyNotes().getNotes().size()){
				currentItem=arg0;
				// Rebinds the widgets initData set for this page, so the shared fields, and
				// therefore refreshComments, target the page now shown.
				content = (TextView) mListViews.get(arg0).findViewById(R.id.note_content);// 初始化文章内容
				title = (TextView) mListViews.get(arg0).findViewById(R.id.look_all);//查看文章
				share = (Button) mListViews.get(arg0).findViewById(R.id.note_share);//分享微博
				del = (Button) mListViews.get(arg0).findViewById(R.id.note_del);//删除笔记
				total = (TextView) mListViews.get(arg0).findViewById(R.id.note_totals);// 初始化文章评论数
				comment = (Button) mListViews.get(arg0).findViewById(R.id.note_to_comment);//进入评论列表
				
				content.setText(MerryApplication.getInstance().getMyNotes().getNotes().get(currentItem).getContent());//初始化添加的文章内容
				title.setText("点击查看原文《"+MerryApplication.getInstance().getMyNotes().getNotes().get(currentItem).getArticleInfo().getTitle()+"》");
				// After the first load, page selection is the only place that updates the counter.
				index.setText((currentItem+1)+"/"+MerryApplication.getInstance().getMyNotes().getNotes().size());
			
				share.setOnClickListener(NoteActivity.this);
				del.setOnClickListener(NoteActivity.this);
				title.setOnClickListener(NoteActivity.this);
				comment.setOnClickListener(NoteActivity.this);
				refreshComments(currentItem);
			}

		}
		
	}
}
