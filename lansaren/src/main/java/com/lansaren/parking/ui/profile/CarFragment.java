/*
 * Manages the user's licence plates in a pull-to-refresh list whose adapter starts from the plates
 * cached in UserManager. The adapter is refilled only in the handler for RxBus event code 260.
 * Every successful add, edit, delete, bind or unbind calls loadUserInfo on the CarPresenter. Edit,
 * delete and bind each check the plate's bind state and its appeal fields first, so a pending
 * appeal stops all three. Adding and editing go through KeyboardActivity under the request codes
 * TYPE_PROVINCE and TYPE_LETTER and finish in onActivityResult. Add, edit and delete call
 * apiService directly, while bind, unbind and verification codes go through the presenter, which
 * answers through the ContractView callbacks.
 */
package com.lansaren.parking.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvara.keyboardlib.KeyboardActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.CountDownButton;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.PlateNumberDataAdapter;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.presenter.car.CarPresenter;
import com.lansaren.parking.presenter.car.ContractView;
import com.lansaren.parking.utils.ColorTextUtils;
import com.lansaren.parking.utils.DialogUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.lansaren.parking.widget.dialog.VerifyCodeDialog;
import com.xinhua.dialoglib.alert.CommonDialog;
import com.xinhua.dialoglib.alert.DialogHelper;
import com.xuemei.http.HttpCallback;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Lists the user's plates and drives add, edit, delete, bind and unbind; server replies come back
 * through the ContractView callbacks below.
 */
