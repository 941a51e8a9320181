package com.dalnorex.parking.library.nfc.bean;

/**
 * What a card read gives: the card number and the balance in yuan.
 */
public class NfcCardInfo {
    private final String cardNumber;
    private final String balance;

    public NfcCardInfo(String cardNumber, String balance) {
        this.cardNumber = cardNumber;
        this.balance = balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "NfcCardInfo{cardNumber='" + cardNumber + "', balance='" + balance + "'}";
    }
}
