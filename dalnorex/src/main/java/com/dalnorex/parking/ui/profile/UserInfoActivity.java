/*
 * Shows the avatar, nickname and masked phone held in UserSession and lets the user replace the
 * first two. An avatar change runs from a bottom sheet to the camera or gallery, then through
 * ImagePicker results in onActivityResult to a multipart upload; only a status 0 reply copies the
 * file to the session avatar path and redraws it. A nickname change updates the label, the session
 * and the bus first, then sends the label's text to the server. Both requests use the apiService
 * built in onCreate, so neither can run before that. The certification row only shows a notice.
 */
package com.dalnorex.parking.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.photo.ImagePicker;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.library.dialog.CaptureDialogView;
import com.dalnorex.parking.library.dialog.DialogBuilder;
import com.dalnorex.parking.library.grant.PermissionCallback;
import com.dalnorex.parking.library.grant.PermissionManager;
import com.dalnorex.parking.lib.message.MessageBus;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ImageCopier;
import com.dalnorex.parking.utils.ImageUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.CircularImage;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import com.wuxiaolong.androidutils.library.LogUtil;


/**
 * Edits the avatar and nickname. Changes reach ProfileFragment through MessageBus ids 2 and 3.
 */
public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.nick_name_title_tv)
    TextView nickNameTitleTv;
    @BindView(R.id.user_more_1_iv)
    ImageView userMore1Iv;
    @BindView(R.id.person_nickname_layout)
    RelativeLayout personNicknameLayout;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_photo_bg)
    ImageView userPhotoBg;
    @BindView(R.id.user_more_2_iv)
    ImageView userMore2Iv;
    @BindView(R.id.person_head_layout)
    RelativeLayout personHeadLayout;
    @BindView(R.id.user_head_title)
    TextView userHeadTitle;
    @BindView(R.id.user_photo)
    CircularImage userPhoto;
    @BindView(R.id.user_more_3_iv)
    ImageView userMore3Iv;
    @BindView(R.id.person_phone_layout)
    RelativeLayout personPhoneLayout;
    @BindView(R.id.user_phone_title)
    TextView userPhoneTitle;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_more_4_iv)
    ImageView userMore4Iv;
    @BindView(R.id.cefiti_lable)
    TextView cefitiLable;
    @BindView(R.id.certification_layout)
    RelativeLayout certificationLayout;
    /**
     * Retrofit service built once in onCreate from RetrofitClient.getRetrofit(null, null); both
     * updateNickname and the avatar upload send through it.
     */
    private ApiService apiService;

    /**
     * Each row id maps to one action; the certification row only shows a "coming soon" toast and
     * starts nothing.
     */
    @OnClick({R.id.person_head_layout, R.id.person_nickname_layout, R.id.certification_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_head_layout:
                showCaptureDialog();
                break;
            case R.id.person_nickname_layout:

                editNickname();
                break;
            case R.id.certification_layout:

                ToastUtils.show(this, "即将开放，敬请期待");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_userinfo);
        // Binding has to follow setContentView because the @BindView fields are looked up in that
        // layout and stay null until then.
        ButterKnife.bind(this);
        apiService = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
        // The avatar and nickname come from UserSession, and the same avatar path is rewritten
        // after a successful upload.
        loadAvatar(UserSession.getInstance().getAvatarPath());
        nickName.setText(UserSession.getInstance().getUserName());
        // Masking applies only to an 11-character phone. Example: "12345678901" becomes
        // "123****8901". Any other length leaves the field untouched.
        if (UserSession.getInstance().getPhone() != null && UserSession.getInstance().getPhone().length() == 11) {
            String maskedPhone = UserSession.getInstance().getPhone().substring(0, 3) + "****" + UserSession.getInstance().getPhone().substring(7);
            userPhone.setText(maskedPhone);
        }

    }

    /**
     * Scales the image at the given path with ImageUtils.getScaledBitmap; when that returns null,
     * header_failno is set as the view's background rather than as its image bitmap.
     */
    private void loadAvatar(String path) {
        Bitmap avatar = ImageUtils.getScaledBitmap(path, 100);
        if (avatar != null) {
            userPhoto.setImageBitmap(avatar);
        } else {
            userPhoto.setBackgroundResource(R.mipmap.header_failno);
        }
    }

    private void editNickname() {
        // Local state changes before the server replies. The label, the session and message 3
        // update even if the request later fails. updateNickname() reads the value back from the
        // label, so setText must come first.
        ToastUtils.InputCallback callback = new ToastUtils.InputCallback() {
            @Override
            public void onInput(String value) {
                nickName.setText(value);
                //更新缓存和通知消息
                UserSession.getInstance().setNickname(value);
                // 消息3：用户信息已修改
                MessageBus.getInstance().post(3, null);
                //网络更新
                updateNickname();//修改昵称
            }
        };
        // The dialog opens prefilled with the current nickname.
        ToastUtils.showEditDialog(this, "昵称修改", nickName.getText().toString(), "取消", "确定", callback);
    }

    /**
     * Sends whatever the nickname label holds at call time, so it depends on editNickname having
     * set the label first. The reply goes through addSubscription to the callback below.
     */
    private void updateNickname() {
        addSubscription(apiService.updateNickname(nickName.getText().toString()), new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((CommonModle) object);
            }

            @Override
            public void onFailure(String msg) {
                // Expects msg to be JSON with a "status" field. Any other text only prints a
                // stack trace and shows no message.
                try {
                    JSONObject errJson = new JSONObject(msg);
                    toastShow(ErrorMessages.getMessage(errJson.getInt("status")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            // Status 0 is the only success; any other status is turned into text by
            // ErrorMessages.getMessage.
            public void handleResponse(CommonModle response) {
                if (response.getStatus() == 0) {
                    toastShow("修改成功");
                } else {
                    toastShow(ErrorMessages.getMessage(response.getStatus()));
                }
            }
        });
    }


    private void showCaptureDialog() {
        // Inflated with no parent because the view is handed to the dialog as its content rather
        // than added to this activity's layout.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_capture, null);
        CaptureDialogView captureView = new CaptureDialogView(view);

        // Back or a tap outside closes this sheet.
        final DialogBuilder dialog = DialogBuilder.newDialog(this)
                .setContentHolder(captureView)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setContentBackgroundResource(R.color.transparent)
                .create();

        // One listener serves all three buttons; the three checks are separate ifs, but each click
        // matches at most one id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // Each choice dismisses the sheet after starting its action. Camera and gallery
                // results arrive in onActivityResult.
                if (viewId == R.id.capture_camera_btn) {
                    openCamera();
                    dialog.dismiss();
                }

                if (viewId == R.id.capture_gallery_btn) {
                    openGallery();
                    dialog.dismiss();
                }

                if (viewId == R.id.capture_cancel_btn) {
                    dialog.dismiss();
                }
            }
        };

        // The listeners are attached before show(), so the buttons respond as soon as the sheet
        // appears.
        view.findViewById(R.id.capture_camera_btn).setOnClickListener(listener);
        view.findViewById(R.id.capture_gallery_btn).setOnClickListener(listener);
        view.findViewById(R.id.capture_cancel_btn).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Only starts the picker; the chosen image arrives later through onActivityResult as
     * onGalleryResult.
     */
    public void openGallery() {
        ImagePicker.getInstance().openGallery(this);
    }


    public void openCamera() {

        // The permission request is made only from Android N (API 24) upward. Older versions open
        // the camera directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A false return does not rule out the camera: a grant that comes later opens it from
            // the permission callback, so nothing more is done here.
            if (checkCameraPermission()) {
                ImagePicker.getInstance().openCamera(this);
            }
        } else {
            ImagePicker.getInstance().openCamera(this);
        }

    }

    /**
     * Camera and gallery paths both go to cropping, and only the cropped file is uploaded.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handling runs first, then ImagePicker decides which of its three
        // callbacks, if any, the result belongs to.
        super.onActivityResult(requestCode, resultCode, data);

        ImagePicker.getInstance().handleResult(this, requestCode, resultCode, data, new ImagePicker.PickCallback() {
            @Override
            public void onCameraResult(String path) {
                LogUtil.i("照片存放在：" + path);
                ImagePicker.getInstance().cropImage(UserInfoActivity.this, path);
            }

            @Override
            public void onGalleryResult(String path) {
                LogUtil.i("打开图片：" + path);
                ImagePicker.getInstance().cropImage(UserInfoActivity.this, path);
            }

            @Override
            public void onCropResult(String path) {
                // The path given here is the cropped file; it is both the upload source and, on
                // success, the source copied over the session avatar.
                LogUtil.i("裁剪保存在：" + path);
                // 上传到服务器

                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Sent as the multipart field "filename" with type image/jpeg. The progress dialog
                // is closed in onFinish after either outcome.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("filename", file.getName(), requestBody);
                // The dialog opens just before the request is subscribed, and onFinish below is
                // the single place that closes it.
                showProgressDialog("头像上传中...");
                addSubscription(apiService.uploadAvatar(filePart), new ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((CommonModle) object);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Unlike the nickname request, the failure text is shown as it is, without
                        // parsing it as JSON.
                        toastShow(msg);
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }


                    public void handleResponse(CommonModle response) {
                        // Example: status 0 copies the file, posts message 2, reloads the avatar
                        // and shows the success toast; status 20009 only shows
                        // ErrorMessages.getMessage(20009).
                        int status = response.getStatus();
                        // The cropped file is copied over the session avatar path before message 2
                        // is posted, so ProfileFragment reloads the new image from that path.
                        if (status == 0) {
                            // 更新本地头像
                            ImageCopier.copy(path, UserSession.getInstance().getAvatarPath());
                            // 通知ProfileFragment更新显示（消息2：头像已更新）
                            MessageBus.getInstance().post(2, null);
                            //更新当前界面显示
                            loadAvatar(UserSession.getInstance().getAvatarPath());
                            toastShow("上传成功");

                        } else {
                            toastShow(ErrorMessages.getMessage(status));
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for camera, storage read and storage write in one request. The callbacks record the
     * outcome in granted[0]; a grant that arrives after the request has returned (granted[1])
     * opens the camera itself.
     */
    private boolean checkCameraPermission() {

        // A final array lets the anonymous callback write results the enclosing method can read.
        // Index 0 holds the latest outcome, index 1 marks that request() has returned.
        final boolean[] granted = new boolean[2];
        PermissionManager.getInstance().request(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LogUtil.d("lihua", "获取相机和存储权限成功");
                        granted[0] = true;
                        if (granted[1]) {
                            ImagePicker.getInstance().openCamera(UserInfoActivity.this);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtils.show(UserInfoActivity.this, "申请拍照和读写内存权限失败，请您到权限设置页面授权，否则功能无法正常使用！");
                        // A denial sets granted[0] false and shows a toast asking for the
                        // permissions to be granted in settings; the camera is not opened.
                        granted[0] = false;
                    }
                });
        // Case one: onGranted runs inside request(), so granted[1] is still false, the callback
        // does not open the camera, and true is returned so openCamera opens it. Case two: the
        // grant arrives later, this returns false, and the callback sees granted[1] true and opens
        // the camera itself.
        granted[1] = true;
        return granted[0];
    }

    /**
     * The request code is not checked, so every permission result in this activity is passed to
     * PermissionManager; super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Forwards the system result so PermissionManager can call onGranted or onDenied.
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }


}
