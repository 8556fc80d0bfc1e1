/*
 * Binds a list of Article objects to favor_item rows, putting the article title in the name view
 * and the issue title in the date view. getItem returns the Article at the position, and the id is
 * the position.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Article;

import java.util.ArrayList;

public class SubListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Article> articles = new ArrayList<Article>();

	/**
	 * Leaves the list empty, so the adapter reports zero rows.
	 */
	public SubListAdapter(Context context) {
		mContext = context;
	}

	public SubListAdapter(Context context, ArrayList<Article> articles) {
		mContext = context;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubListHolder holder = null;
		// The two text views are cached in the row's tag, so a recycled row only needs both texts
		// set again.
		if (convertView == null) {
			holder = new SubListHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.favor_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.favor_tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.favor_date);
			convertView.setTag(holder);
		} else {
			holder = (SubListHolder) convertView.getTag();
		}
		holder.date.setText(articles.get(position).getIssueTitle());
		holder.name.setText(articles.get(position).getTitle());
		return convertView;
	}

	private class SubListHolder {
		TextView name;
		TextView date;
	}
}
