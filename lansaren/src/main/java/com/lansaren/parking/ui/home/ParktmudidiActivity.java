/*
 * Lets the user pick a destination, either by typing text that is sent with the shown city to the
 * map SDK's suggestion search, or by tapping an entry saved from an earlier pick. Search replies
 * arrive asynchronously in onGetSuggestionResult and refill the suggestions list, which backs both
 * the adapter and the item-click lookup. Each pick is saved as a "name,lat,lng" string and later
 * parsed back for the history list. setupViews, run from initData, uses the search object and
 * history store created in initViews, so initViews must run first. Every pick ends in
 * finishWithResult, which returns the name and coordinates to the caller.
 */
package com.lansaren.parking.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansaren.parking.R;
import com.lansaren.parking.config.AppConstants;
import com.lansaren.parking.adapter.PlaceAdapter;
import com.lansaren.parking.base.BaseActivity;
import com.lansaren.parking.utils.SearchHistoryStore;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.DensityUtils;
import com.xuemei.utilslib.Logger;
import com.xuemei.utilslib.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ParktmudidiActivity extends BaseActivity implements OnGetSuggestionResultListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.et_seach)
    EditText mEtSeach;
    @BindView(R.id.search_history_lv)
    ListView mSearchHistoryLv;
    @BindView(R.id.search_history_layout)
    LinearLayout mSearchHistoryLayout;
    private SuggestionSearch suggestionSearch = null;
    private PlaceAdapter placeAdapter;
    private int pageSize = 50;
    private List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
    private SearchHistoryStore searchHistory;
    /**
     * Extra key under which start stores the city code.
     */
    private static String cityCodeKey = "cityCode";
    private View emptyView;

    /**
     * Opens this screen for a result with request code 6666; on RESULT_OK the caller's result
     * intent carries the "name" and "latLng" extras set by finishWithResult.
     */
    public static void start(Activity activity, String cityCode) {
        Intent intent = new Intent(activity, ParktmudidiActivity.class);
        intent.putExtra(cityCodeKey, cityCode);
        activity.startActivityForResult(intent, 6666);
    }



    @OnClick(R.id.img_back)
    public void click(){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parkmudidi;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The shown city name also serves as the city filter in every suggestion request.
        mTvLocation.setText(AppConstants.cityName);
        searchHistory = new SearchHistoryStore(this);

        SpannableString spannableString = new SpannableString("请输入目的地");
        // The true flag makes the size 15dp, so the hint is sized independently of the field's own
        // text size.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtSeach.setHint(new SpannedString(spannableString));
        // 初始化检索对象
        suggestionSearch = SuggestionSearch.newInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        setupViews();
        mEtSeach.addTextChangedListener(searchTextWatcher);
        // 设置检索监听器
        suggestionSearch.setOnGetSuggestionResultListener(this);


    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.info("onTextChanged-->" + mEtSeach.getText().toString());
            // Emptying the field clears the list without the empty view, so a blank field shows
            // nothing rather than a "no results" view.
            if (s.length() <= 0) {
                updateSuggestions(false);
            } else {
                // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                suggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .keyword(s.toString())
                                .city(mTvLocation.getText().toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        Logger.log("ParktmudidiActivity", "SuggestionInfo res：" + res);
        // Ends any refresh spinner started by a pull or by tapping the empty view, whichever path
        // sent this request.
        mRefreshLayout.finishRefresh();
        // A null reply or a null suggestion list is treated the same as no matches.
        if (res == null || res.getAllSuggestions() == null) {
            updateSuggestions(true);
            return;
        }

        List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
        if (CollectionUtils.isEmpty(list)) {
            updateSuggestions(true);
        } else {
            // Results are copied into the field list rather than kept as the SDK's list, because
            // the item-click handler reads that field by position.
            suggestions.clear();
            suggestions.addAll(list);
            placeAdapter.setNewData(suggestions);
        }
    }

    /**
     * true means a search ran and found nothing, so the empty view is shown; false means the input
     * was cleared and the list is just emptied.
     */
    private void updateSuggestions(boolean search) {
        mRefreshLayout.finishRefresh(true);
        if (search) {
            placeAdapter.setNewData(new ArrayList<>());
            placeAdapter.setEmptyView(emptyView);
        } else {
            placeAdapter.setNewData(new ArrayList<>());
        }
    }


    private void setupViews() {
        searchHistory.init();
        // The parent is passed only for layout params; false keeps the view detached until the
        // adapter shows it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_plceno, (ViewGroup) mRvList.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view starts a refresh, which re-sends the current text through
                // onRefresh.
                mRefreshLayout.autoRefresh();
            }
        });
        placeAdapter = new PlaceAdapter(R.layout.item_suggest);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(placeAdapter);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes suggestions directly, since that same list was handed to
                // the adapter by setNewData.
                SuggestionResult.SuggestionInfo suggestionInfo = suggestions.get(position);
                if (suggestionInfo != null) {
                    Logger.info(suggestionInfo.city + " , " + suggestionInfo.district + " , " + suggestionInfo.key);
                    String name = suggestionInfo.key;
                    LatLng latLng = suggestionInfo.pt;
                    // Both are needed for the history entry and the returned result, so a
                    // suggestion without coordinates is rejected.
                    if (name == null || latLng == null) {
                        ToastUtils.show("获取信息失败，重新搜索");
                        return;
                    }

                    // The history click handler splits this on commas and reads the text after ':'
                    // in the last two fields. For example, "A,B,x:1.5,y:2.5" yields name "A,B", lat
                    // 1.5 and lng 2.5, so this format and that parser must change together.
                    String historyEntry = name + "," + latLng.toString();
                    searchHistory.save(historyEntry);

                    finishWithResult(name, latLng);
                }
            }
        });

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Load-more is closed at once; no further pages are requested.
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-runs the query for the current text and city; the reply's handler ends the
                // refresh.
                suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(mEtSeach.getText().toString())
                        .city(mTvLocation.getText().toString()));
            }
        });

        // Final so the history click listener below can read it.
        final List<String> histories = searchHistory.getHistory();
        Logger.debug("histories:" + histories);
        if (!CollectionUtils.isEmpty(histories)) {
            List<String> names = new ArrayList<>();
            for (int index = 0; index < histories.size(); index++) {
                // Only the name, the part before the second-to-last comma, is shown.
                String history = histories.get(index);
                // Relies on each entry having at least two commas. For "A,B,x:1.5,y:2.5",
                // lastIndexOf(",") is 9, searching back from 8 finds 3, and substring(0, 3) gives
                // "A,B".
                String name = history.substring(0, history.lastIndexOf(",", history.lastIndexOf(",") - 1));
                names.add(name);
            }
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            // Rows are built from names, so row order matches histories.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
            mSearchHistoryLv.setAdapter(adapter);

            TextView clearHistoryTV = new TextView(this);
            clearHistoryTV.setText("清空历史");
            clearHistoryTV.setTextSize(14);
            clearHistoryTV.setTextColor(Color.parseColor("#FFB90F"));
            // 6dp is converted to pixels; the right side gets four times that to pull the label
            // away from the edge.
            int padding = DensityUtils.dpToPx(this, 6);
            clearHistoryTV.setPadding(padding, padding, padding * 4, padding);
            clearHistoryTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            clearHistoryTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The stored history is emptied and the whole history block is hidden.
                    searchHistory.clear();
                    adapter.notifyDataSetChanged();
                    mSearchHistoryLayout.setVisibility(View.GONE);
                }
            });
            mSearchHistoryLv.addFooterView(clearHistoryTV);
            mSearchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes histories directly, since names was built from it
                    // in the same order.
                    String history = histories.get(position);
                    String[] fields = history.split(",");
                    String name = history.substring(0, history.lastIndexOf(",", history.lastIndexOf(",") - 1));
                    // The text after ':' in the second-to-last field is the latitude, and the last
                    // field gives the longitude.
                    String lat = fields[fields.length - 2].split(":")[1];
                    String lng = fields[fields.length - 1].split(":")[1];
                    // Double.parseDouble throws NumberFormatException if a stored coordinate is
                    // not a number.
                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    finishWithResult(name, latLng);
                }
            });
        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Both selection paths end here; LatLng is put as a Parcelable extra, and the activity
     * finishes with RESULT_OK.
     */
    private void finishWithResult(String name, LatLng latLng) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("latLng", latLng);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // 释放检索对象
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks the @OnClick back handler; those fields stay null
        // until this call returns.
        ButterKnife.bind(this);
    }
}
