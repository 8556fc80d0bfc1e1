/*
 * Binds a list of Sub objects to sub_item rows showing the name, the price with a 元 suffix, an
 * optional time range and a check mark. A Vector of Boolean flags, filled with one false per sub
 * at construction, runs parallel to the list and is read by position in getView. changeState
 * toggles a row in single-choice mode, and clearState unchecks the last toggled row. Both methods
 * call notifyDataSetChanged to redraw the rows.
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
import com.pelvotix.android.serverdata.Sub;

import java.util.ArrayList;
import java.util.Vector;

public class SubAdapter extends BaseAdapter {

	private Context mContext;

	private Vector<Integer> mImageIds = new Vector<Integer>();

	/**
	 * Must stay as long as subs, since getView reads the flag at each row's position.
	 */
	private Vector<Boolean> mImage_bs = new Vector<Boolean>();

	/**
	 * Holds -1 until the first changeState; clearState leaves it unchanged.
	 */
	private int lastPosition = -1;

	private boolean multiChoose = false;

	private ArrayList<Sub> subs = new ArrayList<Sub>();

	public SubAdapter(Context c, ArrayList<Sub> subs) {
		mContext = c;
		this.subs = subs;
		for (int i = 0; i < subs.size(); i++) {
			mImage_bs.add(false);
		}

	}

	@Override
	public int getCount() {
		return subs.size();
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
		SubHolder holder = null;
		if (convertView == null) {
			holder = new SubHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sub_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.choose_time);
			holder.range = (TextView) convertView
					.findViewById(R.id.choose_range);
			holder.price = (TextView) convertView
					.findViewById(R.id.choose_price);
			holder.img = (ImageView) convertView
					.findViewById(R.id.choose_img_item);
			convertView.setTag(holder);
		} else {
			holder = (SubHolder) convertView.getTag();
		}
		holder.name.setText(subs.get(position).getName());
		holder.price.setText(subs.get(position).getPrice() + "元");
		// A null or empty range hides the view with GONE so it takes no space. The other branch
		// sets VISIBLE again because a recycled row may have been hidden.
		if (subs.get(position).getTimerange() == null
				|| subs.get(position).getTimerange().equals("")) {
			holder.range.setVisibility(View.GONE);
		} else {
			holder.range.setText(subs.get(position).getTimerange());
			holder.range.setVisibility(View.VISIBLE);
		}
		holder.img.setBackgroundDrawable(makeBmp(mImage_bs.get(position)));
		return convertView;
	}

	private Drawable makeBmp(boolean showIsFavor) {
		if (showIsFavor) {
			return mContext.getResources().getDrawable(R.drawable.checkmark);
		} else {
			return mContext.getResources().getDrawable(R.drawable.trans_mark);
		}
	}

	public void changeState(int position) {
		if (multiChoose) {
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
		} else {
			if (lastPosition != -1)
				mImage_bs.setElementAt(false, lastPosition);
			// Clearing the last row first and then flipping means that tapping the checked row
			// again leaves it checked: it is set to false, then flipped to true.
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
			lastPosition = position;
		}
		notifyDataSetChanged();

	}

	public void clearState() {
		// Since lastPosition is kept, a later changeState clears this already-false row again,
		// which has no effect.
		if (lastPosition != -1)
			mImage_bs.setElementAt(false, lastPosition);
		notifyDataSetChanged();
	}

	private class SubHolder {
		TextView name;
		TextView range;
		TextView price;
		ImageView img;
	}

}
