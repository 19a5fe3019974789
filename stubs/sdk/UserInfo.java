// Stand-in for the game SDK (sign-in and billing service), not rebuilt: see GameSDK.
package sdk;

public class UserInfo {
    private final int userID;
    private final String checkCode;

    public UserInfo(int userID, String checkCode) {
        this.userID = userID;
        this.checkCode = checkCode;
    }

    public int getUserID() {
        return userID;
    }

    public String getCheckCode() {
        return checkCode;
    }
}
