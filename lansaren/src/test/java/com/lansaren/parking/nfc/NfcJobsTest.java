/*
 * Drives the NFC card recharge screens end to end under Robolectric. Each test starts from a fresh
 * MainActivity and clicks through with helpers that idle the main looper, then checks the shown
 * fragment, the step markers, toasts and started intents. A shadow of IsoDep, registered through
 * @Config, answers the card's commands from fixed replies. tap() delivers a mock tag the way
 * foreground dispatch would, so the screen reads that shadow card. reset() restores the static
 * state the tests change: the logged-in user, CardStore.currentCard, the card's balance reply and
 * the NFC-hardware flag.
 */
package com.lansaren.parking.nfc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lansaren.parking.AppHost;
import com.lansaren.parking.R;
import com.lansaren.parking.manager.UserManager;
import com.lansaren.parking.ui.MainActivity;
import com.lansaren.parking.ui.login.LoginActivity;
import com.lansaren.parking.ui.nfc.NfcCardActivity;
import com.lansaren.parking.ui.nfc.NfcHaveActivity;
import com.lansaren.parking.ui.nfc.NfcNoActivity;
import com.lansaren.parking.ui.nfc.NfcNoRecharg0Activity;
import com.lansaren.parking.ui.nfc.NfcNoRecharg1Fragment;
import com.lansaren.parking.ui.nfc.NfcRecharg0Fragment;
import com.lansaren.parking.ui.nfc.NfcRecharg1Fragment;
import com.lansaren.parking.ui.nfc.NfcRecharg2Fragment;
import com.lansaren.parking.ui.nfc.NfcRecharg3Fragment;
import com.lansaren.parking.ui.profile.RechargeActivity;
import com.projectlib.nfc.reader.card.CardStore;

import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** Recharging an NFC card: your own (read through the phone) and someone else's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcJobsTest.Card.class)
public class NfcJobsTest {
    /**
     * Expected toast when reading the card fails; aCardThatAnswersAnErrorIsNotRead compares the
     * latest toast against it.
     */
    static final String NOT_READ = "卡没有阅读，请把卡片靠近手机后盖，再试一次";

    /** The card in front of the phone: a stored-value card with number 31041234567890123456 and 12.34 yuan. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * Reply to the balance command, kept static so a test can swap it, as
         * aCardThatAnswersAnErrorIsNotRead does with a four-digit reply; reset() puts this default
         * back after each test.
         */
        static String balance = "000004D29000";

