/*
 * Holds one bill record as parsed from a server answer; the getters only return the fields, and
 * toString shows id, channel, amount and paid.
 */
package com.dalnorex.parking.mvp.billrecord;

/**
 * One bill record: a parking payment or a recharge. amount is in hundredths of a yuan.
 */
public class BillinfoBean {
    private int id;
    private String payment_channel;
    private String plate_number;
    /**
     * A long in hundredths of a yuan, so 1250 stands for 12.50 yuan.
     */
    private long amount;
    private String out_trade_no;
    private boolean paid;
    private String order_desc;
    private int serviceid;
    private String servicetype;
    private String created_time;

    public int getId() {
        return id;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public long getAmount() {
        return amount;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public int getServiceid() {
        return serviceid;
    }

    public String getServicetype() {
        return servicetype;
    }

    public String getCreated_time() {
        return created_time;
    }

    @Override
    public String toString() {
        // Leaves out plate, trade number, description, service and creation time.
        return "BillinfoBean{id=" + id + ", payment_channel='" + payment_channel + "', amount=" + amount + ", paid=" + paid + "}";
    }
}
