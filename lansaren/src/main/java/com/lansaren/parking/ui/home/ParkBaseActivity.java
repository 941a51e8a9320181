/*
 * Shared base for parking-lot screens. It sends lot queries through ParkLotPresenter (map pages by
 * city, distance pages around a point, city pages, name search) and receives the results through
 * ParkLotView callbacks. Map and distance pages become MapMarker lists pushed to MapMarkerManager
 * and the mini listener. City and name results go unchanged to their listeners. Map and distance
 * loads chain themselves: each callback asks for the next page until nextIndex equals minId,
 * reusing the query parameters the starting call stored in fields. lotMap gathers every lot seen,
 * by id.
 */
package com.lansaren.parking.ui.home;

import com.lansaren.map.MapMarkerManager;
import com.lansaren.map.marker.MapMarker;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.lansaren.parking.bean.Parkgate;
import com.lansaren.parking.mvp.MvpActivity;
import com.lansaren.parking.mvp.parklot.ParkLotPresenter;
import com.lansaren.parking.mvp.parklot.ParkLotView;
import com.xuemei.utilslib.CollectionUtils;
import com.xuemei.utilslib.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkBaseActivity extends MvpActivity<ParkLotPresenter> implements ParkLotView {
    private final static String TAG = "ParkBaseActivity";
    /**
     * The same list object is handed to MapMarkerManager and the mini listener every time. It is
     * cleared and refilled in place only when a batch yields at least one marker.
     */
    public List<MapMarker> mapMarkers = new ArrayList<>();
    /**
     * Filled by both marker paths. A later lot with the same id replaces the earlier one, and the
     * map is never cleared here.
     */
    public Map<Long, ParkLot> lotMap = new HashMap<>();
    /**
     * Overwritten for every lot processed, so after a batch it reflects the last lot handled: true
     * when that lot had 20 or fewer spaces available.
     */
    public boolean warnVisible = false;
    public boolean isFlagged = false;
    private OnMiniResultListener miniResultListener;
    private OnIdResultListener idResultListener;
    private OnCityCodeMapResultListener cityCodeMapResultListener;
    private OnCityCodeResultListener cityCodeResultListener;
    private OnDistanceResultListener distanceResultListener;
    private OnNameResultListener nameResultListener;
    /**
     * Holds every map-lot page since the last loadParkLots call. It is null until loadParkLots is
     * first called.
     */
    private List<ParkLot> parkLots;
    private String lotType;
    private String cityCode;
    private double latitude;
    private double longitude;
    private long distance;

    /**
     * Every non-empty distance page is appended here. The list is not reset between searches.
     */
    private List<ParkLot> pendingLots = new ArrayList<>();

    @Override
    protected ParkLotPresenter createPresenter() {
        return newPresenter();
    }

    protected ParkLotPresenter newPresenter() {
        return new ParkLotPresenter(this);
    }

    /**
     * Starts a fresh accumulation and stores the type and city, so onMapLotsLoaded can request the
     * following pages with the same query.
     */
    public void loadParkLots(String lotType, String cityCode, int start_index) {
        parkLots = new ArrayList<>();
        this.cityCode = cityCode;
        this.lotType = lotType;
        mPresenter.loadMapParkingLots(lotType, start_index, this.cityCode);
    }

    /**
     * 更新最近一定距离内的停车场
     *
     * @param lot_type
     * @param latitude
     * @param longitude
     * @param distance
     */
    public void updateParkingLotByDistance(String lot_type, double latitude, double longitude, long distance) {
        Logger.debug("updateParkingLotByDistance , lot_type : " + lot_type);
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.lotType = lot_type;
        // Position, radius and lot type are kept so that follow-up pages reuse them.
        mPresenter.updateParkingLotByDistance(lot_type, 0, latitude, longitude, distance);
    }


    /**
     * 分页获取停车场列表数据
     *
     * @param lot_type
     * @param city_code
     * @param start_index
     * @param maxresult
     */
    public void requestParkLotPage(String lot_type, String city_code, int start_index, int maxresult, int pagedirect) {
        // The result arrives in onCityCodeLotsLoaded. Numbers are sent as strings. For example,
        // ("all", "C1", 0, 20, 1) gives start_index "0", max_results "20", city_code "C1",
        // pagedirect "1", and no lot_type.
        Map<String, String> data = new HashMap<>();
        // "all" means no type filter, so the key is left out entirely.
        if (!lot_type.equals("all")) {
            data.put("lot_type", lot_type);
        }
        data.put("start_index", start_index + "");
        data.put("max_results", maxresult + "");
        data.put("city_code", city_code);
        data.put("pagedirect", pagedirect + "");
        mPresenter.updateParkingLotByCityCode(data);
    }


    /**
     * The result arrives in onNameLotsLoaded. It is not turned into map markers.
     */
    public void searchParkLotsByName(String search_text, int start_index, int maxresult) {
        Map<String, String> data = new HashMap<>();
        data.put("name", search_text);
        data.put("start_index", start_index + "");
        data.put("max_results", maxresult + "");
        mPresenter.updateParkingLotByName(data);
    }


    /**
     * The loading and failure hooks from ParkLotView do nothing here. Subclasses may override
     * them.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestFailure(int code, String msg) {

    }

    /**
     * 网络请求错误
     *
     * @param msg
     */
    @Override
    public void onErrorMessage(String msg) {
        // ParkTuijianActivity overrides this to update its refresh layout instead of showing a
        // toast.
        showToast(msg);
    }

    /**
     * 加载地图停车场
     *
     * @param lotList
     * @param nextIndex
     * @param minId
     */
    @Override
    public void onMapLotsLoaded(List<ParkLot> lotList, int nextIndex, int minId) {
        Logger.debug(TAG, "地图停车场nextIndex：" + nextIndex);
        Logger.debug(TAG, "地图停车场minid：" + minId);
        // A non-empty page is appended, and the next page is requested unless nextIndex equals
        // minId, which marks the last page. An empty or null page ends the chain.
        if (!CollectionUtils.isEmpty(lotList)) {
            for (int i = 0;i < lotList.size();i++) {
                parkLots.add(lotList.get(i));
            }
            if (nextIndex != minId) {
                mPresenter.loadMapParkingLots(lotType, nextIndex, cityCode);
            }
        }
        // Markers are rebuilt from all pages gathered so far, not just this page, so each page
        // redraws the whole set.
        List<MapMarker> newMarkers = new ArrayList<>();
        Logger.debug(TAG, "地图停车场数据分页请求返回大小：" + parkLots.size());
        if (!CollectionUtils.isEmpty(parkLots)) {
            for (ParkLot lot : parkLots) {
                lotMap.put(lot.getId(), lot);
                String lotState = lot.getType();
                int parkingSpacesAvailable = lot.getParkingSpacesAvailable();
                int parkingSpaces = lot.getParkingSpaces();
                String label;
                // The label is capped: 1000 or more available shows "999", otherwise it shows the
                // smaller of available and total. Examples: 30 available of 25 gives "25", and 12
                // of 80 gives "12".
                if (parkingSpacesAvailable >= 1000) {
                    label = "999";
                } else {
                    if (parkingSpacesAvailable >= parkingSpaces) {
                        label = parkingSpaces + "";
                    } else {
                        label = parkingSpacesAvailable + "";
                    }
                }
                // The bands are inclusive: at most 20 available gives 5 if the type is "封闭", else
                // 12. From 21 to 50 gives 6 or 13. Above 50 gives 7 or 14. For example, 35
                // available with another type gives 13.
                boolean less50 = parkingSpacesAvailable < 50 || parkingSpacesAvailable == 50;
                int markerType;
                boolean less20 = parkingSpacesAvailable < 20 || parkingSpacesAvailable == 20;
                if (less20) {
                    markerType = lotState.equals("封闭") ? 5 : 12;
                    warnVisible = true;
                } else if (less50) {
                    markerType = lotState.equals("封闭") ? 6 : 13;
                    warnVisible = false;
                } else {
                    markerType = lotState.equals("封闭") ? 7 : 14;
                    warnVisible = false;
                }
                // The marker sits at the first gate's coordinates. A lot without gates gets no
                // marker but still goes into lotMap.
                if (!CollectionUtils.isEmpty(lot.getParkgateList())) {
                    List<Parkgate> parkgateList = lot.getParkgateList();
                    newMarkers.add(new MapMarker(lot.getType(), markerType, label, parkgateList.get(0).getLatitude(), parkgateList.get(0).getLongitude(), lot.getId()));
                }
            }
        }
        Logger.debug(TAG, "展示到地图上的数据集合大小：" + newMarkers.size());
        // A batch with no markers leaves the previous markers in place and does not notify the
        // mini listener.
        if (newMarkers.size() > 0) {
            if (mapMarkers.size() != 0) {
                mapMarkers.clear();
            }
            mapMarkers.addAll(newMarkers);
            MapMarkerManager.getInstance().setMarkers(mapMarkers);
            if (miniResultListener != null) {
                miniResultListener.onMiniMarkersResult(mapMarkers);
            }
        }
    }

    /**
     * City and name results go through unchanged. With no listener set, the result is dropped.
     */
    @Override
    public void onCityCodeLotsLoaded(ParkLotBean parkLotBean) {
        if (cityCodeResultListener != null) {
            cityCodeResultListener.onCityCodeLotsResult(parkLotBean);
        }
    }

    @Override
    public void onNameLotsLoaded(ParkLotBean parkLotBean) {
        if (nameResultListener != null) {
            nameResultListener.onNameLotsResult(parkLotBean);
        }
    }

    /**
     * Same chaining as onMapLotsLoaded, using the lotType, position and distance stored by
     * updateParkingLotByDistance.
     */
    @Override
    public void onDistanceLotsLoaded(List<ParkLot> lotList, int nextIndex, int minId) {
        if (!CollectionUtils.isEmpty(lotList)) {
            pendingLots.addAll(lotList);
            if (nextIndex != minId) {
                mPresenter.updateParkingLotByDistance(lotType, nextIndex, latitude, longitude, distance);
            }
        }
        List<MapMarker> newMarkers = new ArrayList<>();
        // Unlike the map path, markers come only from this page's lots, and the distance listener
        // hears about the page before the markers are built.
        if (!CollectionUtils.isEmpty(lotList)) {
            if (distanceResultListener != null) {
                distanceResultListener.onDistanceLotsResult(lotList, nextIndex, minId);
            }
            for (int i = 0; i < lotList.size(); i++) {
                ParkLot lot = lotList.get(i);
                lotMap.put(lot.getId(), lot);
                String lotState = lot.getType();
                int parkingSpacesAvailable = lot.getParkingSpacesAvailable();
                int parkingSpaces = lot.getParkingSpaces();
                String label;
                if (parkingSpacesAvailable >= 1000) {
                    label = "999";
                } else {
                    if (parkingSpacesAvailable >= parkingSpaces) {
                        label = parkingSpaces + "";
                    } else {
                        label = parkingSpacesAvailable + "";
                    }
                }
                boolean less20 = parkingSpacesAvailable < 20 || parkingSpacesAvailable == 20;
                boolean less50 = parkingSpacesAvailable < 50 || parkingSpacesAvailable == 50;
                int markerType;
                // The first five lots of each page use the highlighted types 8/15, 9/16 and 10/17,
                // and later lots use the map types. For example, 35 available with another type
                // gives 16 at index 2 and 13 at index 6.
                if (i < 5) {
                    if (less20) {
                        markerType = lotState.equals("封闭") ? 8 : 15;
                        warnVisible = true;
                    } else if (less50) {
                        markerType = lotState.equals("封闭") ? 9 : 16;
                        warnVisible = false;
                    } else {
                        markerType = lotState.equals("封闭") ? 10 : 17;
                        warnVisible = false;
                    }
                } else {
                    if (less20) {
                        markerType = lotState.equals("封闭") ? 5 : 12;
                        warnVisible = true;
                    } else if (less50) {
                        markerType = lotState.equals("封闭") ? 6 : 13;
                        warnVisible = false;
                    } else {
                        markerType = lotState.equals("封闭") ? 7 : 14;
                        warnVisible = false;
                    }
                }
                // As in the map path, a lot without gates gets no marker.
                List<Parkgate> parkgateList = lot.getParkgateList();
                if (!CollectionUtils.isEmpty(lot.getParkgateList())) {
                    newMarkers.add(new MapMarker(lot.getType(), markerType, label, parkgateList.get(0).getLatitude(), parkgateList.get(0).getLongitude(), lot.getId()));
                }
            }
            Logger.debug(TAG, "展示到地图上的数据集合大小：" + newMarkers.size());
            if (newMarkers.size() > 0) {
                if (mapMarkers.size() != 0) {
                    mapMarkers.clear();
                }
                mapMarkers.addAll(newMarkers);
                MapMarkerManager.getInstance().setMarkers(mapMarkers);
                if (miniResultListener != null) {
                    miniResultListener.onMiniMarkersResult(mapMarkers);
                }
            }
        } else {
            // An empty or null page reports null, -1, -1 to the listener and shows the no-lots
            // toast. Existing markers are left unchanged.
            if (distanceResultListener != null) {
                distanceResultListener.onDistanceLotsResult(null, -1, -1);
            }
            showToast("您所在区域未发现停车场");
        }
    }

    @Override
    public void onRequestError(int code, String msg) {

    }

    @Override
    public void onRecommendLotsLoaded(ParkLotBean parkLotBean) {

    }

    /**
     * Each setter keeps a single listener, so a new one replaces the old. Passing null stops those
     * callbacks.
     */
    public void setMiniOnResultListener(OnMiniResultListener miniResultListener) {
        this.miniResultListener = miniResultListener;
    }

    public void setIdOnResultListener(OnIdResultListener idResultListener) {
        this.idResultListener = idResultListener;
    }

    public void setOnCityCodeMapResultListener(OnCityCodeMapResultListener cityCodeMapResultListener) {
        this.cityCodeMapResultListener = cityCodeMapResultListener;
    }

    public void setOnCityCodeResultListener(OnCityCodeResultListener cityCodeResultListener) {
        this.cityCodeResultListener = cityCodeResultListener;
    }

    public void setOnDistanceResultListener(OnDistanceResultListener distanceResultListener) {
        this.distanceResultListener = distanceResultListener;
    }

    public void setOnNameResultListener(OnNameResultListener nameResultListener) {
        this.nameResultListener = nameResultListener;
    }


    public interface OnMiniResultListener {
        void onMiniMarkersResult(List<MapMarker> markers);
    }

    public interface OnIdResultListener {

    }

    public interface OnCityCodeMapResultListener {
    }

    public interface OnCityCodeResultListener {
        void onCityCodeLotsResult(ParkLotBean parkLotBean);
    }

    public interface OnDistanceResultListener {
        void onDistanceLotsResult(List<ParkLot> parkLots, int nextIndex, int minId);
    }

    public interface OnNameResultListener {
        void onNameLotsResult(ParkLotBean parkLotBean);
    }
}
