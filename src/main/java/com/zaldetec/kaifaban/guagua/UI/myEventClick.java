/*
 * A click listener created per myUI form. Routing order matters here: id 3000 and tab titles
 * return early. A radio button first updates its group and then falls through to run its own click
 * event. mRunState is static, so one flag is shared by every form.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.view.View;

import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

//点击:3000最小化,容器标题切页,单选框同组互斥,其余执行单击事件;mRunState为脚本运行中
public class myEventClick implements View.OnClickListener {
    public static boolean mRunState;
    private final myUI ui;

    public myEventClick(myUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 3000) {
            FloatingShow.hideBigWindow();
            FloatingShow.showSmallWindow();
            return;
        }
        if (ui.isTabTitle(id)) {
            ui.setTabSel(id);
            return;
        }
        // There is no return for radios, so after the group update the radio's own click event
        // still runs.
        if (ui.isRadio(id)) ui.setRadio(id);
        myView p = myEventRun.find(ui, id);
        // Nothing happens for a view with no matching properties or with an empty event name.
        if (p != null && p.clickEvent.length() > 0) myEventRun.run(p.clickEvent, p.id);
    }

    public static void setRunState() {
        mRunState = true;
    }

    public static void setRunStop() {
        mRunState = false;
    }

    //挂起时点小悬浮窗打开界面而不是停止
    public static void outRunPause(myUI ui, boolean b) {
        mRunState = false;
    }

    public static void outContinueRun(myUI ui, boolean b) {
        mRunState = true;
    }
}
