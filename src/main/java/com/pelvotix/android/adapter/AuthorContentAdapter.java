/*
 * Adapts a list of Article objects to author_content_item rows, one per element, showing each
 * article's publish time, title and issue title, and keeps a holder in each row's tag so the three
 * TextView lookups run only when a row is first inflated.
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

public class AuthorContentAdapter extends BaseAdapter {
	private ArrayList<Article> articles = new ArrayList<Article>();
	private Context mContext;
	/**
	 * Keeps the caller's list reference in place of the field's empty default, so later changes to
	 * that list appear after notifyDataSetChanged; it must not be null, since getCount reads its
	 * size.
	 */
	public AuthorContentAdapter(Context mContext,ArrayList<Article> articles){
		this.mContext = mContext;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuthorContentHolder holder = null;
		if(convertView == null){
			holder = new AuthorContentHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.author_content_item, null);
			holder.date = (TextView)convertView.findViewById(R.id.author_content_date);
			holder.title  = (TextView)convertView.findViewById(R.id.author_content_title);
			holder.type = (TextView)convertView.findViewById(R.id.author_content_type);
			convertView.setTag(holder);
		}else{
			holder = (AuthorContentHolder) convertView.getTag();
		}
		holder.date.setText(articles.get(position).getPublish_time());
		holder.title.setText(articles.get(position).getTitle());
		holder.type.setText(articles.get(position).getIssueTitle());
		return convertView;
	}
	
	private class AuthorContentHolder{
		TextView date;
		TextView title;
		TextView type;
	}

}
