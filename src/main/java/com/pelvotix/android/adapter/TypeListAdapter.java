package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvotix.android.entity.ListItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The article list: section labels and articles, each item drawing its own row. Only
 * clickable items (articles) are enabled. It holds the caller's list by reference.
 */
public class TypeListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ListItems> items;
	private LayoutInflater mInflater;

	public TypeListAdapter(Context context, ArrayList<ListItems> items,
			List<View> recommendViews) {
		this.mContext = context;
		this.items = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return items.get(position).isClickable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(mContext, convertView, mInflater);
	}
}
