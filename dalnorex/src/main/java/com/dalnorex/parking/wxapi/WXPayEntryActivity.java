/*
 * Starts WeChat Pay for a parking payment and receives its result. On creation it registers with
 * the WeChat API, hands the launching intent to it, and, when a positive amount extra is present,
 * asks the WeixinPresenter for a server-side order. A successful order response is turned into a
 * PayReq and sent to WeChat, and then the activity finishes. WeChat's later callback arrives
 * through onCreate or onNewIntent, where handleIntent dispatches it to onResp, which reports the
 * outcome and finishes. The progress callbacks do nothing.
 */
package com.dalnorex.parking.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpActivity;
import com.dalnorex.parking.mvp.orderweixin.IWeixinView;
import com.dalnorex.parking.mvp.orderweixin.WeiXin;
import com.dalnorex.parking.mvp.orderweixin.WeixinModle;
import com.dalnorex.parking.mvp.orderweixin.WeixinPresenter;
import com.dalnorex.parking.utils.ErrorMessages;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends MvpActivity implements IWXAPIEventHandler, IWeixinView {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    protected BasePresenter createPresenter() {
        return newWeixinPresenter();
    }

    protected WeixinPresenter newWeixinPresenter(){
        return new WeixinPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // A missing extra yields 0, so the order request runs only when the launcher passed a
        // positive amount; a launch carrying only a WeChat callback skips it.
        Float amount=getIntent().getFloatExtra("amount",0);
        if(amount>0){
            requestWeixinOrder(amount);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.w("onNewIntent");
        // Replacing the stored intent keeps getIntent in step with the callback just delivered.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.w("onReq");
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
        // Type codes 3, 4 and 6 are matched by number; the toast texts name the commands they are
        // treated as.
        switch (req.getType()) {
            case 3:
                Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, "COMMAND_LAUNCH_BY_WX", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.w("onResp BaseResp>>> errStr:" + resp.errStr
                + "openId:" + resp.openId
                + "transaction:" + resp.transaction
                + "Type:" + resp.getType()
                + "errCode:" + resp.errCode);
        // 5: 支付结果
        if (resp.getType() == 5) {
            // errCode 0 is success and any other value is reported as failure; responses of other
            // types leave the activity open.
            if (resp.errCode == 0) {
                toastShow("支付成功");
            } else {
                toastShow("支付失败");
            }
           finish();
        }
    }

    /**
     * This cast relies on createPresenter having produced a WeixinPresenter; that presenter was
     * built with this view, whose getDataSucess and getDataFail receive the outcome.
     */
    private void requestWeixinOrder(Float amount){

        ((WeixinPresenter)mvpPresenter).getWeixinOrder(amount);

    }

    @Override
    public void getDataSucess(WeixinModle data) {
        // Status 0 means the server created the order; other statuses are turned into a message by
        // ErrorMessages, and the activity stays open.
        if(data.getStatus()==0) {
            LogUtil.i("weixinPay===" + data.toString());

            WeiXin param = data.getTrade_no();

            PayReq req = new PayReq();
            req.appId = param.getAppId();
            req.partnerId = param.getPartnerId();//商户号
            req.prepayId = param.getPrepayId();//预付款ID
            req.packageValue = param.getPackageValue();
            req.nonceStr = param.getNonceStr();//随机字符串
            req.timeStamp = param.getTimeStamp();//时间戳
            req.sign = param.getSign();//签名

            // A false result means the request could not be handed to WeChat; the activity
            // finishes either way.
            boolean sendReq = wxApi.sendReq(req);//发送支付请求
            LogUtil.w("weixinPay==sendReq===" + sendReq);
            if(!sendReq){
                toastShow("启动微信支付失败！");
            }
            finish();
        }else{
            toastShow(ErrorMessages.getMessage(data.getStatus()));
        }
    }

    @Override
    public void getDataFail(String error) {
        toastShow(error);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return this;
    }


}
