/*
 * Holds one lot as parsed from the server's answer and exposes it through getters only. Gson fills
 * the fields, taking the @SerializedName key wherever the JSON key differs from the field name.
 * ParkLotBean carries a page of these lots.
 */
package com.lansaren.parking.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One parking lot with its gates. type is "封闭" (closed lot) or "路边" (roadside); price is
 * text; image is a file name under media/.
 */
public class ParkLot {
    private long id;
    private String name;
    private String type;
    private String address;
    private String price;
    /**
     * The picture's address is ApiConfig.MEDIA_URL followed by this name, in the same way
     * UserManager builds the avatar's address.
     */
    private String image;
    /**
     * Gson reads this field from the key parking_spaces, not from the field name. Renaming the
     * field still parses, but changing the annotation does not.
     */
    @SerializedName("parking_spaces")
    private int parkingSpaces;
    @SerializedName("parking_spaces_available")
    private int parkingSpacesAvailable;
    @SerializedName("parkgate_list")
    private List<Parkgate> parkgateList;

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
        return parkingSpaces;
    }

    public int getParkingSpacesAvailable() {
        return parkingSpacesAvailable;
    }

    public List<Parkgate> getParkgateList() {
        return parkgateList;
    }

    @Override
    public String toString() {
        return "ParkLot{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", address='" + address + '\'' +
                ", price='" + price + '\'' +
                ", image='" + image + '\'' +
                ", parkingSpaces=" + parkingSpaces +
                ", parkingSpacesAvailable=" + parkingSpacesAvailable +
                ", parkgateList=" + parkgateList +
                '}';
    }
}
