/*
 * Reads the selected project's toast setting. show becomes false only when the key 显示提示 holds
 * exactly 关闭, so a missing file or key keeps it true.
 */
package com.zaldetec.kaifaban.guagua.confing;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

//所选脚本的提示配置:工程目录下"提示配置.txt"(MyFileHoop键值),"显示提示=关闭"时脚本运行中不弹提示,以免遮挡游戏画面
public class configToast {
    public static boolean show = true;

    public static void readConfig() {
        show = !"关闭".equals(MyFileHoop.readObject(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/提示配置.txt", "显示提示"));
    }
}
