/*
 * Builds a plate-number appeal from two photos, a driver's licence and an identity picture, and
 * submits them with the plate. The plate arrives as an intent extra from start. Each add button
 * marks which slot it fills, passes that slot's paths to ImagePicker and opens a bottom dialog
 * offering camera or gallery behind a runtime permission. onActivityResult sends the picked path
 * to showPickedPhoto, which stores the file and previews it in the marked slot. Submitting needs
 * the plate and both files. On status 0 the screen posts an event and finishes. The plate, paths
 * and slot flags survive recreation through the saved-state bundle, but the picked files do not.
 */
package com.lansaren.parking.ui.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.permissions.model.PermissionResult;
import com.zennora.dialog.PopupDialog;
import com.zennora.dialog.DialogViewHolder;
import com.zennora.toolbar.CommBackToolbar;
import com.lansaren.parking.R;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.mvp.driverlicense.DriverLicensePresenter;
import com.lansaren.parking.mvp.driverlicense.DriverLicenseView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.utils.DialogUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;
import com.xuemei.utilslib.image.ImagePicker;
import com.xuemei.utilslib.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

public class UpDriverslicenseActivity extends BaseActivity implements DriverLicenseView {

    /**
     * Extra key used by start and read in initViews.
     */
    private static String PLATE_NUMBER_KEY = "plate_number";
    /**
     * Has the same value as PLATE_NUMBER_KEY, but it is used only in the saved-state bundle, so
     * the two never meet.
     */
    private static String PLATE_NUMBER_STATE_KEY = "plate_number";
    private static String DRIVER_PATH_KEY = "driverPath";
    private static String IDENTITY_PATH_KEY = "identityPath";
    private static String IS_DRIVER_KEY = "isDiver";
    private static String IS_IDENTITY_KEY = "isIdentity";

    private DriverLicensePresenter presenter;
    @BindView(R.id.back_tool_bar)
    CommBackToolbar mBackToolBar;
    @BindView(R.id.iv_driverlicense)
    ImageView mIvDriverlicense;
    @BindView(R.id.tv_addlicense)
    TextView mTvAddlicense;
    @BindView(R.id.iv_identity)
    ImageView mIvIdentity;
    @BindView(R.id.tv_addidentity)
    TextView mTvAddidentity;
    @BindView(R.id.tv_upshensu)
    TextView mTvUpshensu;
    /**
     * initViews overwrites this with the extra, which is null when start was not used. The submit
     * check guards against that null.
     */
    private String plateNumber = "";
    /**
     * Photo target paths handed to ImagePicker. They are saved and restored so a recreated
     * activity uses the same paths.
     */
    private String driverPicPath = ApiConfig.PIC_DIR + "/driverLicensePic.jpg";
    private String identityPicPath = ApiConfig.PIC_DIR + "/driverPic.jpg";
    /**
     * The add buttons keep these two flags mutually exclusive. They tell showPickedPhoto which slot
     * the next picture fills.
     */
    private boolean isDriverCapture = false;//是否是驾驶证照
    private boolean isIdentityCapture = false;//是否是身份证照
    /**
     * Set only by showPickedPhoto and not saved in the bundle, so after recreation both files are
     * null until picked again.
     */
    private File driverLicenseFile;//驾驶证照文件
    private File identityFile;//身份证照文件

