// Stand-in for the native script engine's front (JNI; the Lua runner is not rebuilt): records the selected project and root path,
// reports a run's start (FI1 message 5) and end (bigWindow.outRunStop) the way the app expects, ends the run on stopRun, and logs what it is handed.
package com.zaldetec.kaifaban.guagua;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaldetec.kaifaban.guagua.UI.myEventClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;

import java.io.File;

public class guagua {
    private static final String TAG = "guagua";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static String project = "", rootPath = "";
    private static boolean running;

    public void changeSelScriptName(String name) {
        project = name == null ? "" : name;
        Log.i(TAG, "select " + project);
    }

    public void setRunRootPath(String path) {
        rootPath = path;
        Log.i(TAG, "root " + path);
    }

    // Runs the selected project from where the app unpacks it: 1 started, 0 when a run is going or the project is not on disk.
    public int startRun() {
        File dir = new File(Ones.scriptRootPath + "/工程文件/" + project);
        synchronized (guagua.class) {
            if (running || project.isEmpty() || !dir.isDirectory()) {
                Log.w(TAG, "not started: " + dir + (running ? " (running)" : ""));
                return 0;
            }
            running = true;
        }
        Log.i(TAG, "run " + dir + " (root " + rootPath + ")");
        main.post(() -> {
            if (FloatingShow.bigWindow != null && FloatingShow.bigWindow.interface1 != null) {
                Message m = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
                m.arg1 = 5;
                FloatingShow.bigWindow.interface1.msgHandler.sendMessage(m);
            } else {
                myEventClick.setRunState();
            }
        });
        return 1;
    }

    public void stopRun(int mode) {
        synchronized (guagua.class) {
            if (!running) return;
            running = false;
        }
        Log.i(TAG, "stop " + project + " mode " + mode);
        main.post(() -> {
            if (FloatingShow.bigWindow != null) FloatingShow.bigWindow.outRunStop();
            else myEventClick.setRunStop();
        });
    }

    public void noPointChangeDirection(int portrait, int wideDevice) {
        Log.i(TAG, "direction portrait=" + portrait + " wideDevice=" + wideDevice);
    }

    // 0 while the screen-capture service is not running.
    public int checkScreencapServer() {
        return ScreenShotUtil.isRunning() ? 1 : 0;
    }

    public static void runEvent(String event, int id) {
        Log.i(TAG, "event " + event + " control " + id + (running ? "" : " (no run)"));
    }
}
