/*
 * Plain data holder for one parking record: card number, location, entry and exit time, duration
 * and amount. Every field is a String with a paired getter and setter, and nothing is parsed or
 * checked here.
 */
package com.lansaren.parking.bean;

public class ArrearsBean {
    /**
     * jinchang : 进场时间
     * chuchang : 出场时间
     * whenlong : 停车时长
     */

    private String cardNum;
    private String location;
    private String jinchang;
    private String chuchang;
    private String whenlong;
    /**
     * The amount stays a String here. Any numeric format or currency is left to whoever sets or
     * reads it.
     */
    private String money;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getJinchang() {
        return jinchang;
    }

    public void setJinchang(String jinchang) {
        this.jinchang = jinchang;
    }

    public String getChuchang() {
        return chuchang;
    }

    public void setChuchang(String chuchang) {
        this.chuchang = chuchang;
    }

    public String getWhenlong() {
        return whenlong;
    }

    public void setWhenlong(String whenlong) {
        this.whenlong = whenlong;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
