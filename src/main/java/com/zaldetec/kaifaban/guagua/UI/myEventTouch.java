/*
 * Maps the down, up and move actions to the control's three event names and runs the matching one.
 * Other actions, such as cancel, map to an empty name and run nothing.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.view.MotionEvent;
import android.view.View;

//按下/弹起/移动事件;返回false不影响点击
public class myEventTouch implements View.OnTouchListener {
    private final myUI ui;

    public myEventTouch(myUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        myView p = myEventRun.find(ui, v.getId());
        if (p == null) return false;
        String ev = e.getAction() == MotionEvent.ACTION_DOWN ? p.downEvent
                : e.getAction() == MotionEvent.ACTION_UP ? p.upEvent
                : e.getAction() == MotionEvent.ACTION_MOVE ? p.moveEvent : "";
        if (ev.length() > 0) myEventRun.run(ev, p.id);
        return false;
    }
}
