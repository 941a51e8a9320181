// Stand-in for the Baidu Search SDK's SuggestionSearchOption.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword, city;

    public SuggestionSearchOption keyword(String value) {
        keyword = value;
        return this;
    }

    public SuggestionSearchOption city(String value) {
        city = value;
        return this;
    }
}
