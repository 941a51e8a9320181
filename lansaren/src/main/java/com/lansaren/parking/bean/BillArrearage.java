package com.lansaren.parking.bean;

/**
 * One unpaid parking bill. amount is in hundredths of a yuan, negative as spending;
 * charge_duration is in minutes.
 */
public class BillArrearage {
    private int id;
    private String plate_number;
    private String in_time;
    private String out_time;
    private long amount;
    private String address;
    private int charge_duration;
    private String out_trade_no;

    public int getId() {
        return id;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public long getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public int getCharge_duration() {
        return charge_duration;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
