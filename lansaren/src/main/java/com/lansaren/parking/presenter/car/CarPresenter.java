/*
 * Each request goes to BasePresenter.addSubscription together with an Answer subscriber. Its
 * onNext passes the server's bean to the ContractView, and Answer.onError reports failures the
 * same way for all four calls. Only bindPlate and unbindPlate show loading first. On failure
 * Answer hides it.
 */
package com.lansaren.parking.presenter.car;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.bean.UserInfoBean;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.rxbus.event.EventMessage;
import com.lansaren.parking.ui.MAplicationLike;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * The user's plates: reloads the user (kept in UserManager, then event 260), binds a plate,
 * sends the SMS code and unbinds a plate with it.
 */
public class CarPresenter extends BasePresenter<ContractView> {
    public CarPresenter(ContractView view) {
        super(view);
    }

    public void loadUserInfo() {
        addSubscription(apiService.getUserInfo(), new Answer<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                // Only a status-0 answer updates UserManager and posts 260. The view gets the bean
                // whatever its status, so the view must check the status itself.
                if (bean.getStatus() == 0) {
                    // The first record is taken as the current user.
                    UserManager.getInstance().setUserInfo(bean.getRecords().get(0));
                    MAplicationLike.getsApplicationComponent().getRxBus().post(new EventMessage(260));
                }
                mvpView.onInfoLoaded(bean);
            }
        });
    }

    public void bindPlate(final String plate) {
        mvpView.showLoading();
        addSubscription(apiService.bindPlate(plate), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // The plate is handed back so the view knows which plate the answer belongs to.
                mvpView.onBindResult(bean, plate);
            }
        });
    }

    public void sendVerifyCode(String phone) {
        addSubscription(apiService.getVerifyCode(phone), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onCodeResult(bean);
            }
        });
    }

    public void unbindPlate(String plate, String code) {
        mvpView.showLoading();
        addSubscription(apiService.unbindPlate(plate, code), new Answer<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                mvpView.onUnbindResult(bean);
            }
        });
    }

    /**
     * Shared subscriber for the four requests. Completion does nothing, and errors split into HTTP
     * errors, which carry a status code, and all other throwables.
     */
    private abstract class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mvpView.hideLoading();
            // A retrofit2 HttpException carries the HTTP status, such as 401, and it goes to
            // showError. Any other throwable, such as an IOException from a lost connection, goes
            // to showSubmitFailure with only its message.
            if (e instanceof HttpException) {
                mvpView.showError(((HttpException) e).code(), e.getMessage());
            } else {
                mvpView.showSubmitFailure(e.getMessage());
            }
        }
    }
}
