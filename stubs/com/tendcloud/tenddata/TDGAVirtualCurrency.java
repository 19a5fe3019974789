// Stand-in for TalkingData's game analytics currency calls: each prints one line with its arguments.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.print("TDGAVirtualCurrency.onChargeRequest(" + orderId + ", " + iapId + ", " + currencyAmount
                + ", " + currencyType + ", " + virtualCurrencyAmount + ", " + paymentType + ")");
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.print("TDGAVirtualCurrency.onChargeSuccess(" + orderId + ")");
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.print("TDGAVirtualCurrency.onReward(" + virtualCurrencyAmount + ", " + reason + ")");
    }
}
