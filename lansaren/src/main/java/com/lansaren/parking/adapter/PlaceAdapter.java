/*
 * Shows Baidu map search suggestions as rows, with the keyword as the name and city plus district
 * as the address line.
 */
package com.lansaren.parking.adapter;

import android.support.annotation.LayoutRes;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansaren.parking.R;

/**
 * 查询地址的地点提示列表适配器
 */

public class PlaceAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo,BaseViewHolder> {
    public PlaceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        helper.setText(R.id.tv_placeName,item.key);
        // City and district are joined with no separator.
        helper.setText(R.id.tv_placeAddress,item.city+item.district);
    }
}
