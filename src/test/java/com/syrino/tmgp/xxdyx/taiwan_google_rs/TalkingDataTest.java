/*
 * Checks that the TalkingDataServ and TalkingDataGAServ wrappers forward calls to the stub SDKs
 * only once they are inited, by looking for the exact lines those stubs print in the output that
 * printed() returns. Before each test the wrappers' static flags, pending order and account are
 * cleared and the game is started. The GA tests also show that the account-bound calls stay silent
 * until setAccount runs after onInit.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 13 and 14: the TalkingData wrappers' calls reach the SDKs, with the contexts LOL sets. */
public class TalkingDataTest extends GameTestBase {
    @Before
    public void start() {
        // These fields are static, so they outlive a test; without this reset a later test would
        // start already inited and its before-init checks would fail.
        TalkingDataServ.m_inited = false;
        TalkingDataServ.m_Order = null;
        TalkingDataGAServ.m_inited = false;
        TalkingDataGAServ.m_Account = null;
        startGame();
    }

    private void assertPrinted(String line) {
        // The appended newline makes the expected text end a printed line, so "onEvent(clear,
        // {stage=3})" fails if the map held more pairs after stage=3.
        assertTrue(line, printed().contains(line + "\n"));
    }

    @Test
    public void appCpaCallsReachTheSdkAfterInit() {
        // These calls come before onInit and must print nothing.
        TalkingDataServ.onRegister("u1");
        TalkingDataServ.onCustEvent(1);
        assertFalse(printed().contains("[TalkingDataAppCpa]"));

        TalkingDataServ.onInit("cpa-key", "unused");
        assertPrinted("[TalkingDataAppCpa]init(cpa-key, google_play)");
        TalkingDataServ.onRegister("u1");
        TalkingDataServ.onLogin("u1");
        TalkingDataServ.onCreateRole("hero");
        TalkingDataServ.onPay("u1", "o1", 600, "TWD", "google");
        TalkingDataServ.onOrderPaySucc("u1", "o2", 300, "TWD", "google");
        assertPrinted("[TalkingDataAppCpa]onRegister(u1)");
        assertPrinted("[TalkingDataAppCpa]onLogin(u1)");
        assertPrinted("[TalkingDataAppCpa]onCreateRole(hero)");
        assertPrinted("[TalkingDataAppCpa]onPay(u1, o1, 600, TWD, google)");
        assertPrinted("[TalkingDataAppCpa]onOrderPaySucc(u1, o2, 300, TWD, google)");
    }

    @Test
    public void custEventsOneToTenOnly() {
        TalkingDataServ.onInit("cpa-key", "unused");
        // Runs 0 through 11, so 0 and 11 fall outside the accepted range.
        for (int i = 0; i <= 11; i++) {
            TalkingDataServ.onCustEvent(i);
        }
        for (int i = 1; i <= 10; i++) {
            assertPrinted("[TalkingDataAppCpa]onCustEvent" + i + "()");
        }
        // With limit -1, split gives one more piece than there are matches, so 11 pieces means 10
        // calls printed and 0 and 11 were dropped.
        assertEquals(10, printed().split("\\[TalkingDataAppCpa\\]onCustEvent", -1).length - 1);
    }

    @Test
    public void orderCarriesItemsAndAccount() {
        TalkingDataServ.onInit("cpa-key", "unused");
        // With no createOrder yet, both calls return false and print nothing.
        assertFalse(TalkingDataServ.addItem("gem", "pack", 10, 1));
        assertFalse(TalkingDataServ.onPlaceOrder());

        TalkingDataServ.createOrder("acc9", "o9", 30, "TWD");
        assertTrue(TalkingDataServ.addItem("gem", "pack", 10, 3));
        assertTrue(TalkingDataServ.onPlaceOrder());
        // acc9 from createOrder becomes the userId, and the total stays 30 as given rather than
        // being summed from items (10 x 3).
        assertPrinted("[TalkingDataAppCpa]onPlaceOrder(acc9, Order[o9, 30 TWD, items=[gem/pack 10x3]])");
    }

