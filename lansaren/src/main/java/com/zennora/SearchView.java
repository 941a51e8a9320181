/*
 * Builds one EditText in the constructor and passes three of its events to a single listener:
 * focus gained, each text change, and the search key when the text is not empty. The history
 * methods delegate to a SearchHistoryStore under the key "lot_name". That store is created only in
 * init(), so init() must run before saveHistory, getHistory or clearHistory.
 */
package com.zennora;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansaren.parking.utils.SearchHistoryStore;

import java.util.List;

/**
 * A search box that remembers what was searched.
 */
public class SearchView extends LinearLayout {
    private final EditText input;
    private SearchHistoryStore history;
    /**
     * Null until set; every callback checks it before calling.
     */
    private SearchViewListener listener;

    public interface SearchViewListener {
        void onSearchFocus();

        void onSearchTextChanged(String text);

        void onSearch(String text);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // Single line plus IME_ACTION_SEARCH gives the keyboard a search key that fires the editor
        // action below, instead of inserting a newline.
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing it is ignored.
                if (hasFocus && listener != null) {
                    listener.onSearchFocus();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // Fires on every edit, including setSearchText, so text set from code also
                    // reaches onSearchTextChanged.
                    listener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input is not searched, and nothing here saves the text; calling
                // saveHistory is left to whoever handles onSearch.
                if (listener != null && input.length() > 0) {
                    listener.onSearch(input.getText().toString());
                }
                // Returning true consumes every editor action, even an empty one or one with no
                // listener, so the keyboard's default handling never runs.
                return true;
            }
        });
    }

    public void init() {
        history = new SearchHistoryStore(getContext(), "lot_name");
        history.init();
    }

    public void saveHistory(String text) {
        history.save(text);
    }

    public List<String> getHistory() {
        return history.getHistory();
    }

    public void clearHistory() {
        history.clear();
    }

    public void setSearchText(String text) {
        input.setText(text);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }
}
