// Stand-in for the game SDK (sign-in and billing service), not rebuilt: see GameSDK.
package sdk;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(int errorCode, String msg);

    void onLoginCanceled();
}
