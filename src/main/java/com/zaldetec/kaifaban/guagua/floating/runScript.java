package com.zaldetec.kaifaban.guagua.floating;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.update.update;

/** 运行所选脚本(Ones.gcName):先和服务器比版本,再在自己的线程里(要时先下载)交给引擎,开始/结束写进运行日志;
 * 结束经FloatingShow.bigWindow.outRunStop()(引擎停下时由引擎报,它再调runEnd)。试用(Ones.scriptTest为"1")到时自动停止。
 * 运行中"工程文件/运行备份.pz"记着"游戏名=包名=脚本标题",应用重开时首页据此恢复运行;结束时清空。 */
public class runScript {
    public static boolean mRunOnline = false;//运行中
    public static boolean isUpdate = false;//更新提示里用户选了更新
    private static final Handler mMain = new Handler(Looper.getMainLooper());
    private static final String BACKUP = Ones.scriptRootPath + "/工程文件/运行备份.pz";
    private static final Runnable mTrialEnd = new Runnable() {
        @Override
        public void run() {
            Util.toastMsg("试用时间已到,脚本已停止!", -3000);
            stop();
        }
    };

    /** 服务器版本比本地新:本地没有、用户选了更新或作者开着自动更新(新版本大于-最大版本号)就先更新;
     * 否则没拒绝过这个版本(Ones.noUpdate)时发消息14问用户,由用户的选择再调回这里。 */
    public static void scriptRun() {
        if (mRunOnline) return;
        final FloatingInterface1 fi = FloatingShow.bigWindow.interface1;
        if (Ones.createScript || fi == null) {
            run(false);
            return;
        }
        final String admin = fi.mAdminName, name = Ones.gcName;
        new Thread() {
            @Override
            public void run() {
                String dir = Ones.scriptRootPath + "/工程文件/" + name;
                int local = toInt(MyFileHoop.readFile(dir + "/版本号.txt"));
                int server = toInt(update.readText(admin, name + "-版本号.txt"));
                String max = update.readText(admin, name + "-最大版本号.txt").trim();
                MyFileHoop.writeFile(dir + "-服务器最大版本号.txt", max, false);
                if (server > local && local > 0 && !isUpdate && server <= toInt(max) && toInt(max) > Ones.noUpdate) {
                    Message msg = fi.msgHandler.obtainMessage();
                    msg.arg1 = 14;
                    msg.obj = "当前版本:" + local + "\n最新版本:" + server + "\n" + update.readText(admin, name + "-更新内容.txt");
                    fi.msgHandler.sendMessage(msg);
                    return;
                }
                final boolean down = local == 0 || (server > local && (isUpdate || server > toInt(max)));
                isUpdate = false;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        runScript.run(down);
                    }
                });
            }
        }.start();
    }

    //down为true时先下载最新的脚本包;引擎起来后由它报开始(FloatingInterface1消息5),没起来就直接结束
    public static void run(final boolean down) {
        if (mRunOnline) return;
        mRunOnline = true;
        FloatingShow.hideBigWindow();
        FloatingShow.showSmallWindow();
        FloatingShow.smallWindow.setRunState();
        final FloatingInterface1 fi = FloatingShow.bigWindow.interface1;
        if ("1".equals(Ones.scriptTest) && fi != null) mMain.postDelayed(mTrialEnd, fi.mTrialTime * 1000);
        new Thread() {
            @Override
            public void run() {
                if (down && !update.downScript(fi.mAdminName, Ones.gcName)) {
                    Log.writeWarning("脚本下载失败:" + Ones.gcName);
                    Util.toastMsg("脚本下载失败,请检查网络!", -3000);
                } else if (new guagua().startRun() == 1) {
                    Log.writeWarning("开始运行脚本:" + Ones.gcName + ("1".equals(Ones.scriptTest) ? "(试用)" : ""));
                    MyFileHoop.writeFile(BACKUP, Ones.appName + "=" + Ones.packageName + "=" + Ones.scriptTitle, false);
                    return;
                } else {
                    Log.writeWarning("脚本启动失败:" + Ones.gcName);
                    Util.toastMsg("脚本启动失败!", -3000);
                }
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatingShow.bigWindow.outRunStop();
                    }
                });
            }
        }.start();
    }

    public static void stop() {
        new guagua().stopRun(0);
    }

    public static void runEnd() {
        if (mRunOnline) Log.writeWarning("脚本运行结束:" + Ones.gcName);
        MyFileHoop.writeFile(BACKUP, "", false);
        mRunOnline = false;
        mMain.removeCallbacks(mTrialEnd);
        if (FloatingShow.smallWindow != null) FloatingShow.smallWindow.setRunStop();
    }

    private static int toInt(String s) {
        s = s.trim();
        return Util.isAllNum(s) && s.length() < 10 ? Integer.parseInt(s) : 0;
    }
}
