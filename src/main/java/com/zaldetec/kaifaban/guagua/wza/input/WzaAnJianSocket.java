/*
 * Sends one "exit" line to the local key-input service and returns at once.
 */
package com.zaldetec.kaifaban.guagua.wza.input;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

//无障碍按键输入服务(本地socket,抽象地址"guagua_wza_anjian")的客户端:stopSocket让它退出
public class WzaAnJianSocket {
    public static void stopSocket() {
        // Connecting runs on its own thread, so a caller on the main thread never waits on the
        // socket.
        new Thread() {
            @Override
            public void run() {
                try (LocalSocket s = new LocalSocket()) {
                    s.connect(new LocalSocketAddress("guagua_wza_anjian"));
                    s.getOutputStream().write("exit\n".getBytes());
                } catch (Exception e) {
                    //服务没在运行
                }
            }
        }.start();
    }
}
