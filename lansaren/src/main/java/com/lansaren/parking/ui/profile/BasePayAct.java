/*
 * Base activity that runs three payment routes and reports their outcomes in a dialog. WeChat Pay
 * first checks that the WeChat app is installed and supports payment, then passes the amount to
 * WXPayEntryActivity. Alipay and UnionPay first ask PaymentPresenter for an order, and the
 * presenter answers through onAlipayOrder or onUnionPayOrder. On status 0 the trade number goes to
 * the Alipay SDK on an AsyncTask, or to UnionPayHelper; any other status is turned into text by
 * ErrorMessages. UnionPay results return through onActivityResult, which forwards them to the
 * helper.
 */
package com.lansaren.parking.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.projectlib.pay.PayCallback;
import com.projectlib.pay.unionpay.UnionPayHelper;
import com.projectlib.pay.alipay.PayResultChecker;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.AlipayBankBean;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.pay.PaymentPresenter;
import com.lansaren.parking.mvp.pay.PaymentView;
import com.lansaren.parking.ui.MAplicationLike;
import com.lansaren.parking.utils.DialogUtils;
import com.lansaren.parking.utils.ErrorMessages;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;
import com.lansaren.parking.wxapi.WXPayEntryActivity;

public class BasePayAct extends MvpActivity implements PayCallback, PaymentView {

    /**
     * Created on first need by payWithUnionPay or onUnionPayOrder; while it is null,
     * onActivityResult forwards nothing.
     */
    private UnionPayHelper unionPayHelper;
    /**
     * Replaced on every isWeChatAvailable call, so onDestroy unregisters only the most recent
     * instance.
     */
    private IWXAPI wxApi;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPaymentPresenter so that a subclass can supply its own presenter.
        // submitPayment and payWithUnionPay cast mPresenter to PaymentPresenter, so any override
        // must still return one.
        return newPaymentPresenter();
    }

    public void startWeChatPay(Float amount) {
        if (isWeChatAvailable()) {
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            intent.putExtra("amount", amount);
            startActivity(intent);
        } else {
            ToastUtils.show("请先安装微信");
        }
    }

    private boolean isWeChatAvailable() {
        wxApi = WXAPIFactory.createWXAPI(MAplicationLike.getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Both checks must pass: the WeChat app must be installed and must report an API level of
        // at least Build.PAY_SUPPORTED_SDK_INT.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public void requestPayment(Float amount) {
        submitPayment(amount);
    }

    private void submitPayment(Float amount) {
        ((PaymentPresenter) mPresenter).requestAlipayOrder(amount);
    }

    /**
     * Result codes 0 to 3 map to success, failure, cancelled and order-creation-failed messages.
     */
    @Override
    public void showPayResult(int resultCode, String walletName) {
        String message = null;
        if (resultCode == 0)
            message = "支付成功";
        else if (resultCode == 1)
            message = "支付失败";
        else if (resultCode == 2)
            message = "已取消支付";
        else if (resultCode == 3)
            message = "生成订单失败，请重试";

        DialogUtils.showDialog(this, "支付结果通知", message);
    }

    public void showPayMessage(String message) {
        DialogUtils.showDialog(this, "支付结果通知", message);
    }

    public void payWithUnionPay(Float amount) {
        if (unionPayHelper == null)
            unionPayHelper = new UnionPayHelper(this);

        // When the plugin is missing, this only starts its installation and requests no order, so
        // payment has to be started again afterwards.
        if (!unionPayHelper.isPluginInstalled(this))
            unionPayHelper.installPlugin(this);
        else
            ((PaymentPresenter) mPresenter).requestUnionPayOrder(amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the helper can read the UnionPay outcome; results that arrive
        // before any helper exists are not forwarded.
        if (unionPayHelper != null)
            unionPayHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlipayOrder(AlipayBankBean alipayBankResponse) {
        Logger.info("支付宝获取账单 AlipayBankModle：" + alipayBankResponse.toString());
        // Status 0 means an order was created; any other status becomes message text through
        // ErrorMessages.getMessage.
        if (alipayBankResponse.getStatus() == 0) {
            // The trade number is captured in the task's constructor, and execute() is called with
            // no parameters, so payOrder ignores its empty params.
            AlipayPayTask alipayTask = new AlipayPayTask(this, alipayBankResponse.getTrade_no());
            alipayTask.execute();
        } else
            showPayMessage(ErrorMessages.getMessage(alipayBankResponse.getStatus()));

    }

    @Override
    public void onUnionPayOrder(AlipayBankBean unionPayBankResponse) {
        Logger.info("银联获取账单 AlipayBankModle：" + unionPayBankResponse.toString());
        if (unionPayBankResponse.getStatus() == 0) {
            if (unionPayHelper == null) {
                unionPayHelper = new UnionPayHelper(this);
            }
            // Creates the helper here as well, in case this callback runs before payWithUnionPay
            // has made one.
            unionPayHelper.pay(this, unionPayBankResponse.getTrade_no());
        } else
            showPayMessage(ErrorMessages.getMessage(unionPayBankResponse.getStatus()));

    }

    /**
     * Runs the Alipay SDK call in doInBackground, off the main thread, and then handles the result
     * in onPostExecute on the main thread. As an inner class it can call the activity's
     * showPayMessage.
     */
    class AlipayPayTask extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String tradeNo;

        public AlipayPayTask(Activity activity, String tradeNo) {
            this.activity = activity;
            this.tradeNo = tradeNo;
        }

        @Override
        protected String doInBackground(String... params) {
            return payOrder(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handlePayResult(result);
        }

        protected String payOrder(String... params) {
            PayTask alipay = new PayTask(activity);

            return alipay.pay(tradeNo, true);
        }

        /**
         * A success check through PayResultChecker comes first. Otherwise the raw result string is
         * searched in turn for 8000, 4000, 5000, 6001, 6002 and 6004, and the first code found
         * picks the message. For example, a result containing 6001 shows the user-cancelled text.
         * A null result, or one with none of these codes, shows the generic payment error.
         */
        protected void handlePayResult(String payResult) {
            super.onPostExecute(payResult);
            Logger.info("支付宝充值 payResult：" + payResult);
            if (payResult != null && PayResultChecker.isSuccess(payResult)) {
                showPayMessage("支付成功");
            } else {

                if (payResult == null) {
                    showPayMessage("支付错误");
                } else if (payResult.contains("8000")) {
                    showPayMessage("支付结果确认中");
                } else if (payResult.contains("4000")) {
                    showPayMessage("订单支付失败");
                } else if (payResult.contains("5000")) {
                    showPayMessage("重复请求");
                } else if (payResult.contains("6001")) {
                    showPayMessage("用户中途取消");
                } else if (payResult.contains("6002")) {
                    showPayMessage("网络连接错误，请检查网络");
                } else if (payResult.contains("6004")) {
                    showPayMessage("支付结果未知");
                } else {
                    showPayMessage("支付错误");
                }
            }
        }

    }

    @Override
    public void showLoading() {
        // Shows a loading dialog while the presenter requests an order.
        showLoading(this, "正在启动...");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showResult(int resId, String walletName) {

    }

    @Override
    public void showError(String error) {
        // Every presenter error shows the same order-creation-failed message, and the error text
        // itself is not displayed.
        showPayMessage("生成订单失败，请重试");
    }

    /**
     * Factory used by createPresenter; subclasses can override it to supply a different
     * PaymentPresenter.
     */
    protected PaymentPresenter newPaymentPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wxApi is set only once isWeChatAvailable has run, so without a WeChat attempt there is
        // nothing to unregister.
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }
}
