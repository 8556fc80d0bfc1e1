/*
 * Gallery adapter over the caller's slide list, read by position for the count and the items. Each
 * getView builds a RemoteImageView scaled FIT_XY, with a default drawable and the slide's image
 * URL.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Slide;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.List;

/**
 * One image per slide, for FlingGallery.
 */
public class FlingAdapter extends BaseAdapter {
	private Context mContext;
	private List<Slide> slides;

	public FlingAdapter(Context context, List<Slide> slides) {
		this.mContext = context;
		this.slides = slides;
	}

	@Override
	public int getCount() {
		return slides.size();
	}

	@Override
	public Object getItem(int position) {
		return slides.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is a new view on every call, because convertView is never reused, so every row the
		// gallery draws creates one.
		RemoteImageView img = new RemoteImageView(mContext);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setDefaultImage(R.drawable.default_480_205);
		img.setImageUrl(slides.get(position).getImgUrl());
		return img;
	}
}
