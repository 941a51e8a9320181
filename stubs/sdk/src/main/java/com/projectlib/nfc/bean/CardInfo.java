// Stand-in for the private NFC library com.projectlib.nfc: a card read, its number and balance in yuan.
package com.projectlib.nfc.bean;

public class CardInfo {
    private final String cardNo;
    private final double amount;

    public CardInfo(String cardNo, double amount) {
        this.cardNo = cardNo;
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "CardInfo{cardNo=" + cardNo + ", amount=" + amount + "}";
    }
}
