/*
 * Shows a draggable floating button in its own window, puts memory use or a rate value in its
 * label, and turns numbered handler messages into window and script actions. Touch events move the
 * window through WindowManager and tell drags, taps and long presses apart. A tap opens the big
 * window or stops a running script, and a long press toggles a toolbar. A background loop started
 * by the constructor ticks once a second, warns when the device is upside down while a script
 * runs, and after an idle count asks the handler to snap the button to a nearby screen edge at
 * half size. Static fields hold the context, label, handler and sizes of the most recently built
 * instance, so static helpers such as stopScript reach whichever button was created last.
 * setParams has to be called before any touch, snap or move that uses mParams.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.arouter.log.ALog;
import com.lanberix.assistant.sandbox.data.AppInfo;
import com.lanberix.assistant.ui.activity.OneStartUpActivity;
import com.renyu.czymflvse.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.UI.myUIParam;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zhangkongapp.basecommonlib.BmConstant;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FloatingView extends LinearLayout {
    /**
     * Static, so each construction overwrites the context, container and label with the newest
     * instance's; showMemory and showRemoteSleep write to infoText through this shared reference.
     */
    public static Context mContext;
    public static FrameLayout mView;
    public static TextView infoText;
    /**
     * Half of the inflated container's declared width; viewHeight below is half of its declared
     * height and feeds mViewSize.
     */
    static int viewWidth;
    private static int viewHeight;
    /**
     * Side of the normal square window, 1.5 times viewHeight, which is three quarters of the
     * container's declared height: a declared height of 200 gives viewHeight 100 and mViewSize
     * 150. Snapped windows use half of it.
     */
    public static int mViewSize;
    public static int screenWidht;
    public static int screenHeight;
    /**
     * Filled by reflection in getStatusBarHeight and read only by the bottom-edge test in
     * adsorptionEdges; it stays 0 until that lookup succeeds.
     */
    public static int statusBarHeight;
    public static String mTopApp = "";
    /**
     * Handler of the last constructed instance, used by the static helpers below; null until a
     * FloatingView exists.
     */
    public static Handler mHandler;
    // 小窗口移动吸附边缘用，只有点击时取消吸附，其它情况为吸附状态
    public static volatile int mAdsorptiontime = 0;
    /**
     * The loop snaps when mAdsorptiontime equals twice this value. With 3, the count has to reach
     * 6, which happens on the seventh one-second pass after a reset.
     */
    public static int adsorptionTime = 3;
    /**
     * The loop sets this right after posting a snap request, even when adsorptionEdges then finds
     * no edge close enough to snap to.
     */
    public volatile boolean adsorptionEdges = false;//是否已吸附到边缘
    public WindowManager.LayoutParams mParams;//小窗口的参数
    public WindowManager windowManager;// 用于控制在屏幕上添加或移除悬浮窗
    private static int mCountMemory;// 总内存
    private float xInScreen;// 手指当前在屏幕中的坐标
    private float yInScreen;
    private float xDownInScreen;// 手指按下时在屏幕中的坐标
    private float yDownInScreen;
    private float xInView;// 手指按下时在小悬浮窗内的坐标
    private float yInView;
    private boolean mRunState = false;
    /**
     * True when the current press began by unsnapping the window; a short tap of that kind while
     * mRunState is set only shows a toast.
     */
    private boolean twoClick = false;//按2次关闭
    /**
     * Non-null while the toolbar opened by a long press is shown; the next long press removes it
     * and clears this.
     */
    private FloatingView1 mToolbar = null;//长按展开的工具条
    private static boolean mLeftLayout = true;
    /**
     * Loop pass counter; the orientation check runs only when it is a multiple of 3.
     */
    private static int mJiShi = 0;
    /**
     * Set while a rate from case 5 is shown, so that memory updates from case 4 don't overwrite
     * it.
     */
    private static boolean showRemote = false;
    /**
     * Remembers that an upside-down warning was shown, so the recovery toast appears once when the
     * device is turned back.
     */
    private static boolean rotationErr = false;
    /**
     * Counts taps that stopped a still-running script; see openMainWindow.
     */
    private static int mStopNum = 0;
    private static List<AppInfo> packages;
    private static long mYouHua = 0;
    /**
     * msgHandler is an instance field initializer, so it already exists when the body copies it
     * into the static mHandler. Total memory is read once here for later percentages. The inflated
     * layout has to contain small_window_layout and textView1, and the container's declared width
     * and height drive all the size math.
     */
    public FloatingView(Context context) {
        super(context);
        mContext = getContext();
        mHandler = msgHandler;

        mCountMemory = Util.getTotalMemory();
        getStatusBarHeight();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_view, this);
        ALog.i("yunshouji 100");
        mView = findViewById(R.id.small_window_layout);
        viewWidth = mView.getLayoutParams().width / 2;
        viewHeight = mView.getLayoutParams().height / 2;
        mViewSize = (int) (viewHeight * 1.5f);
        infoText = mView.findViewById(R.id.textView1);
        infoText.setGravity(Gravity.CENTER);//  居中显示
        infoText.getPaint().setFakeBoldText(true);// 设置字体为粗体显示
        ALog.i("yunshouji 101");
        // Places the label a fifth of the way down, at full width and half the height of the
        // normal window: with mViewSize 150 that is a top margin of 30 and a size of 150 by 75.
        setMyViewRect(infoText, 0, mViewSize / 5, mViewSize, mViewSize / 2);
        ALog.i("yunshouji 102");
        setBackgroundResource(BmConstant.XF_ICON);//  图标显示自动执行按钮
        ALog.i("yunshouji 103");
        // Starts this instance's idle and orientation loop, which runs until another FloatingView
        // becomes FloatingShow.smallWindow.
        new Thread(new adsorptionThread()).start();
        ALog.i("yunshouji 104");
    }

    /**
     * Posts arg1 100 to the last handler, or does nothing if no instance was built. On the handler
     * thread this stops the script and hides both windows without starting any activity.
     */
    public static void stopScript() {
        if (FloatingView.mHandler != null) {
            Message msg = FloatingView.mHandler.obtainMessage();
            msg.arg1 = 100;
            FloatingView.mHandler.sendMessage(msg);
        }
    }

    /**
     * arg1 101 takes the same stop-and-hide path, then sends 10 to OneStartUpActivity's handler
     * and starts the return activity in a new task.
     */
    public static void sendReturnApp() {
        if (FloatingView.mHandler != null) {
            Message msg = FloatingView.mHandler.obtainMessage();
            msg.arg1 = 101;
            FloatingView.mHandler.sendMessage(msg);
        }
    }

    /**
     * arg1 102 takes the same path but sends 11; openMainWindow posts this when
     * Ones.scriptOneStartUp is set.
     */
    public static void pauseScript() {
        if (FloatingView.mHandler != null) {
            Message msg = FloatingView.mHandler.obtainMessage();
            msg.arg1 = 102;
            FloatingView.mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler msgHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Posted by the loop once the idle count is reached.
                    adsorptionEdges();
                    break;
                case 2:
                    String packageName = (String) msg.obj;
                    FloatingShow.updateBigWindow(packageName);
                    break;
                case 3://修改触控板分辨率
                    FloatingShow.setResolution((String) msg.obj);
                    break;
                case 4:
                    if (!showRemote) {
                        showMemory();
                    }
                    break;
                case 5://显示远程睡眠
                    showRemote = true;
                    showRemoteSleep(msg.arg2);
                    break;
                case 6://停止远程睡眠
                    showRemote = false;
                    showMemory();
                    break;
                case 7://移动小悬浮窗
                    int type = msg.arg2;
                    FloatingShow.moveSmallWindow(type, (Integer) msg.obj);
                    break;
                case 8:
                    String url = (String) msg.obj;
                    Util.openURL(url);
                    break;
                case 100://停止脚本
                case 101:
                case 102:
                    // Shared by 100, 101 and 102. It clears the one-start flag and forwards a 100
                    // to the big window's interface handler, so FloatingShow.bigWindow and its
                    // interface1 need to be set. It then hides both floating windows before either
                    // activity launch.
                    Ones.scriptOneStartUp = false;//修改状态为当前没有一键启动的脚本.
                    Message stopMsg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
                    stopMsg.arg1 = 100;
                    FloatingShow.bigWindow.interface1.msgHandler.sendMessage(stopMsg);
                    FloatingShow.hideBigWindow();
                    FloatingShow.hideSmallWindow();
                    ALog.e("===================== 执行 101");
                    if (msg.arg1 == 101) {
                        OneStartUpActivity.msgHandler.sendEmptyMessage(10);
                        Intent intent = new Intent();
                        ComponentName returnApp = new ComponentName("com.renyu.czymflvse","com.zaldetec.kaifaban.guagua.activity.ReturnAppActivity");
                        intent.setComponent(returnApp);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Ones.context.startActivity(intent);
                    }
                    if (msg.arg1 == 102) {
                        OneStartUpActivity.msgHandler.sendEmptyMessage(11);
                        Intent intent = new Intent();
                        ComponentName returnApp = new ComponentName("com.renyu.czymflvse","com.zaldetec.kaifaban.guagua.activity.ReturnAppActivity");
                        intent.setComponent(returnApp);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Ones.context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Marks a running script: short taps then stop it, and the loop's orientation check runs even
     * when myEventClick.mRunState is false.
     */
    public void setRunState() {
        mRunState = true;
        setBackgroundResource(R.drawable.guagua_xf_stop);
    }

    public void setRunStop() {
        mRunState = false;
        setBackgroundResource(BmConstant.XF_ICON);
    }

    /**
     * Shows 1000 divided by time, cut (not rounded) to one decimal: time 300 gives 3.3333333 and
     * shows 3.3. Time 0 gives Infinity, which has no dot and is shown as is.
     */
    private void showRemoteSleep(int time) {
        infoText.setTextColor(Color.rgb(255, 255, 255));
        float ms = time;
        String strValue = 1000 / ms + "";
        if (strValue.indexOf(".") != -1) {
            strValue = strValue.substring(0, strValue.indexOf(".") + 2);
        }
        infoText.setText(strValue);
    }

    /**
     * Shows used memory as a whole percent using integer math: a total of 4000 and 1000 available
     * give 100 - 25 = 75, shown in white. A value of 80 or more turns red.
     */
    private void showMemory() {
        int avail = Util.getAvailMemory();
        int value = 100 - avail * 100 / mCountMemory;
        infoText.setText("" + value);
        if (value < 80) {
            infoText.setTextColor(Color.rgb(255, 255, 255));
        } else {
            infoText.setTextColor(Color.rgb(255, 0, 0));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event. All y values are shifted up by the current visible-frame top so
        // that they match window positions measured below the status bar.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录坐标.
                // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标。
                xInView = event.getX();
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // A press on a snapped button first restores full size, and twoClick records this
                // so the tap that follows can be treated differently.
                if (adsorptionEdges) {
                    noAdsorptionEdges();
                    twoClick = true;
                } else {
                    twoClick = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                if (Math.abs(xDownInScreen - xInScreen) > 2 || Math.abs(yDownInScreen - yInScreen) > 2) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，按下坐标和当前坐标相差都小于3，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
                    if (event.getEventTime() - event.getDownTime() > 500) {//长按展开或收起工具条
                        if (mToolbar == null) {
                            mToolbar = new FloatingView1();
                            // The second argument is true when the window's left edge lies in the
                            // left half of the screen.
                            mToolbar.unfoldToolbar(this, mParams.x < windowManager.getDefaultDisplay().getWidth() / 2);
                        } else {
                            mToolbar.removeView();
                            mToolbar = null;
                            // Closing the toolbar also restores full size and restarts the idle
                            // count.
                            noAdsorptionEdges();
                        }
                    } else if (twoClick && mRunState) {
                        Util.toastMsg("再点一次停止运行脚本!");
                    } else {
                        openMainWindow();
                    }
                }
                break;
        }
        return true;
    }

    // 屏幕方向改变时调用
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Runs on any configuration change, not only rotation, and a snapped window is snapped
        // again against the new screen size first. Ones.mScreenOrient becomes 1 for rotations 0
        // and 180 and 0 for 90 and 270. Nothing after the file read runs when Ones.activity is
        // null.
        super.onConfigurationChanged(newConfig);

        if (adsorptionEdges) {
            adsorptionEdges();
        }

        MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/触摸方式.txt");
        if (Ones.activity == null) {
            return;
        }
        int orient = Ones.activity.getWindowManager().getDefaultDisplay().getRotation();
        if (orient == Surface.ROTATION_0 || orient == Surface.ROTATION_180) {
            Ones.mScreenOrient = 1;
        } else if (orient == Surface.ROTATION_90 || orient == Surface.ROTATION_270) {
            Ones.mScreenOrient = 0;
        }
        // Rotations 0 and 180 pass the same pair, as do 90 and 270, and each pair flips with the
        // width/height test: rotation 90 gives (1,1) when devWidth > devHeight and (0,0)
        // otherwise.
        guagua mGuaGua = new guagua();
        if (orient == Surface.ROTATION_0) {
            if (Ones.devWidth > Ones.devHeight) {
                mGuaGua.noPointChangeDirection(0, 1);
            } else {
                mGuaGua.noPointChangeDirection(1, 0);
            }
        } else if (orient == Surface.ROTATION_90) {
            if (Ones.devWidth > Ones.devHeight) {
                mGuaGua.noPointChangeDirection(1, 1);
            } else {
                mGuaGua.noPointChangeDirection(0, 0);
            }
        } else if (orient == Surface.ROTATION_180) {
            if (Ones.devWidth > Ones.devHeight) {
                mGuaGua.noPointChangeDirection(0, 1);
            } else {
                mGuaGua.noPointChangeDirection(1, 0);
            }
        } else if (orient == Surface.ROTATION_270) {
            if (Ones.devWidth > Ones.devHeight) {
                mGuaGua.noPointChangeDirection(1, 1);
            } else {
                mGuaGua.noPointChangeDirection(0, 0);
            }
        }
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params
     * 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Keeps the reference, not a copy. Dragging, snapping and unsnapping change it in place
        // and pass it to updateViewLayout.
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Places the window so that the finger keeps its grip point: x = rawX - getX. y works out
        // to rawY - getY - bar top, because the bar top was also taken off both yInScreen and
        // yInView. For example, rawY 500, getY 40 and bar top 60 give yInScreen 440 and yInView
        // -20, so y = 460 - 60 = 400.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView) - getStatusBarHeight();
        windowManager.updateViewLayout(this, mParams);
        // Resetting the idle count here keeps the loop from snapping the window mid-drag.
        mAdsorptiontime = 0;

    }


    /**
     * One pass per second. Views are changed only through msgHandler, but Ones and FloatingShow
     * state are read from this thread.
     */
    private final class adsorptionThread extends Thread {
        @Override
        public void run() {
            // Ends once another ball has replaced this one as FloatingShow.smallWindow.
            while (FloatingShow.smallWindow == null || FloatingShow.smallWindow == FloatingView.this) {
                if (Ones.emulator && Ones.activity != null) {//判断模拟器类型
                    int orient = Ones.activity.getWindowManager().getDefaultDisplay().getRotation();
                    // On one specific SDK and brand combination, this writes an emulator
                    // orientation label to a config file on every pass: one label when rotation is
                    // neither 90 nor 270, another otherwise.
                    if (Build.VERSION.SDK.equals("19") && Build.BRAND.equals("huawei")) {
                        if (orient != Surface.ROTATION_90 && orient != Surface.ROTATION_270) {
                            MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/模拟器类型.pz", "叶子猪横屏", false);
                        } else {
                            MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/模拟器类型.pz", "叶子猪竖屏", false);
                        }
                    }
                }
                // On every third pass, only on non-emulators and while a script runs: rotations
                // 180 and 270 show a warning toast on each check and set rotationErr, and a return
                // to 0 or 90 shows one recovery toast and clears it.
                if (Ones.activity != null && mJiShi % 3 == 0 && !Ones.emulator) {//防止方向错误用的.
                    if (myEventClick.mRunState || mRunState) {//判断是否有脚本正在执行.
                        int orient = Ones.activity.getWindowManager().getDefaultDisplay().getRotation();
                        if (orient == Surface.ROTATION_0) {
                            if (rotationErr) {
                                rotationErr = false;
                                Util.toastMsg("方向正确\n可以正常运行");
                            }
                        } else if (orient == Surface.ROTATION_90) {
                            if (rotationErr) {
                                rotationErr = false;
                                Util.toastMsg("方向正确\n可以正常运行");
                            }
                        } else if (orient == Surface.ROTATION_180) {
                            Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
                            rotationErr = true;
                        } else if (orient == Surface.ROTATION_270) {
                            Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
                            rotationErr = true;
                        }
                    }
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    ALog.i("-----暂停错误-----");
                }
                mJiShi++;
                // 未吸附时计时，到时间后自动吸附到边缘。
                if (!adsorptionEdges && FloatingShow.smallWindow != null && FloatingShow.mSmallWindowShow) {
                    // Uses == and sets adsorptionEdges right after posting, so one request goes
                    // out per idle period and the count stops growing once the flag is set.
                    if (mAdsorptiontime == (adsorptionTime * 2)) {
                        Message msg = msgHandler.obtainMessage();
                        msg.arg1 = 1;
                        msgHandler.sendMessage(msg);
                        adsorptionEdges = true;
                    }
                    mAdsorptiontime++;
                }
            }
        }
    }

    /**
     * 当小悬浮窗靠近屏幕边缘时，将其吸附到边缘并缩小显示。
     */
    @SuppressLint("NewApi")
    private void adsorptionEdges() {
        // Tests the edges in order (left, right, top, bottom) with a 3 px margin and acts only on
        // the first match; with no match, mParams is left alone and nothing is redrawn. Example
        // with mViewSize 150, sizeZoom 1 and width 1080: x 940 gives 940 + 150 >= 1077, so x
        // becomes 1080 - 75 = 1005 and the window 75 by 75.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int imgId = BmConstant.XF_ICON;
        boolean showBak = false;

        ALog.i("吸附边缘:x=" + (mParams.x) + "y=" + mParams.y + "w=" + screenWidth + "h=" + screenHeight);
        if (mParams.x <= 3) {
            showBak = true;
            mParams.x = 0;
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            imgId = BmConstant.XF_ICON2;
        } else if (mParams.x + mViewSize >= screenWidth - 3) {
            showBak = true;
            // Puts the half-size window, as sizeZoom scales it below, flush against the right edge.
            mParams.x = screenWidth - (int) (mViewSize / 2 * myUIParam.sizeZoom);
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            imgId = BmConstant.XF_ICON2;
        } else if (mParams.y <= 3) {
            showBak = true;
            mParams.y = 0;
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            imgId = BmConstant.XF_ICON2;
        } else if (mParams.y + mViewSize + statusBarHeight >= screenHeight - 3) {
            showBak = true;
            mParams.y = screenHeight - (int) (mViewSize / 2 * myUIParam.sizeZoom);
            mParams.width = mViewSize / 2;
            mParams.height = mViewSize / 2;
            imgId = BmConstant.XF_ICON2;
        }
        // 确保小悬浮窗存在且正在显示
        if (showBak && FloatingShow.smallWindow != null && FloatingShow.mSmallWindowShow) {
            ALog.i("吸附边缘1:x=" + (mParams.x) + "y=" + mParams.y + "w=" + screenWidth + "h=" + screenHeight);

            // The background follows myEventClick.mRunState here, not this view's mRunState.
            if (myEventClick.mRunState) {
                FloatingShow.smallWindow.setBackgroundResource(R.drawable.guagua_xf_stop);
            } else {
                FloatingShow.smallWindow.setBackgroundResource(imgId);
            }
            // Half size is scaled by sizeZoom only inside this block, once the small window is
            // known to exist and be shown.
            mParams.width = (int) (mParams.width * myUIParam.sizeZoom);
            mParams.height = (int) (mParams.height * myUIParam.sizeZoom);

            windowManager.updateViewLayout(FloatingShow.smallWindow, mParams);
            adsorptionEdges = true;

            // The label fills the snapped window with no margin.
            setMyViewRect(infoText, 0, 0, mParams.width, mParams.height);
        }

    }

    /**
     * 取消吸附，将小悬浮窗恢复为正常大小。
     */
    private void noAdsorptionEdges() {
        // Restores the full scaled size at the current x and y and restarts the idle count. When
        // myEventClick.mRunState is set, this uses FloatingShow.smallWindow, so that field needs
        // to be non-null then.
        mParams.width = mParams.height = mViewSize;
        mParams.width = (int) (mParams.width * myUIParam.sizeZoom);
        mParams.height = (int) (mParams.height * myUIParam.sizeZoom);
        mAdsorptiontime = 0;

        if (myEventClick.mRunState) {
            FloatingShow.smallWindow.setBackgroundResource(R.drawable.guagua_xf_stop);
        } else {
            setBackgroundResource(BmConstant.XF_ICON);
        }
        windowManager.updateViewLayout(this, mParams);
        adsorptionEdges = false;
        // Puts the label back into the layout the constructor set.
        setMyViewRect(infoText, 0, mViewSize / 5, mViewSize, mViewSize / 2);
    }

    /**
     * 点击小悬浮窗时的处理：停止运行中的脚本或打开大悬浮窗。
     */
    private void openMainWindow() {
        // When this view is in run state, the script is stopped first, and with Ones.createScript
        // set the button also returns to idle. The branches below then stop a still-running script
        // and count it in mStopNum, open the big window, or hide the small window when
        // createScript is set but selCreateScript is not. Opening or hiding sets the count back to
        // 0.
        if (mRunState) {
            guagua mGuaGua = new guagua();
            mGuaGua.stopRun(0);
            if (Ones.createScript) {
                setRunStop();
                mStopNum = 0;
            }
        }
        ALog.i("---------:selCreate=" + Ones.selCreateScript + ",createScript=" + Ones.createScript);
        if (Ones.createScript) {
            if (Ones.selCreateScript) {
                ALog.i("------:mRunState:" + myEventClick.mRunState);
                if (myEventClick.mRunState) {
                    guagua mGuaGua = new guagua();
                    mGuaGua.stopRun(0);
                    mStopNum++;
                } else {
                    FloatingShow.createBigWindow(mContext);
                    mStopNum = 0;
                }
            } else {
                FloatingShow.hideSmallWindow();
                mStopNum = 0;
            }
        } else {
            if (myEventClick.mRunState) {
                guagua mGuaGua = new guagua();
                mGuaGua.stopRun(0);
                mStopNum++;
            } else {
                FloatingShow.createBigWindow(mContext);
                mStopNum = 0;
            }
        }
        // With a one-start script active, this also goes through the handler's 102 path, which
        // hides both windows and starts the return activity.
        if (Ones.scriptOneStartUp) {
            ALog.i("============ 发送暂停任务");
            pauseScript();
        }
        // Once more than 2 stops have been counted, the big window's outRunStop is called and the
        // count restarts.
        if (mStopNum > 2 && FloatingShow.bigWindow != null) {
            ALog.i("测试：openMainWindow");
            FloatingShow.bigWindow.outRunStop();
            mStopNum = 0;
        }
    }

    /**
     * 设置View的大小和位置
     */
    public void setMyViewRect(View v, int x, int y, int viewWidth, int viewHeight) {
        // Sets size and top-left margins. The view's layout params have to be MarginLayoutParams,
        // or the cast throws ClassCastException. The parameters shadow the static viewWidth and
        // viewHeight fields.
        ViewGroup.LayoutParams lp;
        lp = v.getLayoutParams();
        lp.height = viewHeight;
        lp.width = viewWidth;
        ((ViewGroup.MarginLayoutParams) lp).setMargins(x, y, 0, 0);
        v.setLayoutParams(lp);
    }

    private int getStatusBarHeight() {
        // Produces two separate results. The first lookup that succeeds caches the system
        // status-bar height into statusBarHeight, and it is retried while that stays 0. The return
        // value, though, is the top of mCheckFullScreenView's visible display frame, or 0 when
        // that view is null. So touch math follows the live frame, while the bottom snap test uses
        // the cached height.
        if (statusBarHeight == 0) {
            Class<?> dimenClass;
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int visibleTop = 0;
        if (FloatingScreenTitle.mCheckFullScreenView != null) {
            Rect rectangle = new Rect();
            FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(rectangle);//rect.top是状态栏高度
            visibleTop = rectangle.top;
        }
        return visibleTop;
    }

    /**
     * Returns mCheckFullScreenView's visible display frame, or a rectangle of all zeros when that
     * view is null.
     */
    public Rect getFullShowScreen() {
        Rect rectangle = new Rect();
        rectangle.top=0;
        rectangle.left=0;
        rectangle.right=0;
        rectangle.bottom=0;
        if (FloatingScreenTitle.mCheckFullScreenView != null) {
            FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(rectangle);//rect.top是状态栏高度
        }
        return rectangle;
    }



    private void getRunApp() {
    }

}
