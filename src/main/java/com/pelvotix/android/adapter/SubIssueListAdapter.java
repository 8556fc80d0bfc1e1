/*
 * List adapter over the caller's issues, with one row per issue showing its title and publish
 * time. Rows use a view holder: a new row is inflated once, and its two TextViews are kept in an
 * IssueHolder set as the view's tag. A recycled row gets them back from the tag, and both are then
 * filled for the new position.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Issue;

import java.util.ArrayList;

/**
 * The issues the member has subscribed to: title and publish time.
 */
public class SubIssueListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Issue> issues;

	public SubIssueListAdapter(Context context, ArrayList<Issue> issues) {
		this.mContext = context;
		this.issues = issues;
	}

	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int position) {
		return issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueHolder holder = null;
		// Only a null convertView inflates. A recycled one is expected to carry the IssueHolder
		// tag set below.
		if (convertView == null) {
			holder = new IssueHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sub_issue_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.sub_tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.sub_date);
			convertView.setTag(holder);
		} else {
			holder = (IssueHolder) convertView.getTag();
		}
		holder.name.setText(issues.get(position).getTitle());
		holder.date.setText(issues.get(position).getPublish_time());
		return convertView;
	}

	private class IssueHolder {
		TextView name;
		TextView date;
	}
}