    /**
     * Entry point that puts the plate number in the intent under PLATE_NUMBER_KEY.
     */
    public static void start(Context context, String plateNumber) {
        Intent starter = new Intent(context, UpDriverslicenseActivity.class);
        starter.putExtra(PLATE_NUMBER_KEY, plateNumber);
        context.startActivity(starter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle icicle) {
        super.onRestoreInstanceState(icicle);
        // Restores what onSaveInstanceState wrote, before a picker's result comes back.
        if (icicle != null) {
            // Bundle.getString returns null for a missing key, so any value absent from the bundle
            // becomes null here.
            plateNumber = icicle.getString(PLATE_NUMBER_STATE_KEY);
            driverPicPath = icicle.getString(DRIVER_PATH_KEY);
            identityPicPath = icicle.getString(IDENTITY_PATH_KEY);
            isDriverCapture = icicle.getBoolean(IS_DRIVER_KEY);
            isIdentityCapture = icicle.getBoolean(IS_IDENTITY_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PLATE_NUMBER_STATE_KEY, plateNumber);
        outState.putString(DRIVER_PATH_KEY, driverPicPath);
        outState.putString(IDENTITY_PATH_KEY, identityPicPath);
        outState.putBoolean(IS_DRIVER_KEY, isDriverCapture);
        outState.putBoolean(IS_IDENTITY_KEY, isIdentityCapture);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_driverslicense;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackToolbarTitle("车牌申诉");
        // The presenter is created here and used later by the submit click.
        presenter = new DriverLicensePresenter(this);
        if (getIntent() != null) {
            plateNumber = getIntent().getStringExtra(PLATE_NUMBER_KEY);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //拍摄驾驶证照
        mTvAddlicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target slot is set before the picker opens, because showPickedPhoto reads
                // these flags when the result comes back.
                isDriverCapture = true;
                isIdentityCapture = false;
                // The slot's photo path and a separate crop output path go to ImagePicker before
                // the chooser dialog appears.
                ImagePicker.cropPhoto(MAplicationLike.getContext(), getPackageName() + ".provider", driverPicPath, ApiConfig.PIC_DIR + "/driverPiccrop.jpg");
                showPhotoDialog();
            }
        });
        //拍摄身份证照
        mTvAddidentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags flipped the other way, so a later result fills the identity slot and not
                // the licence slot.
                isDriverCapture = false;
                isIdentityCapture = true;
                ImagePicker.cropPhoto(MAplicationLike.getContext(), getPackageName() + ".provider", identityPicPath, ApiConfig.PIC_DIR + "/identitycrop.jpg");
                showPhotoDialog();
            }
        });
        //上传申诉内容
        mTvUpshensu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("提交申诉 mPlateNumber：" + plateNumber + "filedriverPic: " + driverLicenseFile + "fileidentity：" + identityFile);
                // All three values must be non-null. An empty plate string still passes, since
                // only null is rejected.
                if (plateNumber != null && driverLicenseFile != null && identityFile != null) {
                    presenter.submit(plateNumber, driverLicenseFile, identityFile);
                } else {
                    ToastUtils.show("请补全申诉信息再提交");
                }
            }
        });
    }

    private void showPhotoDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_capture, null);
        DialogViewHolder viewHolder = new DialogViewHolder(contentView);
        // One dialog per tap, anchored at the bottom with a transparent background.
        final PopupDialog dialog = PopupDialog.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        View cameraButton = contentView.findViewById(R.id.capture_camera_btn);
        View galleryButton = contentView.findViewById(R.id.capture_gallery_btn);
        // One listener serves all three buttons and tells them apart by view id. Each button
        // dismisses the dialog before doing anything else.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.capture_camera_btn) {
                    dialog.dismiss();
                    PermissionHelper.request(UpDriverslicenseActivity.this, new Action1<PermissionResult>() {
                        @Override
                        public void call(PermissionResult permissionResult) {
                            Logger.info(permissionResult);
                            // Any result that is not granted shows the permission dialog for the
                            // camera.
                            if (!permissionResult.granted) {
                                DialogUtils.show(UpDriverslicenseActivity.this, "拍照权限");
                            } else {
                                openCamera();
                            }
                        }
                    }, Manifest.permission.CAMERA);
                }
                if (id == R.id.capture_gallery_btn) {
                    dialog.dismiss();
                    PermissionHelper.request(UpDriverslicenseActivity.this, new Action1<PermissionResult>() {
                        @Override
                        public void call(PermissionResult permissionResult) {
                            // Gallery shows the permission dialog only when denied is set. A
                            // result that is neither granted nor denied does nothing.
                            if (permissionResult.granted) {
                                openGallery();
                            } else if (permissionResult.denied) {
                                DialogUtils.show(UpDriverslicenseActivity.this, "存储权限");
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Cancel only closes the dialog and leaves the slot flags as the add button set
                // them.
                if (id == R.id.capture_cancel_btn) {
                    dialog.dismiss();
                }
            }
        };
        cameraButton.setOnClickListener(onClickListener);
        galleryButton.setOnClickListener(onClickListener);
        contentView.findViewById(R.id.capture_cancel_btn).setOnClickListener(onClickListener);
        dialog.show();
    }

    public void openGallery() {
        ImagePicker.getInstance().openGallery(this);
    }

    public void openCamera() {
        ImagePicker.getInstance().openCamera(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
        // Camera and gallery results both go to showPickedPhoto. The crop result is only logged.
        ImagePicker.getInstance().onActivityResult(this, requestCode, resultCode, data, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onCameraResult(String path) {
                Logger.info("拍照回调：" + path);
                showPickedPhoto(path);
            }

            @Override
            public void onGalleryResult(String path) {
                Logger.info("相册回调：" + path);
                showPickedPhoto(path);
            }

            @Override
            public void onCropSaved(File file, String path) {
                Logger.info("裁剪保存在：" + path);
            }
        });
    }

    /**
     * Assigns the picked file to the slot chosen by the flags. Example: after the licence button
     * the flags are true and false, so only the first branch runs. If no add button was pressed
     * both flags are false, and nothing is stored.
     */
    private void showPickedPhoto(String path) {
        File file = new File(path);
        try {
            // createNewFile makes an empty file only when none exists. An IOException is printed
            // and the exists check below decides the rest.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            // BitmapFactory.decodeFile returns null for data it cannot decode; the file is still
            // stored in the slot in that case.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (isDriverCapture && !(isIdentityCapture)) {
                driverLicenseFile = file;
                mIvDriverlicense.setImageBitmap(bitmap);
            }
            if (isIdentityCapture && !(isDriverCapture)) {
                identityFile = file;
                mIvIdentity.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows a blocking progress message while the appeal is being submitted.
        showLoading(this, "正在提交...");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onError(int code, String error) {
    }

    /**
     * Any request failure gives the same short failure toast, with no detail.
     */
    @Override
    public void onRequestFailed(String message) {
        ToastUtils.show("提交失败");
    }

    @Override
    public void onSubmitResult(CommonBean commonBean) {
        // A null result is ignored. Status 0 posts an EventMessage with code 260 on the app event
        // bus and then closes the screen. Any other status shows the failure toast.
        if (commonBean != null) {
            if (commonBean.getStatus() == 0) {
                ToastUtils.show("完成上传，请等待结果");
                MAplicationLike.getsApplicationComponent().getEventBus().post(new EventMessage(260));
                finish();
            } else {
                ToastUtils.show("提交失败");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity's layout once the base onCreate has returned.
        ButterKnife.bind(this);
    }


}
