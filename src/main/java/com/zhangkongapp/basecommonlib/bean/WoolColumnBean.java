/*
 * Read-only entry for one game in the column, carrying its display data, package name, an optional
 * script and two separate sets of strategy texts; every value is read through getters.
 */
package com.zhangkongapp.basecommonlib.bean;

// A "wool" column entry: a game with its column script, or only a guide when scriptName is empty.
public class WoolColumnBean {
    private String icon;
    private String name;
    private String packageName;
    private String scriptName;
    private String woolStrategyIntro;
    private String woolStrategyTitle;
    /**
     * strategyTitle and strategyLink form a pair separate from woolStrategyTitle and
     * woolStrategyIntro, so the two texts can differ.
     */
    private String strategyTitle;
    private String strategyLink;
    private String introduce;
    /**
     * woolVipType and feeState are int codes that read 0 when absent.
     */
    private int woolVipType;
    private int feeState;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getWoolStrategyIntro() {
        return woolStrategyIntro;
    }

    public String getWoolStrategyTitle() {
        return woolStrategyTitle;
    }

    public String getStrategyTitle() {
        return strategyTitle;
    }

    public String getStrategyLink() {
        return strategyLink;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getWoolVipType() {
        return woolVipType;
    }

    public int getFeeState() {
        return feeState;
    }
}
