/*
 * Checks how GameSDKServ passes sign-in, purchase and other SDK calls through to the game by
 * reading what gets printed. Each test starts LOL first. The paid flag on GameSDK is reset
 * afterwards. The results are read from lines such as
 * "[cocos2dcpp]GameSDKServ.onSDKLoginCallBack(...)".
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sdk.GameSDK;

/** Jobs 9 to 11: sign-in, purchase and the other SDK calls, as the game makes them. */
public class GameSDKServTest extends GameTestBase {
    @Before
    public void start() {
        startGame();
    }

    @After
    public void unpaid() {
        // The flag is set through a static call, so it is cleared here to keep a paid state from
        // leaking into the next test.
        GameSDK.setPaid(false);
    }

    /** Signs in and gives the user ID and check code that the SDK made up. */
    private String[] signIn() {
        GameSDKServ.DoLogin();
        // Pulls the numeric user ID and the non-space check code out of the printed sign-in line.
        Matcher user = Pattern.compile("signed in userID=(\\d+) checkCode=(\\S+)").matcher(printed());
        assertTrue(user.find());
        return new String[] {user.group(1), user.group(2)};
    }

    @Test
    public void signInReachesTheGame() throws Exception {
        String[] user = signIn();
        assertTrue(printed().contains("[cocos2dcpp]GameSDKServ.onSDKLoginCallBack(0, " + user[0] + ", " + user[1] + ")"));

        // Failure reports code 1 and cancel reports code 2, each with user ID 0 and an empty check
        // code.
        GameSDKServ.getInstance().onLoginFail(3, "refused");
        assertTrue(printed().contains("[cocos2dcpp]GameSDKServ.onSDKLoginCallBack(1, 0, )"));
        GameSDKServ.getInstance().onLoginCanceled();
        assertTrue(printed().contains("[cocos2dcpp]GameSDKServ.onSDKLoginCallBack(2, 0, )"));
    }

    @Test
    public void purchaseIsUnpaidUnlessTheTestPays() throws Exception {
        String[] user = signIn();
        GameSDKServ.purchase("gem_100");
        // Without payment the callback reports 1, the ERROR_UNPAID code and "unpaid", with the
        // last three fields empty.
        assertTrue(printed().contains("[cocos2dcpp]GameSDKServ.onSDKPayCallBack(1, " + GameSDK.ERROR_UNPAID + ", unpaid, , , )"));

        GameSDK.setPaid(true);
        GameSDKServ.purchase("gem_100");
        // Once paid, the callback carries code 0, the signed-in user, the product, an order ID
        // matching GPA\.\S+ and a number.
        assertTrue(printed(), Pattern.compile("\\[cocos2dcpp\\]GameSDKServ.onSDKPayCallBack\\(0, " + user[0] + ", "
                + user[1] + ", gem_100, GPA\\.\\S+, \\d+\\)").matcher(printed()).find());
    }

    @Test
    public void finishedTransactionMissingAKeyIsDropped() throws Exception {
        // The JSON has userID, authCode, googleProductID and googleOrderID, but the handler still
        // reports nothing for it.
        GameSDKServ.getInstance().onTransactionFinished(new JSONObject().put("userID", 7).put("authCode", "a")
                .put("googleProductID", "gem").put("googleOrderID", "o1"));
        assertFalse(printed().contains("onSDKPayCallBack"));
    }

    @Test
    public void otherCallsReachTheSdk() {
        GameSDKServ.setServerID("s7");
        GameSDKServ.ShowPayWeb();
        GameSDKServ.ShowUI();
        GameSDKServ.HideUI();
        GameSDKServ.actionReport("level_up");
        assertTrue(printed().contains("[GameSDK stub]setServerID(s7)"));
        assertTrue(printed().contains("[GameSDK stub]showPayWeb()"));
        // ShowUI is expected to print CreateView() and HideUI to print release().
        assertTrue(printed().contains("[GameSDK stub]CreateView()"));
        assertTrue(printed().contains("[GameSDK stub]release()"));
        assertTrue(printed().contains("[GameSDK stub]actionReport(level_up)"));
    }
}
