/*
 * Robolectric tests drive the vehicle list, the plate keyboard and the appeal screen against the
 * server that AppHost provides, and read the results back through the screens' own views. Each
 * list test logs a user in with one plate, opens the list from MainActivity's car button and works
 * it by clicking rows and dialog buttons. After each click it waits with AppHost.until, because
 * the list reloads from the server asynchronously. Robolectric only records the activities a
 * screen starts, so the helpers build the keyboard or appeal activity from the recorded intent and
 * pass its result back by hand. Each test uses its own phone numbers and plates, since the server
 * is set up once for the whole class.
 */
package com.lansaren.parking.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.base.api.ApiService;
import com.lansaren.parking.bean.UserInfo;
import com.lansaren.parking.config.ApiConfig;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.profile.UpDriverslicenseActivity;
import com.obvara.keyboardlib.KeyboardActivity;
import com.xuemei.http.retrofit.RetrofitClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import parking.server.ParkingServer;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarTest {
    /**
     * The toast the list shows when a plate whose appeal is still undecided is edited, deleted or
     * bound; two tests compare against it.
     */
    private static final String PENDING = "申诉中，请耐心等待申诉结果";

    @BeforeClass
    public static void server() {
        // Called once before any test. The tests call AppHost.server() again later to read SMS
        // codes and to decide appeals.
        AppHost.server();
    }

    @After
    public void loggedOut() {
        // Drops the user after every test, so the next test's AppHost.login starts from a
        // logged-out app.
        UserManager.getInstance().setUserInfo(null);
    }

    /** 车辆管理: add and edit a plate on the plate keyboard, delete it, bind the other and unbind it with the SMS code. */
    @Test
    public void manageVehicles() throws Exception {
        // The phone number is kept because the unbind step later reads the SMS code the server
        // sent to it.
        String phone = "13913000003";
        AppHost.login(phone, "粤B13C01");
        Activity cars = openCars();
        RecyclerView list = cars.findViewById(R.id.rv_list);
        // Waits until the list holds the single plate the login registered.
        AppHost.until(() -> plates(list).size() == 1);

        ((android.view.ViewGroup) row(list, 1)).getChildAt(0).performClick();
        // Position 1 is the row after the only plate, and its first child starts the keyboard for
        // a new plate; keyboard() types the whole plate, province character included.
        keyboard(cars, "粤B13C02", null);
        AppHost.until(() -> plates(list).size() == 2);
        assertEquals("添加成功,如需开通无感支付请绑定车牌", ShadowToast.getTextOfLatestToast());
        // The row shows the plate without its province character, so 粤B13C02 appears as B13C02.
        assertEquals("B13C02", text(list, 1, R.id.text_num));

        row(list, 1).findViewById(R.id.text_xiugai).performClick();
        // With box rb_code_07 tapped first, the single key 3 is enough to turn B13C02 into B13C03.
        keyboard(cars, "3", R.id.rb_code_07);
        AppHost.until(() -> "B13C03".equals(text(list, 1, R.id.text_num)));

        row(list, 1).findViewById(R.id.text_shanchu).performClick();
        // Deleting asks for confirmation first; the list only shrinks once 确定 is pressed.
        click(ShadowDialog.getLatestDialog(), "确定");
        AppHost.until(() -> plates(list).size() == 1);

        row(list, 0).findViewById(R.id.text_bangding).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // Binding completes asynchronously; the row then shows 解绑 on the same button and makes
        // ic_binded visible.
        AppHost.until(() -> plates(list).get(0).isBind_state());
        assertEquals("解绑", text(list, 0, R.id.text_bangding));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ic_binded).getVisibility());

        row(list, 0).findViewById(R.id.text_bangding).performClick();
        // Unbinding opens a dialog that needs an SMS code rather than a plain confirmation.
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.btn_send_code).performClick();
        AppHost.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the send button stays disabled, so a second request cannot be
        // fired at once.
        assertFalse(verify.findViewById(R.id.btn_send_code).isEnabled());
        ((EditText) verify.findViewById(R.id.et_code)).setText(AppHost.server().lastSmsCode(phone));
        verify.findViewById(R.id.btn_confirm).performClick();
        AppHost.until(() -> !plates(list).get(0).isBind_state());
        assertFalse(verify.isShowing());
        assertEquals("绑定", text(list, 0, R.id.text_bangding));
    }

    /** 车牌申诉: a plate bound by another user offers the appeal; both photos from the gallery (the screen turned while the first is picked), then the pending appeal blocks editing. */
    @Test
    public void appealAPlateBoundByAnother() throws Exception {
        // Another account binds 粤B13D01 first and blocks until the bind is answered. When
        // 13913000005 then logs in with the same plate, that plate is already bound elsewhere.
        AppHost.login("13913000006", "粤B13D01").bindPlate("粤B13D01").toBlocking().first();
        AppHost.login("13913000005", "粤B13D01");
        Activity cars = openCars();
        RecyclerView list = cars.findViewById(R.id.rv_list);
        AppHost.until(() -> plates(list).size() == 1);
        row(list, 0).findViewById(R.id.text_bangding).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // The bind attempt fails for a plate bound elsewhere, and a dialog offering 申诉 arrives
        // asynchronously, so the test waits for that button before clicking it.
        AppHost.until(() -> button(ShadowDialog.getLatestDialog(), "申诉") != null);
        click(ShadowDialog.getLatestDialog(), "申诉");
        ActivityController<UpDriverslicenseActivity> screen =
                Robolectric.buildActivity(UpDriverslicenseActivity.class, shadowOf(cars).getNextStartedActivity()).setup();
        UpDriverslicenseActivity appeal = screen.get();
        assertEquals("粤B13D01", appeal.getIntent().getStringExtra("plate_number"));

        appeal.findViewById(R.id.tv_upshensu).performClick();
        // Submitting before both photos are present is refused with a toast.
        assertEquals("请补全申诉信息再提交", ShadowToast.getTextOfLatestToast());
        // The storage permission is granted up front, so picking from the gallery is not held back
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(appeal.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        pickFromGallery(appeal, R.id.tv_addlicense, "content://gallery/licence", screen);
        // The first pick recreated the screen, so the test takes the new instance from the
        // controller; the old reference would point at the destroyed activity.
        appeal = screen.get();
        // The licence picture shows on the recreated screen, which proves the result reached the
        // new instance.
        assertNotNull(((ImageView) appeal.findViewById(R.id.iv_driverlicense)).getDrawable());
        pickFromGallery(appeal, R.id.tv_addidentity, "content://gallery/identity", null);
        appeal.findViewById(R.id.tv_upshensu).performClick();
        // The upload runs asynchronously, and the screen finishes itself once it succeeds.
        AppHost.until(appeal::isFinishing);
        assertEquals("完成上传，请等待结果", ShadowToast.getTextOfLatestToast());

        AppHost.pull(list, 200);
        // An appeal_state of "false" is what the row renders as 申诉中 (pending).
        AppHost.until(() -> "false".equals(plates(list).get(0).getAppeal_state()));
        assertEquals("申诉中", text(list, 0, R.id.appeal_result_txt));
        row(list, 0).findViewById(R.id.text_xiugai).performClick();
        assertEquals(PENDING, ShadowToast.getTextOfLatestToast());
    }

    /** The plate keyboard returns 7 characters, or 8 with the new-energy box; fewer (7 with the box) are refused. */
    @Test
    public void aPlateHasSevenOrEightCharacters() {
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        type(keyboard, "粤B1301");
        // Six characters without the new-energy box are refused, and the keyboard stays open.
        press(keyboard, "完成");
        assertEquals("请输入完整车牌", ShadowToast.getTextOfLatestToast());
        assertFalse(keyboard.isFinishing());
        type(keyboard, "3");
        // Here the btn view confirms instead of the 完成 key; the seven characters come back under
        // the extra carcode.
        keyboard.findViewById(com.obvara.keyboardlib.R.id.btn).performClick();
        assertEquals("粤B13013", shadowOf(keyboard).getResultIntent().getStringExtra("carcode"));

        KeyboardActivity newEnergy = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        // With ckb_xinnengyuan ticked, seven characters are refused and eight are accepted.
        newEnergy.findViewById(com.obvara.keyboardlib.R.id.ckb_xinnengyuan).performClick();
        type(newEnergy, "粤BD1301");
        press(newEnergy, "完成");
        assertFalse(newEnergy.isFinishing());
        type(newEnergy, "4");
        press(newEnergy, "完成");
        assertEquals("粤BD13014", shadowOf(newEnergy).getResultIntent().getStringExtra("carcode"));
    }

    /** The plate list refuses a plate it holds and deleting its last plate; a pending appeal blocks editing, deleting and binding until it is decided. */
    @Test
    public void plateListRules() throws Exception {
        // AppHost.login returns the ApiService for this user, which the test later uses to add a
        // plate without the screens.
        ApiService api = AppHost.login("13913000007", "粤B13E01");
        Activity cars = openCars();
        RecyclerView list = cars.findViewById(R.id.rv_list);
        AppHost.until(() -> plates(list).size() == 1);
        row(list, 0).findViewById(R.id.text_shanchu).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // Even after confirmation, the only plate may not be deleted.
        assertEquals("请至少保留一个车牌，不能删除", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) row(list, 1)).getChildAt(0).performClick();
        keyboard(cars, "粤B13E01", null);
        // A plate already in the list is refused before anything is added.
        assertEquals("列表已存在此车牌，不能重复添加", ShadowToast.getTextOfLatestToast());

        api.addPlate("粤B13E02").toBlocking().first();
        // The second plate and its appeal go straight to the server, bypassing the screens; the
        // appeal id is kept so the test can decide it later.
        long appealId = appeal("粤B13E02");
        AppHost.pull(list, 200);
        AppHost.until(() -> plates(list).size() == 2 && "申诉中".equals(text(list, 1, R.id.appeal_result_txt)));
        ShadowDialog.reset();
        // Clears the recorded dialogs and started activities, so the null checks below prove that
        // none of the three actions opened anything.
        shadowOf(cars).clearNextStartedActivities();
        for (int action : new int[]{R.id.text_xiugai, R.id.text_shanchu, R.id.text_bangding}) {
            // The toast record is reset on each round, so each assertion sees only the toast of
            // the action just clicked.
            ShadowToast.reset();
            row(list, 1).findViewById(action).performClick();
            assertEquals(PENDING, ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(cars).getNextStartedActivity());

        // Rejects the appeal with the reason 材料不全 and expects 0 back; the row then shows that
        // reason in place of 申诉中.
        assertEquals(0, AppHost.server().decideAppeal(appealId, false, "材料不全"));
        AppHost.pull(list, 200);
        AppHost.until(() -> "材料不全".equals(text(list, 1, R.id.appeal_result_txt)));
        row(list, 1).findViewById(R.id.text_xiugai).performClick();
        // Once the appeal is decided, editing works again and starts the keyboard with the row's
        // plate under carNum.
        assertEquals("粤B13E02", shadowOf(cars).getNextStartedActivityForResult().intent.getStringExtra("carNum"));
    }

    private static Activity openCars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_car).performClick();
        // Returns the activity the car button started; the tests use it as the vehicle list.
        return AppHost.next(main);
    }

    private static java.util.List<UserInfo.PlateNumberData> plates(RecyclerView list) {
        // getData holds only the plates, not the add row, so one plate plus the add row gives a
        // size of 1.
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at its current size before the lookup. A holder only
        // exists for a row that has been laid out, and a missing row would fail with a
        // NullPointerException on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Fails with a NullPointerException when the dialog has no view with exactly this text.
     */
    private static void click(Dialog dialog, String text) {
        button(dialog, text).performClick();
    }

    /** The dialog's view that shows exactly this text, or null. */
    private static View button(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop keeps only an exact match. For example, it will not take a longer text that merely
        // contains 确定.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The plate keyboard the screen opened for a result: tap the box (if any), type the keys, confirm, and hand the result back. */
    private static void keyboard(Activity host, String keys, Integer box) {
        // Takes the intent the host started for a result, and builds the keyboard from it so the
        // keyboard sees the intent's extras.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, started.intent).setup().get();
        if (box != null) {
            keyboard.findViewById(box).performClick();
        }
        type(keyboard, keys);
        press(keyboard, "完成");
        // Passing back the same intent lets Robolectric find its request code, so the host's
        // onActivityResult sees the keyboard's result code and data.
        shadowOf(host).receiveResult(started.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
    }

    private static void type(KeyboardActivity keyboard, String keys) {
        // One key press per character; a character with no key on the current keyboard ends the
        // test through press.
        for (char c : keys.toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
    }

    /** Presses the key with this label on the keyboard shown. */
    private static void press(KeyboardActivity keyboard, String label) {
        KeyboardView view = keyboard.findViewById(com.obvara.keyboardlib.R.id.kbv_keyboard);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                // Sends the key's first code, together with all its codes, to the activity's
                // onKey, as a tap on the KeyboardView would.
                keyboard.onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** Taps the add button, picks the gallery in the sheet and returns a picture from it, to the screen recreated meanwhile if one is given. */
    private static void pickFromGallery(Activity appeal, int add, String picture, ActivityController<?> recreated) {
        appeal.findViewById(add).performClick();
        click(ShadowDialog.getLatestDialog(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(appeal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        if (recreated != null) {
            // When a controller is given, the screen is recreated after the gallery was started
            // and before its answer arrives, so the result lands on the new instance.
            appeal = (Activity) recreated.recreate().get();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 bitmap is compressed to PNG bytes, so the screen has a decodable picture to show.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse(picture);
        // Registers those bytes as the content of the URI, so opening it through the content
        // resolver yields the PNG.
        shadowOf(appeal.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick with RESULT_OK and the picture's URI as data, as a gallery would.
        shadowOf(appeal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Files an appeal for the plate as the logged-in user (as the appeal screen does) and answers its id. */
    private static long appeal(String plate) {
        // Both photo parts carry the same three bytes labelled image/png.
        RequestBody photo = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3});
        // The request uses RetrofitClient.mkRetrofit with the app context and ApiConfig.BASE_URL,
        // then blocks on the first response and reads appeal_id from its JSON.
        return RetrofitClient.mkRetrofit(RuntimeEnvironment.getApplication(), ApiConfig.BASE_URL).create(Appeals.class)
                .file(RequestBody.create(MediaType.parse("text/plain"), plate),
                        MultipartBody.Part.createFormData("licence", "licence.png", photo),
                        MultipartBody.Part.createFormData("identity", "identity.png", photo))
                .toBlocking().first().get("appeal_id").getAsLong();
    }

    /**
     * Declares the multipart POST that appeal() sends, with the parts plate_number, licence and
     * identity.
     */
    interface Appeals {
        @Multipart
        @POST("v0.1/vehicle/appeal/")
        Observable<JsonObject> file(@Part("plate_number") RequestBody plate, @Part MultipartBody.Part licence,
                                    @Part MultipartBody.Part identity);
    }
}
