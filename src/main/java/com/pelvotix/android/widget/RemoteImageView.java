package com.pelvotix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvotix.android.application.MerryApplication;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL off the UI thread, through the application's
 * ImageCache. Until the image arrives, or if it cannot be loaded, the default image stays.
 */
public class RemoteImageView extends ImageView {
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The last URL asked for. A load that finishes after another URL was set (a recycled row)
	 * is cached but not shown.
	 */
	private String mUrl;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		setImageResource(resId);
	}

	public void setImageUrl(final String url) {
		mUrl = url;
		final ImageCache cache = MerryApplication.getInstance().getImageCache();
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						cache.put(url, loaded);
						if (url.equals(mUrl)) {
							setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
