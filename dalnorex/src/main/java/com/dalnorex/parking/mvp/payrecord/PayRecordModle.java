/*
 * Plain data holder for one pay record. It has a getter and setter for each field and a toString
 * that prints every field. PayRecordPresenter receives it as the parsed payRecord result and
 * passes it to the view unchanged.
 */
package com.dalnorex.parking.mvp.payrecord;

public class PayRecordModle {

    /**
     * The long fields read 0 when never set, and the String fields read null.
     */
    private long id;
    private long user;
    /**
     * A numeric reference kept exactly as given; nothing here checks or resolves it.
     */
    private long vechicle_in;
    private String out_trade_no;
    private String updated_time;
    private String payment_channel;
    /**
     * Held as a whole number with no fraction part; any unit or scaling is up to the code that
     * reads it.
     */
    private long amount;
    private String plate_number;
    private String parking_lot;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public long getVechicle_in() {
        return vechicle_in;
    }

    public void setVechicle_in(long vechicle_in) {
        this.vechicle_in = vechicle_in;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getParking_lot() {
        return parking_lot;
    }

    public void setParking_lot(String parking_lot) {
        this.parking_lot = parking_lot;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and longs are not, so an unset plate prints
        // as plate_number='null'. The label is PayRecord, not the class name.
        return "PayRecord{" +
                "id=" + id +
                ", user=" + user +
                ", vechicle_in=" + vechicle_in +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", payment_channel='" + payment_channel + '\'' +
                ", amount=" + amount +
                ", plate_number='" + plate_number + '\'' +
                ", parking_lot='" + parking_lot + '\'' +
                '}';
    }
}
