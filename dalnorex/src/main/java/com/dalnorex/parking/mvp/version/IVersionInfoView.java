/*
 * View callback receiving the parsed version-info model after the request succeeds.
 */
package com.dalnorex.parking.mvp.version;

import com.dalnorex.parking.mvp.BaseView;

//版本信息
public interface IVersionInfoView extends BaseView {
    void getDataSucess(VersionInfoModle model);
}
