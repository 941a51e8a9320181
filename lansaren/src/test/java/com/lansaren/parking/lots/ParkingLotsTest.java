/*
 * Robolectric tests that start from the home page and drive the lot screens: the map with its
 * filters, refresh and info window, the destination picker, the recommendation and city lists with
 * their paging, the lot detail, the marker tiers and the presenter's paging. The tests share state
 * through singletons: the marker manager, the user's location, the city constants, the voice
 * helper's heard text and the `parking.location` property, so `reset` clears all of them before
 * and after each test. The helpers `lots` and `page` build lots from short strings, so a test can
 * call a view callback directly with chosen data. Most steps wait with `AppHost.until` and then
 * repeat the check as an assert.
 */
package com.lansaren.parking.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansaren.map.MapMarkerManager;
import com.lansaren.map.marker.MapMarker;
import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.adapter.ParkLotListAdapter;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.ParkLotBean;
import com.lansaren.parking.config.AppConstants;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.mvp.parklot.ParkLotPresenter;
import com.lansaren.parking.mvp.parklot.ParkLotView;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.home.ParkTuijianActivity;
import com.lansaren.parking.ui.home.ParkingDetailActivity;
import com.lansaren.parking.ui.home.ParkingLotActivity;
import com.lansaren.parking.ui.home.ParkingLotListActivity;
import com.lansaren.parking.ui.home.ParktmudidiActivity;
import com.lansaren.parking.utils.SearchHistoryStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xunfeilib.SpeechHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lot jobs, each from the home page against the seed's Shenzhen lots 1-5 (the default location). */
@RunWith(RobolectricTestRunner.class)
public class ParkingLotsTest {
    @BeforeClass
    public static void server() {
        // Runs once, before any test in this class.
        AppHost.server();
    }

    /** Also lets ButterKnife's click debouncing, re-enabled on the main looper, open again for the next test. */
    @Before
    @After
    public void reset() {
        // Runs the tasks still queued on the main looper first, so work posted by the last test
        // finishes before its state is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list, so `markers().size()` counts only what the next test's screens put on the
        // map.
        MapMarkerManager.getInstance().setMarkers(new ArrayList<MapMarker>());
        // Clearing the location and the property below lets each test start at the default
        // location unless it sets one itself.
        UserManager.getInstance().setLocation(null);
        // The chained assignment sets both fields to null.
        AppConstants.cityCode = AppConstants.cityName = null;
        SpeechHelper.setHeardText(null);
        System.clearProperty("parking.location");
    }

    /** The home page entry opens the map, which shows the city's lots of that kind. */
    static ParkingLotActivity map(int entry, int lots) throws Exception {
        // `setup()` takes the activity through create, start and resume and makes it visible
        // before the entry is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        ParkingLotActivity map = AppHost.next(main);
        // The entry decides the count: in these tests `btn_parking_lot` gives 5 markers,
        // `btn_roadside` gives 2, and a city without lots gives 0.
        AppHost.until(() -> markers().size() == lots);
        assertEquals(lots, markers().size());
        return map;
    }

    /**
     * The shared marker list that the map screens fill; the tests read marker types and labels
     * from it.
     */
    static List<MapMarker> markers() {
        return MapMarkerManager.getInstance().getMarkers();
    }

