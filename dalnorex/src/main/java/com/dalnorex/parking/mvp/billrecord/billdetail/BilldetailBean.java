/*
 * Mutable holder for one billing detail line, with plain getters and setters. It holds the service
 * id and type, charged duration, price, trade time, bill type, lot, lot type, and entry and exit
 * times. The times and the price are all kept as strings, so no parsing or formatting happens
 * here.
 */
package com.dalnorex.parking.mvp.billrecord.billdetail;

public class BilldetailBean {
    /**
     * Primitive int, so it is 0 when unset, unlike Bill's nullable Integer serviceid.
     */
    private int serviceid;
    private String servicetype;
    /**
     * Primitive int, 0 when unset.
     */
    private int charged_duration;
    /**
     * Held as text, whereas Bill keeps its amount as a float, so any arithmetic needs the caller
     * to parse it first.
     */
    private String price;
    private String trade_time;
    private String bill_type;
    private String parking_lot;
    private String lot_type;
    /**
     * intime and outime are stored as given, with no check that one comes before the other.
     */
    private String intime;
    private String outime;

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public int getCharged_duration() {
        return charged_duration;
    }

    public void setCharged_duration(int charged_duration) {
        this.charged_duration = charged_duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getParking_lot() {
        return parking_lot;
    }

    public void setParking_lot(String parking_lot) {
        this.parking_lot = parking_lot;
    }

    public String getLot_type() {
        return lot_type;
    }

    public void setLot_type(String lot_type) {
        this.lot_type = lot_type;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOutime() {
        return outime;
    }

    public void setOutime(String outime) {
        this.outime = outime;
    }

    /**
     * Numbers print bare and strings print in single quotes; a fresh bean shows serviceid=0 and
     * price='null'.
     */
    @Override
    public String toString() {
        return "BilldetailBean{" +
                "serviceid=" + serviceid +
                ", servicetype='" + servicetype + '\'' +
                ", charged_duration=" + charged_duration +
                ", price='" + price + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", bill_type='" + bill_type + '\'' +
                ", parking_lot='" + parking_lot + '\'' +
                ", lot_type='" + lot_type + '\'' +
                ", intime='" + intime + '\'' +
                ", outime='" + outime + '\'' +
                '}';
    }
}
