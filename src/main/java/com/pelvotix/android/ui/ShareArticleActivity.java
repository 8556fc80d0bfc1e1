/*
 * Lets the user edit a prefilled text and post it to Tencent Weibo (flag 0) or Sina Weibo (flag
 * 1). onCreate picks the channel from the launch extras and puts the content extra into the edit
 * field. The send button calls shareToTencent or shareToSina, and both back paths return to
 * ContentActivity.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.weibo.ShareWeibo;
import com.pelvotix.android.weibo.TencentWBUtils;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class ShareArticleActivity extends CommonActivity implements
		View.OnClickListener {
	private Button colse;
	private Button share;
	private EditText edit;
	private String content;
	private int flag = -1; // 0:qq 1:sina

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_article);
		// The extras bundle must be present. A non-null qq extra selects flag 0 and anything else
		// selects flag 1, so flag never stays -1 after onCreate.
		if (getIntent().getExtras().getString("qq") != null) {
			flag = 0;
			content = (String) getIntent().getExtras().get("content");
		} else {
			content = (String) getIntent().getExtras().get("content");
			flag = 1;
		}
		initViews();

	}

	private void shareToSina() {
		// Relies on the static token in ShareWeibo having been set before this screen opens.
		StatusesAPI api = new StatusesAPI(ShareWeibo.accessToken);
		// Sends the edited text from the field.
		api.update(edit.getText().toString(), null, null, new RequestListener() {

			// I/O failures are ignored and errors are only logged, so on failure the screen stays
			// open with no message.
			@Override
			public void onIOException(IOException e) {
			}

			@Override
			public void onError(WeiboException e) {
				Log.e("error", e.getMessage() + "");
			}

			@Override
			public void onComplete(String response) {
				// A null share type returns to ContentActivity. Otherwise the type is cleared
				// before NoteActivity opens, so the next share goes back to ContentActivity unless
				// a type is set again.
				if (MerryApplication.getInstance().getShareType() == null) {
					Intent toContent = new Intent(ShareArticleActivity.this,
							ContentActivity.class);
					toContent.putExtra("success", "success");
					startActivity(toContent);
					finish();
				} else {
					MerryApplication.getInstance().setShareType(null);
					Intent toContent = new Intent(ShareArticleActivity.this,
							NoteActivity.class);
					toContent.putExtra("success", "success");
					startActivity(toContent);
					finish();
				}

			}

		});
	}

	private void shareToTencent()
	{
		// Code 0 shows the success toast and returns; any other code stays here to try again.
		TencentWBUtils.sendMsg(this, edit.getText().toString(), new TencentWBUtils.TencentWBSendMsgCallback()
		{
			@Override
			public void sendMsgCallback(int code)
			{
				if (code != 0) {
					Toast.makeText(ShareArticleActivity.this, "分享失败！", 2000).show();
					return;
				}
				Toast.makeText(ShareArticleActivity.this, "分享成功！", 2000).show();
				Intent toContent = new Intent(ShareArticleActivity.this,
						ContentActivity.class);
				startActivity(toContent);
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		colse = (Button) findViewById(R.id.share_article_back);
		share = (Button) findViewById(R.id.share_article_send);
		edit = (EditText) findViewById(R.id.share_content);
		edit.setText(content);
		share.setOnClickListener(this);
		colse.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_article_back:
			Intent it = new Intent(ShareArticleActivity.this,
					ContentActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.share_article_send:
			if(flag==0){
				shareToTencent();
			}else if(flag==1){
				shareToSina();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * System back does the same explicit return to ContentActivity as the close button, instead of
	 * the default stack pop.
	 */
	@Override
	public void onBackPressed() {
		Intent it = new Intent(ShareArticleActivity.this,
				ContentActivity.class);
		startActivity(it);
		finish();
	}
	
}
