/*
 * Sends an appeal as one multipart upload and reports the server's answer or failure to a
 * DriverLicenseView. The plate travels as a plain-text part and the two photos as JPEG file parts.
 * Loading is shown before the upload and hidden again on completion or on error. An HTTP error
 * answer reaches onError with its status, and any other failure reaches onRequestFailed with only
 * its message.
 */
package com.lansaren.parking.mvp.driverlicense;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Files a plate appeal: the plate with the photos of the driving licence and the ID card.
 */
public class DriverLicensePresenter extends BasePresenter<DriverLicenseView> {
    public DriverLicensePresenter(DriverLicenseView view) {
        super(view);
    }

    public void submit(String plate, File licence, File identity) {
        mvpView.showLoading();
        // One JPEG media type serves both photo parts, whatever format the files actually hold.
        MediaType image = MediaType.parse("image/jpeg");
        // Both files must be non-null, because their names are read while the parts are built. The
        // form field names licence and identity and the file names are sent as given.
        addSubscription(apiService.submitAppeal(RequestBody.create(MediaType.parse("text/plain"), plate),
                MultipartBody.Part.createFormData("licence", licence.getName(), RequestBody.create(image, licence)),
                MultipartBody.Part.createFormData("identity", identity.getName(), RequestBody.create(image, identity))),
                new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideLoading();
                        if (e instanceof HttpException) {
                            mvpView.onError(((HttpException) e).code(), e.getMessage());
                        } else {
                            mvpView.onRequestFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        mvpView.onSubmitResult(bean);
                    }
                });
    }
}
