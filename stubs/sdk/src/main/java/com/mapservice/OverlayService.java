// Stand-in for the private map wrapper com.mapservice: marker clicks by category; a marker's category is
// the String extra "category" of its extraInfo.
package com.mapservice;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

public class OverlayService {
    public static final String CATEGORY = "category";

    public abstract static class CategoryMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        private final String category;

        public CategoryMarkerClickListener(String category) {
            this.category = category;
        }

        public abstract boolean onMarkerClick(Marker marker, Bundle extraInfo);

        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle extra = marker.getExtraInfo();
            return extra != null && category.equals(extra.getString(CATEGORY)) && onMarkerClick(marker, extra);
        }
    }
}
