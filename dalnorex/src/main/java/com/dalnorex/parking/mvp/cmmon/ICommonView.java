/*
 * Shared view contract for presenters that report a CommonModle result.
 */
package com.dalnorex.parking.mvp.cmmon;

import com.dalnorex.parking.mvp.BaseView;

public interface ICommonView extends BaseView {
    void getDataSuccess(CommonModle model);

    void getAuthCodeSuccess(CommonModle model);
}
