/*
 * The login view contract: a typed result, plus navigation to registration or to the main screen.
 */
package com.dalnorex.parking.mvp.login;

import com.dalnorex.parking.mvp.BaseView;

public interface ILoginView extends BaseView {
    public void getDataSuccess(LoginModle loginModle);
    public void toRegister();
    public void toMain();
}
