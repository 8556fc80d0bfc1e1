package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.serverdata.Author;
import com.pelvotix.android.widget.RemoteImageView;

import java.util.ArrayList;

/**
 * Shows one author per row: grid image, name and up to two latest article titles. The list is the
 * caller's own, held by reference rather than copied.
 */
public class AuthorAdapter extends BaseAdapter {
	private Context mContext;
	private int[] items = {1,1,1,1,1,1,1,1,1};
	private ArrayList<Author> authors = new ArrayList<Author>();
	public AuthorAdapter(Context mContext,ArrayList<Author> authors){
		this.mContext = mContext;
		this.authors = authors;
	}

	@Override
	public int getCount() {
		return authors.size();
	}

	@Override
	public Object getItem(int position) {
		return authors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * Rows are recycled; the holder stored as the view's tag saves repeating the findViewById
	 * lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuthorHolder holder = null;
		if(convertView == null){
			holder = new AuthorHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.author_item, null);
			holder.img = (RemoteImageView)convertView.findViewById(R.id.author_item_img);
			holder.name  = (TextView)convertView.findViewById(R.id.author_item_name);
			holder.duct0 = (TextView)convertView.findViewById(R.id.author_item_duct0);
			holder.duct1 = (TextView)convertView.findViewById(R.id.author_item_duct1);
			holder.dash  = (ImageView) convertView.findViewById(R.id.author_dish);
			convertView.setTag(holder);
		}else{
			holder = (AuthorHolder) convertView.getTag();
		}
		holder.name.setText(authors.get(position).getName());
		// The placeholder background is set on every bind, recycled rows included, before the
		// image URL is given.
		holder.img.setBackgroundResource(R.drawable.default_pic_img);
		holder.img.setImageUrl(authors.get(position).getGridImgUrl());
		holder.dash.setBackgroundDrawable(MerryApplication.getInstance().getDishline());
		// The first title is shown only if the array has at least one element and that element is
		// non-null, else it is cleared, as a recycled row may hold another author's. Titles are
		// wrapped in 《》.
		if(authors.get(position).getLatestArticles() != null && authors.get(position).getLatestArticles().length > 0
				              && authors.get(position).getLatestArticles()[0] != null)
		holder.duct0.setText("《"+authors.get(position).getLatestArticles()[0]+"》");
		else holder.duct0.setText("");
		// The second title needs at least two elements and a non-null second one; the author entry
		// is checked for null here as well.
		if(authors.get(position) != null && authors.get(position).getLatestArticles() != null
				              && authors.get(position).getLatestArticles().length > 1
				              && authors.get(position).getLatestArticles()[1] != null)
		holder.duct1.setText("《"+authors.get(position).getLatestArticles()[1]+"》");
		else holder.duct1.setText("");
		return convertView;
	}
	
	private class AuthorHolder{
		RemoteImageView img;
		TextView name;
		TextView duct0;
		TextView duct1;
		ImageView dash;
	}

}
