/*
 * Passes event names to guagua.runEvent together with the control id. It also maps a view id back
 * to the properties of the control that owns the view.
 */
package com.zaldetec.kaifaban.guagua.UI;

import com.zaldetec.kaifaban.guagua.guagua;

//把控件事件交给脚本引擎执行
public class myEventRun {
    public static void run(String event, int id) {
        guagua.runEvent(event, id);
    }

    //视图ID(扩展控件则取其所属控件)对应的控件属性,无则null
    static myView find(myUI ui, int id) {
        // Extension views, such as a group box's frame and title, are first mapped to their parent
        // control's id.
        for (int i = 0; i < ui.mViewExNum; i++)
            if (ui.viewExIDs[i] == id) {
                id = ui.viewExPIDs[i];
                break;
            }
        // The slot from getIDIndex may hold another control, so the stored id is compared and a
        // mismatch returns null.
        myView p = (myView) ui.viewPro[ui.getIDIndex(id)];
        return p != null && p.id == id ? p : null;
    }
}
