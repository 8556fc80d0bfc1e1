/*
 * Shows one note, the application's current hot note, with its author, date and article title in a
 * list header, and lets a logged-in user post comments on it. Loading and posting go through
 * BusinessDataService, and their results come back to refresh keyed by task type. Both outcomes of
 * a post trigger a new note view request, so the comment list is always redrawn from the note
 * detail the server returns. The mynote, articleid and article2id extras decide which screen back
 * navigation opens and which article extra is passed to it. Two static helpers convert a yy-MM-dd
 * string to epoch seconds and back.
 */
package com.pelvotix.android.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.CommentListAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.CommentResult;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.NoteActivity;
import com.pelvotix.android.widget.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentActivity extends CommonActivity implements View.OnClickListener {

	private TextView author,time,article,total;
	private TextView option;
	private EditText comment_content;
	private Button send;
	private ProgressBar pb;
	private MyListView mList;
	private ImageView back;
	private CommentListAdapter adapter;
	private boolean isFirst = true;
	/**
	 * Back navigation checks these in a fixed order: mynote, then articleid, then article2id. A
	 * null value means the extra was not supplied.
	 */
	private String mynote=null;
	private String articleid = null;
	private String article2id = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// With no extras all three stay null, so back navigation falls through to the plain note
		// list.
		if(this.getIntent().getExtras() != null){
			mynote = this.getIntent().getExtras().getString("mynote");
			articleid = this.getIntent().getExtras().getString("articleid");
			article2id = this.getIntent().getExtras().getString("article2id");
		}
		this.initViews();
		this.setupHeadViews();
	}
	
	@Override
	public void initViews() {
		back = (ImageView) this.findViewById(R.id.note_item_back);
		back.setOnClickListener(this);
		mList = (MyListView) this.findViewById(R.id.comment_list);
		pb = (ProgressBar) this.findViewById(R.id.comment_progress);
		comment_content = (EditText) this.findViewById(R.id.comment_edit);
		// The header is inflated without a parent and attached with addHeaderView. Its text views
		// must therefore be found through v, not through the activity layout.
		View v = LayoutInflater.from(this).inflate(R.layout.note_hot_content, null);
		TextView hotContent = (TextView) v.findViewById(R.id.hot_note_tv);
		hotContent.setText(MerryApplication.getInstance().getCurrentHotNote().getContent());
		option = (TextView) v.findViewById(R.id.comment_tishi);
		author = (TextView) v.findViewById(R.id.hot_note_author);
		time  = (TextView) v.findViewById(R.id.hot_note_time);
		author.setText(MerryApplication.getInstance().getCurrentHotNote().getMemberInfo().getNickname());
	    // create_time is read as yy-MM-dd, turned into seconds, then formatted back to yy-MM-dd.
	    // If the value does not parse, getTime gives null and getStrTime then gives null too.
	    time.setText(getStrTime(getTime(MerryApplication.getInstance().getCurrentHotNote().getCreate_time())));
	    article = (TextView) v.findViewById(R.id.hot_note_article);
	    article.setText("查看原文:《"+MerryApplication.getInstance().getCurrentHotNote().getArticleInfo().getTitle()+"》");
	    article.setOnClickListener(this);
	    total = (TextView) v.findViewById(R.id.hot_note_total);
	    // This is a placeholder until a note view result sets the real count.
	    total.setText("评论列表(0条)");
		mList.addHeaderView(v);
		send = (Button) this.findViewById(R.id.comment_bt);
		send.setOnClickListener(this);
	}
	
	private void setupHeadViews() {
	}

	@Override
	public void init() {
		BusinessDataService.note_view(MerryApplication.getInstance().getCurrentHotNote().getId());
	}

	@Override
	public void refresh(Object... params) {
		// params holds the task type at 0, the payload or an error message at 1, and a status flag
		// at 2. A flag of 404 marks failure.
		int typeId = (Integer)params[0];
		int flag = (Integer) params[2];
		switch(typeId){
		case TaskType.TS_NOTE_COMMENT:
			if(flag == 404){
				String errorMessage =(String) params[1];
				Toast.makeText(this, errorMessage, 2000).show();
				pb.setVisibility(View.GONE);
				// After a failed post, the list hidden by send stays hidden until this reload
				// answers in the TS_NOTE_VIEW case below.
				BusinessDataService.note_view(MerryApplication.getInstance().getCurrentHotNote().getId());
			}else{
				Toast.makeText(this, "评论成功!", 2000).show();
				BusinessDataService.note_view(MerryApplication.getInstance().getCurrentHotNote().getId());
			}
			break;
		case TaskType.TS_NOTE_VIEW:
			if(flag == 404){
				String errorMessage =(String) params[1];
				Toast.makeText(this, errorMessage, 2000).show();
				pb.setVisibility(View.GONE);
				// send hid the list behind the spinner
				mList.setVisibility(View.VISIBLE);
			}else{
				CommentResult result = (CommentResult) params[1];
				// The note is stored on the application, and the branches below read the comments
				// back from there rather than from result.
				MerryApplication.getInstance().setNoteDetail(result.getResource().getNote());
				pb.setVisibility(View.GONE);
				// A non-empty list gets a fresh adapter and a count label. For example, 3 comments
				// gives 评论列表(3条). The empty-hint view option is hidden.
				if(MerryApplication.getInstance().getNoteDetail().getCommentList()!=null && MerryApplication.getInstance().getNoteDetail().getCommentList().size()>0){

				adapter = new CommentListAdapter(this, MerryApplication.getInstance().getNoteDetail().getCommentList());
				mList.setAdapter(adapter);
				mList.setVisibility(View.VISIBLE);
				total.setVisibility(View.VISIBLE);
				total.setText("评论列表("+ MerryApplication.getInstance().getNoteDetail().getCommentList().size()+"条)");
				option.setVisibility(View.GONE);
					
				}else{
					// With no comments, any earlier adapter is set again, the count label is
					// hidden and the hint is shown.
					mList.setAdapter(adapter);
					mList.setVisibility(View.VISIBLE);
					total.setVisibility(View.INVISIBLE);
					option.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.note_item_back:
			Intent it;
			// Each branch starts the chosen screen and finishes this one. When none of the three
			// extras is set, the note list opens with no extras.
			if(mynote != null){
				it = new Intent(this, NoteActivity.class);
			}else if(articleid != null){
				it = new Intent(this, NoteListActivity.class);
				it.putExtra("articleid", articleid);
			}else if(article2id != null){
				it = new Intent(this, NoteListActivity.class);
				it.putExtra("article2id", article2id);
			}else{
				it = new Intent(this, NoteListActivity.class);
			}
			startActivity(it);
			finish();
			break;
		case R.id.comment_bt:
			// Posting needs a user on the application. Without one, loginFrom records this screen
			// as the origin before the login screen opens.
			if(MerryApplication.getInstance().getUserInfo() != null){
				if(TextUtils.isEmpty(comment_content.getText())){
					Toast.makeText(this, "请输入评论内容!", 2000).show();
					return;
				}
			BusinessDataService.note_comment(MerryApplication.getInstance().getUserInfo().getId(), 
					MerryApplication.getInstance().getCurrentHotNote().getId(), 
					comment_content.getText().toString());
			// The input is cleared and the list is swapped for the spinner until refresh receives
			// the post result.
			comment_content.setText("");
			pb.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
			}else{
				it = new Intent(this, LoginActivity.class);
				MerryApplication.getInstance().loginFrom = MerryApplication.FROM_COMMENT;
				startActivity(it);
				finish();
			}
			break;
		case R.id.hot_note_article:
			Intent it1 = new Intent(this, ContentActivity.class);
			// The note's article becomes the current article before ContentActivity opens with the
			// extra "comment".
			MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance()
					.getCurrentHotNote().getArticleInfo());
			it1.putExtra("comment", "comment");
			startActivity(it1);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent it;
		// This uses the same target choice as the back button in onClick. It starts a new screen
		// and finishes this one instead of relying on the back stack.
		if(mynote != null){
			it = new Intent(this, NoteActivity.class);
		}else if(articleid != null){
			it = new Intent(this, NoteListActivity.class);
			it.putExtra("articleid", articleid);
		}else if(article2id != null){
			it = new Intent(this, NoteListActivity.class);
			it.putExtra("article2id", article2id);
		}else{
			it = new Intent(this, NoteListActivity.class);
		}
		startActivity(it);
		finish();
	}
	
	/**
	 * Parses yy-MM-dd in the default time zone and keeps the first ten digits of the millisecond
	 * value. For example, 1400000000000 ms becomes "1400000000". A parse failure prints the stack
	 * trace and returns null.
	 */
	public static String getTime(String user_time) {
	    String re_time = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	            Date d;
	    try {
	           d = sdf.parse(user_time);
	              long l = d.getTime();
	              String str = String.valueOf(l);
	              re_time = str.substring(0, 10);
	          } catch (ParseException e) {
	        	  e.printStackTrace();
	    }
	    return re_time;

	}
	
	
	
	/**
  *
  * @param cc_time
  * @return string 日期类型
  */
		public static String getStrTime(String cc_time) {
		  String re_StrTime = null;

		  // The default time zone is used here as in getTime, so a date parsed there formats back
		  // to the same yy-MM-dd text.
		  SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");

		  // cc_time is epoch seconds, so "1400000000" becomes 1400000000000 ms before formatting.
		  // Null gives null, and a non-numeric value throws NumberFormatException.
		  if (cc_time == null)
			  return null;
		  long lcc_time = Long.valueOf(cc_time);
		  re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		  return re_StrTime;

		}

}
