// Stand-in for the game SDK (sign-in and billing service), not rebuilt: see GameSDK.
package sdk;

import org.json.JSONObject;

public interface GameSDKPurchaseListener {
    void onTransactionError(int errorCode, String msg);

    void onTransactionFinished(JSONObject json);

    void onPurchaseCanceled();
}
