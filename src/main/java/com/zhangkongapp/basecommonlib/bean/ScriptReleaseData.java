/*
 * Fixed snapshot of the script release form: the constructor takes all eight values at once and
 * the getters hand them back unchanged, so changing a draft means building a new object.
 */
package com.zhangkongapp.basecommonlib.bean;

// Draft of the script release form, kept per user and script name.
public class ScriptReleaseData {
    private String gameName;
    private String gameId;
    private String scriptTitle;
    private String scriptName;
    private String feeType;
    /**
     * The buy cost is kept as a JSON string and never parsed here, so its shape is set by whatever
     * code builds the draft and reads it back.
     */
    private String buyScriptCostJson;
    private String runMode;
    private String scriptInfo;

    /**
     * Stores each argument in the order given, with no checks; any of them may be null.
     */
    public ScriptReleaseData(String gameName, String gameId, String scriptTitle, String scriptName, String feeType,
                             String buyScriptCostJson, String runMode, String scriptInfo) {
        this.gameName = gameName;
        this.gameId = gameId;
        this.scriptTitle = scriptTitle;
        this.scriptName = scriptName;
        this.feeType = feeType;
        this.buyScriptCostJson = buyScriptCostJson;
        this.runMode = runMode;
        this.scriptInfo = scriptInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getScriptTitle() {
        return scriptTitle;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getBuyScriptCostJson() {
        return buyScriptCostJson;
    }

    public String getRunMode() {
        return runMode;
    }

    public String getScriptInfo() {
        return scriptInfo;
    }
}
