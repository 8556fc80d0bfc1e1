/*
 * Shows a paywall banner for the article held on MerryApplication, with comment, favorite and
 * share buttons that only tell the user to subscribe first. initViews records in the shared
 * PayFrom value how the screen was reached: 3 for a "comment" extra, 2 for a "from" extra, and 1
 * otherwise. It also keeps any "issueid" extra. Back, the back button and the banner each start
 * the next activity, finish MainContentActivity and ContentActivity if MainService finds them,
 * then finish this screen. Tapping the banner goes to SubActivity when user info exists and to
 * LoginActivity otherwise.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.MainService;
import com.pelvotix.android.ui.comment.CommentActivity;
import com.pelvotix.android.widget.RemoteImageView;

public class PayWallActivity extends CommonActivity implements View.OnClickListener,
	GestureDetector.OnGestureListener{
	
	private ImageView back;
	private RemoteImageView paywall;
	private ImageView comm;
	private ImageView favor;
	private ImageView share;
	/**
	 * Stays null unless the intent carries an "issueid" extra; both back navigation and the
	 * SubActivity intent read it.
	 */
	private String issueId = null;
    /**
     * Receives the activity's touch events through onTouchEvent, with this activity as its gesture
     * listener.
     */
    private GestureDetector detector;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paywall);
		initViews();
	}

	@Override
	public void initViews() {
		back = (ImageView) findViewById(R.id.pcontent_back);
		comm = (ImageView) findViewById(R.id.pbt_comm);
		favor = (ImageView) findViewById(R.id.pbt_favor);
		share = (ImageView) findViewById(R.id.pbt_share);
		detector = new GestureDetector(this); 
		
		back.setOnClickListener(this);
		comm.setOnClickListener(this);
		favor.setOnClickListener(this);
		share.setOnClickListener(this);
		
		paywall = (RemoteImageView) findViewById(R.id.paywall_bt);
		paywall.setDefaultImage(R.drawable.default_480_205);
		// The banner URL comes from the current article on MerryApplication, so an article must be
		// set before this screen starts.
		paywall.setImageUrl(MerryApplication.getInstance().getCurrentArticle().getPaywallBanner());
		paywall.setScaleType(ImageView.ScaleType.FIT_XY);
		Log.e("paywallurl", MerryApplication.getInstance().getCurrentArticle().getPaywallBanner());
		paywall.setOnClickListener(this);
		// "comment" takes precedence over "from". With no extras at all, the else branch below
		// still sets PayFrom to 1.
		if(getIntent().getExtras()!=null){	
			if(getIntent().getExtras().getString("comment")!=null){
				MerryApplication.getInstance().PayFrom = 3;
			}else if(getIntent().getExtras().getString("from")!=null){
				MerryApplication.getInstance().PayFrom = 2;
			}else{
				MerryApplication.getInstance().PayFrom = 1;
			}
			// Back goes to the comments on the comment route (PayFrom 3), else a non-null issueId
			// sends it to AuthorContentActivity with PayFrom 2.
			if(getIntent().getExtras().getString("issueid")!=null){
				issueId = getIntent().getExtras().getString("issueid");
			}
		}else
			MerryApplication.getInstance().PayFrom = 1;

	}

	@Override
	public void init() {
		
	}


	@Override
	public void refresh(Object... params) {
		
	}
	
	@Override
	public void onBackPressed() {
		Intent it ;
		if(MerryApplication.getInstance().PayFrom==3){
			it = new Intent(PayWallActivity.this, CommentActivity.class);
		}else if(issueId!=null){
			MerryApplication.getInstance().PayFrom = 2;
			 it = new Intent(PayWallActivity.this, AuthorContentActivity.class);
		}else{
			MerryApplication.getInstance().PayFrom=0;
			it = new Intent(PayWallActivity.this,MainActivity.class);
		}
		startActivity(it);
		// The content screens are looked up by name and finished, so they do not stay behind the
		// next screen. Each lookup is null-checked because that screen may not be open.
		if(MainService.getActivityByName("MainContentActivity")!=null)
			MainService.getActivityByName("MainContentActivity").finish();
		if(MainService.getActivityByName("ContentActivity")!=null)
			MainService.getActivityByName("ContentActivity").finish();
		
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent it ;
		switch (v.getId()) {
		case R.id.pcontent_back:
			// Same branches and PayFrom updates as onBackPressed.
			if(MerryApplication.getInstance().PayFrom==3){
				it = new Intent(PayWallActivity.this, CommentActivity.class);
			}else if(issueId!=null){
				MerryApplication.getInstance().PayFrom = 2;
				 it = new Intent(PayWallActivity.this, AuthorContentActivity.class);
			}else{
				MerryApplication.getInstance().PayFrom=0;
				it = new Intent(PayWallActivity.this,MainActivity.class);
			}
			startActivity(it);
			if(MainService.getActivityByName("MainContentActivity")!=null)
				MainService.getActivityByName("MainContentActivity").finish();
			if(MainService.getActivityByName("ContentActivity")!=null)
				MainService.getActivityByName("ContentActivity").finish();
			
			finish();
			break;
		case R.id.pbt_comm:
		case R.id.pbt_favor:
		case R.id.pbt_share:
			// These three actions are blocked here: they show only a subscribe prompt and stay on
			// this screen.
			Toast.makeText(PayWallActivity.this,"请先订阅!", 2000).show();
			break;
		case R.id.paywall_bt:
			// A logged-in user goes to SubActivity with issueId, which may be null. Otherwise
			// loginFrom is FROM_PAYWALL_COMMENT when the user came from comments and
			// FROM_PAYWALL_CONTENT otherwise.
			if(MerryApplication.getInstance().getUserInfo()!=null){
				 it = new Intent(PayWallActivity.this,SubActivity.class);
				 it.putExtra("issueid", issueId);
			}else{
				// The subscribe-prompt origin decides which login source is recorded, so the
				// comment route keeps its own marker.
				if(MerryApplication.getInstance().PayFrom==3){
					MerryApplication.getInstance().loginFrom=MerryApplication.FROM_PAYWALL_COMMENT;
				}else{
					MerryApplication.getInstance().loginFrom=MerryApplication.FROM_PAYWALL_CONTENT;
				}
				it = new Intent(PayWallActivity.this,LoginActivity.class);
			}
			startActivity(it);
			if(MainService.getActivityByName("MainContentActivity")!=null)
				MainService.getActivityByName("MainContentActivity").finish();
			if(MainService.getActivityByName("ContentActivity")!=null)
				MainService.getActivityByName("ContentActivity").finish();
			
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the detector, whose callbacks below do nothing and
		// return false.
		return this.detector.onTouchEvent(event); 
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
