// Stand-in for the game SDK (sign-in and billing service), not rebuilt: see GameSDK.
package sdk;

public interface GameSDKListener {
    void onResult(boolean isInitSuccess);
}
