package com.lansaren.parking.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One user as the server sends it. account_balance is in yuan; avatar is a file name under media/.
 * The server sends the plates three ways: "plates" (the numbers), "vehicles" ({plate_number}
 * objects) and "plate_number_data" (with bind and appeal state).
 */
public class UserInfo {
    private String phone_number;
    private String nick_name;
    private double account_balance;
    private String avatar;
    @SerializedName("plates")
    private List<String> plates;
    @SerializedName("vehicles")
    private List<Vehicle> vehicleList;
    @SerializedName("plate_number_data")
    private List<PlateNumberData> plateNumberList;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getPlates() {
        return plates;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public List<PlateNumberData> getPlateNumberList() {
        return plateNumberList;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "phone_number='" + phone_number + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", account_balance=" + account_balance +
                ", avatar='" + avatar + '\'' +
                ", vehicles=" + plates +
                ", plateNumberList=" + plateNumberList +
                '}';
    }

    /**
     * One plate; toString is the plate number, as the plate spinners show it.
     */
    public static class Vehicle {
        private String plate_number;

        public String getPlate_number() {
            return plate_number;
        }

        @Override
        public String toString() {
            return plate_number;
        }
    }

    /**
     * One plate with its state. vehicles is the plate number; appeal_state is "None" without an
     * appeal, "false" while one is pending (appeal_result "None") or refused, "true" once approved.
     */
    public static class PlateNumberData {
        private String vehicles;
        private boolean bind_state;
        private String appeal_state;
        private String appeal_result;

        public String getVehicles() {
            return vehicles;
        }

        public boolean isBind_state() {
            return bind_state;
        }

        public String getAppeal_state() {
            return appeal_state;
        }

        public String getAppeal_result() {
            return appeal_result;
        }

        @Override
        public String toString() {
            return "PlateNumberData{" +
                    "vehicles='" + vehicles + '\'' +
                    ", bind_state=" + bind_state +
                    ", appeal_state='" + appeal_state + '\'' +
                    ", appeal_result='" + appeal_result + '\'' +
                    '}';
        }
    }
}
