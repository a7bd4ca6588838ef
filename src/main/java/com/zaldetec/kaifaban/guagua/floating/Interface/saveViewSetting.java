package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myList;
import com.zaldetec.kaifaban.guagua.UI.myUI;
import com.zaldetec.kaifaban.guagua.UI.myView;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

//保存界面更改:把"界面/1.主窗口.pz"各行换上大窗口里控件的当前值(单选/复选的选中、文本框的内容、列表/下拉的选中项),写成"1.主窗口-备份.pz"
public class saveViewSetting {
    public static void save(String scriptName) {
        String dir = (Ones.createScript ? Ones.sdFilePath : Ones.scriptRootPath) + "/工程文件/" + scriptName + "/界面/";
        myUI ui = FloatingShow.bigWindow.myui;
        StringBuilder out = new StringBuilder();
        for (String line : MyFileHoop.readPassFile(dir + "1.主窗口.pz").split("\r\n")) {
            if (line.isEmpty()) continue;
            myView p = new myView();
            p.readParams(line, 0);
            for (int i = 0; i < ui.viewPro.length; i++) {
                if (ui.viewPro[i] == null || ((myView) ui.viewPro[i]).id != p.id || p.id == 0) continue;
                View v = ui.views[i];
                if (ui.viewPro[i] instanceof myList) line = put(line, myUI.key_sel, "" + ((myList) ui.viewPro[i]).sel);
                else if (v instanceof CompoundButton) line = put(line, myUI.key_sel, ((CompoundButton) v).isChecked() ? "1" : "0");
                else if (v instanceof EditText) line = put(line, myUI.key_title, ((EditText) v).getText().toString());
                break;
            }
            out.append(line).append("\r\n");
        }
        MyFileHoop.writeFile(dir + "1.主窗口-备份.pz", out.toString(), false);
    }

    //替换或加上一项"键=值"
    private static String put(String line, String key, String value) {
        StringBuilder b = new StringBuilder();
        for (String f : line.split("\t")) if (!f.startsWith(key + "=")) b.append(f).append('\t');
        return b.append(key).append('=').append(value).toString();
    }
}
