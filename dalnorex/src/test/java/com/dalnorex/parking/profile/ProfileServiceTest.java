/*
 * Robolectric tests of the profile tab: the plate list, the nickname and avatar, the update check,
 * the service pages and feedback. profile logs in, opens the main screen and switches to the
 * profile tab; tap clicks a view and returns the activity it started. serverUser reads the user
 * record straight from the server, so the tests check what was stored and not only what the screen
 * shows. Activities started for a result, such as AddCarActivity and the gallery, crop and camera
 * steps, are built or answered by hand through Robolectric shadows. The update tests publish a new
 * version on the shared server and restore the earlier one, with UserSession's force-update flag
 * cleared, in finally blocks.
 */
package com.dalnorex.parking.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.library.swipe.SwipeLayout;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.profile.AddCarActivity;
import com.dalnorex.parking.ui.profile.UserInfoActivity;
import com.dalnorex.parking.ui.profile.UserServiceNfcFragment;
import com.dalnorex.parking.ui.profile.UserServiceNfcPayFragment;
import com.dalnorex.parking.ui.profile.UserServiceNfcRechFragment;
import com.dalnorex.parking.utils.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Vehicles, the profile, the update check, the service pages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileServiceTest {

    private static MainActivity profile(String phone) {
        AppHost.loggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The longer run lets the main screen's start-up work finish before the profile tab is
        // tapped.
        AppHost.run(300);
        ((RadioButton) main.findViewById(R.id.profile)).performClick();
        AppHost.run(50);
        return main;
    }

    private static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // 50 ms of run time after each click so the started activity is recorded before
        // AppHost.next is asked for it.
        AppHost.run(50);
        return AppHost.next(from);
    }

    private static UserInfo serverUser() {
        // Blocks until the server answers and takes the first record, the logged-in user as the
        // assertions use it.
        return RetrofitClient.getRetrofit(null, null).create(ApiService.class).getUserInfo().toBlocking().first().getRecords().get(0);
    }

    // ---- vehicles

    /** Types the plate on AddCarActivity's keyboard and hands its result back to the car list. */
    private static void addPlate(Activity cars, String plate) {
        cars.findViewById(R.id.car_no_add_layout).performClick();
        // One run of the looper records the start of AddCarActivity; Robolectric does not launch
        // started activities, so its intent is used to build the activity here.
        AppHost.run(0);
        Intent request = shadowOf(cars).getNextStartedActivity();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, request).setup().get();
        KeyboardView keyboard = add.findViewById(R.id.keyboard_view);
        for (char c : plate.toCharArray()) {
            // Scans every key and keeps the last one whose first code equals the character; a
            // character with no key leaves key null and the lines below throw.
            Keyboard.Key key = null;
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                key = k.codes[0] == c ? k : key;
            }
            // Key coordinates are relative to the keyboard's content area, so the padding is added
            // to land on the key's centre.
            float x = key.x + key.width / 2f + keyboard.getPaddingLeft();
            float y = key.y + key.height / 2f + keyboard.getPaddingTop();
            long t = SystemClock.uptimeMillis();
            // A down and an up 40 ms apart at one point make a tap; the looper runs after each so
            // the character is typed before the next.
            keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
            AppHost.run(0);
        }
        add.findViewById(R.id.sure_add_btn).performClick();
        AppHost.run(50);
        // The result goes back under the original request intent, so the car list sees its own
        // request code along with AddCarActivity's result code and data.
        shadowOf(cars).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static List<String> plates(Activity cars) {
        LinearLayout list = cars.findViewById(R.id.car_no_manager_layout);
        List<String> plates = new ArrayList<>();
        // The container's last child is not read as a plate row; with only that child the list is
        // empty.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            plates.add(((TextView) list.getChildAt(i).findViewById(R.id.car_no_show_tv)).getText().toString());
        }
        return plates;
    }

    private static void edit(Activity cars, int row, String plate) {
        ((LinearLayout) cars.findViewById(R.id.car_no_manager_layout)).getChildAt(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_modify_et)).setText(plate);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void vehiclesAreAddedRenamedAndDeletedBySwiping() {
        Activity cars = tap(profile("13807000001"), R.id.tv_cartmanage);
        addPlate(cars, "川A07071");
        assertTrue(AppHost.until(() -> plates(cars).size() == 1));
        // The same plate a second time is refused with a toast and the list stays at one.
        addPlate(cars, "川A07071");
        assertEquals("列表已存在此车牌，不能重复添加", ShadowToast.getTextOfLatestToast());
        addPlate(cars, "川A07072");
        assertTrue(AppHost.until(() -> plates(cars).size() == 2));

        // Row 1 is the second plate, 川A07072, renamed here to 川A07073.
        edit(cars, 1, "川A07073");
        assertTrue(AppHost.until(() -> plates(cars).get(1).equals("川A07073")));

        SwipeLayout row = (SwipeLayout) ((LinearLayout) cars.findViewById(R.id.car_no_manager_layout)).getChildAt(0);
        float y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 pixels inside the right edge and moves 30 pixels left in each of ten
        // steps, 300 in all, then lifts at width minus 305, far enough for the row to stay open.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, row.getWidth() - 5 - 30 * i, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, row.getWidth() - 305, y, 0));
        // 400 ms lets the opening settle before the status is read.
        AppHost.run(400);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        // Deleting row 0 removes 川A07071, so only the renamed plate is left on screen and on the
        // server.
        row.findViewById(R.id.car_delete_btn).performClick();
        assertTrue(AppHost.until(() -> plates(cars).size() == 1));
        assertEquals("[川A07073]", plates(cars).toString());
        assertEquals("川A07073", serverUser().getVehicles().get(0).getPlate_number());
        assertEquals(1, serverUser().getVehicles().size());
    }

    @Test
    public void aRenameToAListedPlateAndDeletingTheLastPlateAreRefused() {
        Activity cars = tap(profile("13807000002"), R.id.tv_cartmanage);
        addPlate(cars, "川A07074");
        addPlate(cars, "川A07075");
        assertTrue(AppHost.until(() -> plates(cars).size() == 2));
        // Renaming the second plate to the first plate's number is refused and both rows keep
        // their numbers.
        edit(cars, 1, "川A07074");
        assertTrue(AppHost.until(() -> "列表已存在此车牌".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[川A07074, 川A07075]", plates(cars).toString());

        // An empty rename takes that row out, leaving one plate.
        edit(cars, 1, "");
        assertTrue(AppHost.until(() -> plates(cars).size() == 1));
        ((LinearLayout) cars.findViewById(R.id.car_no_manager_layout)).getChildAt(0).findViewById(R.id.car_delete_btn).performClick();
        assertEquals("请至少保留一个车牌，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverUser().getVehicles().size());
    }

    // ---- profile

    private static <T extends View> T find(View root, Class<T> type) {
        // Unlike the find in ParkingLotsTest this one has no text filter and no TextView cast, so
        // any view type can be looked for.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theNicknameAndTheAvatarFromTheGalleryChangeAndTheCameraOpensOnceAllowed() throws Exception {
        MainActivity main = profile("13807000003");
        UserInfoActivity info = tap(main, R.id.rl_userInfo);
        info.findViewById(R.id.person_nickname_layout).performClick();
        AlertDialog nick = (AlertDialog) ShadowDialog.getLatestDialog();
        // The nickname dialog's text field is taken as its first EditText rather than by id.
        find(nick.getWindow().getDecorView(), EditText.class).setText("停车客07");
        nick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new nickname shows in the main screen's tv_phone view, not only in UserInfoActivity.
        assertEquals("停车客07", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("停车客07", serverUser().getNickName());

        // The header has no drawable before the avatar changes, so a drawable afterwards shows the
        // upload reached the main screen.
        assertNull(((ImageView) main.findViewById(R.id.user_header)).getDrawable());
        info.findViewById(R.id.person_head_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.capture_gallery_btn).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/707");
        // The content resolver shadow is given a blue JPEG under the photo URI, so reading the
        // picked image yields real image bytes.
        shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(Color.BLUE)));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        // The picked photo leads to a crop request; the cropped image, a red JPEG, is written to
        // the URI the crop intent names as EXTRA_OUTPUT.
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        try (OutputStream out = info.getContentResolver().openOutputStream(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(Color.RED));
        }
        // The crop is answered with RESULT_OK and no data, after its output has been written.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(serverUser().getAvatar());
        assertNotNull(((ImageView) main.findViewById(R.id.user_header)).getDrawable());

        // The camera asks for its permissions first and opens once they are granted.
        info.findViewById(R.id.person_head_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.capture_camera_btn).performClick();
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        shadowOf(info.getApplication()).grantPermissions(asked);
        // An int array of zeros answers every permission as PERMISSION_GRANTED under request code
        // 1001.
        info.onRequestPermissionsResult(1001, asked, new int[asked.length]);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
    }

    private static byte[] jpeg(int color) {
        // A 60 by 60 bitmap filled with one colour and packed as JPEG at quality 90; gallery and
        // crop use different colours.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // ---- update check

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms lets the start-up version check finish and raise its dialog, if any.
        AppHost.run(500);
        return main;
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogElseTheAppIsUpToDate() {
        MainActivity main = profile("13807000004");
        main.findViewById(R.id.rl_Version).performClick();
        AppHost.run(50);
        // Before anything newer is published, the version row reports the app is up to date.
        assertEquals("恭喜您，软件已经是最新版本", ShadowToast.getTextOfLatestToast());
        // Publishes a higher version code ending in 9; only a fresh start of the main screen shows
        // it.
        AppHost.server().publishVersion(2017040109, "1.1.7", "新增卡片充值");
        try {
            MainActivity started = start();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            // The update dialog's title is read from the appcompat alertTitle view.
            assertEquals("发现新版本 1.1.7", ((TextView) update.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.run(0);
            // The positive button starts an activity viewing the APK under the server's media
            // path.
            assertEquals(AppHost.server().url() + "media/parking.apk", shadowOf(started).getNextStartedActivity().getDataString());
            // A profile opened afterwards shows the update badge, and its version row opens a
            // dialog other than the start-up one.
            MainActivity later = profile("13807000005");
            assertEquals(View.VISIBLE, later.findViewById(R.id.iv_update).getVisibility());
            later.findViewById(R.id.rl_Version).performClick();
            assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            // The earlier version and a cleared force-update flag are put back so the shared
            // server and session do not change later tests.
            AppHost.server().publishVersion(2017032709, "1.0.9", "修复已知问题");
            UserSession.getInstance().setForceUpdate(false);
        }
    }

    @Test
    public void onlyANewerCodeEndingInNineForcesTheDialogAtStart() {
        AppHost.loggedIn("13807000006");
        try {
            // 2017040100 is higher but does not end in 9: no dialog at start, yet the session
            // records a new version.
            AppHost.server().publishVersion(2017040100, "1.1.7", "新增卡片充值");
            start();
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(UserSession.getInstance().hasNewVersion());
            // The flag is cleared so the second start begins from the same state as the first.
            UserSession.getInstance().setForceUpdate(false);
            // A lower code raises no dialog and leaves hasNewVersion false.
            AppHost.server().publishVersion(2016120109, "1.0.1", "旧版本");
            start();
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(!UserSession.getInstance().hasNewVersion());
        } finally {
            AppHost.server().publishVersion(2017032709, "1.0.9", "修复已知问题");
            UserSession.getInstance().setForceUpdate(false);
        }
    }

    // ---- service pages and feedback

    @Test
    public void theServicePagesOpenFromTheProfile() {
        Activity service = tap(profile("13807000007"), R.id.tv_feedBack);
        // rows and pages run in parallel, row i opening a page whose fragment class is exactly
        // pages[i]; rl_nfc_painte goes with UserServiceNfcRechFragment and rl_park_plaint with
        // UserServiceNfcPayFragment.
        int[] rows = {R.id.rl_nfc, R.id.rl_nfc_painte, R.id.rl_park_plaint};
        Class<?>[] pages = {UserServiceNfcFragment.class, UserServiceNfcRechFragment.class, UserServiceNfcPayFragment.class};
        for (int i = 0; i < rows.length; i++) {
            Activity page = tap(service, rows[i]);
            Fragment shown = ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.fragmeLayout_common);
            assertSame(pages[i], shown.getClass());
            // The first TextView in the fragment's view has to be shown, a check that the page's
            // layout is on screen.
            assertTrue(find(shown.getView(), TextView.class).isShown());
        }
    }

    @Test
    public void feedbackIsCountedAndStoredOnTheServer() {
        // The form is two taps deep: tv_feedBack opens the service page and rl_feedBack on it
        // opens the form.
        Activity comment = tap(tap(profile("13807000008"), R.id.tv_feedBack), R.id.rl_feedBack);
        String text = "出口道闸抬杆太慢，希望改进 07";
        ((EditText) comment.findViewById(R.id.suggest_input_et)).setText(text);
        // The counter shows text.length(), the number of UTF-16 chars typed.
        assertEquals(String.valueOf(text.length()), ((TextView) comment.findViewById(R.id.textNum)).getText().toString());
        comment.findViewById(R.id.submit_btn_content).performClick();
        // The form finishes after a successful submit; the server's stored feedback must then
        // contain the text.
        assertTrue(AppHost.until(comment::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server().feedback().contains(text));
    }

    @Test
    public void blankFeedbackIsRefusedAndTypingStopsAtHundredCharacters() {
        Activity comment = tap(tap(profile("13807000009"), R.id.tv_feedBack), R.id.rl_feedBack);
        EditText input = comment.findViewById(R.id.suggest_input_et);
        // Stored feedback is counted first so the check below shows the blank text never reached
        // the server.
        int stored = AppHost.server().feedback().size();
        // Whitespace alone is refused with the same toast as empty input.
        input.setText("   ");
        comment.findViewById(R.id.submit_btn_content).performClick();
        AppHost.run(200);
        assertEquals("请输入您的反馈建议！", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, AppHost.server().feedback().size());

        // Replacing the NUL chars of a 100-char array gives 100 copies of 停, the limit.
        input.setText(new String(new char[100]).replace('\0', '停'));
        input.setSelection(100);
        // A 101st char inserted at the end is dropped, so the length and the counter stay at 100.
        input.getText().insert(100, "车");
        assertEquals(100, input.length());
        assertEquals("100", ((TextView) comment.findViewById(R.id.textNum)).getText().toString());
    }
}