    @Test
    public void gameAnalyticsNeedInitThenAccount() {
        TalkingDataGAServ.setAccount("a1");
        TalkingDataGAServ.onResume(lol);
        assertFalse(printed().contains("[TalkingDataGA]"));

        TalkingDataGAServ.onInit("ga-key", "unused");
        assertPrinted("[TalkingDataGA]init(ga-key, google_play)");
        TalkingDataGAServ.onResume(lol);
        TalkingDataGAServ.onPause(lol);
        // LOL is the simple class name of the activity held in lol.
        assertPrinted("[TalkingDataGA]onResume(LOL)");
        assertPrinted("[TalkingDataGA]onPause(LOL)");

        TalkingDataGAServ.setLevel(3);
        TalkingDataGAServ.onChargeSuccess("o0");
        TalkingDataGAServ.onMissionBegin("m0");
        assertFalse(printed().contains("TDGA"));

        // After onInit, setAccount is kept, and the later account calls are printed against a1.
        TalkingDataGAServ.setAccount("a1");
        TalkingDataGAServ.setAccountName("Ann");
        TalkingDataGAServ.setLevel(3);
        TalkingDataGAServ.setGameServer("s1");
        TalkingDataGAServ.onChargeRequest("o1", "gem_100", 30.0, "TWD", 100.0, "google");
        TalkingDataGAServ.onChargeSuccess("o1");
        TalkingDataGAServ.onReward(5.0, "daily");
        TalkingDataGAServ.onPurchase("sword", 1, 50.0);
        TalkingDataGAServ.onItemUse("potion", 2);
        TalkingDataGAServ.onMissionBegin("m1");
        TalkingDataGAServ.onMissionCompleted("m1");
        TalkingDataGAServ.onMissionFailed("m2", "timeout");
        assertPrinted("[TalkingDataGA]TDGAAccount.setAccount(a1)");
        assertPrinted("[TalkingDataGA]TDGAAccount[a1].setAccountName(Ann)");
        assertPrinted("[TalkingDataGA]TDGAAccount[a1].setLevel(3)");
        assertPrinted("[TalkingDataGA]TDGAAccount[a1].setGameServer(s1)");
        // Amounts passed as doubles print with a decimal point, so 30.0 and 100.0 appear.
        assertPrinted("[TalkingDataGA]TDGAVirtualCurrency.onChargeRequest(o1, gem_100, 30.0, TWD, 100.0, google)");
        assertPrinted("[TalkingDataGA]TDGAVirtualCurrency.onChargeSuccess(o1)");
        assertPrinted("[TalkingDataGA]TDGAVirtualCurrency.onReward(5.0, daily)");
        assertPrinted("[TalkingDataGA]TDGAItem.onPurchase(sword, 1, 50.0)");
        assertPrinted("[TalkingDataGA]TDGAItem.onUse(potion, 2)");
        assertPrinted("[TalkingDataGA]TDGAMission.onBegin(m1)");
        assertPrinted("[TalkingDataGA]TDGAMission.onCompleted(m1)");
        assertPrinted("[TalkingDataGA]TDGAMission.onFailed(m2, timeout)");
    }

    @Test
    public void eventCarriesPairsOfItsOwnBegin() {
        TalkingDataGAServ.onInit("ga-key", "unused");
        TalkingDataGAServ.onEventBegin();
        TalkingDataGAServ.pushEventData("stage", "3");
        TalkingDataGAServ.onEventEnd("clear");
        TalkingDataGAServ.onEventBegin();
        TalkingDataGAServ.pushEventData("item", "sword");
        TalkingDataGAServ.onEventEnd("buy");
        assertPrinted("[TalkingDataGA]onEvent(clear, {stage=3})");
        // Each onEventBegin starts an empty map, so buy carries only item=sword and not stage=3.
        assertPrinted("[TalkingDataGA]onEvent(buy, {item=sword})");
    }
}
