/*
 * Robolectric tests that walk from the map screen to the lot list and search screens, using the
 * helpers from ParkingLotsTest: map opens the map screen and answers its permission request, title
 * finds a title-bar button by its text, and find and text read views. The last test skips the
 * screens, builds one list row from Gson-parsed JSON and reads its distance label.
 */
package com.dalnorex.parking.lots;

import static com.dalnorex.parking.lots.ParkingLotsTest.find;
import static com.dalnorex.parking.lots.ParkingLotsTest.map;
import static com.dalnorex.parking.lots.ParkingLotsTest.text;
import static com.dalnorex.parking.lots.ParkingLotsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.adapter.ParkLotListViewHodler;
import com.dalnorex.parking.base.BaseActivity;
import com.dalnorex.parking.mvp.parkinglot.ParkLot;
import com.dalnorex.parking.utils.UserSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the lot screens rest on: a missing fix, filters that find nothing, the distance a row shows. */
@RunWith(RobolectricTestRunner.class)
public class LotRulesTest {

    @Test
    public void withoutALocationFixTheListOnlySaysSo() {
        // Passing false answers the permission request with denials, so the map screen gets no
        // location and raises the permission toast checked next.
        BaseActivity map = map("13805000011", R.id.homePage, R.id.tv_findPark, false);
        assertEquals("申请定位权限失败，请您到权限设置页面授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
        title(map, R.id.finLot_title, "列表").performClick();
        BaseActivity list = AppHost.next(map);
        // The list screen raises its own location-failure toast and, as the last assertion shows,
        // keeps running instead of finishing.
        AppHost.run(100);
        assertEquals("百度地图定位失败，请允许应用权限并退出重新进入获取定位信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!list.isFinishing());
    }

    @Test
    public void aCityOrANameWithoutLotsShowsNone() {
        // map waits for this location; from it the list finds no lots and shows its 暂无数据 marker,
        // and the search finds none for 机场.
        System.setProperty("parking.location", "28.194,112.976,158");
        BaseActivity map;
        try {
            map = map("13805000012", R.id.homePage, R.id.tv_findPark, true);
        } finally {
            // Cleared in finally so the forced location cannot reach later tests, even when map
            // throws.
            System.clearProperty("parking.location");
        }
        title(map, R.id.finLot_title, "列表").performClick();
        BaseActivity list = AppHost.next(map);
        // find with a text returns the first TextView under the list whose text matches, so this
        // waits until the empty marker is shown.
        assertTrue(AppHost.until(() -> find(list.findViewById(R.id.recyclerView_parlotlist), TextView.class, "暂无数据").isShown()));

        title(map, R.id.finLot_title, "搜索").performClick();
        BaseActivity search = AppHost.next(map);
        ((EditText) search.findViewById(R.id.search_input)).setText("机场");
        search.findViewById(R.id.search_btn).performClick();
        // An empty search is answered only by a toast, so the wait watches the latest toast.
        assertTrue(AppHost.until(() -> "没有找到相关停车场".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Metres from the fix (without one, the default point 22.543096,114.057865) to the first gate, cut to whole metres; none without gates. */
    @Test
    public void aRowShowsTheDistanceToTheLotsFirstGate() {
        // The session is shared, so it is released first to keep a location set by an earlier test
        // out of these distances.
        UserSession.getInstance().release();
        // The second gate sits on the default point, yet the row shows 1千米111米: 0.01 degrees of
        // latitude is a little over 1111 metres, so only the first gate is measured.
        assertEquals("1千米111米", distance("[{\"latitude\":22.553096,\"longitude\":114.057865},{\"latitude\":22.543096,\"longitude\":114.057865}]"));
        assertEquals("0米", distance("[{\"latitude\":22.543096,\"longitude\":114.057865}]"));
        // 0.008989 degrees of latitude is about 999.5 metres and shows as 999米, not 1千米.
        assertEquals("999米", distance("[{\"latitude\":22.552085,\"longitude\":114.057865}]"));
        // Both an empty gate array and a JSON null list leave the label empty.
        assertEquals("", distance("[]"));
        assertEquals("", distance("null"));
    }

    private static String distance(String gates) {
        ParkLot lot = new Gson().fromJson("{\"name\":\"x\",\"type\":\"封闭\",\"parkgate_list\":" + gates + "}", ParkLot.class);
        // The FrameLayout serves only as the parent the row's view is inflated against; no
        // activity is needed.
        ParkLotListViewHodler row = new ParkLotListViewHodler(new FrameLayout(RuntimeEnvironment.getApplication()));
        row.setData(lot);
        return text(row.itemView, R.id.distance);
    }
}
