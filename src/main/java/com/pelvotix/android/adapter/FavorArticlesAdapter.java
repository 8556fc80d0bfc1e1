/*
 * Adapts Article objects to favor_item rows, showing the title in the name view and the issue
 * title in the date view, and keeps a holder in each row's tag so lookups are skipped when rows
 * are recycled.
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

public class FavorArticlesAdapter extends BaseAdapter {
	private ArrayList<Article> articles;
	private Context mContext;

	/**
	 * Starts with its own empty list, so getCount returns 0 rather than failing on null.
	 */
	public FavorArticlesAdapter(Context m) {
		this.articles = new ArrayList<Article>();
		this.mContext = m;
	}

	public FavorArticlesAdapter(Context m, ArrayList<Article> articles) {
		this.articles = articles;
		this.mContext = m;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleHolder holder = null;
		if (convertView == null) {
			holder = new ArticleHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.favor_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.favor_tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.favor_date);
			convertView.setTag(holder);
		} else {
			holder = (ArticleHolder) convertView.getTag();
		}
		// The view named date is filled with the issue title, while the article's title goes in
		// the name view.
		holder.date.setText(articles.get(position).getIssueTitle());
		holder.name.setText(articles.get(position).getTitle());
		return convertView;
	}

	private class ArticleHolder {
		TextView name;
		TextView date;
	}

}
