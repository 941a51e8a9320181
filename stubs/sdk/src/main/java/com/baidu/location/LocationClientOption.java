// Stand-in for the Baidu Location SDK's LocationClientOption: the device stand-in answers the same whatever is set.
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }
}
