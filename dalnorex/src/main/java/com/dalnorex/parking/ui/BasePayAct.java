/*
 * Base activity that starts payments by three routes and reports their outcome as toasts. WeChat
 * pay opens WXPayEntryActivity with the amount, but only when the client is installed and supports
 * the API. Alipay and bank pay first request an order through the AlipayBankPresenter from
 * createPresenter, and its callbacks start the real payment when the status is 0. Alipay runs
 * PayTask in an AsyncTask and maps the result string to a message; bank pay goes through
 * AlipayHelper, which also receives onActivityResult.
 */
package com.dalnorex.parking.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnorex.parking.lib.pay.PayResultListener;
import com.dalnorex.parking.lib.pay.helper.AlipayHelper;
import com.dalnorex.parking.lib.pay.result.PayResultChecker;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpActivity;
import com.dalnorex.parking.mvp.orderalipaybank.AlipayBankModle;
import com.dalnorex.parking.mvp.orderalipaybank.AlipayBankPresenter;
import com.dalnorex.parking.mvp.orderalipaybank.IAlipayBankView;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.wxapi.WXPayEntryActivity;
import com.wuxiaolong.androidutils.library.LogUtil;

public class BasePayAct extends MvpActivity implements PayResultListener, IAlipayBankView {

    /**
     * Created lazily by payBank or getBankDataSucess and then reused. It is null until one of them
     * runs, which is why onActivityResult checks it.
     */
    private AlipayHelper alipayHelper;

    @Override
    protected BasePresenter createPresenter() {
        // payAlipay and payBank cast mvpPresenter to AlipayBankPresenter, so an override of
        // createAlipayPresenter must still return that type or the cast throws.
        return createAlipayPresenter();
    }

    /**
     * 微信
     */
    public void startWeChatPay(Float amount) {
        if (isWeChatAvailable()) {
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            // The amount travels as a Float extra under the key amount, so the receiving activity
            // must read it with that key and a float getter.
            intent.putExtra("amount", amount);
            startActivity(intent);
        } else {
            toastShow("请先安装微信");
        }
    }

    /**
     * 判断微信客户端是否安装
     */
    private boolean isWeChatAvailable() {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Both checks must pass; an installed client that lacks API support also counts as
        // unavailable and leads to the install prompt.
        return iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI();
    }

    /**
     * 支付宝
     */
    public void payAlipay(Float amount) {
        requestAlipayOrder(amount);
    }

    private void requestAlipayOrder(Float amount) {
        // Only requests the order. Payment starts later in getAlipayDataSucess once the response
        // carries status 0.
        AlipayBankPresenter alipayBankPresenter = (AlipayBankPresenter) mvpPresenter;
        alipayBankPresenter.getAlipayOrder(amount);
    }

    @Override
    public void onPayResult(int code, String message) {
        String info = null;

        // Maps listener codes to messages: 0 paid, 1 failed, 2 cancelled, 3 the order could not be
        // created.
        switch (code) {
            case 0:
                info = "支付成功";
                break;
            case 1:
                info = "支付失败";
                break;
            case 2:
                info = "已取消支付";
                break;
            case 3:
                info = "生成订单失败，请重试";
                break;
        }

        ToastUtils.show(BasePayAct.this, info);
    }


    public void showToast(String msg) {
        ToastUtils.show(BasePayAct.this, msg);
    }
    //银联支付

