/*
 * Writes a bitmap to a file as JPEG and decodes a file back at reduced size, creating parent
 * folders on save.
 */
package com.dalnorex.parking.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and reads back image files.
 */
public class ImageUtils {

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // Parent folders come first, since FileOutputStream fails when the folder is missing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90; the result of compress is returned, and any I/O error also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The image at path scaled down so that its larger side is about size pixels, or null. */
    public static Bitmap getScaledBitmap(String path, int size) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved side still reaches size: 4000 px with size 1000
        // gives sample 4 (4000/8=500 stops), so the image decodes at 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
