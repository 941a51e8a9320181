/*
 * WeChat's replies arrive through handleIntent, which initData calls on create and onNewIntent
 * calls when the activity is reused; the SDK passes them to onResp. The order request runs
 * separately: initData asks the presenter, the answer returns in onWeChatOrder, and that method
 * sends a PayReq to WeChat. showPayResult receives the outcome from a failed send or from onResp.
 */
package com.lansaren.parking.wxapi;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansaren.parking.mvp.pay.PaymentPresenter;
import com.lansaren.parking.ui.profile.BasePayAct;
import com.lansaren.parking.utils.ErrorMessages;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat pay screen: orders a WeChat recharge of the "amount" extra (yuan) and hands the
 * order's pay request to WeChat, which answers here, at the class name it looks for.
 */
public class WXPayEntryActivity extends BasePayAct implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void initData() {
        // No app id is given here; the app is registered later, in onWeChatOrder, with the appId
        // the server's order carries.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        // The extra is read as a Serializable and cast, so it must have been put as a Float; with
        // no amount extra, no order is requested.
        Float amount = (Float) getIntent().getSerializableExtra("amount");
        if (amount != null) {
            ((PaymentPresenter) mPresenter).requestWeChatOrder(amount);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so later reads see WeChat's
        // reply rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onWeChatOrder(JsonObject order) {
        int status = order.get("status").getAsInt();
        // Any status other than 0 is looked up in ErrorMessages and shown, and nothing is sent to
        // WeChat.
        if (status != 0) {
            showPayMessage(ErrorMessages.getMessage(status));
            return;
        }
        // Gson fills PayReq's fields from the trade_no JSON by field name, so its keys must match
        // PayReq's, such as appId.
        PayReq req = new Gson().fromJson(order.get("trade_no"), PayReq.class);
        api.registerApp(req.appId);
        // A false from sendReq is reported with code 1, the same code onResp uses for a failed
        // payment.
        if (!api.sendReq(req)) {
            showPayResult(1, "微信");
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay replies count. ERR_OK gives 0, ERR_USER_CANCEL gives 2, and every other errCode
        // gives 1.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            showPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 1, "微信");
        }
    }
}