    public void payBank(Float amount) {
        if (null == alipayHelper)
            alipayHelper = new AlipayHelper(this);
        // When the check fails, the user is only prompted to install and no bank order is
        // requested.
        if (!alipayHelper.checkAvailable(this)) {
            alipayHelper.promptInstall(this);
        } else {
            ((AlipayBankPresenter) mvpPresenter).getBankOrder(amount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the helper only after a bank-pay path has created it.
        if (alipayHelper != null) {
            alipayHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getAlipayDataSucess(AlipayBankModle model) {
        LogUtil.w("支付宝获取账单 AlipayBankModle：" + model.toString());
        int status = model.getStatus();
        if (status == 0) {
            // The trade_no goes to AlipayPayTask so that PayTask runs off the main thread. A
            // nonzero status instead shows the ErrorMessages text for that code.
            new AlipayPayTask(this, model.getTrade_no()).execute();
        } else {
            showToast(ErrorMessages.getMessage(model.getStatus()));
        }
    }

    @Override
    public void getBankDataSucess(AlipayBankModle model) {
        LogUtil.w("银联获取账单 AlipayBankModle：" + model.toString());
        int status = model.getStatus();
        if (status == 0) {
            if (null == alipayHelper)
                alipayHelper = new AlipayHelper(this);
            // Hands the helper the trade number to start the bank payment, creating the helper
            // first if it is still null.
            alipayHelper.pay(this, model.getTrade_no());
        } else {
            showToast(ErrorMessages.getMessage(model.getStatus()));
        }
    }

    /**
     * Left empty, so showProgress calls have no visible effect on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Every order-request failure shows the same fixed text; msg is ignored.
     */
    @Override
    public void getDataFail(String msg) {
        showToast("生成订单失败，请重试");
    }

    @Override
    public Context getCurContext() {
        return this;
    }

    /**
     * Hook used by createPresenter; subclasses may override it to supply their own
     * AlipayBankPresenter.
     */
    protected AlipayBankPresenter createAlipayPresenter() {
        return new AlipayBankPresenter(this);
    }

    /*
    * 支付宝支付
    * */
    class AlipayPayTask extends AsyncTask<String, String, String> {

        /**
         * PayTask is built from this activity in the background. tradeNo is the order string taken
         * from getAlipayDataSucess.
         */
        private Activity activity;
        private String tradeNo;

        public AlipayPayTask(Activity activity, String tradeNo) {
            this.activity = activity;
            this.tradeNo = tradeNo;
        }

        @Override
        protected String doInBackground(String... strings) {
            // execute() is called with no arguments, so strings is empty; payOrder ignores it and
            // uses tradeNo.
            return payOrder(strings);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, so showPayResult can show toasts.
            showPayResult(result);
        }

        protected String payOrder(String... strings) {
            PayTask task = new PayTask(activity);
            // Called from doInBackground, so this payment call does not run on the main thread.
            return task.pay(tradeNo, true);
        }

        protected void showPayResult(String payResultString) {
            super.onPostExecute(payResultString);

            LogUtil.i("支付宝充值 payResult：" + payResultString);

            if (payResultString == null) {
                // Empty text keeps the contains checks below from throwing on a null result; it
                // matches no code and ends in the general error.
                payResultString = "";
            }
            // Checks run in order and the first match wins. PayResultChecker judges success before
            // any code is searched, so a result holding 6001 that it does not accept shows the
            // cancel message.
            if (payResultString != null && PayResultChecker.check(payResultString)) {
                showToast("支付成功");
            } else if (payResultString.contains("8000")) {
                // 返回码8000，支付结果确认中
                showToast("支付结果确认中");
            } else if (payResultString.contains("4000")) {
                // 返回返回码4000，则订单支付失败
                showToast("订单支付失败");
            } else if (payResultString.contains("5000")) {
                // 返回返回码5000，则重复请求
                showToast("重复请求");
            } else if (payResultString.contains("6001")) {
                // 返回返回码6001，则用户中途取消
                showToast("用户中途取消");
            } else if (payResultString.contains("6002")) {
                // 返回返回码6002，则网络连接出错
                showToast("网络连接错误，请检查网络");
            } else if (payResultString.contains("6004")) {
                // 返回码6004，支付结果未知
                showToast("支付结果未知");
            } else {
                // Reached when none of the listed codes appears, including for an empty result.
                showToast("支付错误");
            }
        }
    }
}
