/*
 * Manages overlay windows through one cached WindowManager: the floating ball with its detection
 * strip, a big window that is built once and then reused, a help window, and popup images. Show
 * and hide for the ball and the big window are guarded by mSmallWindowShow and mBigWindowShow,
 * which must match what is actually attached so that addView and removeView are not repeated. The
 * big window has two modes. When FloatingInterface provides interface1, it is the script list,
 * sized to 90% of the screen. Otherwise it takes the form's own size.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImageView;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupStruct;
import com.zaldetec.kaifaban.guagua.floating.pager.HelpActivity;

//悬浮窗管理:悬浮球、大窗口(同一个实例一直留着)、帮助窗口、弹出图片和全屏检测视图,都以悬浮窗类型加到WindowManager,隐藏即移除
public class FloatingShow {
    public static FloatingInterface bigWindow;
    public static FloatingView smallWindow;
    public static boolean mSmallWindowShow, mBigWindowShow;
    /**
     * Taken from the application context on first use, so later callers with any Context share the
     * same instance.
     */
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams bigParams;
    private static FloatingHelpMain helpWindow;

    public static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null)
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    /**
     * Every overlay uses the window type in Ones.floatingAlert, cannot take focus and lets touches
     * outside it reach other windows.
     */
    private static WindowManager.LayoutParams params(int w, int h, int gravity) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(w, h, Ones.floatingAlert,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        p.gravity = gravity;
        return p;
    }

    //悬浮球放在左边三分之一高处;同时加上不可触摸的全屏检测视图
    private static void createSmallWindow() {
        smallWindow = new FloatingView(Ones.context);
        // The ball's side scales with myUIParam.sizeZoom, e.g. a base of 50 at zoom 1.5 gives 75
        // px.
        int size = (int) (FloatingView.mViewSize * myUIParam.sizeZoom);
        WindowManager.LayoutParams p = params(size, size, Gravity.LEFT | Gravity.TOP);
        // y is one third of the display height; x stays 0, at the left edge.
        p.y = getWindowManager(Ones.context).getDefaultDisplay().getHeight() / 3;
        smallWindow.setParams(p);
        FloatingScreenTitle.mCheckFullScreenView = new View(Ones.context);
        // A strip 1 px wide and full height at the left edge.
        WindowManager.LayoutParams t = params(1, WindowManager.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
        // Touches pass through the strip, so it never blocks input.
        t.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        getWindowManager(Ones.context).addView(FloatingScreenTitle.mCheckFullScreenView, t);
    }

    public static void showSmallWindow() {
        // Only the first call creates the ball, so the detection strip is added only once.
        if (smallWindow == null) createSmallWindow();
        // The big window is prepared before the ball appears, so it is ready when the ball is
        // opened.
        initBigWindow(Ones.context);
        // The flag guard matters because adding an already attached view to WindowManager throws.
        if (!mSmallWindowShow) getWindowManager(Ones.context).addView(smallWindow, smallWindow.mParams);
        mSmallWindowShow = true;
    }

    public static void hideSmallWindow() {
        if (mSmallWindowShow) getWindowManager(Ones.context).removeView(smallWindow);
        mSmallWindowShow = false;
    }

    //大窗口只建一次(脚本列表窗口建好就按当前游戏加载列表),之后一直用这个实例
    private static void initBigWindow(Context context) {
        // Built once; every later call returns here.
        if (bigWindow != null) return;
        // Except for show type 1, the main form path points to 界面/1.主窗口.pz in the selected
        // project.
        if (Ones.MainfloatingShowType != 1)
            myUIParam.viewMainPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
        bigWindow = new FloatingInterface(context);
        // Starts at 0x0; drawBigWindow1 or drawBigWindow sets the real size just below.
        bigParams = params(0, 0, Gravity.CENTER);
        if (bigWindow.interface1 != null) {
            drawBigWindow1();
            bigWindow.interface1.mGameName = Ones.appName;
            // The script list loads at once for the current app name.
            bigWindow.interface1.loadGame();
        } else {
            drawBigWindow();
        }
    }

    //积分页的会员入口:大窗口的积分兑换框,选好tier(0 CIP,1 VIP,2 SVIP);大窗口没建时先建好,不显示出来
    public static void showIntegralExchange(int tier) {
        initBigWindow(Ones.context);
        // Only the script-list mode has the exchange box; in the other mode nothing happens.
        if (bigWindow.interface1 != null) bigWindow.interface1.showIntegralExchangeVip(tier);
    }

    public static void createBigWindow(Context context) {
        initBigWindow(context);
        // The ball is removed before the big window is shown.
        hideSmallWindow();
        showBigWindow();
    }

    public static void showBigWindow() {
        initBigWindow(Ones.context);
        if (!mBigWindowShow) {
            // Not-focusable is re-applied to the shared params before each attach.
            bigParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            getWindowManager(Ones.context).addView(bigWindow, bigParams);
        }
        mBigWindowShow = true;
    }

    public static void hideBigWindow() {
        if (mBigWindowShow) getWindowManager(Ones.context).removeView(bigWindow);
        mBigWindowShow = false;
    }

    //脚本列表窗口:占屏幕九成,按横竖屏重排
    public static void drawBigWindow1() {
        Display d = getWindowManager(Ones.context).getDefaultDisplay();
        // Example: a 1080x2340 display gives 972x2106.
        bigParams.width = d.getWidth() * 9 / 10;
        bigParams.height = d.getHeight() * 9 / 10;
        // Orientation comes from comparing width and height; equal sides count as portrait.
        if (d.getWidth() > d.getHeight()) bigWindow.setLandscapeLayout(bigParams.width, bigParams.height);
        else bigWindow.setVerticalscreenLayout(bigParams.width, bigParams.height);
        // While attached, the layout is updated in place; otherwise the new size applies at the
        // next addView.
        if (mBigWindowShow) getWindowManager(Ones.context).updateViewLayout(bigWindow, bigParams);
    }

    //脚本自己的界面:窗体的大小
    public static void drawBigWindow() {
        // Takes the size the form reported in viewWidth and viewHeight.
        bigParams.width = bigWindow.viewWidth;
        bigParams.height = bigWindow.viewHeight;
        if (mBigWindowShow) getWindowManager(Ones.context).updateViewLayout(bigWindow, bigParams);
    }

    //前台换了游戏:脚本列表改列这个游戏的脚本(ShaheUtils打开的游戏用它交来的名字,否则用应用名)
    public static void updateBigWindow(String packageName) {
        // The label is looked up only when the package changes. An unknown package falls back to
        // its package name as appName.
        if (!packageName.equals(Ones.packageName)) {
            Ones.packageName = packageName;
            try {
                PackageManager pm = Ones.context.getPackageManager();
                Ones.appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Ones.appName = packageName;
            }
        }
        initBigWindow(Ones.context);
        // Reloads only when the app name differs from the loaded one, so repeated calls for the
        // same game do not reload the list.
        if (bigWindow.interface1 != null && !Ones.appName.equals(bigWindow.interface1.mGameName)) {
            bigWindow.interface1.mGameName = Ones.appName;
            bigWindow.interface1.reloadGame();
        }
    }

    //触控板分辨率"宽,高[,左,右,上,下]":脚本坐标所用的分辨率
    public static void setResolution(String value) {
        // Missing parts stay 0, e.g. "720,1280" gives width 720, height 1280 and all margins 0.
        // Parts beyond the sixth are ignored.
        int[] v = new int[6];
        String[] a = value.split(",");
        // Parts that fail Util.isAllNum after trimming are left at 0.
        for (int i = 0; i < a.length && i < 6; i++) if (Util.isAllNum(a[i].trim())) v[i] = Integer.parseInt(a[i].trim());
        Ones.screenZoomWidth = v[0];
        Ones.screenZoomHeight = v[1];
        Ones.screenZoom_left = v[2];
        Ones.screenZoom_right = v[3];
        Ones.screenZoom_top = v[4];
        Ones.screenZoom_bottom = v[5];
    }

    //type 0 改x,其他改y
    public static void moveSmallWindow(int type, Integer value) {
        // The ball moves on screen at once only while attached; otherwise the new value applies
        // when it is next added.
        if (type == 0) smallWindow.mParams.x = value;
        else smallWindow.mParams.y = value;
        if (mSmallWindowShow) getWindowManager(Ones.context).updateViewLayout(smallWindow, smallWindow.mParams);
    }

    public static void createHelpMainWindow(Context context, int helpId) {
        WindowManager wm = getWindowManager(context);
        // Any existing help window is removed first, so only one help window is attached at a
        // time.
        if (helpWindow != null) wm.removeView(helpWindow);
        Display d = wm.getDefaultDisplay();
        // Built with the current display size and added full screen.
        helpWindow = new FloatingHelpMain(context, d.getWidth(), d.getHeight(), helpId);
        wm.addView(helpWindow, params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
    }

    //关掉帮助窗口,也关掉垫在下面的HelpActivity
    public static void removeHelpMainWindow(Context context) {
        if (helpWindow != null) getWindowManager(context).removeView(helpWindow);
        // Cleared so that the next create does not try to remove this view again.
        helpWindow = null;
        // HelpActivity.mThis is finished as well when it is set.
        if (HelpActivity.mThis != null) HelpActivity.mThis.finish();
    }

    //弹出图片窗口开始时不接触摸,setEvent后才接
    public static void createPopupImageWindow(Context context, String imagePath, int x, int y, int w, int h, int id) {
        // Each popup is recorded by id in popupImage.mListStruct so it can be removed later.
        popupImageView v = new popupImageView(context, id);
        v.setBack(imagePath);
        WindowManager.LayoutParams p = params(w, h, Gravity.LEFT | Gravity.TOP);
        // Touches pass through the popup until setEvent changes this.
        p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        p.x = x;
        p.y = y;
        getWindowManager(context).addView(v, p);
        // Ids are not checked for uniqueness; removal by id drops every entry with that id.
        popupImage.mListStruct.add(new popupStruct(id, v, p));
    }

    //id为-1时全部关掉;引擎线程调用时转到UI线程
    public static void removePopupImageWindow(final Context context, final int id) {
        // Calls from other threads are reposted through Ones.msgHandler, and the method runs again
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Ones.msgHandler.post(new Runnable() {
                @Override
                public void run() {
                    removePopupImageWindow(context, id);
                }
            });
            return;
        }
        // Iterates backwards so that removing index i does not skip the item after it.
        for (int i = popupImage.mListStruct.size() - 1; i >= 0; i--) {
            popupStruct s = popupImage.mListStruct.get(i);
            if (id == -1 || s.id == id) {
                getWindowManager(context).removeView(s.window);
                popupImage.mListStruct.remove(i);
            }
        }
    }
}
