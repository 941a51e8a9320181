/*
 * Loads parking lots for a ParkLotView in five ways. Requests by city and by distance go through
 * request, which checks the status and works out the next paging index. Requests by options map
 * and for recommendations pass their whole ParkLotBean on unchecked. Every call uses Answer, whose
 * constructor shows loading, so loading starts as each subscriber is created and ends on
 * completion or on error.
 */
package com.lansaren.parking.mvp.parklot;

import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.lansaren.parking.utils.ErrorMessages;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;

/**
 * Parking lots of a city, near a point or by name, paged by id (the server's default 20 a page
 * where the caller gives no size).
 */
public class ParkLotPresenter extends BasePresenter<ParkLotView> {
    /**
     * Page size sent by the three requests built from explicit arguments. The options-map requests
     * carry whatever size the map holds, if it holds one.
     */
    private static final int PAGE_SIZE = 20;

    public ParkLotPresenter(ParkLotView view) {
        super(view);
    }

    public void loadMapParkingLots(String lotType, int startIndex, String cityCode) {
        request(apiService.getCityParkLots(lotType, cityCode, startIndex, PAGE_SIZE), false);
    }

    public void updateParkingLotByDistance(String lotType, int startIndex, double latitude, double longitude, long distance) {
        request(apiService.getNearParkLots(lotType, latitude, longitude, distance, startIndex, PAGE_SIZE), true);
    }

    public void updateParkingLotByCityCode(Map<String, String> options) {
        addSubscription(apiService.getParkLots(options), new Answer() {
            @Override
            public void onNext(ParkLotBean bean) {
                mvpView.onCityCodeLotsLoaded(bean);
            }
        });
    }

    public void updateParkingLotByName(Map<String, String> options) {
        addSubscription(apiService.getParkLots(options), new Answer() {
            @Override
            public void onNext(ParkLotBean bean) {
                mvpView.onNameLotsLoaded(bean);
            }
        });
    }

    public void getRecommendParkingLots(int startIndex, double latitude, double longitude, long distance) {
        // Passes null as the lot type, unlike the by-distance page. It also skips the status check
        // and the paging index that request adds.
        addSubscription(apiService.getNearParkLots(null, latitude, longitude, distance, startIndex, PAGE_SIZE), new Answer() {
            @Override
            public void onNext(ParkLotBean bean) {
                mvpView.onRecommendLotsLoaded(bean);
            }
        });
    }

    /** Hands on a page as (lots, id of its last lot, minid). */
    private void request(Observable<ParkLotBean> page, final boolean byDistance) {
        addSubscription(page, new Answer() {
            @Override
            public void onNext(ParkLotBean bean) {
                // A nonzero status ends the page here: the view gets the status and its looked-up
                // text but no lots. Loading still hides on completion.
                if (bean.getStatus() != 0) {
                    mvpView.onRequestError(bean.getStatus(), ErrorMessages.getMessage(bean.getStatus()));
                    return;
                }
                List<ParkLot> lots = bean.getParking_lots();
                // The lot list must be non-null. The next index is the id of the page's last lot,
                // narrowed to int; for ids 105, 98, 87 it is 87. An empty page falls back to
                // minid.
                int nextIndex = lots.isEmpty() ? bean.getMinid() : (int) lots.get(lots.size() - 1).getId();
                if (byDistance) {
                    mvpView.onDistanceLotsLoaded(lots, nextIndex, bean.getMinid());
                } else {
                    mvpView.onMapLotsLoaded(lots, nextIndex, bean.getMinid());
                }
            }
        });
    }

    private abstract class Answer extends Subscriber<ParkLotBean> {
        Answer() {
            mvpView.showLoading();
        }

        @Override
        public void onCompleted() {
            mvpView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            mvpView.hideLoading();
            if (e instanceof HttpException) {
                mvpView.onRequestFailure(((HttpException) e).code(), e.getMessage());
            } else {
                // A non-HTTP failure drops the throwable's message and shows a fixed network-error
                // text instead.
                mvpView.onErrorMessage("网络连接错误，请检查网络");
            }
        }
    }
}
