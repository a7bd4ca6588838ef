package com.zaldetec.kaifaban.guagua.UI;

public class myWindow extends myView {
    public String backImage = "", loadEvent = "";

    @Override
    public void readParams(String line, int formID) {
        super.readParams(line, formID);
        backImage = readParam(line, myUI.key_view_backImage);
        loadEvent = readParam(line, myUI.event_form_load);
    }
}
