// Stands in for xuemei utilslib photo.ImagePicker: gallery, camera and crop through system intents, results through handleActivityResult.
package com.xuemei.utilslib.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    private static final String TAG = "ImagePicker";
    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_GALLERY = 0x7102;
    private static final int REQUEST_CROP = 0x7103;
    private static final ImagePicker INSTANCE = new ImagePicker();

    private Context context;
    private String authority;
    private String photoPath;
    private String cropPath;
    private ImagePickerCallback callback;

    public interface ImagePickerCallback {
        /** The camera wrote the photo to the photo path. */
        void onCameraResult(String path);

        /** The picked picture was copied to the photo path. */
        void onGalleryResult(String path);

        /** The cropped picture is in the crop path. */
        void onCropResult(File file, String path);
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** authority: the app's FileProvider; photoPath: where camera and gallery pictures go; cropPath: where crops go. */
    public static void init(Context context, String authority, String photoPath, String cropPath) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.authority = authority;
        INSTANCE.photoPath = photoPath;
        INSTANCE.cropPath = cropPath;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_GALLERY);
    }

    /** With no camera app (or no FileProvider for the photo path) nothing happens. */
    public void openCamera(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(photoPath));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start(activity, intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Log.w(TAG, "no FileProvider for " + photoPath, e);
        }
    }

    /** Crops through the system crop app; with none, the whole picture is copied to the crop path and reported at once. */
    public void crop(Activity activity, String path) {
        try {
            Uri out = uriFor(cropPath);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uriFor(path), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
            intent.setClipData(ClipData.newRawUri(null, out));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, REQUEST_CROP);
                return;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no FileProvider for " + path, e);
        }
        try {
            copy(new FileInputStream(path), cropPath);
            if (callback != null) {
                callback.onCropResult(new File(cropPath), cropPath);
            }
        } catch (IOException e) {
            Log.w(TAG, "crop copy failed", e);
        }
    }

    /** Call from onActivityResult; the callback also receives a later crop() that needs no crop app. */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ImagePickerCallback callback) {
        this.callback = callback;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            callback.onCameraResult(photoPath);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                copy(activity.getContentResolver().openInputStream(data.getData()), photoPath);
                callback.onGalleryResult(photoPath);
            } catch (IOException e) {
                Log.w(TAG, "gallery copy failed", e);
            }
        } else if (requestCode == REQUEST_CROP) {
            callback.onCropResult(new File(cropPath), cropPath);
        }
    }

    private Uri uriFor(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return FileProvider.getUriForFile(context, authority, file);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Log.w(TAG, "no app for " + intent.getAction());
        }
    }

    private static void copy(InputStream in, String dst) throws IOException {
        File out = new File(dst);
        out.getParentFile().mkdirs();
        try (InputStream is = in; OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        }
    }
}
