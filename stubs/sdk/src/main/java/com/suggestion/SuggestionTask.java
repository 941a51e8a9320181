// Stand-in for the private search wrapper com.suggestion: one suggestion search for a keyword in a city.
package com.suggestion;

import android.content.Context;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.List;

/**
 * Starts one suggestion request when built and hands the result list, or an error text if there is
 * none, to the listener.
 */
public class SuggestionTask implements OnGetSuggestionResultListener {

    public interface SuggestionListener {
        void onError(String errorMsg);

        void onSuggestions(List<SuggestionResult.SuggestionInfo> suggestionInfoList);
    }

    private SuggestionListener listener;

    public SuggestionTask(Context context, SuggestionSearch search, String keyword, String city) {
        search.setOnGetSuggestionResultListener(this);
        search.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
    }

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (listener == null) {
            return;
        }
        if (result == null || result.getAllSuggestions() == null) {
            listener.onError("未找到相关地点");
        } else {
            listener.onSuggestions(result.getAllSuggestions());
        }
    }
}
