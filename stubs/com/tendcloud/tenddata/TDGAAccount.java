// Stand-in for TalkingData's game analytics account: each call prints one line with its arguments.
package com.tendcloud.tenddata;

public class TDGAAccount {
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.print("TDGAAccount.setAccount(" + accountId + ")");
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) {
        TalkingDataGA.print("TDGAAccount[" + accountId + "].setAccountName(" + accountName + ")");
    }

    public void setLevel(int level) {
        TalkingDataGA.print("TDGAAccount[" + accountId + "].setLevel(" + level + ")");
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.print("TDGAAccount[" + accountId + "].setGameServer(" + gameServer + ")");
    }
}
