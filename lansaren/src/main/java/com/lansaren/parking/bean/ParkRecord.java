package com.lansaren.parking.bean;

/**
 * One stay in a lot; out_time is null while the car is inside. amount is in hundredths of a yuan.
 */
public class ParkRecord {
    private int id;
    private String parklot;
    private String in_time;
    private String out_time;
    private long amount;
    private String lot_type;

    public int getId() {
        return id;
    }

    public String getParklot() {
        return parklot;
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

    public String getLot_type() {
        return lot_type;
    }

    @Override
    public String toString() {
        return "ParkRecord{" +
                "id=" + id +
                ", parklot='" + parklot + '\'' +
                ", in_time='" + in_time + '\'' +
                ", out_time='" + out_time + '\'' +
                ", amount=" + amount +
                ", lot_type='" + lot_type + '\'' +
                '}';
    }
}