public class CarFragment extends MvpFragment implements ContractView {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initList. The 260 handler refills it, the child-click handler reads plates from
     * it, and removePlate counts its data so the last plate is kept.
     */
    PlateNumberDataAdapter plateAdapter;
    /**
     * Replaced by a new dialog on each unbind attempt; onUnbindResult dismisses whichever one was
     * shown last.
     */
    private VerifyCodeDialog verifyDialog;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car,container,false);
        super.onViewCreated(view,savedInstanceState);
        // Binding must come before subscribeEvents and initList, which read refreshLayout and
        // recyclerView.
        ButterKnife.bind(this,view);
        setBackToolbarTitle("车辆管理");
        subscribeEvents();
        initList();
        return view;
    }

    private void subscribeEvents() {
        // Every EventMessage reaches this subscriber, but only code 260 is acted on and all other
        // codes are ignored.
        Subscription subscription = getRxBus().subscribe(EventMessage.class, new Action1(){

            @Override
            public void call(Object o) {
                handleEvent((EventMessage) o);
            }

            public void handleEvent(EventMessage event) {
                // 260: the plate list has changed
                if (event.code == 260) {
                    // The whole list is read again from UserManager and replaces the adapter data;
                    // no diff is made against the old rows.
                    List<UserInfo.PlateNumberData> plateNumberDataList = UserManager.getInstance().getPlateNumberList();
                    plateAdapter.setNewData(plateNumberDataList);
                    plateAdapter.notifyDataSetChanged();
                }
            }
        });
        getRxBus().addSubscription(this,subscription);
    }

    private void initList() {
        // A pull only asks for fresh user info. The pull is ended with success in onInfoLoaded, or
        // as failed in showError or showSubmitFailure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                 ((CarPresenter) mPresenter).loadUserInfo();
            }
        });

        // The adapter starts from the cached UserManager list; later changes reach it only through
        // the 260 handler above.
        final List<UserInfo.PlateNumberData> plateNumberDataList = UserManager.getInstance().getPlateNumberList();

        // Each row uses item_vehicle, whose text_xiugai, text_shanchu and text_bangding children
        // are handled by the child-click listener below.
        plateAdapter = new PlateNumberDataAdapter(R.layout.item_vehicle,plateNumberDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(plateAdapter);


        // Inflated with no parent, so layout params on the root of foot_car_manager are not
        // applied.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_car_manager,null);
        // The footer is the only place that calls openAddPlate, so it is the only way to add a
        // plate.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddPlate();
            }
        });
        plateAdapter.addFooterView(footView);

        plateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // position indexes adapter.getData(), which holds only plates, so the cast expects
                // every element to be a PlateNumberData.
                UserInfo.PlateNumberData plateData = (UserInfo.PlateNumberData) adapter.getData().get(position);
                // The handler only dispatches by view id. Each action method runs its own
                // bind-state and appeal checks.
                if (id == R.id.text_xiugai) {
                    onEditClick(plateData);
                } else if (id == R.id.text_shanchu) {
                    onDeleteClick(plateData);
                } else if (id == R.id.text_bangding) {
                    onBindClick(plateData);
                }

            }
        });
    }

    /**
     * A bound plate cannot be edited. With appeal_state "false" and appeal_result "None" an appeal
     * is pending. With "false" and any other result, a new appeal is offered. Any other state asks
     * for unbinding first. appeal_state, and appeal_result wherever it is read, must be non-null
     * or equalsIgnoreCase throws.
     */
    private void onEditClick(final UserInfo.PlateNumberData plateData){
        if(plateData.isBind_state()){
            String phone =  UserManager.getInstance().getPhone();
            // Needs a phone of at least 11 characters or substring throws; e.g. 13812345678 gives
            // 138****5678.
            String maskedPhone = phone.substring(0,3) + "****" +  phone.substring(7,11);
            String appeal_state =  plateData.getAppeal_state();
            String appeal_result =  plateData.getAppeal_result();
            if(appeal_state.equalsIgnoreCase("false")){
                if(appeal_result.equalsIgnoreCase("None")){
                    ToastUtils.showLong("申诉中，请耐心等待申诉结果");
                }else {

                    // The dialog has no title. Its right button opens UpDriverslicenseActivity for
                    // this plate to start a new appeal, and the left one only closes the dialog.
                    DialogHelper.showDialog(getContext(), null,"取消", "申诉", "申诉失败状态，如需修改，请重新申诉以解绑车牌", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            dialog.dismiss();
                        }
                    }, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            UpDriverslicenseActivity.start(getActivity(),plateData.getVehicles());
                            dialog.dismiss();
                        }
                    });

                }
            }else {
                ToastUtils.showLong("请先解绑此车牌");
            }
        }else{
            // Here && short-circuits, so appeal_result may be null whenever appeal_state is
            // anything other than "false".
            String appeal_state =  plateData.getAppeal_state();
            String appeal_result =  plateData.getAppeal_result();
            // An unbound plate is blocked only while an appeal is pending, the same "false"/"None"
            // pair as above.
            if(appeal_state.equalsIgnoreCase("false") && appeal_result.equalsIgnoreCase("None")){
                ToastUtils.showLong("申诉中，请耐心等待申诉结果");
                return;
            }
            //修改车牌
            Intent intent = new Intent(getContext(), KeyboardActivity.class);
            intent.putExtra("carNum", plateData.getVehicles());
            // TYPE_LETTER marks the edit flow; onActivityResult reads oldCarCode and carcode back
            // under it.
            startActivityForResult(intent, KeyboardActivity.TYPE_LETTER);
        }
    }

    /**
     * The appeal rules match onEditClick. Only an unbound plate with no pending appeal reaches the
     * delete confirmation.
     */
    private void onDeleteClick(final UserInfo.PlateNumberData plateData){
        // Follows the same rules as the bound branch of onEditClick; only the dialog text differs,
        // naming deletion instead of editing.
        if(plateData.isBind_state()){
           String appeal_state =  plateData.getAppeal_state();
           String appeal_result =  plateData.getAppeal_result();
           if(appeal_state.equalsIgnoreCase("false")){
               if(appeal_result.equalsIgnoreCase("None")){
                   ToastUtils.showLong("申诉中，请耐心等待申诉结果");
               }else {

                   DialogHelper.showDialog(getContext(), null,"取消", "申诉", "申诉失败状态，如需删除，请重新申诉以解绑车牌", new CommonDialog.OnButtonClickListener() {
                       @Override
                       public void onClick(CommonDialog dialog) {
                           dialog.dismiss();
                       }
                   }, new CommonDialog.OnButtonClickListener() {
                       @Override
                       public void onClick(CommonDialog dialog) {
                           UpDriverslicenseActivity.start(getActivity(),plateData.getVehicles());
                           dialog.dismiss();
                       }
                   });

               }
           }else {
              ToastUtils.showLong("请先解绑此车牌");
           }
        }else{
           String appeal_state =  plateData.getAppeal_state();
           String appeal_result =  plateData.getAppeal_result();
           // The same short-circuit applies as in onEditClick: appeal_result is read only when
           // appeal_state is "false".
           if(appeal_state.equalsIgnoreCase("false") && appeal_result.equalsIgnoreCase("None")){
               ToastUtils.showLong("申诉中，请耐心等待申诉结果");
           }else {

               // Confirming hands the plate to removePlate, which can still refuse it if it is the
               // only plate left.
               DialogHelper.showDialog(getContext(), "温馨提示","取消", "确定", "确定要删除该车牌吗?", new CommonDialog.OnButtonClickListener() {
                   @Override
                   public void onClick(CommonDialog dialog) {
                       dialog.dismiss();
                   }
               }, new CommonDialog.OnButtonClickListener() {
                   @Override
                   public void onClick(CommonDialog dialog) {
                       removePlate(plateData);
                       dialog.dismiss();
                   }
               });
           }
        }
    }

    /**
     * A bound plate goes to unbinding with a verification code, an unbound one to a bind
     * confirmation; both are refused while an appeal is pending.
     */
    private void onBindClick(final UserInfo.PlateNumberData plateData){
         // Both branches below use the same pending-appeal test; they differ only in what follows
         // it.
         String appeal_state =  plateData.getAppeal_state();
         String appeal_result =  plateData.getAppeal_result();


        if(plateData.isBind_state()){
            if(appeal_state.equalsIgnoreCase("false") && appeal_result.equalsIgnoreCase("None")){
                ToastUtils.showLong("申诉中，请耐心等待申诉结果");
            }else {
                showVerifyDialog(plateData);
            }
        }else {
            if(appeal_state.equalsIgnoreCase("false") && appeal_result.equalsIgnoreCase("None")){
                ToastUtils.showLong("申诉中，请耐心等待申诉结果");
            }else {
                // For example, a plate 粤B12345 gives the text 将粤B12345 与您账户绑定吗？绑定成功则默认开启无感支付功能.
                String content = "将" + plateData.getVehicles() + " " + "与您账户绑定吗？绑定成功则默认开启无感支付功能";
                CharSequence coloredContent =ColorTextUtils.getColoredText(getContext(), content, plateData.getVehicles(),
                        R.color.black, R.color.money_red, false);
                // Only a confirm listener is passed. Confirming sends the plate to bindPlate, and
                // the reply arrives in onBindResult together with that same plate.
                DialogUtils.showConfirm(getContext(),"提示",coloredContent.toString(),new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        ((CarPresenter) mPresenter).bindPlate(plateData.getVehicles());
                        dialog.dismiss();
                    }
                });
            }
        }
    }


    /**
     * The dialog is kept in verifyDialog so that onUnbindResult can close it after a successful
     * unbind. A failed unbind leaves it open for another try.
     */
    private void showVerifyDialog(UserInfo.PlateNumberData plateData) {
        // A new dialog is built on every call, and the earlier reference is overwritten.
        verifyDialog = new VerifyCodeDialog(getContext());
        verifyDialog.setOnSendCodeListener(new VerifyCodeDialog.OnDialogClickListener() {
            @Override
            public void onClick(VerifyCodeDialog dialog) {
                // The countdown button may be absent; in that case the code is still requested,
                // just without a countdown.
                CountDownButton downTimer =  dialog.getCountDownButton();
                if (downTimer != null){
                    // 60000 ms in 1000 ms steps is a 60-second countdown ticking once per second.
                    // It starts before the code request is sent and runs whatever that request
                    // returns.
                    downTimer.startCountDown(60000L,1000L);
                }
                ((CarPresenter) mPresenter).sendVerifyCode(
                        UserManager.getInstance().getPhone());
            }
        });
        verifyDialog.setOnCancelListener(new VerifyCodeDialog.OnDialogClickListener(){

            @Override
            public void onClick(VerifyCodeDialog dialog) {
                dialog.close();
            }
        });

        // Appealing from inside the dialog opens the licence upload for this plate and closes the
        // dialog.
        verifyDialog.setOnAppealListener(new VerifyCodeDialog.OnDialogClickListener(){

            @Override
            public void onClick(VerifyCodeDialog dialog) {
                UpDriverslicenseActivity.start(getActivity(),plateData.getVehicles());
                dialog.dismiss();
            }
        });

        // The plate and the entered code go to unbindPlate. The dialog stays open until
        // onUnbindResult sees status 0.
        verifyDialog.setOnConfirmListener(new VerifyCodeDialog.OnDialogClickListener() {
            @Override
            public void onClick(VerifyCodeDialog dialog) {
                String code = dialog.getCode();
                // An empty code is rejected locally and the dialog stays open.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                ((CarPresenter) mPresenter).unbindPlate(plateData.getVehicles(),code);
            }
        });

        verifyDialog.show();
    }


    /**
     * 添加车牌
     */
    private void openAddPlate() {
        // Unlike the edit flow, no carNum extra is sent, so the keyboard starts without a plate.
        Intent intent = new Intent(getContext(), KeyboardActivity.class);
        // TYPE_PROVINCE marks the add flow in onActivityResult.
        startActivityForResult(intent, KeyboardActivity.TYPE_PROVINCE);
    }

    private void removePlate(final UserInfo.PlateNumberData plateData) {
        // At least one plate must remain; the last one is never sent for deletion.
        if (plateAdapter.getData().size() == 1) {
            showToast("请至少保留一个车牌，不能删除");
            return;
        }

        // Deletion calls apiService directly rather than CarPresenter, and its reply is handled
        // only in this callback.
        addSubscription(apiService.deletePlate(plateData.getVehicles()),
                new HttpCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean responseBean) {
                        int status = responseBean.getStatus();
                        // Status 0 reloads user info and reports success. Any other status is
                        // turned into text by ErrorMessages, and the list is left as it was.
                        if (status == 0) {
                            ((CarPresenter)mPresenter).loadUserInfo();
                            ToastUtils.showShort("删除成功");
                        } else {
                            showToast(ErrorMessages.getMessage(status));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On a transport failure the msg given by the callback is shown unchanged.
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showLoading() {
        // Called by the presenter around its requests; add, edit and delete use apiService
        // directly and do not come through here.
        showLoading(getContext(),"正在提交...");
    }

    @Override
    public void hideLoading() {
         dismissLoading();
    }

    @Override
    public void showError(int code, String errMsg) {
        ToastUtils.showShort(errMsg);
        // Only a pull-to-refresh still running is ended, and it is reported as failed.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void showSubmitFailure(String errMsg) {
        // The errMsg passed in is not shown; the user sees only a fixed submit-failure text.
        ToastUtils.showShort("提交失败");
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onInfoLoaded(UserInfoBean bean) {
        // Only ends the pull; the adapter is refilled in the 260 handler, not here.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onUnbindResult(CommonBean data) {
          dismissLoading();
          // A null result changes nothing beyond hiding the loading indicator; a running refresh
          // is left as it is.
          if(data != null){
              int status = data.getStatus();
              if(status == 0){
                  //解绑成功
                  ((CarPresenter)mPresenter).loadUserInfo();
                  // The refresh is ended as successful whether or not a pull is actually running.
                  refreshLayout.finishRefresh(true);
                  ToastUtils.showLong("车牌解绑成功,并成功关闭该车牌无感支付功能");
                   // The verification dialog is closed only on this success path.
                   if(verifyDialog != null && verifyDialog.isShowing()){
                       verifyDialog.dismiss();
                   }
              }else {
                  ToastUtils.showShort(ErrorMessages.getMessage(status));
                  refreshLayout.finishRefresh(true);
              }
          }
    }

    @Override
    public void onBindResult(CommonBean data,final String plate) {
        // The loading indicator is hidden first, for every result including null.
        dismissLoading();
        if(data != null){
            int status = data.getStatus();
            if(status == 0){
                 ((CarPresenter)mPresenter).loadUserInfo();
                 DialogUtils.showTip(getContext(),"温馨提示","车牌绑定成功,并成功开通无感支付,请保证余额充足哦");
            }else if(status == 40800){
                DialogHelper.showDialog(getContext(), null,"取消", "申诉", "该车牌已被其他用户绑定，如需绑定请申诉", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                }, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        UpDriverslicenseActivity.start(getActivity(),plate);
                        dialog.dismiss();
                    }
                });
            }else {
                ToastUtils.showShort(ErrorMessages.getMessage(status));
            }
            // The refresh is ended for every non-null result, success or not.
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onCodeResult(CommonBean data) {
        // data must be non-null here.
        if(data.getStatus() == 0){
            ToastUtils.showShort("获取验证码成功");
        }else {
            ToastUtils.showShort(ErrorMessages.getMessage(data.getStatus()));
        }
    }

    /**
     * Every cast of mPresenter in this class is to CarPresenter, so an override must return one.
     */
    protected CarPresenter buildPresenter(){
        return new CarPresenter(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode : " + requestCode + " , resultCode : " + resultCode + " , data : " + data);
        // Cancelled results and results without data are ignored; super runs in every case.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == KeyboardActivity.TYPE_PROVINCE) {
                // carcode holds the plate typed in the add flow.
                String newPlate = data.getStringExtra("carcode");
                // Duplicates are caught against the cached list before any request is made.
                if(UserManager.getInstance().containsPlate(newPlate)){
                    showToast("列表已存在此车牌，不能重复添加");
                }else {
                    // Adding also bypasses the presenter. As with delete, a success status reloads
                    // user info and any other status goes through ErrorMessages.
                    addSubscription(apiService.addPlate(newPlate),
                            new HttpCallback<CommonBean>() {
                                @Override
                                public void onSuccess(CommonBean responseBean) {
                                    int status = responseBean.getStatus();
                                    if (status == 0) {
                                        ((CarPresenter)mPresenter).loadUserInfo();
                                        ToastUtils.showLong("添加成功,如需开通无感支付请绑定车牌");
                                    } else {
                                        showToast(ErrorMessages.getMessage(status));
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    showToast(msg);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }


            } else if (requestCode == KeyboardActivity.TYPE_LETTER) {
                // A TYPE_LETTER result carries both plates: carcode is the new one and oldCarCode
                // the one being replaced.
                final String newPlate = data.getStringExtra("carcode");
                final String oldPlate = data.getStringExtra("oldCarCode");

                Logger.debug("oladCar : " + oldPlate + " , addNewCar : " + newPlate);
                // Both extras go to the request as read; neither is checked for null here.
                addSubscription(apiService.modifyPlate(oldPlate, newPlate),
                        new HttpCallback<CommonBean>() {
                            @Override
                            public void onSuccess(CommonBean responseBean) {
                                Logger.info("修改车牌 onSuccess：" + responseBean.toString());
                                int status = responseBean.getStatus();
                                // Status 0 reloads user info and reports success; any other status
                                // shows its ErrorMessages text.
                                if (status == 0) {

                                    ((CarPresenter)mPresenter).loadUserInfo();
                                    showToast("修改成功");
                                } else {
                                    showToast(ErrorMessages.getMessage(status));
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Logger.error("修改车牌 onFailure：" + msg);
                                showToast(msg);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // User info is reloaded on every resume, including the first one after the view is created
        // and each return from KeyboardActivity or UpDriverslicenseActivity.
        super.onResume();
        Logger.debug("CarFragment.onResume");
        ((CarPresenter)mPresenter).loadUserInfo();
    }
}
