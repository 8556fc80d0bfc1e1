/*
 * Shows an array of label strings as setting_data_item rows, one per element in array order, with
 * getItem returning the label and the position used as the id. Each new row caches its name view
 * and a RemoteImageView in the tag, and only the name is filled for each position.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Author;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;

public class SettingDataAdapter extends BaseAdapter {
	private Context mContext;
	private String[] datas = new String[3];
	private ArrayList<Author> authors = new ArrayList<Author>();

	public SettingDataAdapter(Context context, String[] datas) {
		mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingDataHolder holder = null;
		// A recycled row reuses the cached holder, and its name is overwritten below for the new
		// position.
		if (convertView == null) {
			holder = new SettingDataHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.setting_data_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.setting_ditem_name);
			holder.img = (RemoteImageView) convertView.findViewById(R.id.setting_ditem_img);
			
			convertView.setTag(holder);
		} else {
			holder = (SettingDataHolder) convertView.getTag();
		}
		holder.name.setText(datas[position]);
		
		// equals is called on the element, so a null entry in datas throws NullPointerException.
		if(datas[position].equals(mContext.getResources().getString(R.string.have_sina))){
			
		}
		
		return convertView;
	}
	
	private class SettingDataHolder{
		TextView name;
		RemoteImageView img;
	}
}
