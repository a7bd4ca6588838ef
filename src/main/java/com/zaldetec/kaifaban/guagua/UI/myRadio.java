package com.zaldetec.kaifaban.guagua.UI;

public class myRadio extends myView {
    public boolean sel;
    public int group;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        sel = readBool(line, myUI.key_sel);
        group = readInt(line, myUI.key_group, 0);
    }
}
