// Stand-in for the game SDK (sign-in and billing service), not rebuilt: see GameSDK.
package sdk;

public interface GameSDKInitListener {
    void onInit(boolean isInitSuccess);
}
