// Stand-in for TalkingData's AppCpa analytics SDK, an outside service that no registry serves:
// each call prints one line with its arguments.
package com.tendcloud.appcpa;

import android.content.Context;

public class TalkingDataAppCpa {
    private static void print(String call) {
        System.out.println("[TalkingDataAppCpa]" + call);
    }

    /**
     * The context is ignored and nothing is sent; the real SDK uses the context to start reporting
     * to TalkingData's service.
     */
    public static void init(Context context, String appKey, String channelId) {
        print("init(" + appKey + ", " + channelId + ")");
    }

    public static void onRegister(String userId) {
        print("onRegister(" + userId + ")");
    }

    public static void onLogin(String userId) {
        print("onLogin(" + userId + ")");
    }

    public static void onCreateRole(String roleName) {
        print("onCreateRole(" + roleName + ")");
    }

    public static void onPay(String userId, String orderId, int amount, String currencyType, String payType) {
        print("onPay(" + userId + ", " + orderId + ", " + amount + ", " + currencyType + ", " + payType + ")");
    }

    public static void onPlaceOrder(String userId, Order order) {
        print("onPlaceOrder(" + userId + ", " + order + ")");
    }

    public static void onOrderPaySucc(String userId, String orderId, int amount, String currencyType, String payType) {
        print("onOrderPaySucc(" + userId + ", " + orderId + ", " + amount + ", " + currencyType + ", " + payType + ")");
    }

    public static void onCustEvent1() {
        print("onCustEvent1()");
    }

    public static void onCustEvent2() {
        print("onCustEvent2()");
    }

    public static void onCustEvent3() {
        print("onCustEvent3()");
    }

    public static void onCustEvent4() {
        print("onCustEvent4()");
    }

    public static void onCustEvent5() {
        print("onCustEvent5()");
    }

    public static void onCustEvent6() {
        print("onCustEvent6()");
    }

    public static void onCustEvent7() {
        print("onCustEvent7()");
    }

    public static void onCustEvent8() {
        print("onCustEvent8()");
    }

    public static void onCustEvent9() {
        print("onCustEvent9()");
    }

    public static void onCustEvent10() {
        print("onCustEvent10()");
    }
}
