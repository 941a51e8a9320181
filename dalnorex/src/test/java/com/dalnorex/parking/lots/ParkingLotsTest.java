/*
 * Robolectric tests that go from the main screen to the map, list, search and detail screens and
 * compare what they show with the server's data. Each test starts with map, which logs in, empties
 * the shared UserSession and ParkingManager state, opens the map screen and answers its permission
 * request. tapLot turns a lot's coordinates into a point on the map view and touches there to
 * raise that lot's popup. free asks the server for a lot's current free spaces, so the expected
 * count matches the moment of the check. title, text and find are the view lookups LotRulesTest
 * also uses.
 */
package com.dalnorex.parking.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.lotmanager.MiniParkingLot;
import com.dalnorex.parking.mvp.lotmanager.ParkingManager;
import com.dalnorex.parking.mvp.parkinglot.ParkLotModle;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.home.ParkingDetailFragment;
import com.dalnorex.parking.ui.home.ParkingLotFragment;
import com.dalnorex.parking.ui.home.ParkingLotListFragment;
import com.dalnorex.parking.ui.home.SearchFragment;
import com.dalnorex.parking.utils.UserSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** Parking lots on the map, as a list, by search, a lot's detail and navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class ParkingLotsTest {

    @Test
    public void browseLotsOnTheMapFromTheAroundTab() {
        // Opened from the around tab's findPark button rather than from the home page.
        BaseActivity map = map("13805000001", R.id.around, R.id.findPark, true);
        PopupWindow popup = tapLot(map, 22.5495, 114.068);
        View content = popup.getContentView();
        assertEquals("金田路路边停车位", text(content, R.id.parking_name_tv));
        // The expected count comes from a server query made after the popup has filled.
        assertEquals(free(4), text(content, R.id.parking_available_num_tv));
        assertEquals("60", text(content, R.id.parking_total_num_tv));
        assertEquals("1千米261米", text(content, R.id.parking_distance_tv));
    }

    @Test
    public void theMapHandsOnLotsByCityCodeAndLocatesAgainAfterTheLocationSettings() {
        BaseActivity map = map("13805000006", R.id.around, R.id.findPark, true);
        // map emptied ParkingManager's list, so five lots in it means the map's own load has
        // finished.
        assertTrue(AppHost.until(() -> ParkingManager.instance().getmMiniParkingLotList().size() == 5));
        ParkingLotFragment lots = (ParkingLotFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragmeLayout_common);
        List<MiniParkingLot> got = new ArrayList<>();
        // got::addAll collects every list the fragment hands to its listener.
        lots.setMiniOnResultListener(got::addAll);
        // Delivers RESULT_OK under request code 7000 by hand; the fragment has to locate again and
        // pass its five lots to the listener set above.
        lots.onActivityResult(7000, Activity.RESULT_OK, null);
        assertTrue(AppHost.until(() -> got.size() == 5));
    }

    @Test
    public void browseLotsAsAListPageByPage() throws Exception {
        // The forced location is the gate of 市民中心地下停车场, the same point tapLot uses for that lot,
        // which is why its row later shows 0米.
        System.setProperty("parking.location", "22.5452,114.0588,340");
        BaseActivity map;
        try {
            map = map("13805000002", R.id.homePage, R.id.tv_findPark, true);
        } finally {
            System.clearProperty("parking.location");
        }
        title(map, R.id.finLot_title, "列表").performClick();
        // The list activity is built from the intent the map started, not through AppHost.next, so
        // the fragment can be changed between create and start.
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class, shadowOf(map).getNextStartedActivity()).create();
        c.get().getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = c.get().getSupportFragmentManager().findFragmentById(R.id.fragmeLayout_common);
        // pageSize is private, so reflection sets it to 2 before start and resume run; the lots
        // then come in several pages.
        Field pageSize = ParkingLotListFragment.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        pageSize.setInt(fragment, 2);
        BaseActivity list = c.start().resume().visible().get();
        RecyclerView rows = find(list.findViewById(R.id.recyclerView_parlotlist), RecyclerView.class);
        assertTrue(AppHost.until(() -> rows.getChildCount() > 1));
        assertEquals("科技园停车场", text(rows.getChildAt(0), R.id.title));
        assertEquals("10千米929米", text(rows.getChildAt(0), R.id.distance));
        // Each poll scrolls to the last item, which is what brings in further pages; the wait ends
        // once the adapter holds six items and the 没有更多了 footer is among the rows.
        assertTrue(AppHost.until(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() == 6 && find(rows, TextView.class, "没有更多了") != null;
        }));
        // Position 4 holds 市民中心地下停车场, whose gate is the forced location, hence 0米.
        View last = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("市民中心地下停车场", text(last, R.id.title));
        assertEquals("0米", text(last, R.id.distance));

        ((ParkingLotListFragment) fragment).onRefresh();
        assertEquals("已经是最新数据啦！", ShadowToast.getTextOfLatestToast());

        // The detail screen's name line adds the lot type in brackets after the name.
        last.performClick();
        BaseActivity detail = AppHost.next(list);
        assertEquals("市民中心地下停车场 (封闭)", text(detail.getWindow().getDecorView(), R.id.tv_parklotName));
    }

    @Test
    public void searchLotsByName() {
        // Searching by name runs with the location permission denied.
        BaseActivity map = map("13805000003", R.id.homePage, R.id.tv_findPark, false);
        title(map, R.id.finLot_title, "搜索").performClick();
        BaseActivity search = AppHost.next(map);
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.fragmeLayout_common) instanceof SearchFragment);
        ((EditText) search.findViewById(R.id.search_input)).setText("中心");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = search.findViewById(R.id.search_list);
        // The adapter can still be null while the search runs, so the wait checks it before the
        // count.
        assertTrue(AppHost.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3));
        // Each result item is the lot name and its address joined by two spaces.
        assertEquals("天河体育中心停车场  广州市天河区天河路299号", found.getAdapter().getItem(0));
        // Position 1 opens the second result's detail, not the first one's.
        found.performItemClick(null, 1, 1);
        BaseActivity detail = AppHost.next(search);
        assertEquals("会展中心停车场 (封闭)", text(detail.getWindow().getDecorView(), R.id.tv_parklotName));
    }

    @Test
    public void seeALotsDetailFromItsMarker() {
        BaseActivity map = map("13805000004", R.id.homePage, R.id.tv_findPark, true);
        PopupWindow popup = tapLot(map, 22.5452, 114.0588);
        // A click on the popup body, not on a child view, opens the lot's detail screen.
        popup.getContentView().performClick();
        BaseActivity detail = AppHost.next(map);
        View v = detail.getWindow().getDecorView();
        assertEquals("市民中心地下停车场 (封闭)", text(v, R.id.tv_parklotName));
        assertEquals("252米", text(v, R.id.tv_deatil_distance));
        assertEquals("深圳市福田区福中三路市民中心", text(v, R.id.tv_lotadress));
        assertEquals("800", text(v, R.id.tv_detail_totle));
        assertEquals(free(1), text(v, R.id.tv_detail_empty));
        assertEquals("10元/小时", text(v, R.id.tv_light));
    }

    @Test
    public void navigateToALotEntranceWithoutAMapApp() {
        BaseActivity map = map("13805000005", R.id.homePage, R.id.tv_findPark, true);
        PopupWindow popup = tapLot(map, 22.5452, 114.0588);
        // tv_daohang asks for navigation; with no map app installed it is answered by the install
        // toast.
        popup.getContentView().findViewById(R.id.tv_daohang).performClick();
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        popup.getContentView().performClick();
        BaseActivity detail = AppHost.next(map);
        // Resetting toasts means the next assertion passes only if the detail screen's address
        // click raises the toast itself.
        ShadowToast.reset();
        detail.findViewById(R.id.tv_lotadress).performClick();
        AppHost.run(50); // lets ButterKnife take clicks again (the next test's)
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigateToALotEntranceWithTheMapApp() {
        BaseActivity map = map("13805000007", R.id.homePage, R.id.tv_findPark, true);
        // Installing a package under the map app's name makes the package manager report it as
        // present.
        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.baidu.BaiduMap";
        mapApp.applicationInfo = new ApplicationInfo();
        mapApp.applicationInfo.packageName = mapApp.packageName;
        shadowOf(map.getPackageManager()).installPackage(mapApp);
        PopupWindow popup = tapLot(map, 22.5452, 114.0588);
        popup.getContentView().findViewById(R.id.tv_daohang).performClick();
        // Navigation now opens a second popup whose ListView has one entry per gate of the lot,
        // two here.
        ListView gates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertEquals(2, gates.getCount());
        gates.performItemClick(null, 1, 1);
        assertEquals("请先安装或更新百度地图", ShadowToast.getTextOfLatestToast());

        // The detail screen is given lot JSON through the lot_data extra with no gate list, so
        // navigating from it ends in the data failure toast.
        Bundle noGates = new Bundle();
        noGates.putString("lot_data", "{\"name\":\"x\",\"type\":\"封闭\",\"image\":\"\"}");
        BaseActivity.enterFrament(map, ParkingDetailFragment.class.getName(), noGates);
        BaseActivity detail = AppHost.next(map);
        detail.findViewById(R.id.tv_lotadress).performClick();
        AppHost.run(50); // lets ButterKnife take clicks again (the next test's)
        assertEquals("获取停车场数据失败", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, opens the map from a tab's button and answers the permission request (grant or deny). */
    static BaseActivity map(String phone, int tab, int button, boolean grant) {
        AppHost.loggedIn(phone);
        // Clears the shared session and ParkingManager's lot list left by earlier tests; tapLot's
        // wait for five lots relies on the list starting empty.
        UserSession.getInstance().release();
        ParkingManager.instance().setmMiniParkingLotList(new java.util.ArrayList<>());
        // setup takes the main activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tab)).performClick();
        AppHost.run(50);
        main.findViewById(button).performClick();
        BaseActivity map = AppHost.next(main);
        // The map screen asks for permissions on start; the request is read back from the shadow
        // so it can be answered with its own code and names.
        PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED; filling it with -1 makes
        // every entry PERMISSION_DENIED.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            // Granting on the application as well makes later permission checks agree with the
            // result delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        if (grant) {
            // Only after a grant is a location expected; the wait ends once UserSession holds one.
            assertTrue(AppHost.until(() -> UserSession.getInstance().getLocationInfo() != null));
        }
        return map;
    }

    /** Taps the map where the lot's first gate is, and waits for the popup to show that lot. */
    static PopupWindow tapLot(Activity map, double lat, double lng) {
        MapView view = map.findViewById(R.id.bmapView);
        assertTrue(AppHost.until(() -> ParkingManager.instance().getmMiniParkingLotList().size() == 5));
        AppHost.run(100);
        MapStatus s = view.getMap().getMapStatus();
        // world is the width in pixels of the whole map at this zoom, 256 density-scaled pixels at
        // zoom 0 and doubling with each level; at density 1 and zoom 16 it is 16,777,216 pixels,
        // so 0.001 degrees of longitude is about 46.6 pixels.
        double world = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, s.zoom);
        // The map's target sits at the view's centre, so x is the centre plus the longitude gap as
        // a share of 360 degrees.
        float x = (float) ((lng - s.target.longitude) / 360 * world + view.getWidth() / 2.0);
        // Latitude is not linear on screen, so Mercator values are compared; target minus lot is
        // taken because screen y grows downward while latitude grows northward.
        float y = (float) ((mercator(s.target.latitude) - mercator(lat)) / (2 * Math.PI) * world + view.getHeight() / 2.0);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The content view's tag is waited for because the popup can already be there before it
        // shows the lot.
        assertTrue(AppHost.until(() -> popup.getContentView().getTag() != null));
        return popup;
    }

    /** The lot's free spaces as the server has them now (other tests' cars take some). */
    static String free(long lotId) {
        // Builds a fresh API service, filters by parklotid and blocks for the first answer; the
        // first lot in the reply gives the count.
        ParkLotModle answer = RetrofitClient.getRetrofit(null, null).create(ApiService.class)
                .getParkLots(java.util.Collections.singletonMap("parklotid", "" + lotId)).toBlocking().first();
        return "" + answer.getParking_lots().get(0).getParkingSpacesAvailable();
    }

    private static double mercator(double lat) {
        double r = Math.toRadians(lat);
        // ln(tan φ + sec φ) is the Mercator y in radians: 0 at the equator and about 0.403 at 22.5
        // degrees north.
        return Math.log(Math.tan(r) + 1 / Math.cos(r));
    }

    static View title(Activity activity, int titleId, String button) {
        // Returns the first TextView under the title bar whose text equals button, so a changed
        // label breaks the lookup.
        return find(activity.findViewById(titleId), TextView.class, button);
    }

    static String text(View root, int id) {
        // The view under the id must be a TextView; a missing id gives null and the call throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    /** The first view of the type under root (with the text, when given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // With a text given the match is cast to TextView, so type must be TextView or a subclass;
        // the root is checked before its children, so a matching parent wins over them.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth first in index order and the first hit ends the search;
            // null means nothing matched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
