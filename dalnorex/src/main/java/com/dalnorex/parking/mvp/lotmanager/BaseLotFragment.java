/*
 * A shared, single fragment instance that turns parking-lot queries by city code, position, id or
 * name into string parameter maps for a ParkLotPresenter, then relays the results to per-kind
 * listeners. City-code results are also condensed into MiniParkingLot markers, each with a color
 * code from the free-space percentage, a count label and the first gate's coordinates. A non-empty
 * batch of markers replaces mMiniParkingLotList, is announced on MessageBus and is handed to
 * ParkingManager. Position queries are throttled against mLastPos, and clear() resets both the
 * marker list and that position.
 */
package com.dalnorex.parking.mvp.lotmanager;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.dalnorex.parking.lib.message.MessageBus;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.parkinglot.IParkLotView;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.dalnorex.parking.mvp.parkinglot.ParkLotPresenter;
import com.dalnorex.parking.mvp.parkinglot.Parkgate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLotFragment extends MvpFragment<ParkLotPresenter> implements  IParkLotView {
    /**
     * Created once, at class load; instance() returns this same object, so every caller shares its
     * list, its last position and its listeners.
     */
    private static final BaseLotFragment instance = new BaseLotFragment();
    /**
     * Holds the markers from the latest non-empty city-code result. The list is replaced as a
     * whole rather than merged, and clear() empties it.
     */
    public List<MiniParkingLot> mMiniParkingLotList =new ArrayList<>();
    /**
     * The position of the last distance request actually sent. Null means the next distance update
     * always fires.
     */
    private LatLng mLastPos;

    /**
     * Receives the markers built from one city-code result, which may be an empty list.
     */
    public interface OnMiniResultListener {
        void onResult(List<MiniParkingLot> miniLot);
    }

    public interface OnIdResultListener {
        void onResult(ParkLotModle parkLotModle);
    }

    public interface OnCityCodeResultListener {
        void onResult(ParkLotModle parkLotModle);
    }

    public interface OnDistanceResultListener {
        void onResult(ParkLotModle parkLotModle);
    }

    public interface OnNameResultListener {
        void onResult(ParkLotModle parkLotModle);
    }

    /**
     * Each result type has one listener slot. A setter replaces the previous listener, and null
     * turns delivery off.
     */
    private OnMiniResultListener mOnMiniResultListener;

    private OnIdResultListener mOnIdResultListener;

    private OnCityCodeResultListener mOnCityCodeResultListener;

    private OnDistanceResultListener mOnDistanceResultListener;

    private OnNameResultListener mOnNameResultListener;

    public static BaseLotFragment instance() {
        return instance;
    }

    /**
     * Resets both pieces of state, so the next updateParkingLotByDistance call sends a request
     * whatever the distance.
     */
    public void clear() {
        if(mMiniParkingLotList!=null)
        {
            mMiniParkingLotList.clear();
        }
        mLastPos = null;
    }

    /**
     * 根据CityCode 获取城市的停车场
     * @param cityCode
     * @param start_Index
     * @param maxResult
     * @param pageDirect
     */
    public void updateParkingLotByCityCode(String cityCode, int start_Index,int maxResult, int pageDirect) {
        // All values are sent as strings; for example, a start_Index of 20 and a maxResult of 10
        // become "20" and "10".
        Map<String, String> params = new HashMap<>();
        params.put("start_index", "" + start_Index);
        params.put("max_results", "" + maxResult);
        params.put("city_code",cityCode );
        params.put("pagedirect", ""+ pageDirect);


        mvpPresenter.getCityCodeParkLot(params);

    }

    /**
     * 根据CityCode 获取城市的停车场
     * @param lotType
     * @param cityCode
     * @param start_Index
     * @param maxResult
     * @param pageDirect
     */
    public void updateParkingLotByCityCode(String lotType,String cityCode,int start_Index,int maxResult, int pageDirect) {
        // Sends the same request as the overload above, plus lot_type; both overloads go to
        // getCityCodeParkLot.
        Map<String, String> params = new HashMap<>();
        params.put("lot_type", lotType);
        params.put("start_index", "" + start_Index);
        params.put("max_results", "" + maxResult);
        params.put("city_code",cityCode );
        params.put("pagedirect", ""+ pageDirect);

        mvpPresenter.getCityCodeParkLot(params);

    }
    /**
     * 根据CityCode 获取城市的停车场----列表
     * @param cityCode
     * @param start_Index
     * @param maxResult
     * @param pageDirect
     */
    public void updateParkingLotByCityCodeList(String cityCode, int start_Index,int maxResult, int pageDirect) {
        Map<String, String> params = new HashMap<>();
        params.put("start_index", "" + start_Index);
        params.put("max_results", "" + maxResult);
        params.put("city_code",cityCode );
        params.put("pagedirect", ""+ pageDirect);


        mvpPresenter.getCityCodeParkLotList(params);

    }

    /**
     * 根据地理坐标查找周边停车场信息
     * @param lotType
     * @param latitude
     * @param longitude
     * @param distance
     * @param moveDistance
     */

    public void updateParkingLotByDistance(String lotType,double latitude, double longitude,long distance, long moveDistance, int pageDirect) {
        // A request goes out only on the first call, or once the new point lies at least
        // moveDistance from the last sent point. The long cast truncates DistanceUtil's result, so
        // with a moveDistance of 500, a distance of 499.8 is skipped.
        LatLng curLatLng = new LatLng(latitude, longitude);
        if (null == mLastPos || (long) DistanceUtil.getDistance(curLatLng, mLastPos) >= moveDistance) {
            // Updated only when a request is sent, so many small moves add up against the last
            // sent point instead of resetting it.
            mLastPos = curLatLng;

            Map<String, String> params = new HashMap<>();
            params.put("lot_type", lotType);
            params.put("latitude", "" + latitude);
            params.put("longitude", "" + longitude);
            params.put("distance", "" + distance);
            // Paging here is fixed to the first 100 results with pagedirect 0, whatever pageDirect
            // is passed.
            params.put("start_index", "" + 0);
            params.put("max_results", "" + 100);
            params.put("pagedirect", "" + 0);

            mvpPresenter.getDistanceParkLot(params);
        }
    }

    /**
     * 根据id获取 停车场信息
     * @param parkLotId
     */
    public void updateParkingLotById(Long parkLotId) {
        Map<String, String> params = new HashMap<>();
        // A null parkLotId is concatenated as the text "null".
        params.put( "parklotid", "" + parkLotId);
        mvpPresenter.getIdParkLot(params);

    }

    /**
     * 根据name获取 停车场信息
     * @param name
     * @param start_Index
     * @param maxResult
     */
    public void updateParkingLotByName(String name,int start_Index,int maxResult) {
        Map<String, String> params = new HashMap<>();
        params.put( "name", name);
        params.put("start_index", "" + start_Index);
        params.put("max_results", "" + maxResult);

        mvpPresenter.getNameParkLot(params);

    }
    @Override
    public Context getCurContext() {
        return getContext();
    }

    /**
     * Both progress hooks are empty, so this fragment shows no progress indicator for these lot
     * requests.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataFail(String msg) {
        // Every presenter failure surfaces as a toast showing the message text.
        toastShow(msg);
    }

    @Override
    protected ParkLotPresenter createPresenter() {
        return new ParkLotPresenter( this );
    }

    /**
     * id接口的 回调
     * @param parkLotModle
     */
    @Override
    public void getIdParkLotSucess(ParkLotModle parkLotModle) {
      // Results from id lookups go only to the listener; nothing is stored, and when no listener
      // is set the result is dropped.
      if(mOnIdResultListener !=null)
      {
          mOnIdResultListener.onResult(parkLotModle);
      }

    }

    /**
     * 将城市停车场数据转换为简略停车场列表
     * @param parkLotModle
     */
    @Override
    public void getCityCodeParkLotSucess(ParkLotModle parkLotModle) {
        LogUtil.w("zhangsan--getCityCodeParkLotSucess ---"
                + (parkLotModle.getParking_lots() == null ? 0 : parkLotModle.getParking_lots().size()));

        List<MiniParkingLot> lotList = new ArrayList<>();
        // A null lot list ends processing here, with no state change and no listener call.
        if (null != parkLotModle.getParking_lots()) {
            for (ParkLot lot : parkLotModle.getParking_lots()) {
                // freePercent is the percentage of free spaces, e.g. 30 available of 120 gives 25.
                // If more spaces are available than the total, freePercent is 5. With 0 of 0, the
                // division gives NaN and the cast gives 0.
                int availableCount =lot.getParkingSpacesAvailable();
                int totalCount = lot.getParkingSpaces();
                int freePercent;
                // 空余车位所占百分比
                if(totalCount>=availableCount)
                { freePercent =(int) ((availableCount / (double) totalCount) * 100);
                } else {
                    // Also covers a lot with 0 total spaces and some free, for example 5 of 0:
                    // freePercent is 5, so colorCode is 5 and the label is "0".
                    freePercent = 5;
                }
                int colorCode;
                // freePercent up to 10 gives 5, from 11 to 50 gives 6, and above 50 gives 7.
                if (freePercent < 10 || freePercent == 10) {
                    colorCode = 5;
                } else if (freePercent < 50 || freePercent == 50) {
                    colorCode = 6;
                } else if (freePercent > 50) {
                    colorCode = 7;
                } else {
                    colorCode = 8;
                }
                String label;
                // The label is the count shown on a marker. A count of 1000 or more shows "999",
                // more free spaces than total shows the total, and otherwise the free count is
                // shown. For example, 30 of 120 gives "30", 130 of 120 gives "120", and 1500 gives
                // "999".
                if (availableCount >= 1000) {
                    label = "999";
                } else if (availableCount >= totalCount) {
                    label = totalCount + "";
                } else {
                    label = availableCount + "";
                }

                // A lot with a null gate list triggers a toast, once for each such lot. An empty
                // gate list skips the lot silently. Otherwise, the first gate's coordinates place
                // the marker.
                if (null != lot.getParkgateList()) {
                    if(null != lot.getParkgateList() && lot.getParkgateList().size()!=0)
                    {
                        List<Parkgate> parkgateList = lot.getParkgateList();

                        MiniParkingLot miniParkingLot =
                                new MiniParkingLot(lot.getType(),colorCode,label,parkgateList.get(0).getLatitude(),parkgateList.get(0).getLongitude(),lot.getId());

                        lotList.add(miniParkingLot);
                    }

                } else {
                  toastShow("获取停车场数据失败");
                }
            }

            // The stored list is swapped only for a non-empty result, so an empty response keeps
            // the previous markers in mMiniParkingLotList and in ParkingManager.
            if (lotList.size() > 0) {
                if(mMiniParkingLotList.size() !=0)
                {
                    mMiniParkingLotList.clear();
                }

                LogUtil.i("lotList.size()："+lotList.size());
                mMiniParkingLotList.addAll(lotList);
                LogUtil.i("mMiniParkingLotList.size()："+mMiniParkingLotList.size());

                // Posted after mMiniParkingLotList is refilled and before ParkingManager receives
                // the list.
                MessageBus.getInstance().post(4,null);

                ParkingManager.instance().setmMiniParkingLotList(mMiniParkingLotList);
            }
            // The listener gets the freshly built lotList, even when it is empty, not
            // mMiniParkingLotList.
            if (mOnMiniResultListener != null) {
                mOnMiniResultListener.onResult(lotList);
            }
        }

    }
    /**
     * 返回列表数据
     * @param parkLotModle
     */
    @Override
    public void getCityCodeParkLotListSucess(ParkLotModle parkLotModle) {
      // Unlike getCityCodeParkLotSucess, this forwards the model unchanged, with no markers built
      // or stored.
      if(mOnCityCodeResultListener !=null){
          mOnCityCodeResultListener.onResult(parkLotModle);
      }


    }

    /**
     * 返回name数据
     * @param parkLotModle
     */
    @Override
    public void getNameParkLotSucess(ParkLotModle parkLotModle) {
      if(mOnNameResultListener !=null){
          mOnNameResultListener.onResult(parkLotModle);
      }

    }
    /**
     * 返回距离数据
     * @param parkLotModle
     */
    @Override
    public void getDistanceParkLotSucess(ParkLotModle parkLotModle) {
      // Distance results are forwarded unchanged; apart from mLastPos, set when the request was
      // sent, nothing is kept.
      if(mOnDistanceResultListener !=null){
          mOnDistanceResultListener.onResult(parkLotModle);
      }


    }

    public void setMiniOnResultListener(OnMiniResultListener onResultListener){
        this.mOnMiniResultListener =onResultListener;
    }
    public void setIdOnResultListener(OnIdResultListener onResultListener){
        this.mOnIdResultListener =onResultListener;
    }

    public void setOnCityCodeResultListener(OnCityCodeResultListener onResultListener){
        this.mOnCityCodeResultListener =onResultListener;
    }
    public void setOnDistanceResultListener(OnDistanceResultListener onResultListener){
        this.mOnDistanceResultListener =onResultListener;
    }
    public void setOnNameResultListener(OnNameResultListener onResultListener){
        this.mOnNameResultListener =onResultListener;
    }

}
