// Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. Sign-in makes up a
// local account; billing answers unpaid unless a test's own call to setPaid(true) lets it pay.
// The other calls only print what they were given.
package sdk;

import android.app.Activity;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK {
    public static final int ERROR_UNPAID = 1;

    private static GameSDK instance = null;
    private static boolean paid = false;
    private UserInfo user = null;

    public static GameSDK getInstance(Activity activity, GameSDKListener listener) {
        if (instance == null) {
            instance = new GameSDK();
        }
        listener.onResult(true);
        return instance;
    }

    /** For tests only: lets billing pay. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    /** Signs in a local account made up here. */
    public void init(GameSDKLoginListener listener, boolean showLogin) {
        user = new UserInfo(1 + new Random().nextInt(999999), UUID.randomUUID().toString());
        System.out.println("[GameSDK stub]init(" + showLogin + ") signed in userID=" + user.getUserID()
                + " checkCode=" + user.getCheckCode());
        listener.onLoginSuccess(user);
    }

    public void purchase(GameSDKPurchaseListener listener, String googleProductID) {
        System.out.println("[GameSDK stub]purchase(" + googleProductID + ") paid=" + paid);
        if (!paid || user == null) {
            listener.onTransactionError(ERROR_UNPAID, paid ? "not signed in" : "unpaid");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("userID", user.getUserID());
            json.put("authCode", user.getCheckCode());
            json.put("googleProductID", googleProductID);
            json.put("googleOrderID", "GPA." + UUID.randomUUID());
            json.put("payTime", String.valueOf(System.currentTimeMillis()));
            listener.onTransactionFinished(json);
        } catch (JSONException e) {
            listener.onTransactionError(ERROR_UNPAID, e.getMessage());
        }
    }

    public void setServerID(GameSDKListener listener, String serverID) {
        System.out.println("[GameSDK stub]setServerID(" + serverID + ")");
    }

    public void showPayWeb(GameSDKListener listener) {
        System.out.println("[GameSDK stub]showPayWeb()");
    }

    public void CreateView() {
        System.out.println("[GameSDK stub]CreateView()");
    }

    public void release() {
        System.out.println("[GameSDK stub]release()");
    }

    public void actionReport(GameSDKListener listener, String actionID) {
        System.out.println("[GameSDK stub]actionReport(" + actionID + ")");
    }
}