    /**
     * Reads the text of any view with that id, assuming it is a `TextView`.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the map where the point is drawn. */
    static void tap(MapView mapView, double lat, double lng) throws Exception {
        // `toScreen` is not public, so reflection turns the coordinate into the pixel where the
        // map draws it.
        Method toScreen = MapView.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        PointF p = (PointF) toScreen.invoke(mapView, new LatLng(lat, lng));
        // Only an `ACTION_UP` at that pixel is sent, with down time and event time 0 and no
        // modifier keys.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Drags the list at its end up by 200 px (load more), or only starts to when release is false. */
    static void pullUp(RecyclerView list, boolean release) throws InterruptedException {
        // Starts at the last row, so the drag below is read as a pull past the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // `canScrollVertically(1)` is false once nothing is left below, so the drag begins at the
        // true bottom.
        AppHost.until(() -> !list.canScrollVertically(1));
        ViewGroup layout = (ViewGroup) list.getParent();
        // The gesture begins 10 px above the bottom of the parent; for example, a height of 800
        // gives y = 790, and the moves go to 590.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, y - 200, 0));
        // An up event ends the drag, which asks for the next page; another move keeps the drag
        // held, so the footer text can be read mid-gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20, y - 200, 0));
    }

    /** The list once it holds that many rows. */
    static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Waits for the adapter count and for at least one laid-out child, so the rows can be read
        // right away.
        AppHost.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** The row, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // A row that is off screen has no view holder, so the list scrolls to it and waits until
        // one is bound at that position.
        list.scrollToPosition(position);
        AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position, int id) throws InterruptedException {
        // Reads the text of the view with that id inside the row at `position`.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void clickOption(Dialog dialog, String option) {
        // The first child of the dialog's content frame holds the options; each option is expected
        // to be a `TextView`.
        ViewGroup options = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every option whose text matches is clicked; if none matches, nothing is clicked.
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) {
                options.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void mapShowsTheLotsFiltersRefreshesLocatesAndOpensALot() throws Exception {
        // The map opens on the default location with all five lots.
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        assertEquals("福田区", text(map, R.id.text_weizhi));

        map.findViewById(R.id.tv_showselet).performClick();
        clickOption(ShadowDialog.getLatestDialog(), "路内停车");
        // The roadside filter keeps lots 4 and 2, in that order.
        AppHost.until(() -> markers().size() == 2);
        // Lot 4, a roadside lot with 38 free spaces, falls in the tier that
        // `markerTypesFollowTheLotTypeAndItsFreeSpaces` tests as 13 (21 to 50 free).
        assertEquals(13, markers().get(0).markerType); // lot 4, 38 free
        // Lot 2, with 12 free spaces, falls in the lowest roadside tier.
        assertEquals(12, markers().get(1).markerType); // lot 2, 12 free
        // A search by distance around the given point with page 1 raises the marker count to 3.
        map.updateParkingLotByDistance("all", 22.543527, 114.059560, 1);
        AppHost.until(() -> markers().size() == 3);
        // The answer fed here holds only lot 990, with total 3 and minid 1, which is not lot 3.
        map.onDistanceLotsLoaded(lots("990 路边 3 9 g"), 3, 1); // a page that ends before lot 3
        AppHost.until(() -> markers().size() == 2);
        assertEquals(2, markers().size()); // lots 2 and 1, of both types
        map.findViewById(R.id.tv_showselet).performClick();
        clickOption(ShadowDialog.getLatestDialog(), "车场停车");
        AppHost.until(() -> markers().size() == 3);
        assertEquals(3, markers().size());
        // Refresh brings back all five of the city's lots.
        map.findViewById(R.id.refresh).performClick();
        AppHost.until(() -> markers().size() == 5);
        assertEquals(5, markers().size());

        MapView mapView = map.findViewById(R.id.map_view);
        // Moves the map away first, so the location button's effect can be seen.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.5405, 113.9525)));
        map.findViewById(R.id.location).performClick();
        // The button centres the map on the user's latitude; the tolerance is 1e-9.
        assertEquals(22.543096, mapView.getMap().getMapStatus().target.latitude, 1e-9);

        // Tapping the lot's point opens its info window with its name, free/total spaces and
        // price.
        tap(mapView, 22.5452, 114.0588);
        assertEquals("市民中心地下停车场", text(map, R.id.tv_info_name));
        assertEquals("空车位：326/800  10元/小时", text(map, R.id.tv_info_spaces));
        map.findViewById(R.id.tv_info_navi).performClick();
        // Without a maps app, navigation only shows this toast.
        assertEquals("未安装地图应用，无法导航", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.tv_info_detail).performClick();
        ParkingDetailActivity detail = AppHost.next(map);
        assertEquals("市民中心地下停车场", text(detail, R.id.tv_parklotName));
        // Opening the detail removes the info window from the map.
        assertNull(map.findViewById(R.id.tv_info_name));
    }

    /** Opens the destination picker from the map and hands its answer back as the system would. */
    static ParktmudidiActivity picker(ParkingLotActivity map) {
        // Runs queued main-looper work first, so the click below is not dropped by the debounce
        // left from an earlier click.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.ll_xuanze).performClick();
        // The picker is started for a result with request code 6666, the same code that `answer`
        // uses to deliver the result.
        assertEquals(6666, shadowOf(map).getNextStartedActivityForResult().requestCode);
        // Robolectric does not start the next activity itself, so the picker is built from the
        // intent the map started.
        return Robolectric.buildActivity(ParktmudidiActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    static void answer(ParkingLotActivity map, Activity picker) throws InterruptedException {
        // The picker must already have set its result and finished before that result is handed to
        // the map.
        assertTrue(picker.isFinishing());
        shadowOf(map).callOnActivityResult(6666, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The map has handled the destination once the row with more recommendations shows.
        AppHost.until(() -> map.findViewById(R.id.ll_more_tuijian).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDestinationFromSuggestionsOrHistoryBringsTheRouteAndThreeLotsNearIt() throws Exception {
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        ParktmudidiActivity picker = picker(map);
        // The picker shows the city of the default location.
        assertEquals("深圳市", text(picker, R.id.tv_location));
        ((EditText) picker.findViewById(R.id.et_seach)).setText("市民");
        // Typing a query fills the suggestions; "市民" matches one place.
        RecyclerView places = rows(picker, R.id.rv_list, 1);
        List<?> shown = ((BaseQuickAdapter) places.getAdapter()).getData();
        ((EditText) picker.findViewById(R.id.et_seach)).setText("火星");
        // The wait watches the list taken before the new query; the next line checks the adapter's
        // current data.
        AppHost.until(shown::isEmpty);
        assertEquals(0, ((BaseQuickAdapter) places.getAdapter()).getData().size());
        ((EditText) picker.findViewById(R.id.et_seach)).setText("市民");
        // Typing the first query again brings its single suggestion back.
        AppHost.until(() -> ((BaseQuickAdapter) places.getAdapter()).getData().size() == 1);
        assertEquals("深圳市民中心", title(places, 0, R.id.tv_placeName));
        row(places, 0).performClick();
        answer(map, picker);

        assertEquals("深圳市民中心", text(map, R.id.text_mudidi));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_luxianguigua).getVisibility());
        // The distance shown for this destination is 181 m.
        assertEquals("181米", text(map, R.id.text_gongli));
        assertEquals("会展中心停车场", text(map, R.id.text_tuijian0));
        assertEquals("福华一路路边停车位", text(map, R.id.text_tuijian1));
        assertEquals("市民中心地下停车场", text(map, R.id.text_tuijian2));
        // The marker list holds only the three lots near the destination.
        assertEquals(3, markers().size()); // lot 4 lies 1.1 km away
        // The first two markers use the distance tiers: 10 is a closed lot with more than 50 free
        // spaces, 15 a roadside lot with 20 or fewer.
        assertEquals(10, markers().get(0).markerType);
        assertEquals(15, markers().get(1).markerType);

        map.findViewById(R.id.btn_cancel_luxianguihua).performClick();
        SearchHistoryStore store = new SearchHistoryStore(map);
        // The store is set up before the save below writes to it.
        store.init();
        // The entry is the name followed by the `LatLng`'s text form, so it holds a comma inside
        // the name.
        store.save("市民中心,北门," + new LatLng(22.543527, 114.059560)); // a name with a comma
        picker = picker(map);
        ListView history = picker.findViewById(R.id.search_history_lv);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.search_history_layout).getVisibility());
        // The earlier destination is now second, so the newest entry is listed first.
        assertEquals("深圳市民中心", history.getAdapter().getItem(1));
        assertEquals("市民中心,北门", history.getAdapter().getItem(0));
        // Picks the comma-named entry at position 0; the view is null because only the position
        // and id are used here.
        history.performItemClick(null, 0, 0);
        answer(map, picker);
        assertEquals("市民中心,北门", text(map, R.id.text_mudidi));
        // The same distance as before, 181 m, is shown for the history entry.
        assertEquals("181米", text(map, R.id.text_gongli));
    }

    /** Heard as the destination by voice; the recommendations page by the last lot's id. */
    @Test
    public void recommendedLotsPageToTheirEndAndOpenALot() throws Exception {
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        // Granting the microphone permission here means no permission prompt interrupts the voice
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SpeechHelper.setHeardText("市民中心");
        View microphone = map.findViewById(R.id.normal);
        // A press held for 900 ms between down and up on the microphone view, which then takes the
        // heard text as the destination.
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.until(() -> map.findViewById(R.id.ll_more_tuijian).getVisibility() == View.VISIBLE);
        assertEquals("深圳市民中心", text(map, R.id.text_mudidi));
        map.findViewById(R.id.ll_more_tuijian).performClick();

        ParkTuijianActivity recommended = AppHost.next(map);
        RecyclerView lots = rows(recommended, R.id.rv_tuijianlist, 3);
        // The footer is the third child of the list's parent layout; its text shows the paging
        // state.
        TextView footer = (TextView) ((ViewGroup) lots.getParent()).getChildAt(2);
        pullUp(lots, true);
        // Releasing the pull starts the next page, shown by this footer text while it loads.
        assertEquals("正在加载...", footer.getText().toString());
        AppHost.until(() -> footer.getVisibility() == View.GONE);
        // A second pull, held without release, shows that no more lots are left, and the three
        // rows stay as they were.
        pullUp(lots, false);
        assertEquals("没有更多数据了", footer.getText().toString());
        assertEquals(3, lots.getAdapter().getItemCount());

        row(lots, 1).performClick();
        ParkingDetailActivity detail = AppHost.next(recommended);
        assertEquals("福华一路路边停车位", text(detail, R.id.tv_parklotName));

        SmartRefreshLayout refresh = (SmartRefreshLayout) lots.getParent();
        refresh.autoRefresh();
        AppHost.until(() -> !refresh.isRefreshing());
        // A page of seven lots with maxid 907 and minid 1, fed right after a finished refresh.
        recommended.onRecommendLotsLoaded(page("907 封闭 3 9 g", "906 封闭 3 9 g", "905 封闭 3 9 g", "904 封闭 3 9 g",
                "903 封闭 3 9 g", "902 封闭 3 9 g", "901 封闭 3 9 g")); // a refresh shows five of these
        // Of those seven, the list shows five.
        assertEquals(5, lots.getAdapter().getItemCount());
        pullUp(lots, true);
        // Loading more then adds three rows, 5 to 8, and the server's lot 2 is at position 6.
        AppHost.until(() -> lots.getAdapter().getItemCount() == 8); // then the lots past the fifth
        assertEquals("福华一路路边停车位", title(lots, 6, R.id.title));
    }

    @Test
    public void roadsideListPagesSearchesByNameOpensAndNavigatesToItsRowsGate() throws Exception {
        // The roadside entry shows its two lots.
        ParkingLotActivity map = map(R.id.btn_roadside, 2);
        map.findViewById(R.id.right_container).performClick();
        ParkingLotListActivity list = AppHost.next(map);
        assertEquals("深圳市", text(list, R.id.tv_location));
        RecyclerView rows = rows(list, R.id.rv_list, 2);
        assertEquals("金田路路边停车位", title(rows, 0, R.id.title));
        TextView footer = (TextView) ((ViewGroup) rows.getParent()).getChildAt(2);
        pullUp(rows, true);
        assertEquals("正在加载...", footer.getText().toString());
        AppHost.until(() -> footer.getVisibility() == View.GONE);
        pullUp(rows, false);
        assertEquals("没有更多数据了", footer.getText().toString());

        row(rows, 1).findViewById(R.id.tv_daohang).performClick();
        // With no listener set, the navigate button only shows the toast.
        assertEquals("未安装地图应用，无法导航", ShadowToast.getTextOfLatestToast());
        List<String> gates = new ArrayList<>();
        ((ParkLotListAdapter) rows.getAdapter()).setOnNavigateListener((gate, lat, lng) -> gates.add(gate + " " + lat));
        row(rows, 1).findViewById(R.id.tv_daohang).performClick();
        row(rows, 0).findViewById(R.id.tv_daohang).performClick();
        // Row 1 gives its gate at 22.5405 and row 0 its gate at 22.5495, in the order the buttons
        // were clicked.
        assertEquals("[福华一路东段 22.5405, 金田路北段 22.5495]", gates.toString());

        ((EditText) list.findViewById(R.id.et_seach)).setText("市民");
        row(rows(list, R.id.rv_list, 1), 0).performClick();
        ParkingDetailActivity detail = AppHost.next(list);
        assertEquals("市民中心地下停车场", text(detail, R.id.tv_parklotName));
        ((EditText) list.findViewById(R.id.et_seach)).setText("");
        assertEquals("福华一路路边停车位", title(rows(list, R.id.rv_list, 2), 1, R.id.title));
    }

    /** From the city's list to a lot with two gates: the popup navigates to the gate picked. */
    @Test
    public void detailShowsTheLotAndNavigatesToAGate() throws Exception {
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        map.findViewById(R.id.right_container).performClick();
        ParkingLotListActivity list = AppHost.next(map);
        // The row at position 4 is the civic centre lot.
        row(rows(list, R.id.rv_list, 5), 4).performClick();

        ParkingDetailActivity detail = AppHost.next(list);
        assertEquals("市民中心地下停车场", text(detail, R.id.tv_parklotName));
        assertEquals("深圳市福田区福中三路市民中心", text(detail, R.id.tv_lotadress));
        assertEquals("800个", text(detail, R.id.tv_detail_totle));
        // The free-space text for this lot reads "大量" rather than a number.
        assertEquals(" 空车位：大量", text(detail, R.id.tv_detail_empty));
        assertEquals("10元/小时", text(detail, R.id.tv_light));
        assertEquals("252米", text(detail, R.id.tv_deatil_distance));

        detail.findViewById(R.id.btn_navigte).performClick();
        // The gates appear in a popup window, whose list is read from the application's latest
        // popup.
        ListView gates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertEquals("市民中心地下停车场南门入口", gates.getAdapter().getItem(1));
        // Picks the south gate at position 1; without a maps app this ends in the same toast.
        gates.performItemClick(null, 1, 1);
        assertEquals("未安装地图应用，无法导航", ShadowToast.getTextOfLatestToast());

        // Two lots without gates, with maxid 907 and minid 1, are fed straight to the list.
        list.onCityCodeLotsLoaded(page("907 封闭 3 9", "906 封闭 3 9")); // a first page without gates, more to come
        RecyclerView rows = rows(list, R.id.rv_list, 2);
        List<String> navigated = new ArrayList<>();
        ((ParkLotListAdapter) rows.getAdapter()).setOnNavigateListener((gate, lat, lng) -> navigated.add(gate));
        row(rows, 0).findViewById(R.id.tv_daohang).performClick();
        // A row without gates never calls the navigate listener.
        assertEquals("[]", navigated.toString());
        // The distance text of a gateless row is empty.
        assertEquals("", title(rows, 0, R.id.distance));
        ((EditText) list.findViewById(R.id.et_seach)).setText("市民");
        // With one search result, even a held pull shows that no more data is left.
        pullUp(rows(list, R.id.rv_list, 1), false);
        assertEquals("没有更多数据了", ((TextView) ((ViewGroup) rows.getParent()).getChildAt(2)).getText().toString());
    }

    static List<ParkLot> lots(String... lots) {
        StringBuilder json = new StringBuilder();
        for (String lot : lots) {
            // Fields are split on spaces: "901 封闭 20 2000 g" gives id 901, type 封闭, 20 free, 2000
            // total, and any fifth field adds a gate.
            String[] f = lot.split(" "); // id type free total [gate]
            // Builds lenient JSON with unquoted keys and single quotes, which `Gson.fromJson`
            // accepts; the name is "L" followed by the id, and the only gate is at 22.54, 114.05.
            json.append(json.length() == 0 ? "[" : ",").append("{id:").append(f[0]).append(",name:'L").append(f[0])
                    .append("',type:'").append(f[1]).append("',parking_spaces_available:").append(f[2])
                    .append(",parking_spaces:").append(f[3]).append(f.length > 4 ? ",parkgate_list:[{latitude:22.54,longitude:114.05}]}" : "}");
        }
        // At least one lot must be given, since the opening bracket comes from the first entry.
        return new Gson().fromJson(json + "]", new TypeToken<List<ParkLot>>() { }.getType());
    }

    static ParkLotBean page(String... lots) {
        // A page with status 0, minid 1 and maxid equal to the first lot's id; for example, "907
        // …" gives maxid 907.
        return new Gson().fromJson("{status:0,minid:1,maxid:" + lots[0].split(" ")[0] + ",parking_lots:"
                + new Gson().toJson(lots(lots)) + "}", ParkLotBean.class);
    }

    static String types() {
        StringBuilder types = new StringBuilder();
        for (MapMarker marker : markers()) {
            // Only lots with ids above 900, the ones these tests feed in, are listed, so the
            // server's lots 1 to 5 are left out.
            if (marker.lotId > 900) {
                // Each marker is written as "id:type:label" followed by a space; `trim` drops the
                // last space.
                types.append(marker.lotId).append(':').append(marker.markerType).append(':').append(marker.label).append(' ');
            }
        }
        return types.toString().trim();
    }

    /** Tiers end at 20 and 50 free spaces inclusive; labels stop at the total and at 999; a lot without gates gets none. */
    @Test
    public void markerTypesFollowTheLotTypeAndItsFreeSpaces() throws Exception {
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        // The pairs 20/21 and 50/51 test the tier edges; 907 and 908 test the label caps; 909 has
        // no gate.
        map.onMapLotsLoaded(lots("901 封闭 20 2000 g", "902 封闭 21 2000 g", "903 封闭 50 2000 g", "904 封闭 51 2000 g",
                "905 路边 20 2000 g", "906 路边 50 2000 g", "907 路边 1000 5000 g", "908 路边 30 10 g", "909 封闭 5 9"), 1, 1);
        // 909 is missing because it has no gate; 907's 1000 free is shown as 999, and 908's 30
        // free is capped at its total of 10.
        assertEquals("901:5:20 902:6:21 903:6:50 904:7:51 905:12:20 906:13:50 907:14:999 908:13:10", types());
        map.onDistanceLotsLoaded(lots("911 封闭 3 9 g", "912 封闭 30 90 g", "913 封闭 60 90 g", "914 路边 3 9 g",
                "915 路边 30 90 g", "916 路边 60 90 g"), 1, 1);
        // Distance results use other types: 8, 9, 10 for closed lots and 15, 16, 14 for roadside
        // lots, with free counts 3, 30 and 60.
        assertEquals("911:8:3 912:9:30 913:10:60 914:15:3 915:16:30 916:14:60", types());
        map.onDistanceLotsLoaded(lots("917 封闭 3 9 g"), 1, 1);
        // With a single lot, only the first recommendation slot is shown.
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_tuijian0).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ll_tuijian1).getVisibility());
    }

    /** A page hands on the id of its last lot; the lots end where that id is the query's minid. */
    @Test
    public void pagesEndAtTheQuerysMinid() throws Exception {
        List<Object[]> pages = new ArrayList<>();
        // A dynamic proxy stands in for the view: it keeps the arguments of every call whose name
        // ends in "LotsLoaded" and returns null for every call.
        ParkLotView view = (ParkLotView) Proxy.newProxyInstance(ParkLotView.class.getClassLoader(), new Class[]{ParkLotView.class},
                (proxy, method, args) -> {
                    if (method.getName().endsWith("LotsLoaded")) {
                        pages.add(args);
                    }
                    return null;
                });
        ParkLotPresenter presenter = new ParkLotPresenter(view);
        // The city's lots with code "340" and 4 as the second argument give one page of three
        // lots.
        presenter.loadMapParkingLots("all", 4, "340");
        AppHost.until(() -> pages.size() == 1);
        presenter.updateParkingLotByDistance("open", 0, 22.543527, 114.059560, 1);
        AppHost.until(() -> pages.size() == 2);
        presenter.loadMapParkingLots("all", 0, "158");
        AppHost.until(() -> pages.size() == 3);
        assertEquals(3, ((List<?>) pages.get(0)[0]).size());
        // `copyOfRange(args, 1, 3)` takes the two int arguments that follow the lot list.
        assertEquals("[1, 1]", Arrays.toString(Arrays.copyOfRange(pages.get(0), 1, 3)));
        assertEquals(1, ((List<?>) pages.get(1)[0]).size());
        assertEquals("[2, 2]", Arrays.toString(Arrays.copyOfRange(pages.get(1), 1, 3)));
        // City code "158" gives an empty list with both numbers 0.
        assertEquals("[[], 0, 0]", Arrays.toString(pages.get(2)));
    }

    /** No lot within searchRadius (1 km) of the destination: the route shows, no recommendation, the city's markers stay. */
    @Test
    public void aDestinationWithNoLotNearShowsNoRecommendation() throws Exception {
        ParkingLotActivity map = map(R.id.btn_parking_lot, 5);
        // The extras are the name and `LatLng` that the picker would return, here a point with no
        // lot within 1 km.
        Intent bay = new Intent().putExtra("name", "深圳湾公园").putExtra("latLng", new LatLng(22.5084, 113.9459));
        shadowOf(map).callOnActivityResult(6666, Activity.RESULT_OK, bay);
        AppHost.until(() -> "您所在区域未发现停车场".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您所在区域未发现停车场", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_luxianguigua).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ll_more_tuijian).getVisibility());
        // The city's five markers stay on the map.
        assertEquals(5, markers().size());
    }

    /** The server answers minid = maxid = 0 for no lots at all; the list shows its empty view. */
    @Test
    public void aCityWithoutLotsListsNone() throws Exception {
        // Sets a point with city code 158 for this test only; `reset` clears the property
        // afterwards.
        System.setProperty("parking.location", "28.1963,112.9771,158");
        ParkingLotActivity map = map(R.id.btn_parking_lot, 0);
        map.findViewById(R.id.right_container).performClick();
        ParkingLotListActivity list = AppHost.next(map);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The adapter counts one item while its data is empty: that item is the empty view.
        AppHost.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("长沙市", text(list, R.id.tv_location));
        assertEquals(0, ((ParkLotListAdapter) rows.getAdapter()).getData().size());
        // The first child of the empty view holds the text that offers a retry.
        assertEquals("暂无停车场，点击重试", ((TextView) ((ViewGroup) row(rows, 0)).getChildAt(0)).getText().toString());
    }
}
