/*
 * Shows one author's profile and article list, plus an auto-advancing slide gallery. onCreate
 * records the author id from the intent extras in MerryApplication. init then either requests that
 * author's articles through BusinessDataService.authorArticles, or fills the views from the
 * articles MerryApplication already holds. refresh does the same fill after a
 * TS_GET_AUTHORARTICLES result. Tapping an article stores its position and object in
 * MerryApplication and opens ContentActivity. initFlingView builds page-indicator dots and a
 * FlingGallery, and MyHandler advances the gallery when a delayed message arrives.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.AuthorContentAdapter;
import com.pelvotix.android.adapter.FlingAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.Slide;
import com.pelvotix.android.widget.FlingGallery;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.List;

public class AuthorContentActivity extends CommonActivity implements
		OnClickListener, OnTouchListener {
	private RemoteImageView avatar;
	private TextView name, address, detail;
	private ListView mList;
	private ProgressBar pbBar;
	/**
	 * Author id taken from the intent's "id" extra. It stays null when the intent has no extras,
	 * and is passed as it is to authorArticles.
	 */
	private String id;
	private ImageView back;
	private LinearLayout llFlingView;
	private TextView tvFlingDesc;
	private LinearLayout llFlingDescImage;
	/**
	 * Created on the first initFlingView call and reused afterwards. MyHandler and onTouch also
	 * read it.
	 */
	FlingGallery mGallery;
	/**
	 * Created in initViews, which onCreate calls. initFlingView posts a message to it, so it must
	 * exist before the gallery is built.
	 */
	private MyHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_content);
		if (getIntent().getExtras() != null) {
			id = getIntent().getExtras().getString("id");
			// The id is stored in MerryApplication as well as in this field, so other code reading
			// the current author id sees it.
			MerryApplication.getInstance().setCurrentAuthorId(id);
		}
		initViews();
	}

	@Override
	public void initViews() {
		detail = (TextView) findViewById(R.id.content_detail);
		avatar = (RemoteImageView) findViewById(R.id.content_pic);
		name = (TextView) findViewById(R.id.content_name);
		address=(TextView)findViewById(R.id.content_address);
		mList = (ListView) findViewById(R.id.author_content_list);
		mList.setDivider(MerryApplication.getInstance().getDishline());
		pbBar = (ProgressBar) findViewById(R.id.author_content_progress);
		back = (ImageView) findViewById(R.id.authorc_back);
		back.setOnClickListener(this);
		handler = new MyHandler();
	}

	@Override
	public void init() {
		// A null cache triggers a fetch. Otherwise the cached author, articles and slide gallery
		// are shown directly.
		if (MerryApplication.getInstance().getArticles() == null) {
			// A logged-in user's id is sent with the request. Without user info, an empty string
			// is sent in its place.
			if (MerryApplication.getInstance().getUserInfo() != null) {
				BusinessDataService.authorArticles(id, MerryApplication
						.getInstance().getUserInfo().getId());
			} else {
				BusinessDataService.authorArticles(id, "");
			}
		} else {
			pbBar.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);

			avatar.setImageUrl(MerryApplication.getInstance().getArticles()
					.getAuthor().getAvatarImgUrl());
			name.setText(MerryApplication.getInstance().getArticles()
					.getAuthor().getName());
			// The intro is shown with a run of leading spaces in front of it.
			detail.setText("        "
					+ MerryApplication.getInstance().getArticles().getAuthor()
							.getIntro());
			mList.setAdapter(new AuthorContentAdapter(this, MerryApplication
					.getInstance().getArticles().getArticles()));
			initFlingView(MerryApplication.getInstance().getArticles().getSlides());

			mList.setOnItemClickListener(new OnItemClickListener() {
				Intent it = null;

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					it = new Intent(AuthorContentActivity.this,
							ContentActivity.class);
					// Both the row position and the article object go into MerryApplication. The
					// "type" extra set to "author" is passed along to ContentActivity.
					MerryApplication.getInstance().setCurrentAuthorArticlePos(
							arg2);

					MerryApplication.getInstance().setCurrentArticle(
							MerryApplication.getInstance().getArticles()
									.getArticles().get(arg2));
					it.putExtra("type", "author");
					startActivity(it);
					finish();
				}

			});
		}
	}

	@Override
	public void refresh(Object... param) {
		int typeId = (Integer) param[0];
		// Same parameter layout as elsewhere: task type at 0, error message at 1, status flag at
		// 2.
		int flag = (Integer) param[2];
		switch (typeId) {
		case TaskType.TS_GET_AUTHORARTICLES:
			// On flag 404 only a toast appears, and the progress bar stays visible.
			if (flag == 404){
				String errorMessage = (String) param[1];
				Toast toast = Toast.makeText(this, errorMessage,
						2 * 1000);
				toast.show();
			}else{
				pbBar.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);

				avatar.setImageUrl(MerryApplication.getInstance().getArticles()
						.getAuthor().getAvatarImgUrl());
				name.setText(MerryApplication.getInstance().getArticles()
						.getAuthor().getName());
				detail.setText("       "
						+ MerryApplication.getInstance().getArticles()
								.getAuthor().getIntro());
				mList.setAdapter(new AuthorContentAdapter(this, MerryApplication
						.getInstance().getArticles().getArticles()));
				// The slide gallery is built here after a fresh fetch, and in init from the cache.
				initFlingView(MerryApplication.getInstance().getArticles().getSlides());
				mList.setOnItemClickListener(new OnItemClickListener() {
					Intent it = null;

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						it = new Intent(AuthorContentActivity.this,
								ContentActivity.class);
						MerryApplication.getInstance()
								.setCurrentAuthorArticlePos(arg2);

						MerryApplication
								.getInstance()
								.setCurrentArticle(
										MerryApplication.getInstance()
												.getArticles().getArticles()
												.get(arg2));
						it.putExtra("type", "author");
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
		case R.id.authorc_back:
			Intent it=new Intent(this,AuthorActivity.class);
			startActivity(it);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back returns to a new AuthorActivity instance and finishes this screen.
		Intent it=new Intent(this,AuthorActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 初始化手指拨动View控件
	 */
	private void initFlingView(List<Slide> slide) {
		llFlingView = (LinearLayout) findViewById(R.id.ll_fling_view);
		tvFlingDesc = (TextView) findViewById(R.id.tv_fling_desc);
		llFlingDescImage = (LinearLayout) findViewById(R.id.ll_fling_desc_image);
		// Old dots are removed first, so repeated calls leave exactly one dot per slide.
		llFlingDescImage.removeAllViews();
		// Example: three slides give three 10x10-pixel dots with 5-pixel side margins. Dot 0 uses
		// page_indicator_focused and the description shows slide 0's title. An empty list adds no
		// dots and leaves the description text unchanged.
		int size = slide.size();
		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			params.setMargins(5, 0, 5, 0);
			llFlingDescImage.addView(image, params);

			if (i == 0) {
				image.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.page_indicator_focused));
				tvFlingDesc.setText(slide.get(0).getTitle());
			} else {
				image.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.page_indicator));
			}
		}
		// The gallery, its adapter and the first delayed message are set up only once. Later calls
		// rebuild the dots but keep the gallery built from the first slide list.
		if (this.mGallery == null) {
			this.mGallery = new FlingGallery(this, slide, tvFlingDesc,
					llFlingDescImage, handler);
			this.mGallery.setAdapter(new FlingAdapter(this, slide));
			this.mGallery.setIsGalleryCircular(true);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llFlingView.setOrientation(LinearLayout.HORIZONTAL);
			llFlingView.addView(this.mGallery, layoutParams);
			// Touches on the container reach the gallery through onTouch.
			llFlingView.setOnTouchListener(this);
			// Posts one message with what 4000, delivered after 3000 ms. MyHandler turns it into a
			// kvAutoMove call.
			handler.sendEmptyMessageDelayed(4000, 3000);
		}
	}

	/**
	 * Calls moveNext(2) only when isOnFocus returns false. Otherwise the gallery is left where it
	 * is.
	 */
	public void kvAutoMove(FlingGallery mGallery) {
		if (!mGallery.isOnFocus()) {
			mGallery.moveNext(2);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag;
		switch (v.getId()) {
		case R.id.ll_fling_view:
			// Touches on the gallery container go to onGalleryTouchEvent, and its result is
			// returned as the consumed flag. Any other view falls back to the activity's own
			// onTouchEvent.
			flag = this.mGallery.onGalleryTouchEvent(event);
			break;
		default:
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	/**
	 * Created with the no-argument constructor in initViews, so it is bound to the main thread's
	 * looper and kvAutoMove runs on the UI thread. Message 4000 is the only one it acts on.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4000:
				kvAutoMove(mGallery);
				break;
			}
		}
	}
}
