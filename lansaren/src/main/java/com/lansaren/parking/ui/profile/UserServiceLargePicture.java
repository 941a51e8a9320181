/*
 * Shows a zoomable help image, taken from a file in the app cache directory when one exists and
 * otherwise downloaded with Glide. After a download, the image is displayed straight from Glide's
 * file and then copied to the cache path, so later visits skip the network. Both paths hide the
 * hint text once an image is set.
 */
package com.lansaren.parking.ui.profile;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lansaren.parking.R;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.base.BaseFragment;
import com.xuemei.utilslib.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserServiceLargePicture extends BaseFragment {


    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    /**
     * Hint text shown until an image is set.
     */
    @BindView(R.id.tv_tishi)
    TextView mTextView;

    public static UserServiceLargePicture newInstance() {
        return new UserServiceLargePicture();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userservice_large_picture, container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because loadHelpImage uses both bound views.
        loadHelpImage();
        return view;
    }


    private void loadHelpImage() {


        // Whether this file exists is the only thing that decides whether the network is used, so
        // a stored copy is never replaced here.
        String path = getActivity().getCacheDir() + File.separator + "apphelp.jpg";

        final File imageFile = new File(path);

        if (imageFile.exists()) {
            mTextView.setVisibility(View.GONE);
            // ImageViewState(1, (0,0), 0) opens the image at scale 1, centred on point 0,0, with
            // orientation 0.
            imageView.setImage(ImageSource.uri(Uri.fromFile(imageFile)),
                    new ImageViewState(1, new PointF(0, 0), 0));
        } else {


            // Glide downloads to its own file and hands it to onResourceReady. The view shows that
            // file right away, before the copy below runs.
            Glide.with(this).download(ApiConfig.MEDIA_URL + "apphelp_android.jpg")
                    .into(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                    new ImageViewState(1, new PointF(0, 0), 0));
                            mTextView.setVisibility(View.GONE);

                            // Keep a local copy so later visits load from the cache directory
                            FileInputStream fileInputStream = null;
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileInputStream = new FileInputStream(resource);
                                fileOutputStream = new FileOutputStream(imageFile);

                                // Copies in 1024-byte chunks, writing only the count actually
                                // read. For example, a 2500-byte file is written as 1024, 1024 and
                                // 452 bytes.
                                byte[] buf = new byte[1024];
                                int read = -1;
                                while ((read = fileInputStream.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, read);
                                }
                                fileOutputStream.flush();
                            } catch (IOException e) {
                                // A failed copy is only logged, since the image is already on
                                // screen.
                                Logger.error(e);

                            } finally {
                                // Each stream is closed in its own try, so a failure closing the
                                // input still lets the output be closed.
                                if (fileInputStream != null) {
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    });

        }

    }


}
