/*
 * Keeps search strings in memory, most recent first, and mirrors them into the "search_history"
 * preferences file as one newline-joined string stored under the store's name. The constructor
 * loads nothing, so init must run before getHistory is read. save and clear change the list and
 * write it back at once.
 */
package com.lansaren.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches made, newest first, kept in the preferences under a name (the destinations by default).
 */
public class SearchHistoryStore {
    private final SharedPreferences preferences;
    private final String name;
    private final List<String> history = new ArrayList<>();

    public SearchHistoryStore(Context context) {
        this(context, "destination");
    }

    public SearchHistoryStore(Context context, String name) {
        preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        this.name = name;
    }

    public void init() {
        history.clear();
        String saved = preferences.getString(name, "");
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
    }

    public void save(String search) {
        // Removing an equal entry first keeps each search only once: saving "A" onto [B, A] gives
        // [A, B]. A search that contains a newline would be split into two entries on the next
        // init.
        history.remove(search);
        history.add(0, search);
        preferences.edit().putString(name, TextUtils.join("\n", history)).apply();
    }

    /**
     * Returns the live list, not a copy. Changes made by a caller alter the store's list but are
     * not written until the next save.
     */
    public List<String> getHistory() {
        return history;
    }

    public void clear() {
        history.clear();
        preferences.edit().remove(name).apply();
    }
}
