/*
 * A small replacement for xUtils 2.x's BitmapUtils, written for this project (xUtils is not served).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a picture from an http(s) URL or a local file path on a small background pool and shows it
 * on the main thread: as the image of an ImageView, else as the view's background. While loading
 * and on failure the config's drawables are shown. When a view is given a new picture before the
 * old one arrives (recycled list rows), the old one is dropped.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The latest request of each view; touched on the main thread only. */
    private final Map<View, Object> latest = new WeakHashMap<View, Object>();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(View view, String uri) {
        display(view, uri, null);
    }

    public void display(final View view, final String uri, final BitmapDisplayConfig config) {
        final Object request = new Object();
        latest.put(view, request);
        if (config != null && config.getLoadingDrawable() != null) {
            show(view, config.getLoadingDrawable());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (latest.get(view) != request) {
                            return;
                        }
                        latest.remove(view);
                        if (bitmap != null) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            } else {
                                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            }
                        } else if (config != null && config.getLoadFailedDrawable() != null) {
                            show(view, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /** Decodes the picture, or returns null when it cannot be read. */
    private static Bitmap load(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
            return BitmapFactory.decodeFile(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
