// Stands in for xuemei utilslib image.ImagePicker, the older face of photo.ImagePicker: the same picker under its older names.
package com.xuemei.utilslib.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    public interface ImagePickerCallback {
        void onCameraResult(String path);

        void onGalleryResult(String path);

        void onCropSaved(File file, String path);
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Sets where the next camera or gallery picture (path) and crop (cropPath) are saved, like photo.ImagePicker.init. */
    public static void cropPhoto(Context context, String authority, String path, String cropPath) {
        com.xuemei.utilslib.photo.ImagePicker.init(context, authority, path, cropPath);
    }

    public void openGallery(Activity activity) {
        com.xuemei.utilslib.photo.ImagePicker.getInstance().openGallery(activity);
    }

    public void openCamera(Activity activity) {
        com.xuemei.utilslib.photo.ImagePicker.getInstance().openCamera(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, final ImagePickerCallback callback) {
        com.xuemei.utilslib.photo.ImagePicker.getInstance().handleActivityResult(activity, requestCode, resultCode, data,
                new com.xuemei.utilslib.photo.ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onCameraResult(String path) {
                        callback.onCameraResult(path);
                    }

                    @Override
                    public void onGalleryResult(String path) {
                        callback.onGalleryResult(path);
                    }

                    @Override
                    public void onCropResult(File file, String path) {
                        callback.onCropSaved(file, path);
                    }
                });
    }
}
