/*
 * Screen for finding parking lots by name. Submitting a query, or tapping a saved history entry,
 * clears the result list, saves the query to the search view's history, hides the history panel
 * and starts a name search. The registered callback then appends any returned lots to the shared
 * list and refreshes the adapter. Tapping a result serializes that lot to JSON with Gson and opens
 * ParkingDetailActivity with it, while the history list carries a footer that clears it.
 */
package com.lansaren.parking.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zennora.SearchView;
import com.zennora.util.DensityUtil;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ParkLotAdapter;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.xuemei.utilslib.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends ParkBaseActivity {

    @BindView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.title_searchview)
    SearchView mTitleSearchview;
    @BindView(R.id.search_history_layout)
    LinearLayout mSearchHistoryLayout;
    @BindView(R.id.search_result_lv)
    ListView mSearchResultLv;
    @BindView(R.id.search_history_lv)
    ListView mSearchHistoryLv;
    /**
     * Backing list shared by the result adapter and the item-click handler; it is created in
     * onCreate before initSearch, so the adapter wraps a non-null list.
     */
    private List<ParkLot> lots;
    private ParkLotAdapter resultAdapter;

    /**
     * Closes the screen only when the clicked view is the title back icon; any other id is
     * ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        ButterKnife.bind(this);
        lots = new ArrayList<>();
        initSearch();

    }

    private void initSearch() {
        mTitleSearchview.init();
        resultAdapter = new ParkLotAdapter(this, lots);
        mSearchResultLv.setAdapter(resultAdapter);
        mSearchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps get() in range, so a position outside the current results does nothing
                // instead of throwing.
                if (position < lots.size()) {
                    ParkLot lot = lots.get(position);
                    Bundle bundle = new Bundle();
                    // The lot travels as a JSON string inside a nested Bundle stored under the
                    // "lot_data" extra, alongside the inherited warnVisible flag.
                    bundle.putBoolean("isVisableWarn", warnVisible);
                    Gson gson = new Gson();
                    String lotData = gson.toJson(lot);
                    bundle.putString("lot_data", lotData);
                    Intent intent = new Intent(SearchActivity.this, ParkingDetailActivity.class);
                    intent.putExtra("lot_data", bundle);
                    startActivity(intent);
                }

            }
        });

        SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {

            @Override
            public void onSearchFocus() {
                mSearchHistoryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchTextChanged(String text) {
                mSearchHistoryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearch(String text) {
                // Clearing first means each search shows only its own results; notifying right
                // away empties the visible list before any new lots are added.
                lots.clear();
                resultAdapter.notifyDataSetChanged();
                mTitleSearchview.saveHistory(text);
                mSearchHistoryLayout.setVisibility(View.GONE);
                // Searches with the text and the arguments 0 and 100, then registers the callback
                // that consumes the result.
                searchParkLotsByName(text, 0, 100);
                setOnNameResultListener(new OnNameResultListener() {
                    @Override
                    public void onNameLotsResult(ParkLotBean bean) {
                        // A null bean, a null list or an empty list all fall to the else branch
                        // and show a no-results toast; otherwise the lots are appended and the
                        // list is refreshed.
                        if (bean != null && bean.getParking_lots() != null && bean.getParking_lots().size() != 0) {
                            List<ParkLot> parkingLots = bean.getParking_lots();
                            if (parkingLots != null && parkingLots.size() != 0) {
                                lots.addAll(parkingLots);
                                resultAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show("搜索不到相关内容");
                        }

                    }
                });

            }
        };

        mTitleSearchview.setSearchViewListener(searchListener);

        // The adapter wraps the list returned by getHistory, so the footer's notifyDataSetChanged
        // shows a cleared history only if clearHistory empties that same list.
        final List<String> history = mTitleSearchview.getHistory();
        final ArrayAdapter<String> historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history);
        mSearchHistoryLv.setAdapter(historyAdapter);
        // 添加listView底部清空历史view
        TextView textView = new TextView(this);
        textView.setText("清空历史");
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#FFB90F"));
        // Padding is converted from dp to pixels; the right side gets four times the base, 24dp
        // against 6dp elsewhere, and the text is right-aligned.
        int pad = DensityUtil.dp2px(6.0F);
        textView.setPadding(pad, pad, pad * 4, pad);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleSearchview.clearHistory();
                historyAdapter.notifyDataSetChanged();
            }
        });
        // 添加listView底部清空历史view
        mSearchHistoryLv.addFooterView(textView);
        mSearchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String text = historyAdapter.getItem(position).toString();
                mTitleSearchview.setSearchText(text);
                // Calls the same onSearch handler directly, so a history tap clears results,
                // re-saves the query, hides the history panel and searches just as a typed query
                // does.
                searchListener.onSearch(text);
            }
        });
    }


}
