/*
 * A small replacement for xUtils 2.x's BitmapDisplayConfig, written for this project (xUtils is not
 * served).
 */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/**
 * What {@link com.lidroid.xutils.BitmapUtils} shows while a picture loads and when it fails.
 */
public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
