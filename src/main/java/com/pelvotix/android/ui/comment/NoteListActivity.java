/*
 * Shows a grid of notes: either the general hot-note list, or the notes of one article chosen by
 * the articleid or article2id extra. init picks the request from those extras. refresh stores the
 * returned notes on the application as the hot notes, and both the grid and later item clicks read
 * them from there. Tapping a note makes it the current hot note and opens CommentActivity,
 * forwarding the article extra. Back navigation goes to the main content screen, the content
 * screen or the main screen, depending on which extra is set.
 */
package com.pelvotix.android.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.NoteHotAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.NoteHotResult;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;

public class NoteListActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private GridView mGrid;
	private ProgressBar pb;
	private TextView title;
	/**
	 * Only one of these ever drives a request or navigation, because article_id is always checked
	 * before article2_id.
	 */
	private String article_id = null;
	private String article2_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_list);
		if(this.getIntent().getExtras() != null){
			article_id = this.getIntent().getExtras().getString("articleid");
			article2_id = this.getIntent().getExtras().getString("article2id");
		}
		this.initViews();
	}

	@Override
	public void initViews() {
		title = (TextView) this.findViewById(R.id.notelist_title);
		back = (ImageView) this.findViewById(R.id.notelist_back);
		back.setOnClickListener(this);
		mGrid = (GridView) this.findViewById(R.id.grid_note);
		mGrid.setOnItemClickListener(this);
		pb = (ProgressBar) this.findViewById(R.id.note_list_progress);
		// The hot-note title is used only when neither article extra was supplied.
		if(article_id == null && article2_id == null){
		    title.setText(this.getResources().getString(R.string.note_ground));
		}else{
			title.setText(this.getResources().getString(R.string.article_note));
		}
	}

	@Override
	public void init() {
		if(article_id != null){
			 // Both article extras use the same articile_note request with the arguments "0" and
			 // "20". Without either extra, note_hot is called with the same arguments.
			 BusinessDataService.articile_note(article_id, "0","20");
		}else if(article2_id != null){
			 BusinessDataService.articile_note(article2_id, "0","20");
		}else{
			BusinessDataService.note_hot("0","20");
		}
	}

	@Override
	public void refresh(Object... params) {
		
		// params holds the task type at 0, the payload or an error message at 1, and a status flag
		// at 2. A flag of 404 marks failure.
		int typeId = (Integer)params[0];
		int flag = (Integer) params[2];
		switch(typeId){
		case TaskType.TS_NOTE_HOT:
			if(flag == 404){
				String errorMessage =(String) params[1];
				Toast.makeText(this, errorMessage, 2000).show();
				pb.setVisibility(View.GONE);
			}else{
				NoteHotResult result = (NoteHotResult) params[1];
				// An empty hot list still replaces the stored notes and shows the grid. A toast is
				// the only sign that the list is empty.
				if(result.getResource() == null || result.getResource().size() <= 0){
					Toast.makeText(NoteListActivity.this, "还没有添加热门笔记哦!", 2000).show();
				}
				MerryApplication.getInstance().setHotNotes(result.getResource());
				pb.setVisibility(View.GONE);
				mGrid.setVisibility(View.VISIBLE);
				mGrid.setAdapter(new NoteHotAdapter(this, MerryApplication.getInstance().getHotNotes()));
			}
			break;
		case TaskType.TS_NOTE_ARTICLE:
			if(flag == 404){
				String errorMessage =(String) params[1];
				Toast.makeText(this, errorMessage, 2000).show();
				pb.setVisibility(View.GONE);
			}else{
				NoteHotResult result = (NoteHotResult) params[1];
				// Unlike the hot case, an empty article result keeps the grid hidden and leaves
				// this screen after a toast. The destination depends on which extra is set.
				if(result.getResource() != null && result.getResource().size() > 0){
				MerryApplication.getInstance().setHotNotes(result.getResource());
				pb.setVisibility(View.GONE);
				mGrid.setVisibility(View.VISIBLE);
				mGrid.setAdapter(new NoteHotAdapter(this, MerryApplication.getInstance().getHotNotes()));
				}else{
					Toast.makeText(NoteListActivity.this, "该文章没有添加笔记!", 2000).show();
					Intent toBack = null;
					if(article_id != null){	
						toBack = new Intent(NoteListActivity.this,MainContentActivity.class);
					}else if(article2_id != null){
						toBack = new Intent(NoteListActivity.this,ContentActivity.class);
					}
					startActivity(toBack);
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.notelist_back:
			Intent toBack;
			// The same three-way choice is repeated in onBackPressed, so the header back button
			// and the system back key lead to the same screen.
			if(article_id != null){	
				toBack = new Intent(this,MainContentActivity.class);
			}else if(article2_id != null){
				toBack = new Intent(this,ContentActivity.class);
			}else{
				toBack = new Intent(this,MainActivity.class);
			}
			startActivity(toBack);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent toBack;
		if(article_id != null){	
			toBack = new Intent(this,MainContentActivity.class);
		}else if(article2_id != null){
			toBack = new Intent(this,ContentActivity.class);
		}else{
			toBack = new Intent(this,MainActivity.class);
		}
		startActivity(toBack);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the stored hot notes, the same list the grid adapter was built from, so
		// the tapped cell maps to its note.
		MerryApplication.getInstance().setCurrentHotNote(MerryApplication.getInstance().
				getHotNotes().get(position));
		Intent it = new Intent(this, CommentActivity.class);
		// At most one extra is forwarded. CommentActivity passes it back when returning here, so
		// this screen reloads the same article's notes.
		if(article_id != null){
			it.putExtra("articleid", article_id);
		}else if(article2_id != null){
			it.putExtra("article2id", article2_id);
		}
		startActivity(it);
		finish();
	}

}
