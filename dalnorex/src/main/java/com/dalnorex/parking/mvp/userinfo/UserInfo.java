/*
 * Holds one user's profile and plates. The nick name, balance and avatar can be changed locally
 * through setters, while the phone number and the vehicle list have getters only.
 */
package com.dalnorex.parking.mvp.userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One user as the server sends it. account_balance is in yuan; avatar is a file name under media/.
 */
public class UserInfo {
    private String phone_number;
    private String nick_name;
    private double account_balance;
    private String avatar;
    /**
     * Starts as an empty list, so a user built without vehicles gives an empty list rather than
     * null; getVehicles returns this same list, so adding to it changes the user.
     */
    private List<Vehicle> vehicles = new ArrayList<>();

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getNickName() {
        return nick_name;
    }

    public void setNickName(String nickName) {
        this.nick_name = nickName;
    }

    public double getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(double accountBalance) {
        this.account_balance = accountBalance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public static class Vehicle {
        private String plate_number;

        public Vehicle(String plateNumber) {
            this.plate_number = plateNumber;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plateNumber) {
            this.plate_number = plateNumber;
        }
    }
}
