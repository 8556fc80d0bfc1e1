/*
 * Stand-in replacement for the SlidingMenu library (com.slidingmenu.lib), written for this app from its
 * callers: a view holding the content, a left (behind) menu and a secondary (right) menu. Opening a menu
 * moves the content aside so that only a strip of it (the behind offset) stays in view; one of the three
 * shows at a time. There is no dragging or animation: menus open through showMenu/showSecondaryMenu, and a
 * tap on the strip of content still in view closes them.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT_RIGHT = 2;

	private static final int LEFT = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private FrameLayout mMenu;
	private FrameLayout mSecondaryMenu;
	private FrameLayout mContent;
	/** the open menu, null while the content shows */
	private View mShown = null;
	private int mMode = LEFT;
	private int mBehindOffset = 0;
	private int mShadowWidth = 0;
	private Drawable mShadow;
	private Drawable mSecondaryShadow;
	private OnOpenedListener mOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu.setVisibility(View.GONE);
		mSecondaryMenu.setVisibility(View.GONE);
	}

	public void setContent(int layoutRes) {
		fill(mContent, layoutRes);
	}

	public void setMenu(int layoutRes) {
		fill(mMenu, layoutRes);
	}

	public void setSecondaryMenu(int layoutRes) {
		fill(mSecondaryMenu, layoutRes);
	}

	private void fill(FrameLayout frame, int layoutRes) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, frame);
	}

	/** LEFT_RIGHT allows the secondary menu as well as the left one. */
	public void setMode(int mode) {
		mMode = mode;
	}

	/** Touch modes are not modelled (no dragging). */
	public void setTouchModeAbove(int mode) {
	}

	/** The width of content left in view while a menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
		((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = mBehindOffset;
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void showMenu() {
		show(mMenu, getWidth() - mBehindOffset);
	}

	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT) {
			show(mSecondaryMenu, mBehindOffset - getWidth());
		}
	}

	public void showContent() {
		show(null, 0);
	}

	private void show(View menu, int contentX) {
		boolean opened = menu != null && menu != mShown;
		mShown = menu;
		mMenu.setVisibility(menu == mMenu ? View.VISIBLE : View.GONE);
		mSecondaryMenu.setVisibility(menu == mSecondaryMenu ? View.VISIBLE : View.GONE);
		mContent.setTranslationX(contentX);
		invalidate();
		if (opened && mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A tap on the content still in view closes the open menu.
		if (mShown != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX() - mContent.getTranslationX();
			if (x >= 0 && x < getWidth()) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow falls on the menu, along the content's edge.
		int edge = (int) mContent.getTranslationX();
		if (mShown == mMenu && mShadow != null) {
			mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			mShadow.draw(canvas);
		} else if (mShown == mSecondaryMenu && mSecondaryShadow != null) {
			mSecondaryShadow.setBounds(edge + getWidth(), 0, edge + getWidth() + mShadowWidth, getHeight());
			mSecondaryShadow.draw(canvas);
		}
	}
}
