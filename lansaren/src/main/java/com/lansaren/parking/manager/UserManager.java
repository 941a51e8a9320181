package com.lansaren.parking.manager;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.config.ApiConfig;

import java.io.File;
import java.util.List;

/**
 * The logged-in user (null while logged out) and the device's last location, shared by every
 * screen.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private UserInfo userInfo;
    private BDLocation location;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getPhone() {
        return userInfo == null ? null : userInfo.getPhoneNumber();
    }

    public String getNickname() {
        return userInfo == null ? null : userInfo.getNickName();
    }

    public void setNickname(String nickname) {
        if (userInfo != null) {
            userInfo.setNickName(nickname);
        }
    }

    public String getAvatarUrl() {
        return ApiConfig.MEDIA_URL + userInfo.getAvatar();
    }

    /** Where the user's avatar picture is kept on the device. */
    public String getAvatarPath() {
        return ApiConfig.IMAGE_DIR + "/avatar.jpg";
    }

    /** A null avatar means the user has none, so the kept picture goes too. */
    public void setAvatar(String avatar) {
        if (userInfo != null) {
            userInfo.setAvatar(avatar);
        }
        if (avatar == null) {
            new File(getAvatarPath()).delete();
        }
    }

    public List<UserInfo.Vehicle> getVehicles() {
        return userInfo == null ? null : userInfo.getVehicleList();
    }

    public List<UserInfo.PlateNumberData> getPlateNumberList() {
        return userInfo == null ? null : userInfo.getPlateNumberList();
    }

    public boolean containsPlate(String plate) {
        return userInfo != null && userInfo.getPlates() != null && userInfo.getPlates().contains(plate);
    }

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public LatLng getCurrentLatLng() {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** A route starts where the device is. */
    public LatLng getStartPoint() {
        return getCurrentLatLng();
    }

    /** Metres from the device's last location to the point; 0 before any location. */
    public double getDistance(LatLng point) {
        if (location == null) {
            return 0;
        }
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), point.latitude, point.longitude, result);
        return result[0];
    }
}
