/*
 * Holds one app-wide session: the logged-in UserInfo, the last Baidu location fix and a
 * new-version flag. Being logged in means only that a UserInfo is set. Vehicle and profile calls
 * read or change that UserInfo in place and quietly do nothing useful without one. The location
 * feeds the map's start point and distances, falling back to a fixed point until a fix is saved.
 * init must be called with the Application before getAvatarPath is used.
 */
package com.dalnorex.parking.utils;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalnorex.parking.mvp.userinfo.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, the last location fix and the update flag, for the whole app.
 */
public class UserSession {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UserSession INSTANCE = new UserSession();
    /** Where the map starts when no fix has come yet. */
    private static final LatLng DEFAULT_LATLNG = new LatLng(22.543096, 114.057865);

    private Application application;
    private UserInfo userInfo;
    private BDLocation location;
    private boolean newVersion;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // getAvatarPath reads the files folder through this, so it fails until init has run.
        this.application = application;
    }

    public void release() {
        // Only the location is cleared; the user and the update flag stay as they were.
        location = null;
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<UserInfo.Vehicle> getVehicles() {
        // Without a user this is a fresh empty list each call, so addVehicle and removeVehicle
        // then change nothing that is kept.
        return userInfo == null ? new ArrayList<UserInfo.Vehicle>() : userInfo.getVehicles();
    }

    public UserInfo.Vehicle addVehicle(String plate) {
        UserInfo.Vehicle vehicle = new UserInfo.Vehicle(plate);
        getVehicles().add(vehicle);
        return vehicle;
    }

    public void removeVehicle(UserInfo.Vehicle vehicle) {
        getVehicles().remove(vehicle);
    }

    public boolean containsVehicle(String plate) {
        for (UserInfo.Vehicle vehicle : getVehicles()) {
            // Plates must match exactly, case and spaces included.
            if (vehicle.getPlate_number().equals(plate)) {
                return true;
            }
        }
        return false;
    }

    public String getPhone() {
        return userInfo == null ? null : userInfo.getPhoneNumber();
    }

    /** The nickname, or the phone number while the user has none. */
    public String getUserName() {
        if (userInfo == null) {
            return null;
        }
        String name = userInfo.getNickName();
        // Example: a nickname of "" or null gives the phone number instead.
        return name == null || name.isEmpty() ? userInfo.getPhoneNumber() : name;
    }

    public void setNickname(String nickname) {
        if (userInfo != null) {
            // Without a user the new nickname is dropped.
            userInfo.setNickName(nickname);
        }
    }

    public String getAvatarName() {
        return userInfo == null ? null : userInfo.getAvatar();
    }

    public void setAvatarName(String avatarName) {
        if (userInfo != null) {
            userInfo.setAvatar(avatarName);
        }
    }

    public String getAvatarPath() {
        return new File(application.getFilesDir(), "avatar.jpg").getPath();
    }

    public void setForceUpdate(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public boolean hasNewVersion() {
        return newVersion;
    }

    public void saveLocation(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocationInfo() {
        return location;
    }

    public LatLng getDefaultLatLng() {
        // With a fix, each call builds a new LatLng from it; with none, the same default point is
        // returned.
        return location == null ? DEFAULT_LATLNG : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** Metres from the last fix (or the default point) to the given point. */
    public double getDistanceTo(LatLng point) {
        return DistanceUtil.getDistance(getDefaultLatLng(), point);
    }
}
