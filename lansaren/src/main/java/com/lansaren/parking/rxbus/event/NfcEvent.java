package com.lansaren.parking.rxbus.event;

/**
 * An NFC recharge event: 4097 go to step index, 4098 a card was read (number and balance).
 */
public class NfcEvent {
    public int eventCode;
    public int index;
    public String cardNumber;
    public String balance;

    public NfcEvent(int eventCode, int index) {
        this.eventCode = eventCode;
        this.index = index;
    }

    public NfcEvent(int eventCode, String cardNumber, String balance) {
        this.eventCode = eventCode;
        this.cardNumber = cardNumber;
        this.balance = balance;
    }
}
