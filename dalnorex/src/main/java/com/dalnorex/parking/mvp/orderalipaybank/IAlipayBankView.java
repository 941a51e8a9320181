/*
 * Success callbacks for the two top-up channels, which share the AlipayBankModle result.
 */
package com.dalnorex.parking.mvp.orderalipaybank;

import com.dalnorex.parking.mvp.BaseView;

public interface IAlipayBankView extends BaseView {

    void getAlipayDataSucess(AlipayBankModle alipayBankModle);
    void getBankDataSucess(AlipayBankModle alipayBankModle);
}
