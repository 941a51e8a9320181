/*
 * Reaches the pay code, the scanner and the NFC card screens from the main screen under
 * Robolectric. The PurseCard shadow replaces IsoDep.transceive with canned replies, so
 * NfcHaveActivity can read a card number and balance. readCard delivers a mock tag to that screen
 * through the PendingIntent registered for foreground dispatch, then replays the started intent as
 * a new intent. The static PurseCard.fileStatus is shared between the test and the shadow and must
 * be set before the tag is sent. home and tap play scheduled work for fixed times, then return
 * what each click started.
 */
package com.dalnorex.parking.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorex.parking.AppHost;
import com.dalnorex.parking.R;
import com.dalnorex.parking.library.zxing.activity.CaptureActivity;
import com.dalnorex.parking.ui.MainActivity;
import com.dalnorex.parking.ui.around.PayCodeActivity;
import com.dalnorex.parking.ui.nfc.NfcCardActivity;
import com.dalnorex.parking.ui.nfc.NfcHaveActivity;
import com.dalnorex.parking.ui.nfc.NfcNoActivity;
import com.dalnorex.parking.ui.nfc.NfcNoFinishActivity;
import com.dalnorex.parking.ui.nfc.NfcRechargFinishActivity;
import com.dalnorex.parking.ui.nfc.NfcRechargFirstActivity;
import com.dalnorex.parking.ui.nfc.NfcRechargSecondActivity;
import com.dalnorex.parking.ui.profile.RechargeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
import org.robolectric.shadows.ShadowToast;

