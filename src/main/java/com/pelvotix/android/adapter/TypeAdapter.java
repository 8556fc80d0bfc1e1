/*
 * Binds a list of MagType entries to type_item rows, where the last four positions are treated as
 * fixed menu rows and the rest as magazine types. Menu rows take a setting background, white text
 * and an icon from resIds in order. A magazine row whose id matches the mag id of the issue held
 * by MerryApplication is shown as selected with black text. Each branch sets the background, icon
 * and text color, so a recycled row never keeps another row's look.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.serverdata.MagType;

import java.util.ArrayList;

public class TypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MagType> magList = new ArrayList<MagType>();
	/**
	 * Four icons, matched in order to the last four list positions.
	 */
	private int[] resIds = {R.drawable.icon_note_square,
			R.drawable.icon_user_headicon, R.drawable.icon_writer_area,
			R.drawable.icon_setting};

	public TypeAdapter(Context context, ArrayList<MagType> magList) {
		this.mContext = context;
		this.magList = magList;
	}

	@Override
	public int getCount() {
		return magList.size();
	}

	@Override
	public Object getItem(int position) {
		return magList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder = null;
		if (convertView == null) {
			holder = new TypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.type_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.type_name);
			holder.parent = (LinearLayout) convertView.findViewById(R.id.type_pre);
			holder.img = (ImageView) convertView.findViewById(R.id.type_img);

			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}

		holder.name.setText(magList.get(position).getName());
		if (position == magList.size()-4 || position ==  magList.size()-3 || position ==magList.size()-2
				|| position == magList.size()-1) {//设置
			convertView.setBackgroundResource(R.drawable.bg_category_setting_selector);
			// The index is 4 minus the distance from the end: with 10 types, position 6 gives 0
			// and position 9 gives 3.
			holder.img.setBackgroundResource(resIds[4-(magList.size() - position)]);
			holder.name.setTextColor(Color.WHITE);
		} else {
			// getId, getIssueIndex and getIssue must all be non-null here, or the comparison
			// throws NullPointerException.
			if (magList
					.get(position)
					.getId()
					.equals(MerryApplication.getInstance().getIssueIndex()
							.getIssue().getMag_id())) {
				convertView.setBackgroundResource(R.drawable.bg_category_item_select_mag);
				holder.img.setBackgroundResource(R.drawable.icon_booklist_select_mag);
				holder.name.setTextColor(Color.BLACK);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_category_item_selector);
				holder.img.setBackgroundResource(R.drawable.icon_booklist_normal_mag);
				holder.name.setTextColor(Color.WHITE);
			}
		}

		return convertView;
	}

	private class TypeHolder {
		LinearLayout parent;
		ImageView img;
		TextView name;
	}
}
