// Stand-in for the private NFC library com.projectlib.nfc: reads a stored-value card over IsoDep with these
// APDUs, each answered by data + status word 90 00 (any other status word fails the read):
//   SELECT the payment system "1PAY.SYS.DDF01"  00 A4 04 00 0E 31 50 41 59 2E 53 59 53 2E 44 44 46 30 31 00
//   READ BINARY SFI 0x15 (issuer file)          00 B0 95 00 00  -> at least 20 bytes; bytes 10-19 are the card number (BCD)
//   GET BALANCE                                 80 5C 00 02 04  -> 4 bytes, big-endian, in fen
// A good read is kept in CardStore.currentCard and its number returned; a failed one returns null.
package com.projectlib.nfc.reader;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import com.projectlib.nfc.bean.CardInfo;
import com.projectlib.nfc.reader.card.CardStore;

import java.io.IOException;
import java.util.Arrays;

public class NfcCardReader {
    public static final IntentFilter[] INTENT_FILTERS = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    public static final String[][] TECH_LISTS = {{IsoDep.class.getName()}};

    private static final byte[] SELECT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E,
            '1', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0x00};
    private static final byte[] READ_FILE_15 = {0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00};
    private static final byte[] GET_BALANCE = {(byte) 0x80, 0x5C, 0x00, 0x02, 0x04};

    public static String readCard(Parcelable tag, Resources resources) {
        IsoDep isoDep = tag instanceof Tag ? IsoDep.get((Tag) tag) : null;
        if (isoDep == null) {
            return null;
        }
        try {
            isoDep.connect();
            command(isoDep, SELECT);
            byte[] file = command(isoDep, READ_FILE_15);
            byte[] balance = command(isoDep, GET_BALANCE);
            if (file.length < 20 || balance.length != 4) {
                return null;
            }
            StringBuilder cardNo = new StringBuilder();
            for (int i = 10; i < 20; i++) {
                cardNo.append(String.format("%02X", file[i]));
            }
            long fen = ((balance[0] & 0xFFL) << 24) | ((balance[1] & 0xFF) << 16) | ((balance[2] & 0xFF) << 8) | (balance[3] & 0xFF);
            CardStore.currentCard = new CardInfo(cardNo.toString(), fen / 100.0);
            return cardNo.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The response data without its status word; an error status word is an IOException. */
    private static byte[] command(IsoDep isoDep, byte[] apdu) throws IOException {
        byte[] response = isoDep.transceive(apdu);
        int n = response == null ? 0 : response.length;
        if (n < 2 || response[n - 2] != (byte) 0x90 || response[n - 1] != 0x00) {
            throw new IOException("card refused the command");
        }
        return Arrays.copyOf(response, n - 2);
    }
}
