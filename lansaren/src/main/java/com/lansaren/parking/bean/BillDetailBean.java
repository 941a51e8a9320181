/*
 * Carries a bill-detail answer as a status and two lists, billdetail and coupons. It has getters
 * only, so every value comes from the parsed answer, and toString prints all three.
 */
package com.lansaren.parking.bean;

import java.util.List;

/**
 * The detail of one bill record and the coupons used on it.
 */
public class BillDetailBean {
    private int status;
    private List<Billdetail> billdetail;
    private List<Cupons> coupons;

    public int getStatus() {
        return status;
    }

    public List<Billdetail> getBilldetail() {
        return billdetail;
    }

    public List<Cupons> getCoupons() {
        return coupons;
    }

    @Override
    public String toString() {
        return "BillDetailBean{" +
                "status=" + status +
                ", billdetail=" + billdetail +
                ", coupons=" + coupons +
                '}';
    }
}
