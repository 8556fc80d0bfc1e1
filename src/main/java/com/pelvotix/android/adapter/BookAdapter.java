package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvotix.android.R;

/**
 * The offline shelf. Downloading issues is not built yet, so the shelf shows three cells of
 * the layout as inflated.
 */
public class BookAdapter extends BaseAdapter {
	private Context mContext;

	private int[] items = new int[] { 1, 1, 1 };

	public BookAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, null);
		}
		return convertView;
	}
}
