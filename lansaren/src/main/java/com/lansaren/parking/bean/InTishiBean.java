/*
 * Data holder for a parking notice: plate, entry time, lot, free time, price and an int flag, each
 * with a getter and setter, plus a toString.
 */
package com.lansaren.parking.bean;

/**停车提示
 */

public class InTishiBean {
    private String plate_number;//车牌
    private String in_time;//入场时间
    private String parklot;//停车场
    /**
     * Free time and price stay strings as given, so comparing or adding them requires parsing by
     * the caller.
     */
    private String free_time;
    private String price;
    /**
     * Plain int defaulting to 0; its values are not interpreted here.
     */
    private int flag;

    public String getFree_time() {
        return free_time;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getParklot() {
        return parklot;
    }

    public void setParklot(String parklot) {
        this.parklot = parklot;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Quotes every field except flag.
        return "InTishiBean{" +
                "plate_number='" + plate_number + '\'' +
                ", in_time='" + in_time + '\'' +
                ", parklot='" + parklot + '\'' +
                ", free_time='" + free_time + '\'' +
                ", price='" + price + '\'' +
                ", flag=" + flag +
                '}';
    }
}
