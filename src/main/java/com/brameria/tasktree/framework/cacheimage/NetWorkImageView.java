package com.brameria.tasktree.framework.cacheimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brameria.tasktree.application.SoftApplication;

/**
 * An ImageView that shows a default picture and then the picture of a URL, loaded by the
 * application's BitmapUtils.
 */
public class NetWorkImageView extends ImageView {

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows defaultRes, which stays when the URL gives no picture. The loader keeps its own
	 * cache, so isCache changes nothing here.
	 */
	public void loadBitmap(String url, int defaultRes, boolean isCache) {
		setImageResource(defaultRes);
		SoftApplication.softApplication.bitmapUtils.display(this, url);
	}
}
