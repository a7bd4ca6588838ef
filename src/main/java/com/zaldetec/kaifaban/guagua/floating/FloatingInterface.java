/*
 * Builds the main floating window in one of two modes chosen by Ones.MainfloatingShowType. In mode
 * 1 it inflates a fixed layout titled with Ones.gcName and hands the rest to FloatingInterface1.
 * Otherwise it builds a script-defined UI with myUI from the file at myUIParam.viewMainPath, then
 * walks myUI's parallel control arrays to attach listeners by control type. If that file is
 * missing, it shows a default background with a single minimise image. Script property changes
 * arrive as messages on msgHandler, while run stop, pause and continue calls and rotation are
 * forwarded to myEventClick, FloatingInterface1 and FloatingShow.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.arouter.log.ALog;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myButton;
import com.zaldetec.kaifaban.guagua.UI.myCheck;
import com.zaldetec.kaifaban.guagua.UI.myEdit;
import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.UI.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.UI.myEventListScroll;
import com.zaldetec.kaifaban.guagua.UI.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.UI.myEventTextChange;
import com.zaldetec.kaifaban.guagua.UI.myEventTextFocusChange;
import com.zaldetec.kaifaban.guagua.UI.myEventTouch;
import com.zaldetec.kaifaban.guagua.UI.myGroup;
import com.zaldetec.kaifaban.guagua.UI.myImage;
import com.zaldetec.kaifaban.guagua.UI.myLabel;
import com.zaldetec.kaifaban.guagua.UI.myProperties;
import com.zaldetec.kaifaban.guagua.UI.myRadio;
import com.zaldetec.kaifaban.guagua.UI.myTab;
import com.zaldetec.kaifaban.guagua.UI.myUI;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;
import com.zaldetec.kaifaban.guagua.UI.myWindow;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;

import java.io.File;

/**
 * <p>description：界面设计显示核心<p>
 */

@SuppressLint("HandlerLeak")
public class FloatingInterface extends LinearLayout {

    /**
     * Stays null in mode 1 because the constructor returns before creating it; the pause and
     * continue methods check for this.
     */
    public myUI myui = null;
    public Context mContext = null;
    public myWindow mWindow = null;
    /**
     * Set only in mode 1; otherwise it stays null.
     */
    public FloatingInterface1 interface1=null;

