package com.dalnorex.parking.library.nfc.reader;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import com.dalnorex.parking.library.nfc.bean.NfcCardInfo;
import com.dalnorex.parking.library.nfc.reader.card.CardSession;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Reads a parking card (a PBOC electronic purse) through IsoDep: select the payment system, read
 * the card number from file 0x15 and the balance with GET BALANCE.
 */
public class NfcUtils {
    public static IntentFilter[] intentFilters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    public static String[][] techLists = {{IsoDep.class.getName()}};

    private static final byte[] SELECT_PAY_SYS = command("00A404000E315041592E5359532E444446303100");
    private static final byte[] READ_FILE_15 = command("00B0950000");
    private static final byte[] GET_BALANCE = command("805C000204");

    /**
     * Reads the card on tag into CardSession.currentCard and returns its number, or null when the
     * tag is no such card or answers an error.
     */
    public static String parseTag(Parcelable tag, Resources resources) {
        IsoDep isoDep = IsoDep.get((Tag) tag);
        if (isoDep == null) {
            return null;
        }
        try {
            isoDep.connect();
            transceive(isoDep, SELECT_PAY_SYS);
            byte[] file = transceive(isoDep, READ_FILE_15);
            byte[] balance = transceive(isoDep, GET_BALANCE);
            if (file.length < 20 || balance.length < 4) {
                return null;
            }
            String number = hex(Arrays.copyOfRange(file, 10, 20));
            long fen = ((balance[0] & 0xffL) << 24) | ((balance[1] & 0xff) << 16) | ((balance[2] & 0xff) << 8) | (balance[3] & 0xff);
            CardSession.currentCard = new NfcCardInfo(number, String.format(Locale.US, "%.2f", fen / 100.0));
            return number;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The answer without its status word; any status other than 9000 is an error. */
    private static byte[] transceive(IsoDep isoDep, byte[] command) throws IOException {
        byte[] answer = isoDep.transceive(command);
        int n = answer == null ? 0 : answer.length;
        if (n < 2 || answer[n - 2] != (byte) 0x90 || answer[n - 1] != 0x00) {
            throw new IOException("card error");
        }
        return Arrays.copyOf(answer, n - 2);
    }

    private static byte[] command(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
