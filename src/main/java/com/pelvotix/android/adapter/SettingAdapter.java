/*
 * Shows an array of setting labels as setting_item rows, each with a name and an icon that
 * defaults to a right arrow. A row whose label equals the setting_version string gets the app's
 * versionName appended and a check-version icon. When the adapter is built with isTop true, the
 * first row gets a sign-out icon unless its label is the login string.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Author;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	private Context mContext;
	private String[] datas = new String[3];
	/**
	 * Set only through the three-argument constructor; the two-argument constructor leaves it
	 * false.
	 */
	private boolean istop = false;
	private ArrayList<Author> authors = new ArrayList<Author>();

	public SettingAdapter(Context context, String[] datas) {
		mContext = context;
		this.datas = datas;
	}

	public SettingAdapter(Context context, String[] datas, boolean isTop) {
		mContext = context;
		this.datas = datas;
		this.istop = isTop;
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
		SettingHolder holder = null;
		if (convertView == null) {
			holder = new SettingHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.setting_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.setting_item_name);
			holder.img = (ImageView) convertView
					.findViewById(R.id.setting_item_img);

			convertView.setTag(holder);
		} else {
			holder = (SettingHolder) convertView.getTag();
		}
		holder.name.setText(datas[position]);
		// A recycled row may hold the version or sign-out icon, so each row starts from the arrow.
		holder.img.setBackgroundResource(R.drawable.arrow_right_tableitem);
		// Labels are compared with equals called on the element, so every entry of datas must be
		// non-null.
		if(datas[position].equals(mContext.getResources().getString(R.string.setting_version))){
			try {
				// If the package lookup throws NameNotFoundException, the row keeps its plain
				// label and arrow icon.
				String versionName =mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
				holder.name.setText(datas[position] + "(v"+versionName+")");
				holder.img.setBackgroundResource(R.drawable.btn_checkversion);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// This runs after the version check, so on the first row the sign-out icon replaces any
		// icon set above.
		if (istop && position == 0
				&& !datas[position].equals(mContext.getResources().getString(R.string.setting_login))) {
			holder.img.setBackgroundResource(R.drawable.btn_signout);
		}
		
		return convertView;
	}

	private class SettingHolder {
		TextView name;
		ImageView img;
	}
}
