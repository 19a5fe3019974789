// Stand-in for TalkingData's game analytics item calls: each prints one line with its arguments.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.print("TDGAItem.onPurchase(" + item + ", " + itemNumber + ", " + priceInVirtualCurrency + ")");
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.print("TDGAItem.onUse(" + item + ", " + itemNumber + ")");
    }
}
