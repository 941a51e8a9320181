/*
 * Profile screen that shows the signed-in user's avatar, nickname and phone, lets the user change
 * the nickname or the avatar, and logs out. The values on screen are read from the UserManager
 * singleton. onUserInfoLoaded refreshes that singleton from the presenter's response, and the
 * nickname dialog writes to it directly. A new avatar goes from camera or gallery to cropping and
 * then to upload through the presenter. The crop path is held in a field until onAvatarUploaded
 * copies that file to the UserManager avatar path on an I/O thread and redisplays it. Camera and
 * gallery are opened only after the matching runtime permission is granted.
 */
package com.lansaren.parking.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.permissions.model.PermissionResult;
import com.zennora.dialog.DialogViewHolder;
import com.zennora.dialog.PopupDialog;
import com.lansaren.parking.R;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.presenter.user.UserInfoPresenter;
import com.lansaren.parking.presenter.user.UserInfoView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.ui.login.LoginActivity;
import com.lansaren.parking.utils.AvatarLoader;
import com.lansaren.parking.utils.DialogUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.utils.SpUtils;
import com.xuemei.utilslib.ImageUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;
import com.xuemei.utilslib.permission.PermissionHelper;
import com.xuemei.utilslib.photo.ImagePicker;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 用户信息
 */

public class UserInfoActivity extends MvpActivity<UserInfoPresenter> implements UserInfoView {

    /**
     * Avatar view. showAvatar sets either the loaded bitmap or a fallback background on it.
     */
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    /**
     * Path of the last cropped image. onCropResult sets it just before the upload starts, and
     * onAvatarUploaded reads it back as the copy source. It stays null until a crop has completed.
     */
    private String cropPath;

    /**
     * Gives the presenter this activity as its UserInfoView. The onUserInfoLoaded,
     * onNicknameUpdated and onAvatarUploaded methods below are that interface's callbacks.
     */
    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @OnClick({R.id.person_head_layout, R.id.person_nickname_layout, R.id.logout_btn})
    public void onClick(View view) {
        // Handles the three clickable rows. Any other view id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.person_head_layout:
                showCaptureDialog();
                break;
            case R.id.person_nickname_layout:
                showNicknameDialog();
                break;
            case R.id.logout_btn:
                // Logout clears the stored login flag, session id, user name and password, and the
                // in-memory user record. It then starts LoginActivity and finishes this screen, so
                // this screen leaves the back stack.
                SpUtils.put(this, "login_suc", false);
                SpUtils.put(this, "sessionid", null);
                SpUtils.put(this, "userName", null);
                SpUtils.put(this, "psword", null);
                UserManager.getInstance().setUserInfo(null);
                LoginActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Configures the picker before any camera or gallery action can run. It passes an
        // authority string built from the package name, plus two fixed file names under
        // ApiConfig.IMAGE_DIR for the captured photo and the cropped result.
        ImagePicker.init(MAplicationLike.getContext(), this.getPackageName() + ".provider",
                ApiConfig.IMAGE_DIR + "/photo.jpg",
                ApiConfig.IMAGE_DIR + "/crop.jpg");

    }

    @Override
    protected void initData() {
        this.setBackToolbarTitle("个人中心");
        // The loaded record is stored in UserManager. The name and phone views read it back when
        // the response arrives, as in onResume.
        mPresenter.getUserInfo();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the picker's activities. It repaints
        // from UserManager, so values changed while the screen was hidden show up.
        super.onResume();
        showAvatar(UserManager.getInstance().getAvatarPath());
        nickName.setText(UserManager.getInstance().getNickname());
        // The phone is shown only when it is present and exactly 11 characters long. A
        // 10-character or null value leaves the view's existing text unchanged.
        if (UserManager.getInstance().getPhone() != null && UserManager.getInstance().getPhone().length() == 11) {
            userPhone.setText(UserManager.getInstance().getPhone());
        }
    }

    /**
     * 加载图片
     *
     * @param avatarPath 图片地址
     */
    private void showAvatar(String avatarPath) {
        // When AvatarLoader returns null, the fallback header image is used instead. It is set as
        // the background rather than as the image bitmap.
        Bitmap bitmap = AvatarLoader.load(avatarPath);
        if (bitmap != null) {
            userPhoto.setImageBitmap(bitmap);
        } else {
            userPhoto.setBackgroundResource(R.mipmap.ic_header_failno);
        }
    }

    private void showNicknameDialog() {
        DialogUtils.InputCallback callback = new DialogUtils.InputCallback() {
            @Override
            public void onInput(String name) {
                // Null input and names longer than 12 characters are rejected. A 13-character name
                // shows the too-long toast, while a 12-character name is accepted. An empty string
                // is not null and passes both checks.
                if (name == null) {
                    ToastUtils.show("请先输入昵称");
                } else if (name.length() > 12) {
                    ToastUtils.show("昵称过长");
                } else {
                    // The label, UserManager and the bus event all get the new name before the
                    // server request is sent. They keep it even if the server later returns a
                    // non-zero status, because onNicknameUpdated only shows a toast.
                    nickName.setText(name);
                    UserManager.getInstance().setNickname(name);
                    getRxBus().post(new EventMessage(258));
                    updateNickname(name);
                }
            }
        };
        // Prefills the dialog with the nickname currently on screen.
        DialogUtils.showInputDialog(this, "昵称修改", nickName.getText().toString(), "取消", "确定", callback);
    }

    /**
     * 上传修改昵称
     *
     * @param name 昵称
     */
    private void updateNickname(String name) {
        mPresenter.updateNickname(name);
    }

