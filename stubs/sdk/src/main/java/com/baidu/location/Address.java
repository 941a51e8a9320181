// Stand-in for the Baidu Location SDK's Address: the parts of a located address.
package com.baidu.location;

public class Address {
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    Address(String city, String district, String street) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = city + district + street;
    }
}
