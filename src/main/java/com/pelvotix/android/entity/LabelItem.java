/*
 * Renders a non-clickable header row whose background comes from a resource and whose text is
 * either a Section name or a plain label.
 */
package com.pelvotix.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Section;

public class LabelItem implements ListItems {
	private String mLabel;
	private Section section;
	/**
	 * Passed to setBackgroundResource, so it is a resource id, not a colour value.
	 */
	private int color;

	public LabelItem(String label, int color) {
		mLabel = label;
		this.color = color;
	}
	
	public LabelItem(Section section,int color) {
		this.section = section;
		this.color = color;
	}

	@Override
	public int getLayout() {
		return R.layout.type_layout;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public View getView(Context context, View convertView,
			LayoutInflater inflater) {
		// Inflates a fresh view on every call and ignores convertView.
		View view = inflater.inflate(getLayout(), null);
		TextView title = (TextView) view.findViewById(R.id.type_name);
		// If a Section was given, its name is shown; otherwise the label is shown. For example,
		// new LabelItem("Top", id) displays Top.
		LinearLayout pare = (LinearLayout) view.findViewById(R.id.type_lay);
		// 设置颜色
		pare.setBackgroundResource(color);
		// 设置标题
		title.setText(section != null ? section.getName() : mLabel);

		return view;
	}

}
