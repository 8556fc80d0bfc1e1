/*
 * Sliding-menu activity base. The subclass passes a title resource to the constructor, and
 * onCreate sets that title, fills the behind view with a LeftFragment, and sets the menu's shadow
 * and offset from resources.
 */
package com.pelvotix.android.ui;

import android.os.Bundle;

import com.pelvotix.android.R;
import com.pelvotix.android.sliding.LeftFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Puts LeftFragment into the sliding menu's left (behind) menu; subclasses set the content and any
 * secondary menu.
 */
public class BaseActivity extends SlidingFragmentActivity {

	private int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		// 设置左侧滑动菜单
		setBehindContentView(R.layout.menu_frame);
		// This uses replace, not add, so the frame holds only one LeftFragment each time onCreate
		// runs.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new LeftFragment())
				.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	}
}
