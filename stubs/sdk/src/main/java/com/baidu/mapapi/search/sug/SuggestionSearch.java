// Stand-in for the Baidu Search SDK's SuggestionSearch: searches, by substring of the name, the few places
// it holds for each city; the answer comes on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final String[][] PLACES = {
            {"深圳市", "福田区", "深圳市民中心", "22.543527", "114.059560"},
            {"深圳市", "福田区", "深圳会展中心", "22.537060", "114.059990"},
            {"深圳市", "福田区", "华强北", "22.548540", "114.088300"},
            {"深圳市", "南山区", "深圳湾公园", "22.508400", "113.945900"},
            {"深圳市", "罗湖区", "深圳火车站", "22.531700", "114.117800"},
            {"长沙市", "芙蓉区", "五一广场", "28.196300", "112.977100"},
            {"长沙市", "岳麓区", "橘子洲", "28.183700", "112.961400"},
            {"长沙市", "芙蓉区", "长沙火车站", "28.194600", "113.013700"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult(find(option.keyword, option.city));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    private static List<SuggestionResult.SuggestionInfo> find(String keyword, String city) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        // Matching is local here, while Baidu's service queries its online data. The keyword must
        // occur in a place name, and the city, with 市 dropped, must begin that place's city. So
        // "深圳" and "深圳市" both match, and an empty city matches nothing.
        String c = city == null ? "" : city.trim().replace("市", "");
        for (String[] place : PLACES) {
            if (keyword != null && !keyword.trim().isEmpty() && place[2].contains(keyword.trim())
                    && !c.isEmpty() && place[0].startsWith(c)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.city = place[0];
                info.district = place[1];
                info.key = place[2];
                info.pt = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                found.add(info);
            }
        }
        return found.isEmpty() ? null : found;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
