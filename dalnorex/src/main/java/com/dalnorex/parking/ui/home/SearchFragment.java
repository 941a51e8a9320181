/*
 * Searches parking lots by name and lists each result as its name and address. A tap on a row
 * opens ParkingDetailFragment with that lot as JSON. The search button starts the query through
 * the base fragment's updateParkingLotByName. Results come back through the listener registered in
 * onCreateView, which refills both the lots list and the shown adapter.
 */
package com.dalnorex.parking.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.lotmanager.BaseLotFragment;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索停车场: the lots whose name holds the typed text; a tap opens the lot's detail.
 */
public class SearchFragment extends BaseLotFragment {
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_list)
    ListView searchList;

    /**
     * Kept parallel to the names list shown in the adapter, so a row position indexes the same lot
     * here.
     */
    private final List<ParkLot> lots = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        // Registered before any search can run, so every result reaches this handler.
        setOnNameResultListener(new OnNameResultListener() {
            @Override
            public void onResult(ParkLotModle parkLotModle) {
                // Each result replaces the earlier one rather than adding to it. A null lot list
                // ends with an empty list and the not-found toast.
                lots.clear();
                List<String> names = new ArrayList<>();
                if (parkLotModle.getParking_lots() != null) {
                    for (ParkLot lot : parkLotModle.getParking_lots()) {
                        lots.add(lot);
                        names.add(lot.getName() + "  " + lot.getAddress());
                    }
                }
                if (lots.isEmpty()) {
                    toastShow("没有找到相关停车场");
                }
                // A new adapter is set every time, even when there are no lots, so old rows
                // disappear.
                searchList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole lot is serialized with Gson under "lot_data" for the detail fragment
                // to read.
                bundle.putString("lot_data", new Gson().toJson(lots.get(position)));
                BaseActivity.enterFrament(getContext(), ParkingDetailFragment.class.getName(), bundle);
            }
        });
        return view;
    }

    @OnClick(R.id.search_btn)
    public void search() {
        // Input that is blank after trimming is rejected before any request. Otherwise the trimmed
        // name is what gets searched.
        String name = searchInput.getText().toString().trim();
        if (name.isEmpty()) {
            toastShow("请输入停车场名称");
            return;
        }
        updateParkingLotByName(name, 0, 40);
    }
}
