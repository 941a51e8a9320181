/*
 * Holds one entry of the bill-record list under the server's own field names, with a getter for
 * each field and no setters. BillRecordBean carries a page of these entries.
 */
package com.lansaren.parking.bean;

/**
 * One bill record: a recharge (amount above 0) or a parking payment (amount below 0), in
 * hundredths of a yuan; netreceipts is what was paid after a coupon. status is 0 once paid.
 */
public class BillRecordfInfo {
    private int id;
    /**
     * The sign tells the kind of record: -1200 is a parking payment of 12.00 yuan, and 5000 is a
     * recharge of 50.00 yuan.
     */
    private long amount;
    /**
     * This is in hundredths of a yuan, like amount.
     */
    private long netreceipts;
    private boolean paid;
    private int status;
    private String payment_channel;
    private String created_time;
    private String out_trade_no;
    private int serviceid;
    private String servicetype;
    private String plate_number;
    private String order_desc;

    public int getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public long getNetreceipts() {
        return netreceipts;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getStatus() {
        return status;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public int getServiceid() {
        return serviceid;
    }

    public String getServicetype() {
        return servicetype;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    @Override
    public String toString() {
        // Every field is listed, and string fields are quoted, so an absent value shows as null
        // rather than as an empty string.
        return "BillRecordfInfo{" +
                "id=" + id +
                ", amount=" + amount +
                ", netreceipts=" + netreceipts +
                ", paid=" + paid +
                ", status=" + status +
                ", payment_channel='" + payment_channel + '\'' +
                ", created_time='" + created_time + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", serviceid=" + serviceid +
                ", servicetype='" + servicetype + '\'' +
                ", plate_number='" + plate_number + '\'' +
                ", order_desc='" + order_desc + '\'' +
                '}';
    }
}