    /**
     * 选择照片Dialog
     */
    private void showCaptureDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_capture, null);
        DialogViewHolder holder = new DialogViewHolder(view);

        // Built as not cancelable, so it closes through the listener below, which dismisses it on
        // each of its three buttons.
        final PopupDialog dialog = PopupDialog.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setExpanded(true)
                .setContentBackgroundResource(R.color.transparent)
                .create();

        View cameraView = view.findViewById(R.id.capture_camera_btn);
        View galleryView = view.findViewById(R.id.capture_gallery_btn);
        // One listener serves all three buttons and branches on the view id. The dialog is
        // dismissed before each permission request starts.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.capture_camera_btn) {
                    dialog.dismiss();
                    PermissionHelper.request(UserInfoActivity.this, new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            handlePermissionResult((PermissionResult) o);
                        }

                        public void handlePermissionResult(PermissionResult result) {
                            Logger.info(result);
                            // Any denial of the camera permission shows the explanation dialog.
                            if (result.granted) {
                                openCamera();
                            } else {
                                DialogUtils.showPermissionDialog(UserInfoActivity.this, "拍照权限");
                            }
                        }
                    }, Manifest.permission.CAMERA);
                }
                if (id == R.id.capture_gallery_btn) {
                    dialog.dismiss();
                    PermissionHelper.request(UserInfoActivity.this, new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            handlePermissionResult((PermissionResult) o);
                        }

                        public void handlePermissionResult(PermissionResult result) {
                            // Unlike the camera branch, a gallery denial shows the dialog only
                            // when shouldShowRationale is true. Otherwise nothing happens.
                            if (result.granted) {
                                openGallery();
                            } else if (result.shouldShowRationale) {
                                DialogUtils.showPermissionDialog(UserInfoActivity.this, "存储权限");
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (id == R.id.capture_cancel_btn) {
                    dialog.dismiss();
                }
            }
        };
        cameraView.setOnClickListener(listener);
        galleryView.setOnClickListener(listener);
        view.findViewById(R.id.capture_cancel_btn).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Starts the picker's gallery flow. Its result is handled in onActivityResult.
     */
    public void openGallery() {
        ImagePicker.getInstance().openGallery(this);
    }

    public void openCamera() {
        ImagePicker.getInstance().openCamera(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Every activity result goes to ImagePicker together with the callback below. Camera and
        // gallery paths are both sent on to cropping, and only a crop result starts the upload.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
        ImagePicker.getInstance().handleActivityResult(this, requestCode, resultCode, data, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onCameraResult(String path) {
                Logger.info("拍照回调：" + path);
                ImagePicker.getInstance().crop(UserInfoActivity.this, path);
            }

            @Override
            public void onGalleryResult(String path) {
                Logger.info("相册回调：" + path);
                ImagePicker.getInstance().crop(UserInfoActivity.this, path);
            }

            @Override
            public void onCropResult(File file, String path) {
                Logger.info("裁剪保存在：" + path);
                // The path is stored before uploading because onAvatarUploaded copies from this
                // field once the server answers.
                cropPath = path;
                mPresenter.uploadAvatar(file);
            }
        });
    }

    @Override
    public void showLoading() {
        // The message text is fixed to the avatar-upload wording.
        showLoading(this, "头像上传中...");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onRequestError(int action, String message) {

    }

    @Override
    public void showMessage(String message) {
        DialogUtils.show(this, message);
    }

    @Override
    public void onNicknameUpdated(CommonBean commonBean) {
        // Status 0 means success. Any other code is turned into text by ErrorMessages.
        if (commonBean.getStatus() == 0) {
            ToastUtils.show("修改成功");
        } else {
            ToastUtils.show(ErrorMessages.getMessage(commonBean.getStatus()));
        }
    }

    @Override
    public void onAvatarUploaded(CommonBean commonBean) {
        int status = commonBean.getStatus();
        if (status == 0) {
            // On success, the cropped file is copied to the UserManager avatar path on an I/O
            // thread. The UI is updated on the main thread only after that copy finishes.
            Observable.just(cropPath)
                    .map(new rx.functions.Func1<String, File>() {
                        @Override
                        public File call(String path) {
                            return new File(path);
                        }
                    })
                    .map(new rx.functions.Func1<File, File>() {
                        @Override
                        public File call(File file) {
                            return ImageUtils.copyFile(cropPath, UserManager.getInstance().getAvatarPath());
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        // onCompleted, not onNext, refreshes the avatar, posts event 259 and shows
                        // the success toast. These run once, and only if the copy did not throw.
                        @Override
                        public void onCompleted() {
                            showAvatar(UserManager.getInstance().getAvatarPath());
                            getRxBus().post(new EventMessage(259));
                            ToastUtils.show("上传成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The server upload has already succeeded at this point. This toast
                            // covers only a failed local copy.
                            ToastUtils.show("头像保存失败");
                        }

                        @Override
                        public void onNext(File file) {

                        }
                    });
        } else {
            // A non-zero upload status skips the copy entirely and shows the mapped error text.
            ToastUtils.show(ErrorMessages.getMessage(status));
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {
        // Only status 0 with at least one record updates anything. Otherwise the screen keeps what
        // onResume drew.
        if (bean.getStatus() == 0) {
            List<UserInfo> records = bean.getRecords();
            if (records == null || records.size() == 0) {
                return;
            }
            // Only the first record is used, and any further records are ignored.
            UserInfo userInfo = records.get(0);
            UserManager.getInstance().setUserInfo(userInfo);
            nickName.setText(UserManager.getInstance().getNickname());
            if (UserManager.getInstance().getPhone() != null && UserManager.getInstance().getPhone().length() == 11) {
                userPhone.setText(UserManager.getInstance().getPhone());
            }
        }
    }
}
