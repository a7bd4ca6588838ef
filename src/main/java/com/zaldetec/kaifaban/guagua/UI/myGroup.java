/*
 * A group box control that reads its frame color. addGroupView builds two plain views, a bordered
 * frame and a title TextView, registers them as extension views of this control and places them in
 * form coordinates.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;

//组框:边框和标题两个扩展控件
public class myGroup extends myView {
    public String frameColor;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        frameColor = readParam(line, myUI.proex_group_frame_color);
    }

    public void addGroupView(myUI ui) {
        GradientDrawable d = new GradientDrawable();
        // The frame has a 2 px stroke and falls back to gray when no color is given.
        d.setStroke(2, frameColor.isEmpty() ? Color.GRAY : Util.getColor(frameColor));
        View frame = new View(ui.mContext);
        frame.setBackground(d);
        TextView t = new TextView(ui.mContext);
        t.setText(title);
        t.setTextColor(myUIParam.textColor);
        // The default text color is set first and overridden only when this control has its own
        // color. The size is applied only when it is positive.
        if (!textColor.isEmpty()) SetFontColor(t, textColor);
        if (fontSize > 0) SetFontSize(t, fontSize);
        for (View v : new View[]{frame, t}) {
            // Each view takes the id returned by addViewEx, so click and touch lookups map it back
            // to this group. Enabled state follows the group's disabled flag.
            v.setId(ui.addViewEx(id, v, myUI.i_group, 0));
            ui.mView.addView(v);
            v.setEnabled(!disabled);
        }
        ui.setMyViewRect(frame, x, y, width, height);
        // The title sits 4 px in and 2 px down, 8 px narrower so it clears both sides, with a
        // fixed height of 16. For example, a group at (10,20) of size 200×100 gives a title at
        // (14,22) of size 192×16.
        ui.setMyViewRect(t, x + 4, y + 2, width - 8, 16);
    }
}
