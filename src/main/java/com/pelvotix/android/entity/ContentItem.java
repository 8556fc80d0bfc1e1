/*
 * Renders one article as a clickable list row. The row is inflated from the content layout and
 * filled with the held Article's image, title and intro. On small screens the image box is shrunk
 * and the image is centred instead of stretched. The Article must be set, through the constructor
 * or setArticle, before getView runs.
 */
package com.pelvotix.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.widget.RemoteImageView;

public class ContentItem implements ListItems{

	private Article article;

	public ContentItem() {

	}

	public ContentItem(Article article) {
		this.article = article;
	}

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	/**
	 * Reassigned on every getView call, so it refers only to the most recently built row.
	 */
	private LinearLayout small = null;

	@Override
	public int getLayout() {
		return R.layout.content_layout;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(Context context, View convertView,
			LayoutInflater inflater) {
		// A new view is inflated on each call and convertView is ignored, so rows are never
		// recycled.
		View view = inflater.inflate(getLayout(), null);
		RemoteImageView img = (RemoteImageView) view
				.findViewById(R.id.content_pic);
		TextView title = (TextView) view.findViewById(R.id.content_title);
		TextView pro = (TextView) view.findViewById(R.id.content_pro);
		ImageView imgv = (ImageView) view.findViewById(R.id.dish_line);
		// The default picture is set as the background first, so it still shows when the article
		// has no image URL.
		img.setBackgroundResource(R.drawable.pic_default);
		small = (LinearLayout) view.findViewById(R.id.content_small);
		// A null URL and an empty URL both skip image loading and all of the resizing below.
		if (article.getGridImgUrl() != null && article.getGridImgUrl().equals("") == false) {
			img.setImageUrl(article.getGridImgUrl());
			// Both dimensions must be strictly greater; for example a 320x480 screen takes the
			// else branch, while 480x800 stretches the image.
			if (MerryApplication.screen_width > 320
					&& MerryApplication.screen_height > 480) {
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// The view was just inflated, so these params start at the layout's sizes and each
				// row is shrunk once: 20 px for the container, 24 px for the image.
				ViewGroup.LayoutParams p = small.getLayoutParams();
				p.width = p.width - 20;
				p.height = p.height - 20;
				small.setLayoutParams(p);
				ViewGroup.LayoutParams p2 = img.getLayoutParams();
				p2.width = p2.width - 24;
				p2.height = p2.height - 24;
				img.setLayoutParams(p2);
				img.setScaleType(ImageView.ScaleType.CENTER);
			}
		}
		imgv.setBackgroundDrawable(MerryApplication.getInstance().getDishline());
		title.setText(article.getTitle());
		pro.setText(article.getIntro());

		return view;
	}
}
