/*
 * Plain data holder for one bill, with a getter and setter per field and a toString that lists
 * every field. It does no validation or conversion. Times, types and the price text stay strings
 * exactly as set; only the amount, charged duration and service id are numeric.
 */
package com.lansaren.parking.bean;

public    class Bill   {
    private String parking_lot;
    private String parking_time;
    private String lot_type;
    private String parklot_type;//停车场类型
    private String price_literal;
    /**
     * Stored as float, so a value such as 0.1 is held approximately (0.1f widens to
     * 0.10000000149011612).
     */
    private float amount;
    /**
     * Whole-number count, 0 when never set; this class fixes no unit for it.
     */
    private int charged_duration;
    private String billing_time;

    /**
     * Plate and card number are independent strings; neither is checked for format.
     */
    private String plate_number;
    private String parking_card_number;
    private String out_trade_no;
    private String servicetype;
    /**
     * Starts with a fixed value, so an instance built without setKind still reports it; setKind
     * replaces it.
     */
    private String kind="billing#base_info";

    /**
     * Boxed Integer, unlike the int fields, so it is null when not set and toString then prints
     * null.
     */
    private Integer serviceid;

    public String getParklot_type() {
        return parklot_type;
    }

    public void setParklot_type(String parklot_type) {
        this.parklot_type = parklot_type;
    }

    public String getPrice_literal() {
        return price_literal;
    }

    public void setPrice_literal(String price_literal) {
        this.price_literal = price_literal;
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

    public Integer getServiceid() {
        return serviceid;
    }

    public void setServiceid(Integer serviceid) {
        this.serviceid = serviceid;
    }

    @Override
    public String toString() {
        // Prints kind first, then the other fields; strings are single-quoted, while amount,
        // charged_duration and serviceid are not.
        return "Bill{" +
                "kind='" + kind + '\'' +
                ", parking_lot='" + parking_lot + '\'' +
                ", parking_time='" + parking_time + '\'' +
                ", lot_type='" + lot_type + '\'' +
                ", parklot_type='" + parklot_type + '\'' +
                ", price_literal='" + price_literal + '\'' +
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
