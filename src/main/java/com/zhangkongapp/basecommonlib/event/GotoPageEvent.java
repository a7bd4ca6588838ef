package com.zhangkongapp.basecommonlib.event;

// Asks the main screen to open a page. toPage: 1 mine, 2 my points, 3 promote, 4 VIP centre, 5 reopen the game,
// 6 wool column, 7 points pay, 8 buy one script. otherParameters carries the game package.
public class GotoPageEvent {
    private final int toPage;
    private final String otherParameters;
    private int vipState;
    private String scriptId;

    private GotoPageEvent(int toPage, String otherParameters) {
        this.toPage = toPage;
        this.otherParameters = otherParameters;
    }

    public static GotoPageEvent toMyIntegralPage(String gamePackage) {
        return new GotoPageEvent(2, gamePackage);
    }

    public static GotoPageEvent toPromotePage(String gamePackage) {
        return new GotoPageEvent(3, gamePackage);
    }

    // fromFloating: the floating window always passes true, and the VIP centre opens the same way either way.
    public static GotoPageEvent toVipPage(int vipState, boolean fromFloating, String gamePackage) {
        GotoPageEvent event = new GotoPageEvent(4, gamePackage);
        event.vipState = vipState;
        return event;
    }

    public static GotoPageEvent toWoolColumn(String gamePackage) {
        return new GotoPageEvent(6, gamePackage);
    }

    public static GotoPageEvent toIntegralPay(String gamePackage) {
        return new GotoPageEvent(7, gamePackage);
    }

    public static GotoPageEvent toBuyScript(String gamePackage, String scriptId) {
        GotoPageEvent event = new GotoPageEvent(8, gamePackage);
        event.scriptId = scriptId;
        return event;
    }

    public int getToPage() {
        return toPage;
    }

    public int getVipState() {
        return vipState;
    }

    public String getOtherParameters() {
        return otherParameters;
    }

    public String getScriptId() {
        return scriptId;
    }
}
