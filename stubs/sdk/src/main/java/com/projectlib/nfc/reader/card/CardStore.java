// Stand-in for the private NFC library com.projectlib.nfc: the card read last.
package com.projectlib.nfc.reader.card;

import com.projectlib.nfc.bean.CardInfo;

public class CardStore {
    public static CardInfo currentCard;
}
