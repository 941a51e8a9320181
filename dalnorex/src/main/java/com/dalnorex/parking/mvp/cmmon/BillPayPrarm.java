/*
 * Serializable set of payment parameters: trade number, service id and type, pay password and pay
 * type, each with a getter and setter.
 */
package com.dalnorex.parking.mvp.cmmon;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization uses the computed default for this class.
 */
public class BillPayPrarm  implements Serializable {
    private String out_trade_no;
    /**
     * Boxed, so it is null until set.
     */
    private Integer  serviceid;
    private String servicetype;
    private String paypasswd;
    /**
     * Defaults to "dadapay", the same value BillGetPresenter passes to getBill; setPaytype can
     * override it.
     */
    private String paytype="dadapay";

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public Integer getServiceid() {
        return serviceid;
    }

    public void setServiceid(Integer serviceid) {
        this.serviceid = serviceid;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getPaypasswd() {
        return paypasswd;
    }

    public void setPaypasswd(String paypasswd) {
        this.paypasswd = paypasswd;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    /**
     * out_trade_no prints unquoted while serviceid is quoted, e.g. out_trade_no=A1, serviceid='7'.
     */
    @Override
    public String toString() {
        return "BillPayPrarm{" +
                "out_trade_no=" + out_trade_no +
                ", serviceid='" + serviceid + '\'' +
                ", servicetype='" + servicetype + '\'' +
                ", paypasswd='" + paypasswd + '\'' +
                ", paytype='" + paytype + '\'' +
                '}';
    }
}
