package com.zhangkongapp.basecommonlib.event;

// The game whose script is about to run.
public class SendScriptGameName {
    private final String gameName;

    public SendScriptGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }
}
