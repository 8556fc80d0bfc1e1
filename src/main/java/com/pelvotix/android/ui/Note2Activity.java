/*
 * Shows the logged-in user's notes one per page in a ViewPager, with share, delete, comment and
 * view-article actions on each page. init requests the user's note list, or sends a user who is
 * not logged in to LoginActivity. refresh stores the returned list in MerryApplication and calls
 * initData, which inflates and fills one page per note. The widget fields content, title, share,
 * del, total and comment point at one page at a time, as last assigned by initData's loop or
 * MyPageListener, and refreshComments writes through total and comment. currentItem tracks the
 * shown page and selects which note the click handlers act on.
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

public class Note2Activity extends CommonActivity implements View.OnClickListener {
	private Button share,del,comment;
	private TextView username,total,title,note_tishi;
	private TextView content,index;
	private ImageView back;
	private Weibo mWeibo;
	private ProgressBar pb;
	private MyPageAdapter adapter;
	private LayoutInflater mInflater;
	private ViewPager notepager;
	private List<View> mListViews;
	/**
	 * Index of the shown note. It starts at the "position" extra and follows page selection; the
	 * click handlers and the index label read it.
	 */
	private int currentItem = 0;
	/**
	 * Any non-null "success" extra makes onCreate show a share-success toast; the value itself is
	 * not otherwise used.
	 */
	private String success = null;
	public Oauth2AccessToken accessToken;

	/**
	 * Points the shared widget fields at the newly selected page and rewrites its texts, listeners
	 * and the "n/total" label. It then recounts comments through refreshComments. The size check
	 * skips a page index beyond the current note list.
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 < MerryApplication.getInstance().getMyNotes()
					.getNotes().size()) {
				currentItem = arg0;
				content = (TextView) mListViews.get(arg0).findViewById(
						R.id.note_content);
				title = (TextView) mListViews.get(arg0).findViewById(
						R.id.look_all);
				share = (Button) mListViews.get(arg0).findViewById(
						R.id.note_share);
				del = (Button) mListViews.get(arg0).findViewById(
						R.id.note_del);
				total = (TextView) mListViews.get(arg0).findViewById(R.id.note_totals);
				comment = (Button) mListViews.get(arg0).findViewById(R.id.note_to_comment);
				content.setText(MerryApplication.getInstance().getMyNotes()
						.getNotes().get(currentItem).getContent());
				title.setText("点击查看原文《"+ MerryApplication.getInstance().getMyNotes()
						.getNotes().get(currentItem).getArticleInfo().getTitle()+"》");
				// currentItem + 1 is evaluated as integer addition before the string join, so page
				// 0 of 5 notes shows "1/5".
				index.setText(currentItem + 1 + "/"
						+ MerryApplication.getInstance().getMyNotes().getNotes().size());
				share.setOnClickListener(Note2Activity.this);
				del.setOnClickListener(Note2Activity.this);
				title.setOnClickListener(Note2Activity.this);
				comment.setOnClickListener(Note2Activity.this);
				refreshComments(currentItem);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		if (getIntent().getExtras() != null) {
			success = getIntent().getExtras().getString("success");
			if (success != null) {
				Toast.makeText(this, "分享成功!", 2000).show();
			}
		}
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		if (getIntent().getExtras() != null) {
			// getInt returns 0 when the extras lack "position", so the pager then opens on the
			// first note.
			currentItem = getIntent().getExtras().getInt("position");
		}
		// Pages are inflated in list order, so page i shows note i. The widget fields are
		// reassigned on each pass, so after the loop they point at the last page.
		for (int i = 0; i < MerryApplication.getInstance().getMyNotes()
				.getNotes().size(); i++) {
			pb.setVisibility(View.GONE);
			notepager.setVisibility(View.VISIBLE);
			mListViews.add(mInflater.inflate(R.layout.note_item, null));
			content = (TextView) mListViews.get(i).findViewById(
					R.id.note_content);
			title = (TextView) mListViews.get(i).findViewById(R.id.look_all);
			share = (Button) mListViews.get(i).findViewById(R.id.note_share);
			del = (Button) mListViews.get(i).findViewById(R.id.note_del);
			total = (TextView) mListViews.get(i).findViewById(R.id.note_totals);
			comment = (Button) mListViews.get(i).findViewById(R.id.note_to_comment);
			content.setText(MerryApplication.getInstance().getMyNotes()
					.getNotes().get(i).getContent());
			title.setText("点击查看原文《"+ MerryApplication.getInstance().getMyNotes()
					.getNotes().get(i).getArticleInfo().getTitle()+"》");
			share.setOnClickListener(this);
			del.setOnClickListener(this);
			title.setOnClickListener(this);
			comment.setOnClickListener(this);
			// Must follow the field assignments above, because refreshComments writes through
			// total and comment.
			refreshComments(i);
		}
		username = (TextView) findViewById(R.id.user_name);
		username.setText(MerryApplication.getInstance().getUserInfo()
				.getEmail());
		// The adapter wraps mListViews, whose pages were appended by the loop above before the
		// adapter is set.
		adapter = new MyPageAdapter(mListViews);
		notepager.setAdapter(adapter);
		notepager.setCurrentItem(currentItem);
		notepager.setOnPageChangeListener(new MyPageListener());
	}

	@Override
	public void initViews() {
		note_tishi = (TextView) findViewById(R.id.note_tishi);
		index = (TextView) findViewById(R.id.note_index);
		pb = (ProgressBar) findViewById(R.id.note_progress);
		back = (ImageView) findViewById(R.id.note_back);
		back.setOnClickListener(this);
		mInflater = getLayoutInflater();
		mListViews = new ArrayList<View>();
		notepager = (ViewPager) findViewById(R.id.note_pager);
	}
	
	/**
	 * Shows note i's comment count in parentheses and makes the comment button clickable only when
	 * that count is positive. For example, 3 gives "(3)" and a live button, while 0 gives "(0)"
	 * and a button that ignores taps.
	 */
	private void refreshComments(int i){
		total.setText("("+MerryApplication.getInstance().getMyNotes().getNotes()
				.get(i).getCommentCount()+")");
		if(MerryApplication.getInstance().getMyNotes().getNotes()
				.get(i).getCommentCount()<=0){
			comment.setClickable(false);
		}else{
			comment.setClickable(true);
		}
	}

	@Override
	public void init() {
		// The request needs the user's id, so without user info the screen records FROM_NOTE as
		// the login origin and opens LoginActivity instead.
		if (MerryApplication.getInstance().getUserInfo() != null) {
			BusinessDataService.note_nlist2(MerryApplication.getInstance()
					.getUserInfo().getId(), "0", "10");
		} else {
			Toast.makeText(this, "请先登录！", 2000).show();
			pb.setVisibility(View.GONE);
			Intent it = new Intent(this, LoginActivity.class);
			MerryApplication.getInstance().loginFrom = MerryApplication.FROM_NOTE;
			startActivity(it);
			finish();
		}
	}

	@Override
	public void refresh(Object... param) {
		String errorMessage = null;
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		// my notes list response
		case TaskType.TS_NOTE_LIST2:
			// 404 marks an error; param[1] then holds the message
			if (flag == 404) {
				errorMessage = (String) param[1];
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(this, errorMessage, 2000).show();
				return;
			} else {
				pb.setVisibility(View.INVISIBLE);
				NotesResult result = (NotesResult) param[1];
				// The result is stored before the checks, so an empty list still replaces any
				// earlier one; pages are built only for a non-empty list.
				MerryApplication.getInstance().setMyNotes(result.getResource());
				if (MerryApplication.getInstance().getMyNotes() != null
						&& MerryApplication.getInstance().getMyNotes()
								.getNotes() != null
						&& MerryApplication.getInstance().getMyNotes()
								.getNotes().size() != 0) {
					initData();
					// Set here because MyPageListener updates the label only when the page
					// changes, not for the page shown first.
					index.setText(currentItem + 1
							+ "/"
							+ MerryApplication.getInstance().getMyNotes()
									.getNotes().size());
				} else {
					// With no notes, the index is cleared and the empty-list hint is shown.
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
		case R.id.note_back:
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
			finish();
			break;
		// Makes the note's article current and opens it with the note position and "note" set to
		// "note2", then closes this screen.
		case R.id.look_all:
			MerryApplication.getInstance().setCurrentArticle(
					MerryApplication.getInstance().getMyNotes().getNotes()
							.get(currentItem).getArticleInfo());
			Intent toContent = new Intent(this, ContentActivity.class);
			toContent.putExtra("currentPosition", currentItem);
			toContent.putExtra("note", "note2");
			startActivity(toContent);
			finish();
			break;
		// The selected note is published as the current hot note before CommentActivity starts.
		case R.id.note_to_comment:
			Intent itcm = new Intent(this, CommentActivity.class);
			MerryApplication.getInstance().setCurrentHotNote(
					MerryApplication.getInstance().getMyNotes().getNotes()
							.get(currentItem));
			itcm.putExtra("mynote", "note");
			startActivity(itcm);
			finish();
			break;
		// Passes the note text as the "weibo" extra and sets the share type to "note" before
		// opening the share screen.
		case R.id.note_share:
			Intent toIt = new Intent(this, ShareWeibo.class);
			toIt.putExtra("weibo",
					MerryApplication.getInstance().getMyNotes().getNotes()
							.get(currentItem).getContent());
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
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		finish();
	}
	
	/**
	 * Cancel does nothing. Enter sends note_remove with the user id and the current note's id,
	 * then at once opens NoteActivity and closes this screen without waiting for the removal
	 * result.
	 */
	private void ShowDeleteDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.my_note_tishi))
				.setMessage(getResources().getString(R.string.my_note_del))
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
								BusinessDataService.note_remove(MerryApplication
										.getInstance().getUserInfo().getId(),
										MerryApplication.getInstance()
												.getMyNotes().getNotes()
												.get(currentItem).getId());
								Intent it = new Intent(
										Note2Activity.this,
										NoteActivity.class);
								startActivity(it);
								finish();
							}
						}).show();
	}
}
