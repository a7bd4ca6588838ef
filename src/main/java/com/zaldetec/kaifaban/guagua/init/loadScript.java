/*
 * Builds the scripted main window from a project interface file, places it in the activity's
 * scrolling list frame, and wires each generated control to the script event handlers. initLoad
 * drives the whole sequence. It fills the shared myui, binds listeners through bindingEvent, sizes
 * the scroll column and the neighbouring list, then adds a row of tab titles to the parent layout
 * and runs the window load event. Tab titles and scrolling follow each other: tapping a title
 * scrolls to that page's top, and scrolling re-highlights the title of the page in view. All state
 * is static, so initLoad must run before any listener or message handler fires.
 */
package com.zaldetec.kaifaban.guagua.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.zaldetec.kaifaban.guagua.UI.myEventRun;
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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.confing.confingInterface2;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;

public class loadScript {
    /**
     * Holds the generated controls in parallel arrays; msgHandler and every event listener read
     * it, and it stays null until initLoad runs.
     */
    public static myUI myui = null;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that first loads this class, and messages posted from other threads are handled on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    public static final Handler msgHandler = new Handler() // 处理消息实时更新UI
    {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg)
        {
            // Each message becomes a property change on a control of the current myui, so myui
            // must already exist when messages arrive.
            new myProperties(msg, myui, Ones.context).setPro();
        }
    };
    /**
     * Parent of the scroll view; the tab titles are added here, and the scroll view is looked up
     * again through it.
     */
    private static RelativeLayout mView;
    private static FrameLayout mDiyView; // 将控件显示到此
    /**
     * The last window entry found by bindingEvent; initLoad runs its load event once everything
     * else is set up.
     */
    private static myWindow mWindow;
    /**
     * One title per page, indexed like mPageList; it stays null until createTabTitleView runs with
     * at least one page.
     */
    private static TextView[] tabTitleViews;
    /**
     * Portrait-oriented size: initLoad swaps the device values so that the width is always the
     * shorter side.
     */
    private static int screenHeight;
    private static int screenWidth;

    public static void initLoad(Activity activity) {
        screenWidth = Ones.devWidth;
        screenHeight = Ones.devHeight;
        // In landscape the sides are swapped so layout is always worked out for portrait, e.g. a
        // 1920x1080 device gives width 1080 and height 1920.
        if (screenWidth > screenHeight) { // 横屏
            screenWidth = screenHeight;
            screenHeight = Ones.devWidth;
        }
        String fileName = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz"; //主界面文件
        mDiyView = new FrameLayout(Ones.context);
        myui = new myUI(mDiyView, Ones.context); // 绑定窗口中的控件
        myui.createUI(confingInterface2.getNewInterfaceFile(fileName), 10000, false, true); // 创建控件
        myui.tabShow(); // 显示首页签
        bindingEvent();//由于创建视图时候，那部份视图尚没有绑定，因此需要在此处对各控件进行绑定事件

        // Width of the scroll column: the window width plus 2, scaled from design units to phone
        // pixels, plus 10dp; e.g. width 300 and zoom 2 give 604 px plus 10dp.
        int leftWidth = (int) ((confingInterface2.mWin.width + 2) * myUIParam.pcToPhoneZoom) + Util.dp2px(Ones.context, 10f);

        myScrollView sv = activity.findViewById(R.id.list);
        // mView must be set before createTabTitleView and changeTabSel run, since both use it.
        mView = (RelativeLayout) sv.getParent();
        FrameLayout listFrame = sv.findViewById(R.id.list_frame_layout);
        // If the frame is missing the method returns here, so no tab titles are created and the
        // window load event never runs.
        if (listFrame == null) {
            Util.toastMsg("自定义窗体创建失败=null!");
            return;
        }
        listFrame.addView(mDiyView); // 显示在框架中
        ViewGroup.LayoutParams scrollLp = sv.getLayoutParams();
        scrollLp.width = leftWidth;
        sv.setLayoutParams(scrollLp);
        sv.setOnScrollListener(new myScrollChange()); // 设置状态改变监听
        ListView list1 = activity.findViewById(R.id.list1);
        ViewGroup.LayoutParams layout = list1.getLayoutParams();
        // The list takes half the width left beside the scroll column, plus 5dp; with width 1080
        // and a 634 px column that is 223 px plus 5dp.
        layout.width = (screenWidth - leftWidth) / 2 + Util.dp2px(Ones.context, 5f);
        list1.setLayoutParams(layout);
        createTabTitleView(screenWidth); // 创建顶部的页旗标题
        // Runs only when bindingEvent found a window with a non-empty load event, and only after
        // all listeners and tab titles exist.
        if (mWindow != null && mWindow.loadEvent.length() > 0)
            myEventRun.run(mWindow.loadEvent, mWindow.id);
    }

    /**
     * 方法名：bindingEvent
     * 方法说明：在创建窗口控件之后，将控件全部绑定上对应的事件，如点击事件等
     */
    private static void bindingEvent() {
        // viewType, viewPro and views are parallel arrays with the same indices, so the type at
        // index i decides how viewPro[i] is cast and which listeners views[i] receives.
        int k = loadScript.myui.viewType.length;
        //搜索到底部控件需要绑定对应的事件
        for (int i = 0; i < k; i++) {
            //搜索到窗口事件
            if (myui.viewType[i] == myUI.i_window) {
                // If there are several window entries, the last one wins.
                mWindow = (myWindow) myui.viewPro[i];
                // A touch listener is added only when at least one of the down, up or move scripts
                // is set; the other control types below follow the same rule.
                if (mWindow.downEvent.length() > 0
                        || mWindow.upEvent.length() > 0
                        || mWindow.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
            }//搜索到按钮事件
            else if (myui.viewType[i] == myUI.i_button) {
                myButton tmpProBtn = (myButton) myui.viewPro[i];
                if (tmpProBtn.clickEvent.length() > 0)
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                if (tmpProBtn.downEvent.length() > 0
                        || tmpProBtn.upEvent.length() > 0
                        || tmpProBtn.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
            }//搜索到单选事件
            else if (myui.viewType[i] == myUI.i_radio) {
                myRadio tmpProRadio = (myRadio) myui.viewPro[i];
                // Radio buttons always get a click listener, even when no click script is set.
                myui.views[i].setOnClickListener(new myEventClick(myui));
                if (tmpProRadio.downEvent.length() > 0
                        || tmpProRadio.upEvent.length() > 0
                        || tmpProRadio.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
            }//文本框
            else if (myui.viewType[i] == myUI.i_edit) {
                EditText tmpView = (EditText) myui.views[i];
                myEdit tmpProEdit = (myEdit) myui.viewPro[i];
                // 绑定文本框焦点事件
                if (tmpProEdit.getFocus.length() > 0 || tmpProEdit.loseFocus.length() > 0)
                    tmpView.setOnFocusChangeListener(new myEventTextFocusChange(myui));
                // 绑定文本框事件
                if (tmpProEdit.textChangeEvent.length() > 0)
                    tmpView.addTextChangedListener(new myEventTextChange(myui, tmpProEdit.id));
            }//列表框
            else if (myui.viewType[i] == myUI.i_list) {
                // Lists always get both an item-click and a scroll listener, with no check for
                // scripts.
                ListView tmpListView = (ListView) myui.views[i];
                // 绑定列表框改变事件
                tmpListView.setOnItemClickListener(new myEventListSelChange(myui));
                // 绑定列表框的滚动条事件
                tmpListView.setOnScrollListener(new myEventListScroll(myui));

            }//勾选分组
            else if (myui.viewType[i] == myUI.i_group) {
                myGroup tmpMyGroup = (myGroup) myui.viewPro[i];
                // Child views sit in viewExs, with their parent's id at the same index in
                // viewExPIDs; each child of this group gets the group's click and touch listeners.
                for (int j = 0; j < myui.mViewExNum; j++) { // 宿主控件id=myui.viewPro[i].id,找到其子控件
                    if (myui.viewExPIDs[j] == tmpMyGroup.id) {
                        if (tmpMyGroup.clickEvent.length() > 0)
                            myui.viewExs[j].setOnClickListener(new myEventClick(myui));
                        if (tmpMyGroup.downEvent.length() > 0 || tmpMyGroup.upEvent.length() > 0
                                || tmpMyGroup.moveEvent.length() > 0)
                            myui.viewExs[j].setOnTouchListener(new myEventTouch(myui));
                    }
                }
            }//标签
            else if (myui.viewType[i] == myUI.i_label) {
                myLabel tmpLabel = (myLabel) myui.viewPro[i];
                if (tmpLabel.clickEvent.length() > 0)
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                if (tmpLabel.downEvent.length() > 0 || tmpLabel.upEvent.length() > 0
                        || tmpLabel.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
            }//复选框
            else if (myui.viewType[i] == myUI.i_check) {
                myCheck tmpCheck = (myCheck) myui.viewPro[i];
                if (tmpCheck.clickEvent.length() > 0)
                    myui.views[i].setOnClickListener(new myEventClick(myui));
                if (tmpCheck.downEvent.length() > 0 || tmpCheck.upEvent.length() > 0
                        || tmpCheck.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
            }//图片
            else if (myui.viewType[i] == myUI.i_image) {
                myImage tmpMyImage = (myImage) myui.viewPro[i];
                if (tmpMyImage.downEvent.length() > 0 || tmpMyImage.upEvent.length() > 0
                        || tmpMyImage.moveEvent.length() > 0)
                    myui.views[i].setOnTouchListener(new myEventTouch(myui));
                if (tmpMyImage.clickEvent.length() > 0 || tmpMyImage.id < 3005) // id小于3005的图片总是绑定点击事件
                    myui.views[i].setOnClickListener(new myEventClick(myui));
            }//组合框
            else if (myui.viewType[i] == myUI.i_combo) {
                // 绑定组合框事件;
                ((Spinner) myui.views[i]).setOnItemSelectedListener(new myEventComboSelChange(myui));
            }//页旗
            else if (myui.viewType[i] == myUI.i_tab) {
                //页旗的点击事件绑定在每个子控件上
                myTab tmpTab = (myTab) myui.viewPro[i];
                // Only the tab's children get click listeners; the tab control itself gets none.
                for (int j = 0; j < myui.mViewExNum; j++) { // 宿主控件id=myui.viewPro[i].id,找到其子控件
                    if (myui.viewExPIDs[j] == tmpTab.id)
                        myui.viewExs[j].setOnClickListener(new myEventClick(myui));
                }
            }
        }
    }

    /*
    方法名：createTabTitleView
    方法说明：主动创建页旗标题
     */
    @SuppressLint("ResourceType")
    private static void createTabTitleView(int width) {
        // With no pages, tabTitleViews is left untouched, so selTabGroup does nothing if the
        // titles were never created.
        int size = confingInterface2.mPageList.size(); // 获取页旗张数
        if (size == 0) return;
        int selNum = 0; // 选中项=0
        tabTitleViews = new TextView[size];
        // These defaults apply when mTab is null or a setting is empty; a font size of 0 also
        // falls back to 12.
        String backColor = "RGB(0,162,232)", selItemColor = "RGB(255,127,39)", textColor = "RGB(0,0,0)", selFontColor = "RGB(0,0,0)";
        int fontSize = 12;
        if (confingInterface2.mTab != null) {
            backColor = !confingInterface2.mTab.backColor.equals("") ? confingInterface2.mTab.backColor : backColor;
            selItemColor = !confingInterface2.mTab.selItemColor.equals("") ? confingInterface2.mTab.selItemColor : selItemColor;
            textColor = !confingInterface2.mTab.textColor.equals("") ? confingInterface2.mTab.textColor : textColor;
            fontSize = confingInterface2.mTab.fontSize != 0 ? confingInterface2.mTab.fontSize : fontSize;
            selFontColor = !confingInterface2.mTab.selFontColor.equals("") ? confingInterface2.mTab.selFontColor : selFontColor;
            // If sel lies outside 0..size-1, no title starts highlighted.
            selNum = confingInterface2.mTab.sel; // 默认选中项
        }
        // Titles share the width evenly: 1080 px over 4 pages gives 270 px each, at x = 0, 270,
        // 540 and 810, each 269 px wide to leave a 1 px gap; any remainder from the division stays
        // empty.
        int ss_width = width / size; // 自适应宽度
        for (int i = 0; i < size; i++) {
            tabTitleViews[i] = new TextView(Ones.context);
            tabTitleViews[i].setText(confingInterface2.mPageList.get(i));
            tabTitleViews[i].setTextColor(Util.getColor(textColor));
            tabTitleViews[i].setTextSize(fontSize);
            tabTitleViews[i].setGravity(Gravity.CENTER);
            // The tag holds the page index that tabSelEvent1 reads back.
            tabTitleViews[i].setTag(i); // 设置id，id为从0起始的组序号
            //设置每个子页旗的边框及颜色
            if (i == selNum) {
                tabTitleViews[i].setBackgroundColor(Util.getColor(selItemColor));
                tabTitleViews[i].setTextColor(Util.getColor(selFontColor));
            } else {
                tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
                tabTitleViews[i].setTextColor(Util.getColor(textColor));
            }
            tabTitleViews[i].setOnClickListener(new tabSelEvent1());
            // The view is added before setWindowRect because it only has layout params once it has
            // a parent, and setWindowRect reads and casts them.
            mView.addView(tabTitleViews[i]);
            setWindowRect(tabTitleViews[i], i * ss_width, Util.dp2px(Ones.context, 53f), ss_width - 1, Util.dp2px(Ones.context, 35f));
        }
    }

    /*
    方法名：selTabGroup
    方法说明：选择TAB，只修改页旗标题的颜色，不创建内容
     */
    private static void selTabGroup(int selIndex) {
        // Same defaults and fallbacks as createTabTitleView, minus the font size; the two must
        // change together or the colours will differ between creation and reselection.
        String backColor = "RGB(0,162,232)", selItemColor = "RGB(255,127,39)", textColor = "RGB(0,0,0)", selFontColor = "RGB(0,0,0)";
        if (confingInterface2.mTab != null) {
            backColor = !confingInterface2.mTab.backColor.equals("") ? confingInterface2.mTab.backColor : backColor;
            selItemColor = !confingInterface2.mTab.selItemColor.equals("") ? confingInterface2.mTab.selItemColor : selItemColor;
            textColor = !confingInterface2.mTab.textColor.equals("") ? confingInterface2.mTab.textColor : textColor;
            selFontColor = !confingInterface2.mTab.selFontColor.equals("") ? confingInterface2.mTab.selFontColor : selFontColor;
        }
        // Scroll events can arrive before the titles exist, so a null array is skipped.
        if (tabTitleViews != null) {
            for (int i = 0; i < tabTitleViews.length; i++) {
                if (i == selIndex) {
                    tabTitleViews[i].setBackgroundColor(Util.getColor(selItemColor));
                    tabTitleViews[i].setTextColor(Util.getColor(selFontColor));
                } else {
                    tabTitleViews[i].setBackgroundColor(Util.getColor(backColor));
                    tabTitleViews[i].setTextColor(Util.getColor(textColor));
                }
            }
        }
    }

    // 页旗被选择之后，滚动到对应页的起始位置
    private static void changeTabSel(int pageCount, int index) {
        // Without tab settings there are no page positions, so nothing scrolls.
        if (confingInterface2.mTab == null) return;
        // The target is the page's top plus one group spacing per earlier page, scaled to phone
        // pixels; e.g. top 400, spacing 10, index 2 and zoom 1.5 give (400 + 20) * 1.5 = 630.
        myScrollView sv = mView.findViewById(R.id.list);
        // 页的顶部位置+组间距，再换算为手机坐标
        int scrollY = (int) ((confingInterface2.mTab.getPagingTop(index) + confingInterface2.mGroupSpacing * index) * myUIParam.pcToPhoneZoom);
        sv.scrollTo(0, scrollY); // 移动到指定TAB的页起始处
    }

    /**
     * Places v in its parent with top-left margins and a fixed size; v must already be in a parent
     * whose layout params extend MarginLayoutParams, as RelativeLayout's do, or the cast throws.
     */
    public static void setWindowRect(View v, int l, int t, int width, int height) {
        ViewGroup.LayoutParams bp = v.getLayoutParams();
        bp.height = height;
        bp.width = width;
        ((ViewGroup.MarginLayoutParams) bp).setMargins(l, t, 0, 0);
        v.setLayoutParams(bp);
    }

    /// <summary>
    /// 窗口滚动条改变
    /// </summary>
    private static class myScrollChange implements myScrollView.OnScrollChangedListener {
        /**
         * t is the new vertical offset; getPagingIndex maps it to a page, and the two edge checks
         * below can override that result.
         */
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            int selId = 0;
            if (confingInterface2.mTab != null) {
                selId = confingInterface2.mTab.getPagingIndex(t); // 获取滑动到当前的第几页签，id
                myScrollView sv = mView.findViewById(R.id.list);
                // At the very top, the first title is selected whatever getPagingIndex returned.
                if (sv.getScrollY() == 0) { // 到顶部
                    ALog.i("-------------滑动到顶部!");
                    selId = 0;
                } else if ((sv.getScrollY() + sv.getHeight() - sv.getPaddingTop()
                        - sv.getPaddingBottom()) == sv.getChildAt(0).getHeight()) {
                    // When the scroll offset plus the inner visible height equals the content
                    // child's height, the view is at the bottom, and the last title is selected
                    // even if t never reached that page's top.
                    ALog.i("-------------滑动到底部!");
                    selId = confingInterface2.mPageList.size() - 1;
                }
                selTabGroup(selId); // 选中滑动到的TAB
            }
        }
    }

    private static class tabSelEvent1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag set in createTabTitleView is the page index; the title is highlighted first,
            // then the view scrolls to that page.
            int selId = (int) v.getTag();
            selTabGroup(selId);
            changeTabSel(confingInterface2.mPageList.size(), selId);
        }
    }
}
