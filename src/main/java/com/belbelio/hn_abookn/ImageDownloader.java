package com.belbelio.hn_abookn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Loads an image from a URL into an ImageView off the main thread. In mode CORRECT (the only one)
// a view that was given another URL in the meantime (a recycled list row) keeps the newer picture.
// Loaded pictures are kept in a small memory cache; a failed load leaves the view as it was.
public class ImageDownloader {

    public enum Mode { CORRECT }

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(30);
    // The URL last asked for per view (read and written on the main thread only).
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    // CORRECT is the only mode, so there is nothing to set.
    public void setMode(Mode mode) {
    }

    public void download(final String url, final ImageView imageView) {
        if (url == null || imageView == null)
            return;
        wanted.put(imageView, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null)
                    return;
                cache.put(url, bitmap);
                main.post(new Runnable() {
                    public void run() {
                        if (url.equals(wanted.get(imageView)))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
