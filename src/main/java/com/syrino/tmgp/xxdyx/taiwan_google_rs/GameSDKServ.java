package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.GameSDK;
import sdk.GameSDKInitListener;
import sdk.GameSDKListener;
import sdk.GameSDKLoginListener;
import sdk.GameSDKPurchaseListener;
import sdk.UserInfo;

/**
 * Connects the GameSDK to native code. A single instance registers itself as the SDK's listener
 * and forwards login, purchase and init results to three native methods. Their state argument is 0
 * for success, 1 for failure and 2 for cancel. The static entry points call the SDK stored in
 * g_sGameSDK, so init must run first. All but purchase and actionReport post their call to the UI
 * thread of the activity returned by LOL.getInstance().
 */
public class GameSDKServ implements GameSDKLoginListener, GameSDKInitListener, GameSDKListener, GameSDKPurchaseListener {
    /**
     * Null until init runs; every static entry point dereferences it.
     */
    public static GameSDK g_sGameSDK = null;
    public static GameSDKServ g_sGameSDKSer = null;
    /**
     * Stored before posting, so the runnable reads the field when it runs. If setServerID is
     * called twice before either runnable runs, both runnables send the newer value.
     */
    public static String g_sServerID = null;

    /**
     * Created on the first call and reused, so every SDK call receives the same listener object.
     */
    public static GameSDKServ getInstance() {
        if (g_sGameSDKSer == null) {
            g_sGameSDKSer = new GameSDKServ();
        }
        return g_sGameSDKSer;
    }

    public void init(Activity activity) {
        System.out.println("[GameSDK]GameSDK.getInstance1");
        // Passes this object as the listener, so the SDK's results arrive at the callbacks below.
        g_sGameSDK = GameSDK.getInstance(activity, this);
        System.out.println("[GameSDK]GameSDK.getInstance2");
    }

    @Override
    public void onResult(boolean isInitSuccess) {
        // The init outcome reaches native code only through onResult. onInit ignores its argument.
        onSDKResult(isInitSuccess);
    }

    @Override
    public void onInit(boolean isInitSuccess) {
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        System.out.println("[GameSDK]GameSDK.onLoginSuccess1");
        int userID = userInfo.getUserID();
        String checkCode = userInfo.getCheckCode();
        System.out.println("[GameSDK]GameSDK.onLoginSuccess2");
        // Success is reported as state 0 with the SDK's user ID and check code.
        onSDKLoginCallBack(0, userID, checkCode);
        System.out.println("[GameSDK]GameSDK.onLoginSuccess3");
    }

    @Override
    public void onLoginFail(int errorCode, String msg) {
        System.out.println("[GameSDK]GameSDK.onLoginFail");
        // Failure is sent as state 1 with user ID 0 and an empty check code. The SDK's errorCode
        // and msg are not forwarded.
        onSDKLoginCallBack(1, 0, "");
    }

    @Override
    public void onLoginCanceled() {
        System.out.println("[GameSDK]GameSDK.onLoginCanceled");
        onSDKLoginCallBack(2, 0, "");
    }

    @Override
    public void onTransactionError(int errorCode, String msg) {
        System.out.println("[GameSDK]java onTransactionError()1");
        // State 1, with the SDK's error code in code and its message in text. The product, order
        // and pay time arguments are empty.
        onSDKPayCallBack(1, errorCode, msg, "", "", "");
        System.out.println("[GameSDK]java onTransactionError()2");
    }

    @Override
    public void onTransactionFinished(JSONObject json) {
        System.out.println("[GameSDK]java onTransactionFinished()1");
        // All five keys are required. If any key is missing, the catch runs and native code
        // receives no callback for this transaction.
        try {
            int userID = json.getInt("userID");
            System.out.println("[GameSDK]java onTransactionFinished()2" + userID);
            String authCode = json.getString("authCode");
            System.out.println("[GameSDK]java onTransactionFinished()3" + authCode);
            String googleProductID = json.getString("googleProductID");
            System.out.println("[GameSDK]java onTransactionFinished()4" + googleProductID);
            String googleOrderID = json.getString("googleOrderID");
            System.out.println("[GameSDK]java onTransactionFinished()5" + googleOrderID);
            String payTime = json.getString("payTime");
            System.out.println("[GameSDK]java onTransactionFinished()6" + payTime);
            // On success, the code argument carries the user ID and text carries the auth code.
            onSDKPayCallBack(0, userID, authCode, googleProductID, googleOrderID, payTime);
            System.out.println("[GameSDK]java onTransactionFinished()7");
        } catch (JSONException e) {
            System.out.println("[GameSDK]java onTransactionFinished()8");
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseCanceled() {
        System.out.println("[GameSDK]java onPurchaseCanceled()1");
        // Cancel is state 2 with every other argument zero or empty.
        onSDKPayCallBack(2, 0, "", "", "", "");
        System.out.println("[GameSDK]java onPurchaseCanceled()2");
    }

    public static void setServerID(String serverID) {
        g_sServerID = serverID;
        LOL.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[GameSDK]setServerID()1:serverID:" + GameSDKServ.g_sServerID);
                GameSDKServ.g_sGameSDK.setServerID(GameSDKServ.getInstance(), GameSDKServ.g_sServerID);
                System.out.println("[GameSDK]setServerID()2");
            }
        });
    }

    public static void DoLogin() {
        LOL.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[GameSDK]java DoLogin()");
                // Login is started through the SDK's init call with this listener, not through a
                // separate login method.
                GameSDKServ.g_sGameSDK.init(GameSDKServ.getInstance(), true);
                System.out.println("[GameSDK]java DoLogin()2");
            }
        });
    }

    public static void ShowPayWeb() {
        LOL.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[GameSDK]java ShowPayWeb()");
                GameSDKServ.g_sGameSDK.showPayWeb(GameSDKServ.getInstance());
                System.out.println("[GameSDK]java ShowPayWeb()2");
            }
        });
    }

    public static void ShowUI() {
        LOL.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[GameSDK]java ShowUI()");
                GameSDKServ.g_sGameSDK.CreateView();
                System.out.println("[GameSDK]java ShowUI()2");
            }
        });
    }

    public static void HideUI() {
        LOL.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[GameSDK]java HideUI()");
                GameSDKServ.g_sGameSDK.release();
                System.out.println("[GameSDK]java HideUI()2");
            }
        });
    }

    /**
     * Unlike the other entry points, this calls the SDK directly on the caller's thread.
     */
    public static void purchase(String googleProductID) {
        System.out.println("[GameSDK]java purchase()googleProductID=" + googleProductID);
        g_sGameSDK.purchase(getInstance(), googleProductID);
        System.out.println("[GameSDK]java purchase()end");
    }

    public static void actionReport(String actionID) {
        System.out.println("[GameSDK]java actionReport()actionID=" + actionID);
        g_sGameSDK.actionReport(getInstance(), actionID);
        System.out.println("[GameSDK]java actionReport()end");
    }

    /**
     * Implemented through JNI. The state is 0 for success, 1 for failure and 2 for cancel, and the
     * other arguments are 0 or "" except on success.
     */
    public native void onSDKLoginCallBack(int state, int userID, String checkCode);

    public native void onSDKPayCallBack(int state, int code, String text, String productID, String orderID, String payTime);

    public native void onSDKResult(boolean result);
}
