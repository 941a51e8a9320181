package com.dalnorex.parking.library.nfc.reader.card;

import com.dalnorex.parking.library.nfc.bean.NfcCardInfo;

/**
 * The card read last.
 */
public class CardSession {
    public static NfcCardInfo currentCard;
}
