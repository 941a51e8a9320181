/*
 * Mutable holder for one parking bill, with a getter and setter for each field and no checks on
 * any value. Its out_trade_no, serviceid and servicetype fields share names and types with fields
 * of BillPayPrarm.
 */
package com.dalnorex.parking.mvp.billget;

public class Bill {
    /**
     * Preset to "billing#base_info", so a Bill built with the no-argument constructor reports that
     * kind until setKind replaces it.
     */
    private String kind="billing#base_info";
    private String parking_lot;
    private String parking_time;
    private String lot_type;
    /**
     * Stored as a float, so a value like 0.1 is held only approximately; toString prints it
     * unquoted, e.g. amount=12.5.
     */
    private float amount;
    /**
     * Primitive, so it reads 0 when never set, while the String fields read null.
     */
    private int charged_duration;
    private String billing_time;
    private String plate_number;
    private String parking_card_number;
    private String out_trade_no;
    private String servicetype;
    /**
     * Boxed Integer, so it stays null until set and toString prints serviceid=null; BilldetailBean
     * keeps its serviceid as a primitive int instead.
     */
    private Integer serviceid;


    /**
     * Leaves every field except kind at its default value.
     */
    public Bill() {
        
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getParking_lot() {
        return parking_lot;
    }

    public void setParking_lot(String parking_lot) {
        this.parking_lot = parking_lot;
    }

    public String getParking_time() {
        return parking_time;
    }

    public void setParking_time(String parking_time) {
        this.parking_time = parking_time;
    }

    public String getLot_type() {
        return lot_type;
    }

    public void setLot_type(String lot_type) {
        this.lot_type = lot_type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getCharged_duration() {
        return charged_duration;
    }

    public void setCharged_duration(int charged_duration) {
        this.charged_duration = charged_duration;
    }

    public String getBilling_time() {
        return billing_time;
    }

    public void setBilling_time(String billing_time) {
        this.billing_time = billing_time;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getParking_card_number() {
        return parking_card_number;
    }

    public void setParking_card_number(String parking_card_number) {
        this.parking_card_number = parking_card_number;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    /**
     * Returns the boxed value; assigning a null result to an int throws NullPointerException.
     */
    public Integer  getServiceid() {
        return serviceid;
    }

    public void setServiceid(Integer  serviceid) {
        this.serviceid = serviceid;
    }
    /**
     * String fields appear in single quotes and numbers appear bare; an unset string prints as
     * 'null', e.g. plate_number='null'.
     */
    @Override
    public String toString() {
        return "Bill{" +
                "kind='" + kind + '\'' +
                ", parking_lot='" + parking_lot + '\'' +
                ", parking_time='" + parking_time + '\'' +
                ", lot_type='" + lot_type + '\'' +
                ", amount=" + amount +
                ", charged_duration=" + charged_duration +
                ", billing_time='" + billing_time + '\'' +
                ", plate_number='" + plate_number + '\'' +
                ", parking_card_number='" + parking_card_number + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", servicetype='" + servicetype + '\'' +
                ", serviceid=" + serviceid +
                '}';
    }
}
