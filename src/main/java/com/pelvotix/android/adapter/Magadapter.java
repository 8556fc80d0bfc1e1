/*
 * Binds a list of Issue objects to choose_mag_item rows, each showing the title, the cover image
 * loaded from its URL and either a check mark or a transparent mark. A Vector of Boolean flags
 * runs parallel to the issue list, with one false entry per issue added at construction, and
 * getView reads the flag at the same position. changeState flips flags in single-choice mode and
 * calls notifyDataSetChanged so the list redraws the marks.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.Vector;

public class Magadapter extends BaseAdapter {

	private Context mContext;

	private Vector<Integer> mImageIds = new Vector<Integer>();

	/**
	 * Holds the checked state for each row. It must stay as long as issues, since getView indexes
	 * both lists with the same position.
	 */
	private Vector<Boolean> mImage_bs = new Vector<Boolean>();

	/**
	 * Index of the last row toggled in single-choice mode, or -1 before any toggle.
	 */
	private int lastPosition = -1;

	private boolean multiChoose = false;

	private ArrayList<Issue> issues = new ArrayList<Issue>();

	public Magadapter(Context c, ArrayList<Issue> issues) {
		mContext = c;
		this.issues = issues;
		for (int i = 0; i < issues.size(); i++) {
			mImage_bs.add(false);
		}

	}

	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MagHolder holder = null;
		if (convertView == null) {
			holder = new MagHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_mag_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.choose_time);
			holder.img = (ImageView) convertView
					.findViewById(R.id.choose_img_item);
			holder.remote = (RemoteImageView) convertView
					.findViewById(R.id.choose_img);
			convertView.setTag(holder);
		} else {
			holder = (MagHolder) convertView.getTag();
		}
		// Every view in the holder is set on each call, because a recycled row still shows the
		// previous item's title, mark and cover.
		holder.name.setText(issues.get(position).getTitle());
		holder.img.setBackgroundDrawable(makeBmp(mImage_bs.get(position)));
		holder.remote.setDefaultImage(R.drawable.default_56_80);
		holder.remote.setImageUrl(issues.get(position).getCoverUrl());
		return convertView;
	}

	private Drawable makeBmp(boolean showIsFavor) {
		if (showIsFavor) {
			return mContext.getResources().getDrawable(R.drawable.checkmark);
		} else {
			return mContext.getResources().getDrawable(R.drawable.trans_mark);
		}
	}

	/**
	 * Example: with row 2 checked and lastPosition 2, changeState(5) clears row 2, sets row 5 to
	 * true and stores 5. A second changeState(5) first clears row 5 and then flips it, so it stays
	 * checked.
	 */
	public void changeState(int position) {
		if (multiChoose) {
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
		} else {
			if (lastPosition != -1)
				mImage_bs.setElementAt(false, lastPosition);
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
			lastPosition = position;
		}
		notifyDataSetChanged();

	}

	private class MagHolder {
		TextView name;
		ImageView img;
		RemoteImageView remote;
	}
}
