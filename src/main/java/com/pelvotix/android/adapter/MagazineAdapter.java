/*
 * Feeds a fixed list of five placeholder values to a list, inflating a mag_item row for each
 * position with a holder for its picture and text views. getItem returns the stored int, and the
 * id is the position.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;

public class MagazineAdapter extends BaseAdapter{
	private Context mContext;
	
	/**
	 * Only the length matters for the row count; every entry is 1.
	 */
	private int[] items = new int[] { 1, 1, 1, 1, 1 };
	
	public MagazineAdapter(Context context){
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are cached in the tag. A recycled row is returned as
		// it is, and none of its views are filled.
		if(convertView == null){
			MagazineHolder holder = new MagazineHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mag_item, null);
			holder.mag_pic = (ImageView) convertView.findViewById(R.id.mag_pic);
			holder.name = (TextView) convertView.findViewById(R.id.mag_name);
			holder.from = (TextView) convertView.findViewById(R.id.mag_from);
			holder.time = (TextView) convertView.findViewById(R.id.mag_time);
			holder.period = (TextView) convertView.findViewById(R.id.mag_period);
			
			convertView.setTag(holder);
		}else{
			MagazineHolder holder = (MagazineHolder) convertView.getTag();
		}
		
		return convertView;
	}
	
	private class MagazineHolder{
		ImageView mag_pic;
		TextView name;
		TextView from;
		TextView time;
		TextView period;
	}
}
