package com.pelvotix.android.widget;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Images already loaded, by URL, for the life of the application. RemoteImageView reads and
 * writes it on the UI thread only.
 */
public class ImageCache {
	private HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public Bitmap get(String url) {
		return images.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		images.put(url, bitmap);
	}
}