        /**
         * The reply is chosen by the command's second byte alone, and the rest of the command is
         * ignored; every hex string goes through bytes().
         */
        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            switch (apdu[1]) {
                case (byte) 0xA4: return bytes("9000");
                // Twenty zero digits, then the 20-digit card number the screen is expected to
                // show, then the same 9000 trailer as the reply above.
                case (byte) 0xB0: return bytes("0000000000000000000031041234567890123456" + "9000");
                case 0x5C: return bytes(balance);
                default: return bytes("6D00");
            }
        }
    }

    @BeforeClass
    public static void start() {
        AppHost.server();
    }

    /** The phone has NFC, switched off. */
    @Before
    public void phone() {
        // Only the feature flag is set, so the adapter stays disabled until a test calls
        // adapter().setEnabled(true); that is why the first click in rechargeYourOwnCard takes the
        // NFC-off path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /**
     * Restores static state the tests change, which would otherwise carry into the next test,
     * including the hardware flag that theCardEntryNeedsALoginAndNfcHardware turns off.
     */
    @After
    public void reset() {
        UserManager.getInstance().setUserInfo(null);
        CardStore.currentCard = null;
        Card.balance = "000004D29000";
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @Test
    public void rechargeYourOwnCard() throws Exception {
        AppHost.login("13914000011");
        // AppHost.next is given the clicked home page and yields the NfcCardActivity its NFC
        // button started.
        NfcCardActivity card = AppHost.next(click(home(), R.id.btn_nfc));
        click(card, R.id.rl_NfcHaveRecharge);
        // With NFC off, the recharge entry shows this toast and opens the system NFC settings
        // instead of the card screen.
        assertEquals("NFC硬件已被禁用,请先启用它！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(card).getNextStartedActivity().getAction());

        adapter().setEnabled(true);
        click(card, R.id.rl_NfcHaveRecharge);
        // The card screen is built through a controller from the intent the entry started, because
        // tap() must deliver the tag with controller.newIntent.
        ActivityController<NfcHaveActivity> controller =
                Robolectric.buildActivity(NfcHaveActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        NfcHaveActivity have = controller.get();
        assertStep(have, 0, NfcRecharg0Fragment.class);
        // No card has been read yet, so recharging is not offered.
        assertFalse(view(have, NfcRecharg0Fragment.class, R.id.btn_chongzhi).isEnabled());
        tap(controller);
        // Both values come from the Card shadow: the number from the read reply, and 12.34 from
        // the balance reply.
        assertEquals("31041234567890123456", text(have, NfcRecharg0Fragment.class, R.id.text_kahao));
        assertEquals("12.34元", text(have, NfcRecharg0Fragment.class, R.id.text_yu_e));

        click(view(have, NfcRecharg0Fragment.class, R.id.btn_chongzhi));
        assertStep(have, 1, NfcRecharg1Fragment.class);
        // Step 1 shows the logged-in user's balance, 0.0 for this fresh login, not the 12.34 on
        // the card.
        assertEquals("账户余额: 0.0元", text(have, NfcRecharg1Fragment.class, R.id.tv_blance));
        click(view(have, NfcRecharg1Fragment.class, R.id.btn_chongzhi));
        assertEquals(RechargeActivity.class.getName(), shadowOf(have).getNextStartedActivity().getComponent().getClassName());

        NfcRecharg1Fragment.source = null; // as in a process the system started anew to restore the screen
        // Picking an amount still advances to step 2 with the static cleared above.
        click(view(have, NfcRecharg1Fragment.class, R.id.tv_50));
        assertStep(have, 2, NfcRecharg2Fragment.class);
        // Step 2 moves on to step 3 by itself only after delayed main-looper work, so the looper
        // clock is run forward 2 seconds.
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertStep(have, 3, NfcRecharg3Fragment.class);
        // Back from step 3 returns to step 2 inside the same activity; idle() lets the fragment
        // pop run.
        have.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertStep(have, 2, NfcRecharg2Fragment.class);
    }

    @Test
    public void rechargeSomeoneElsesCardWithoutNfc() throws Exception {
        AppHost.login("13914000012");
        NfcCardActivity card = AppHost.next(click(home(), R.id.btn_nfc));
        // This path never enables the adapter, yet every screen of it opens.
        NfcNoActivity intro = AppHost.next(click(card, R.id.rl_NfcNoRecharge));
        NfcNoRecharg0Activity steps = AppHost.next(click(intro, R.id.btn_nfcNoNext));
        // This flow reuses the own-card flow's step-1 amount fragment, and marks its current step
        // with the blue text_1 label.
        assertEquals(NfcRecharg1Fragment.class, shown(steps).getClass());
        assertTrue(((TextView) steps.findViewById(R.id.text_1)).getCurrentTextColor() == blue());
        click(view(steps, NfcRecharg1Fragment.class, R.id.tv_20));
        assertEquals(NfcNoRecharg1Fragment.class, shown(steps).getClass());
        // After the amount is picked, the second fragment shows, and of the two markers checked
        // only img_2 is selected.
        assertTrue(steps.findViewById(R.id.img_2).isSelected());
        assertFalse(steps.findViewById(R.id.img_1).isSelected());
        steps.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(NfcRecharg1Fragment.class, shown(steps).getClass());
    }

    @Test
    public void aCardThatAnswersAnErrorIsNotRead() throws Exception {
        AppHost.login("13914000013");
        adapter().setEnabled(true);
        NfcCardActivity card = AppHost.next(click(home(), R.id.btn_nfc));
        click(card, R.id.rl_NfcHaveRecharge);
        ActivityController<NfcHaveActivity> controller =
                Robolectric.buildActivity(NfcHaveActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        // Set after setup() but before tap(), because Card reads the static at each transceive
        // call.
        Card.balance = "6A82";
        // Clears earlier toasts so the check below sees only what this tap produced.
        ShadowToast.reset();
        tap(controller);
        assertEquals(NOT_READ, ShadowToast.getTextOfLatestToast());
        // A failed read stores no card, leaves the number empty and keeps the button disabled.
        assertNull(CardStore.currentCard);
        assertEquals("", text(controller.get(), NfcRecharg0Fragment.class, R.id.text_kahao));
        assertFalse(view(controller.get(), NfcRecharg0Fragment.class, R.id.btn_chongzhi).isEnabled());
    }

    @Test
    public void theCardEntryNeedsALoginAndNfcHardware() throws Exception {
        // Nobody is logged in yet, so the entry sends the user to LoginActivity and finishes
        // itself.
        NfcCardActivity card = AppHost.next(click(home(), R.id.btn_nfc));
        click(card, R.id.rl_NfcHaveRecharge);
        assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());

        AppHost.login("13914000014");
        // Without NFC hardware the entry only toasts and starts nothing; reset() sets the flag
        // back.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        card = AppHost.next(click(home(), R.id.btn_nfc));
        click(card, R.id.rl_NfcHaveRecharge);
        assertEquals("设备不支持NFC", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    /** The card is held to the phone: the foreground dispatch brings its tag back to the screen as a new intent. */
    private static void tap(ActivityController<NfcHaveActivity> controller) throws Exception {
        Bundle extras = new Bundle();
        Tag tag = Tag.createMockTag(bytes("04A1B2C3"), new int[] {TagTechnology.ISO_DEP}, new Bundle[] {extras}, 1);
        adapter().getIntent().send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
    }

    private static ShadowNfcAdapter adapter() {
        return shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
    }

    /**
     * Checks the visible fragment, then looks up the markers img_0 to img_3 by name and requires
     * only img_<step> to be selected. For step 2, img_2 must be selected and img_0, img_1 and
     * img_3 not; the failure message names the marker.
     */
    private static void assertStep(NfcHaveActivity have, int step, Class<?> fragment) {
        assertEquals(fragment, shown(have).getClass());
        for (int i = 0; i < 4; i++) {
            int id = have.getResources().getIdentifier("img_" + i, "id", have.getPackageName());
            assertEquals("step " + i, i == step, have.findViewById(id).isSelected());
        }
    }

    /**
     * Colour of the current step's label in the other-card flow.
     */
    private static int blue() {
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_blue);
    }

    /**
     * A new MainActivity on each call, taken through create, start and resume by setup().
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the activity so the call can be fed straight to AppHost.next.
     */
    private static Activity click(Activity activity, int id) {
        click(activity.findViewById(id));
        return activity;
    }

    /**
     * Idles the main looper after the click so posted work, such as fragment changes and started
     * activities, has run before the caller checks.
     */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * First visible fragment in the manager's list, or null when none is visible.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Finds the view in the first added fragment of exactly that class, whether visible or not;
     * fails with AssertionError when no such fragment is added.
     */
    private static android.view.View view(FragmentActivity activity, Class<?> fragment, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) return f.getView().findViewById(id);
        }
        throw new AssertionError(fragment + " not added");
    }

    private static String text(FragmentActivity activity, Class<?> fragment, int id) {
        return ((TextView) view(activity, fragment, id)).getText().toString();
    }

    /**
     * Converts hex to bytes while keeping leading zeros. The 10 prefix gives the number a leading
     * positive byte that toByteArray keeps and copyOfRange then drops: for 9000, 109000 gives 10
     * 90 00 and the result is 90 00. Without the prefix, the leading zeros of 000004D29000 would
     * be lost. The hex must have an even number of digits.
     */
    private static byte[] bytes(String hex) {
        byte[] b = new BigInteger("10" + hex, 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }
}
