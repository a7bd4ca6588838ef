/*
 * Read-only holder that pairs a display string with an int rule for each of the three tiers; the
 * strings are shown as given, and the ints read 0 when absent.
 */
package com.zhangkongapp.basecommonlib.bean;

// Points rules per tier (points per day) and the price texts shown in the floating window.
public class IntegralMemberBean {
    private String floatingWindowCipPrice;
    private String floatingWindowVipPrice;
    private String floatingWindowSvipPrice;
    /**
     * A rule that was never set reads 0, and a caller cannot tell that apart from a real rule of
     * zero.
     */
    private int cipIntegralRule;
    private int vipIntegralRule;
    private int svipIntegralRule;

    public String getFloatingWindowCipPrice() {
        return floatingWindowCipPrice;
    }

    public String getFloatingWindowVipPrice() {
        return floatingWindowVipPrice;
    }

    public String getFloatingWindowSvipPrice() {
        return floatingWindowSvipPrice;
    }

    public int getCipIntegralRule() {
        return cipIntegralRule;
    }

    public int getVipIntegralRule() {
        return vipIntegralRule;
    }

    public int getSvipIntegralRule() {
        return svipIntegralRule;
    }
}
