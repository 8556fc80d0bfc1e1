/*
 * Shows the list of authors and opens the content screen for one author. init binds the authors
 * that MerryApplication already holds. When that list is null, it calls
 * BusinessDataService.authorList instead. refresh handles a TS_GET_AUTHORLIST result: it shows an
 * error toast on flag 404, and otherwise binds the list now held by MerryApplication. Tapping a
 * row clears the cached articles and passes the author id to AuthorContentActivity. The back
 * button and the back key both return to MainActivity.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.AuthorAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;

public class AuthorActivity extends CommonActivity implements OnClickListener {
	private ProgressBar pbBar;
	private ListView mList;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author);
		initViews();
	}

	@Override
	public void initViews() {
		pbBar = (ProgressBar) findViewById(R.id.author_progress);
		mList = (ListView) findViewById(R.id.author_list);
		back=(ImageView)findViewById(R.id.author_back);
		back.setOnClickListener(this);
	}

	@Override
	public void init() {
		// A null author list means none is held yet. The progress bar is only hidden once the list
		// is bound, either here or in refresh.
		if (MerryApplication.getInstance().getAuthors() == null) {

			BusinessDataService.authorList();
		} else {
			pbBar.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			mList.setAdapter(new AuthorAdapter(this, MerryApplication
					.getInstance().getAuthors()));

			mList.setOnItemClickListener(new OnItemClickListener() {
				Intent it = null;

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// Clearing the cached articles makes AuthorContentActivity.init see null and
					// request the chosen author's articles instead of showing the articles held
					// from before.
					MerryApplication.getInstance().setArticles(null);
					it = new Intent(AuthorActivity.this,
							AuthorContentActivity.class);
					// arg2 is the tapped row position. It is used directly as an index into the
					// same author list that backs the adapter.
					it.putExtra("id", MerryApplication.getInstance()
							.getAuthors().get(arg2).getId());
					startActivity(it);
					finish();
				}

			});
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] holds the task type, param[1] the error message and param[2] the status flag.
		// Both ints are unboxed here, so they must arrive as Integer.
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_GET_AUTHORLIST:
			// Only flag 404 counts as failure. In that case the progress bar stays visible and the
			// list stays hidden.
			if (flag == 404){
				String errorMessage = (String) param[1];
				Toast toast = Toast.makeText(this, errorMessage,
						2 * 1000);
				toast.show();
			}
			else{
				pbBar.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
				mList.setAdapter(new AuthorAdapter(this, MerryApplication
						.getInstance().getAuthors()));

				mList.setOnItemClickListener(new OnItemClickListener() {
					Intent it = null;

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						MerryApplication.getInstance().setArticles(null);
						it = new Intent(AuthorActivity.this,
								AuthorContentActivity.class);
						it.putExtra("id", MerryApplication.getInstance()
								.getAuthors().get(arg2).getId());
						startActivity(it);
						finish();
					}

				});
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.author_back:
			Intent it=new Intent(this,MainActivity.class);
			startActivity(it);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts a new MainActivity and finishes this screen rather than returning through
		// the task stack.
		Intent it=new Intent(this,MainActivity.class);
		startActivity(it);
		finish();
	}


}