    @SuppressLint("HandlerLeak")
    public final Handler msgHandler = new Handler(){
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            new myProperties(msg,myui,mContext).setPro();//执行脚本设置属性
        }
    };

    /**
     * First taken from the layout params, then replaced in bindingEvent by the script window size
     * scaled with pcToPhoneZoom.
     */
    public int viewWidth,viewHeight;//对话框的高宽

    @SuppressLint("SdCardPath")
    public FloatingInterface(Context context) {
        super(context);
        mContext = context;
        ALog.i("------------MainfloatingShowType:"+Ones.MainfloatingShowType);
        if(Ones.MainfloatingShowType == 1){
            LayoutInflater.from(context).inflate(R.layout.guagua_floating_main, this);
            RelativeLayout mView = findViewById(R.id.big_window_layout1);
            TextView title = findViewById(R.id.title);
            title.setText(Ones.gcName);
            interface1 = new FloatingInterface1(mContext,mView,this);
            // Returning here skips the script UI entirely, so myui, mWindow and the event bindings
            // are never set up in mode 1.
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);

        FrameLayout mView = findViewById(R.id.big_window_layout);
        viewWidth = mView.getLayoutParams().width;
        viewHeight = mView.getLayoutParams().height;

        File fInterface = new File(myUIParam.viewMainPath);
        myui = new myUI(mView,context);
        // isFile is false both for a missing path and for a directory, and either case falls back
        // to the default minimise image.
        if(fInterface.isFile()){
            myui.createUI(myUIParam.viewMainPath, 0,false,false);
            myui.tabShow();
            // Must run after createUI, because it reads the viewType, viewPro and views arrays
            // that createUI fills.
            bindingEvent();
        }else{
            mView.setBackgroundResource(R.drawable.guagua_bk0);
            ImageView minImage = new ImageView(mContext);
            minImage.setImageResource(R.drawable.guagua_min0);
            // Id 3000 lies below the 3005 limit that bindingEvent uses to make image controls
            // clickable; here the click listener is attached directly because bindingEvent is not
            // run in this branch.
            minImage.setId(3000);
            mView.addView(minImage);
            // Places a 24×24 image at the top right, with the width divided by pcToPhoneZoom to
            // put x in the same units. For example, a width of 480 at zoom 1.5 gives 320 − 24 =
            // 296.
            myui.setMyViewRect(minImage,(int)((float)viewWidth/(float)myUIParam.pcToPhoneZoom) - 24, 0, 24, 24);
            minImage.setOnClickListener(new myEventClick(myui));
        }

    }

    /**控件绑定事件**/
    private void bindingEvent(){
        // Index i addresses the same control in viewType, viewPro and views. Only codes 1 to 11
        // are handled, so controls with any other code get no listeners.
        int nCount = myui.viewType.length;
        for (int i=0; i<nCount; i++) {
            if (myui.viewType[i] == 1) {
                mWindow = (myWindow) myui.viewPro[i];
                // The script window size is scaled to the phone, e.g. a width of 400 at zoom 1.5
                // gives 600. If several type 1 entries exist, the last one sets the size.
                viewWidth = (int)(mWindow.width*myUIParam.pcToPhoneZoom);
                viewHeight = (int)(mWindow.height*myUIParam.pcToPhoneZoom);

                // A touch listener is attached only when at least one of the down, up or move
                // script events is non-empty; the same rule is used for the other control types
                // below.
                if (mWindow.downEvent.length()>0 || mWindow.upEvent.length()>0 || mWindow.moveEvent.length()>0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
            } else if (myui.viewType[i] == 2) {
                myButton mButton = (myButton)myui.viewPro[i];
                if (mButton.clickEvent.length() > 0) {
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                }
                if (mButton.downEvent.length()>0 || mButton.upEvent.length()>0 || mButton.moveEvent.length()>0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
            } else if (myui.viewType[i] == 3) {
                myRadio myradio = (myRadio)myui.viewPro[i];
                // Radio buttons always get a click listener, whether or not a click event is
                // scripted.
                myui.views[i].setOnClickListener(new myEventClick(myui));
                if (myradio.downEvent.length()>0 || myradio.upEvent.length()>0 || myradio.moveEvent.length()>0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
            } else if (myui.viewType[i] == 4) {
                EditText edit = (EditText)myui.views[i];
                myEdit editPro = (myEdit)myui.viewPro[i];
                if (editPro.getFocus.length()>0 || editPro.loseFocus.length()>0) {
                    edit.setOnFocusChangeListener(new myEventTextFocusChange(myui));
                }
                if (editPro.textChangeEvent.length()>0) {
                    edit.addTextChangedListener(new myEventTextChange(myui,editPro.id));
                }
            } else if (myui.viewType[i] == 5) {
                ListView listv = (ListView)myui.views[i];
                // Lists always get both an item-click listener and a scroll listener.
                listv.setOnItemClickListener(new myEventListSelChange(myui));
                listv.setOnScrollListener(new myEventListScroll(myui));
            } else if (myui.viewType[i] == 6) {
                myGroup mgroup = (myGroup)myui.viewPro[i];
                // A group's listeners go on its children rather than the group itself. These are
                // the first mViewExNum entries of viewExs whose parent id in viewExPIDs equals the
                // group id.
                for (int j=0; j<myui.mViewExNum; j++) {
                    if (myui.viewExPIDs[j] == mgroup.id) {
                        if (mgroup.clickEvent.length() > 0) {
                            myui.viewExs[j].setOnClickListener(new myEventClick(myui));
                        }
                        if (mgroup.downEvent.length() > 0 || mgroup.upEvent.length() > 0 || mgroup.moveEvent.length() > 0) {
                            myui.viewExs[j].setOnTouchListener(new myEventTouch(myui));
                        }
                    }
                }
            } else if (myui.viewType[i] == 7) {
                myLabel mlabel = (myLabel)myui.viewPro[i];
                if (mlabel.clickEvent.length() > 0) {
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                }
                if (mlabel.downEvent.length()>0 || mlabel.upEvent.length()>0 || mlabel.moveEvent.length()>0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
            } else if (myui.viewType[i] == 8) {
                myCheck mCheck = (myCheck)myui.viewPro[i];
                if (mCheck.clickEvent.length() > 0) {
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                }
                if (mCheck.downEvent.length() > 0 || mCheck.upEvent.length() > 0 || mCheck.moveEvent.length() > 0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
            } else if (myui.viewType[i] == 9) {
                myImage mImage = (myImage)myui.viewPro[i];
                if (mImage.downEvent.length() > 0 || mImage.upEvent.length() > 0 || mImage.moveEvent.length() > 0) {
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                }
                // Images with an id below 3005 are made clickable even without a scripted click
                // event.
                if (mImage.clickEvent.length() > 0 || mImage.id<3005) {//主界面的2个小图片处理
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                }
            } else if (myui.viewType[i] == 10) {
                Spinner mSpinner = (Spinner)myui.views[i];
                mSpinner.setOnItemSelectedListener(new myEventComboSelChange(myui));
            } else if (myui.viewType[i] == 11) {
                myTab mTab = (myTab)myui.viewPro[i];
                for (int j=0; j<myui.mViewExNum; j++) {
                    if (myui.viewExPIDs[j] == mTab.id) {
                        // Every child of the tab, as matched by parent id, gets a click listener
                        // without any script-event check.
                        myui.viewExs[j].setOnClickListener(new myEventClick(myui));
                    }
                }
            }
        }
    }

    /**本脚本执行结束**/
    public void outRunStop(){
        // Closes popup images with -1 and brings the big window back before ending the run. In
        // mode 1, when not in script-creating mode, it reloads the script info before calling
        // runScript.runEnd and myEventClick.setRunStop.
        popupImage.close(-1);
        FloatingShow.showBigWindow();

        if(!Ones.createScript && interface1!=null){
            interface1.loadScriptInfo();
        }

        runScript.runEnd();
        myEventClick.setRunStop();
    }

    /**脚本挂起**/
    public void outRunPause(boolean b){
        // In mode 1 myui is null, so pausing does nothing here; the same applies to continuing
        // below.
        if(myui!=null)
            myEventClick.outRunPause(myui,b);
    }

    /**脚本继续运行**/
    public void outContinueRun(boolean b){
        if(myui!=null)
            myEventClick.outContinueRun(myui,b);
    }

    //屏幕旋转时调用此方法
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In mode 1 the window is always redrawn on rotation; in other modes it is redrawn only
        // while FloatingShow.mBigWindowShow is true.
        if(Ones.MainfloatingShowType == 1)
            FloatingShow.drawBigWindow1();
        else{
            if(FloatingShow.mBigWindowShow)//在显示状态
                FloatingShow.drawBigWindow();
        }
    }

    //设为水平布局
    public void setLandscapeLayout(int width,int height){
        // Layout switches apply only in mode 1, where interface1 exists.
        if(interface1!=null && Ones.MainfloatingShowType == 1)
            interface1.setLandscapeLayout(width,height);
    }
    //设为垂直布局
    public void setVerticalscreenLayout(int width,int height){
        if(interface1!=null && Ones.MainfloatingShowType == 1)
            interface1.setVerticalscreenLayout(width,height);
    }
}
