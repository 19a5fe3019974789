// Stand-in for TalkingData's game analytics mission calls: each prints one line with its arguments.
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String missionId) {
        TalkingDataGA.print("TDGAMission.onBegin(" + missionId + ")");
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.print("TDGAMission.onCompleted(" + missionId + ")");
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.print("TDGAMission.onFailed(" + missionId + ", " + cause + ")");
    }
}