/** The pay code, the scanner, the NFC card read and the card recharge steps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayCodeCardTest.PurseCard.class)
public class PayCodeCardTest {

    /** A PBOC purse on the radio: number in bytes 10..19 of file 0x15, balance in fen. */
    @Implements(IsoDep.class)
    public static class PurseCard extends ShadowIsoDep {
        /**
         * This is the status word that ends the read reply. It is static so readCard can choose
         * success or error before the card is read, and it keeps its value between tests.
         */
        static String fileStatus = "9000";

        @Implementation
        protected byte[] transceive(byte[] apdu) {
            // Commands are compared as uppercase hex without separators, the form hex() produces.
            String command = hex(apdu);
            if (command.startsWith("00A404000E315041592E5359532E4444463031")) {
                return bytes("6F00" + "9000");
            } else if (command.equals("00B0950000")) {
                // Ten leading zero bytes put the card number at offsets 10..19. Two zero bytes and
                // the chosen status follow.
                return bytes("00000000000000000000" + "31080808000000123456" + "0000" + fileStatus);
            } else if (command.equals("805C000204")) {
                // The four balance bytes and 9000 make up the reply that the test below expects to
                // see as "123.45 元".
                return bytes("00003039" + "9000");
            }
            // Any other command gets only this two-byte reply.
            return bytes("6D00");
        }
    }

    private static MainActivity home(String phone) {
        AppHost.loggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Plays 300 ms of scheduled work, then drops the first activity main started, so later
        // calls see only starts caused by taps.
        AppHost.run(300);
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static MainActivity homeWithNfc(String phone) {
        // The NFC feature must be set before the main screen is built, so the card screens find
        // NFC.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return home(phone);
    }

    private static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // 50 ms lets the click's posted work run. The result is cast to the caller's type, so a
        // different screen fails with ClassCastException at the call site.
        AppHost.run(50);
        return AppHost.next(from);
    }

    @Test
    public void payCodeShowsAQrCodeOfTheCheckedText() throws Exception {
        MainActivity main = home("13808000001");
        Activity scan = tap(main, R.id.tv_mycode);
        PayCodeActivity payCode = tap(scan, R.id.rl_payCode);
        // The QR image is read back from the ImageView and decoded with ZXing; it must hold the
        // text "100".
        Bitmap qr = ((BitmapDrawable) ((ImageView) payCode.findViewById(R.id.pay_qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        assertEquals("100", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void scanOpensTheScanner() {
        MainActivity main = home("13808000002");
        Activity scan = tap(main, R.id.tv_mycode);
        CaptureActivity capture = tap(scan, R.id.rl_ScanScan);
        // The scanner view needs extra scheduled time before it exists.
        AppHost.run(300);
        assertNotNull(capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void aCardHeldToThePhoneShowsItsNumberAndBalance() throws Exception {
        MainActivity main = homeWithNfc("13808000003");
        NfcCardActivity card = tap(main, R.id.bt_card);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(card);
        // With NFC disabled, the read row sends the user to the NFC settings screen instead of the
        // reader.
        shadowOf(adapter).setEnabled(false);
        card.findViewById(R.id.rl_NfcHaveRecharge).performClick();
        AppHost.run(50);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(card).getNextStartedActivity().getAction());

        shadowOf(adapter).setEnabled(true);
        // Counts toasts before the read. Exactly one more, the opening hint, may appear after it.
        int toasts = ShadowToast.shownToastCount();
        NfcHaveActivity have = readCard(card, "9000");
        assertEquals("31080808000000123456", ((TextView) have.findViewById(R.id.tv_CardNmber)).getText().toString());
        assertEquals("123.45 元", ((TextView) have.findViewById(R.id.tv_CardMoney)).getText().toString());
        assertEquals("the opening hint once, none after the read", toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCardAnsweringAnErrorShowsNothingButTheHint() throws Exception {
        MainActivity main = homeWithNfc("13808000004");
        NfcCardActivity card = tap(main, R.id.bt_card);
        shadowOf(NfcAdapter.getDefaultAdapter(card)).setEnabled(true);
        NfcHaveActivity have = readCard(card, "6A82");
        // An error status leaves the number empty, and the latest toast is the hint to hold the
        // card closer.
        assertEquals("", ((TextView) have.findViewById(R.id.tv_CardNmber)).getText().toString());
        assertEquals("卡没有阅读，请把卡片靠近手机后盖，再试一次", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the card reader and holds a card to it through the foreground dispatch. */
    private static NfcHaveActivity readCard(NfcCardActivity card, String fileStatus) throws Exception {
        card.findViewById(R.id.rl_NfcHaveRecharge).performClick();
        AppHost.run(50);
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(NfcHaveActivity.class.getName(), open.getComponent().getClassName());
        // The reader is built from the very intent the card screen sent, under a controller so
        // newIntent can be called later.
        ActivityController<NfcHaveActivity> reader = Robolectric.buildActivity(NfcHaveActivity.class, open).setup();
        // Must be set before the tag is dispatched, because transceive reads it during the read.
        PurseCard.fileStatus = fileStatus;
        // createMockTag is reached by reflection because it is not public API.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[] {1, 2, 3, 4}, new int[] {3}, new Bundle[] {new Bundle()}, 0L);
        // This is the PendingIntent the reader registered for foreground dispatch; it is null if
        // the reader never enabled dispatch.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(card)).getIntent();
        dispatch.send(reader.get(), 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Feeding back the intent the PendingIntent started is what delivers the tag to the reader
        // and starts the card read.
        reader.newIntent(shadowOf(reader.get()).getNextStartedActivity());
        return reader.get();
    }

    @Test
    public void cardRechargeStepsEndOnTheirFinishScreens() {
        MainActivity main = homeWithNfc("13808000005");
        NfcCardActivity card = tap(main, R.id.bt_card);
        shadowOf(NfcAdapter.getDefaultAdapter(card)).setEnabled(true);
        // Covers the flow with NFC first, then the flow without it, both starting from the same
        // card screen.
        NfcHaveActivity have = tap(card, R.id.rl_NfcHaveRecharge);
        NfcRechargFirstActivity first = tap(have, R.id.rl_NfcRecharg);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_nfc).getVisibility());
        NfcRechargSecondActivity second = tap(first, R.id.tv_50);
        assertEquals("￥ 50.00", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(tap(second, R.id.tv_Pay) instanceof NfcRechargFinishActivity);

        NfcNoActivity no = tap(card, R.id.rl_NfcNoRecharge);
        assertEquals(2131558608, R.id.tv_next);
        first = tap(no, R.id.tv_next);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_nonfc).getVisibility());
        assertTrue(tap(first, R.id.tv_appRecharge) instanceof RechargeActivity);
        second = tap(first, R.id.tv_20);
        NfcNoFinishActivity finish = tap(second, R.id.tv_Pay);
        assertTrue(tap(finish, R.id.rl_nonfc) instanceof MainActivity);
    }

    /**
     * "%02X" writes each byte as two uppercase digits. A negative byte such as -1 comes out as FF,
     * not as a sign-extended int.
     */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    private static byte[] bytes(String hex) {
        // Two hex digits make one byte; an odd trailing digit is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values above 127 wrap in the cast: "90" parses to 144 and becomes -112.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
