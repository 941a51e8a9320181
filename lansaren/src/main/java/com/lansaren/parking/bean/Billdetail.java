/*
 * Plain data holder for a bill's detail line, with getter and setter pairs and a field-by-field
 * toString. Unlike Bill, the price is text and serviceid is a primitive int, so a missing value
 * reads as 0 rather than null.
 */
package com.lansaren.parking.bean;

public class Billdetail {

    private int serviceid;
    private String servicetype;
    /**
     * int, 0 when never set.
     */
    private int charged_duration;
    /**
     * Kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String price;
    private String trade_time;
    /**
     * Free text; no set of allowed bill types is enforced here.
     */
    private String bill_type;
    private String parking_lot;
    private String lot_type;
    /**
     * Entry and exit times stay strings as given; this class neither parses nor orders them.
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

    @Override
    public String toString() {
        // Quotes the string fields and leaves the ints bare, for example serviceid=0 for an unset
        // id.
        return "Billdetail{" +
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
