/*
 * Check box control properties: those of myView plus the selected state, read from the same
 * definition line.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myCheck extends myView {
    public boolean sel;

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        sel = readBool(line, myUI.key_sel);
    }
}
