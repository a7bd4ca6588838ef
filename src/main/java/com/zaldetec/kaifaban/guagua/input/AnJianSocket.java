package com.zaldetec.kaifaban.guagua.input;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

//ROOT按键输入服务(引擎以root起的本地socket服务,抽象地址"guagua_anjian")的客户端:stopSocket让它退出
public class AnJianSocket {
    public static void stopSocket() {
        new Thread() {
            @Override
            public void run() {
                try (LocalSocket s = new LocalSocket()) {
                    s.connect(new LocalSocketAddress("guagua_anjian"));
                    s.getOutputStream().write("exit\n".getBytes());
                } catch (Exception e) {
                    //服务没在运行
                }
            }
        }.start();
    }
}
