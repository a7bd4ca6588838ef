package com.zaldetec.kaifaban.guagua.activity.home;

import android.os.Handler;
import android.os.Message;

import com.zhangkongapp.basecommonlib.BmConstant;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

//在子线程下载用户头像(服务器/files/portrait/<uid>.jpg)到imagePath,成功后发arg1=what,arg2=index
public class down_portrait {
    public static void down_portrait(final String imagePath, final int index, final int uid, final Handler h, final int what) {
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(BmConstant.SERVER_URL + "/files/portrait/" + uid + ".jpg").openStream()) {
                    Files.copy(in, new File(imagePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Message msg = h.obtainMessage();
                    msg.arg1 = what;
                    msg.arg2 = index;
                    h.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
