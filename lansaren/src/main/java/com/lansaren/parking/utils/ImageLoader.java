package com.lansaren.parking.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansaren.parking.R;

/**
 * Loads images by URL into views.
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** The picture shown where a lot has none. */
    public static int getDefaultImage(int kind) {
        return R.mipmap.def_parklot;
    }
}
