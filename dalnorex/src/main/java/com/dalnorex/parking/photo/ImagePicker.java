/*
 * Starts gallery, camera and crop screens under three request codes, and handleResult turns their
 * answers into paths of camera.jpg, gallery.jpg or crop.jpg in the activity's cache directory. The
 * camera and crop apps write straight to those files through FileProvider URIs, while a gallery
 * pick is copied from its content URI. cropImage's no-crop-app fallback reports through the
 * callback last stored by handleResult.
 */
package com.dalnorex.parking.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dalnorex.parking.utils.ImageCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery or the camera app and crops it with the system crop app. The
 * screen hands its onActivityResult to handleResult, which answers with file paths. Without a
 * crop app the whole image is used.
 */
public class ImagePicker {
    /**
     * If the screen forwards all its results, a request of its own that uses 101 to 103 would be
     * taken for a picker result.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;
    private static final int REQUEST_CROP = 103;
    private static final ImagePicker INSTANCE = new ImagePicker();
    private PickCallback current;

    public interface PickCallback {
        void onCameraResult(String path);

        void onGalleryResult(String path);

        void onCropResult(String path);
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo into camera.jpg, so handleResult reads that file rather
        // than the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(activity, file(activity, "camera.jpg")));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void cropImage(Activity activity, String path) {
        File output = file(activity, "crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri(activity, new File(path)), "image/*");
        // Asks for a square 1:1 crop scaled to 300 by 300 pixels, written to crop.jpg.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(activity, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // The source image is copied to crop.jpg unchanged and reported as the crop result,
            // but only if an earlier handleResult stored a callback.
            ImageCopier.copy(path, output.getPath());
            if (current != null) {
                current.onCropResult(output.getPath());
            }
        }
    }

    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data, PickCallback callback) {
        // Cancelled or failed results return before the callback is stored, leaving current as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        current = callback;
        switch (requestCode) {
            case REQUEST_CAMERA:
                callback.onCameraResult(file(activity, "camera.jpg").getPath());
                break;
            case REQUEST_GALLERY:
                // A null Intent or URI is ignored; a read failure, including a null stream, is
                // printed and onGalleryResult is not called.
                if (data != null && data.getData() != null) {
                    File picked = file(activity, "gallery.jpg");
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(picked)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        callback.onGalleryResult(picked.getPath());
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CROP:
                callback.onCropResult(file(activity, "crop.jpg").getPath());
                break;
        }
    }

    private File file(Activity activity, String name) {
        return new File(activity.getCacheDir(), name);
    }

    private Uri uri(Activity activity, File file) {
        // getUriForFile needs a provider declared under the package name plus ".fileprovider" that
        // shares the cache directory.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
