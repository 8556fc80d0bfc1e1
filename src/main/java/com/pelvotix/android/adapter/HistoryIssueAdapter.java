/*
 * Adapts Issue objects to history_issue_item rows of cover image, title and publish time, reusing
 * a tag-stored holder so the three view lookups happen only on first inflation.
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
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;

public class HistoryIssueAdapter extends BaseAdapter {
	private ArrayList<Issue> issues = new ArrayList<Issue>();
	private Context mContext;

	/**
	 * Keeps the caller's list reference; it must be non-null for getCount.
	 */
	public HistoryIssueAdapter(Context m, ArrayList<Issue> issues) {
		this.issues = issues;
		this.mContext = m;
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
		// Row ids are just positions, so they do not follow an issue if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueHolder holder = null;
		if (convertView == null) {
			holder = new IssueHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.history_issue_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.history_name);
			holder.date = (TextView) convertView.findViewById(R.id.history_date);
			holder.img = (RemoteImageView) convertView.findViewById(R.id.history_img);
			convertView.setTag(holder);
		} else {
			holder = (IssueHolder) convertView.getTag();
		}
		// The default image is set again on every bind, recycled rows included, before this
		// position's cover URL is given.
		holder.img.setDefaultImage(R.drawable.default_121_172);
		holder.img.setImageUrl(issues.get(position).getCoverUrl());
		holder.name.setText(issues.get(position).getTitle());
		holder.date.setText(issues.get(position).getPublish_time());
		return convertView;
	}

	private class IssueHolder {
		RemoteImageView img;
		TextView name;
		TextView date;
		
	}

}
