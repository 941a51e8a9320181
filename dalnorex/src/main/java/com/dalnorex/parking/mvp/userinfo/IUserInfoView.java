/*
 * View callback receiving the parsed user-info model after the request succeeds.
 */
package com.dalnorex.parking.mvp.userinfo;

import com.dalnorex.parking.mvp.BaseView;

//用户基本信息
public interface IUserInfoView extends BaseView {
    void getDataSucess(UserInfoModle model);
}
