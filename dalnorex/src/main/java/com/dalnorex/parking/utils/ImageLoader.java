/*
 * Each call sets a placeholder at once, then downloads with a shared OkHttpClient on a new thread
 * and posts the decoded bitmap back through a main-looper Handler. The view's tag holds the last
 * URL requested for it, so a reply that arrives after the view was given another URL is dropped.
 * The three public entry points differ only in their placeholder.
 */
package com.dalnorex.parking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalnorex.parking.R;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image from the server into an ImageView off the main thread. The placeholder shows
 * while it loads and stays when the load fails.
 */
public class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String url, ImageView view) {
        load(url, view, R.mipmap.parking_fail);
    }

    public static void loadBannerImage(Context context, String url, ImageView view) {
        load(url, view, R.mipmap.banner_default);
    }

    public static void loadSplashImage(Context context, String url, ImageView view) {
        load(url, view, R.mipmap.splash_defalut);
    }

    private static void load(final String url, final ImageView view, int placeholder) {
        view.setImageResource(placeholder);
        // Set before the thread starts; a later call overwrites it, which is what lets the check
        // on the main thread reject stale results.
        view.setTag(url);
        new Thread() {
            @Override
            public void run() {
                // try-with-resources closes the response, and with it the body stream, once
                // decoding is done.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    InputStream in = response.body().byteStream();
                    // An error status or an undecodable body yields null, which leaves the
                    // placeholder in place.
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(in) : null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only printed; nothing is posted to the main thread.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
