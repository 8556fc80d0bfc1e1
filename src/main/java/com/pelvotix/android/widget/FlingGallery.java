package com.pelvotix.android.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Slide;

import java.util.List;

/**
 * Shows one slide view at a time from its adapter. A swipe left shows the next slide, a swipe
 * right the previous one; at the ends it wraps around only when the gallery is circular. The
 * description text shows the current slide's title and the dot of the same index in the dots
 * container is the focused one.
 */
public class FlingGallery extends FrameLayout {
	private List<Slide> slides;
	private TextView descView;
	private LinearLayout dotsContainer;
	private BaseAdapter adapter;
	private boolean isGalleryCircular = false;
	private int current = 0;
	private boolean onFocus = false;
	private float downX;
	private int touchSlop;

	/**
	 * The handler is the screen's own; the gallery sends it nothing.
	 */
	public FlingGallery(Context context, List<Slide> slides, TextView descView,
			LinearLayout dotsContainer, Handler handler) {
		super(context);
		this.slides = slides;
		this.descView = descView;
		this.dotsContainer = dotsContainer;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		current = 0;
		show();
	}

	public void setIsGalleryCircular(boolean isGalleryCircular) {
		this.isGalleryCircular = isGalleryCircular;
	}

	/**
	 * True while a finger is on the gallery.
	 */
	public boolean isOnFocus() {
		return onFocus;
	}

	/**
	 * Shows the next slide. The argument is not used: every call moves one slide.
	 */
	public void moveNext(int type) {
		move(1);
	}

	/**
	 * Handles the touches the screen passes on: true so that the whole gesture comes here. A
	 * swipe longer than the touch slop moves one slide.
	 */
	public boolean onGalleryTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onFocus = true;
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			onFocus = false;
			float dx = event.getX() - downX;
			if (dx < -touchSlop) {
				move(1);
			} else if (dx > touchSlop) {
				move(-1);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onFocus = false;
			break;
		}
		return true;
	}

	private void move(int step) {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		int next = current + step;
		if (next < 0 || next >= count) {
			if (!isGalleryCircular) {
				return;
			}
			next = (next + count) % count;
		}
		current = next;
		show();
	}

	private void show() {
		removeAllViews();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		addView(adapter.getView(current, null, this));
		descView.setText(slides.get(current).getTitle());
		for (int i = 0; i < dotsContainer.getChildCount(); i++) {
			dotsContainer.getChildAt(i).setBackgroundResource(
					i == current ? R.drawable.page_indicator_focused
							: R.drawable.page_indicator);
		}
	}
}
