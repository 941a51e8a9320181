/*
 * Carries one lot's details and its gate list as parsed from the server answer; the fields keep
 * the server's snake_case names while the getters use camel case.
 */
package com.dalnorex.parking.mvp.parkinglot;

import java.util.List;

/**
 * One parking lot with its gates; image is a file name under media/.
 */
public class ParkLot {
    private long id;
    private String name;
    private String type;
    private String address;
    private String price;
    private String image;
    private int parking_spaces;
    private int parking_spaces_available;
    /**
     * Unlike UserInfo's vehicle list this starts without a default, so it stays null when the
     * answer carries no gate list.
     */
    private List<Parkgate> parkgate_list;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public int getParkingSpaces() {
        return parking_spaces;
    }

    public int getParkingSpacesAvailable() {
        return parking_spaces_available;
    }

    public List<Parkgate> getParkgateList() {
        return parkgate_list;
    }
}
