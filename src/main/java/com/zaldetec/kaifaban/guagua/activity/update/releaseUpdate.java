/*
 * Publishes an update. It downloads the current version file over FTP and adds one to it, then
 * uploads the zip and the text files in order, stopping at the first failure. The failure reason
 * ends up in errWhy and is also sent as the step-2 status.
 */
package com.zaldetec.kaifaban.guagua.activity.update;

import android.os.Handler;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.release.release;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

//上传脚本更新: 版本号加1,不自动更新时把新版本写进-最大版本号.txt,更新内容写进-更新内容.txt; h收到 3 状态文字, 5 上传进度, 2 结果(""成功)
public class releaseUpdate
{
    public static String errWhy = "";

    public static boolean scriptUpdate(String username, String scriptName, Handler h, boolean autoUpdate, String updateContent)
    {
        errWhy = "";
        release.status(h, 3, "正在读取版本号...");
        int ver = 0;
        String name = scriptName + "-版本号.txt";
        // Downloads into the local 工程文件 folder under the same name.
        if (new ftpUpDown().downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + username + "/", name, Ones.sdFilePath + "/工程文件/", name))
        {
            try
            {
                // A failed download or a non-numeric file leaves ver at 0, so the new version
                // becomes "1".
                ver = Integer.parseInt(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + name).trim());
            }
            catch (Exception ignored)
            {
            }
        }
        // Example: a stored "4" gives newVer "5".
        String newVer = "" + (ver + 1);
        release.status(h, 3, "正在打包脚本...");
        // && short-circuits, so each upload runs only after the previous one succeeded. With
        // autoUpdate true the max-version file is skipped entirely.
        boolean ok = release.upScript(username, scriptName, Ones.sdFilePath + "/工程文件/" + scriptName + ".zip", h, 5)
                && release.upText(username, name, newVer)
                && (autoUpdate || release.upText(username, scriptName + "-最大版本号.txt", newVer))
                && release.upText(username, scriptName + "-更新内容.txt", updateContent);
        if (!ok) errWhy = release.errWhy;
        // Sent on success too, where "" means success.
        release.status(h, 2, errWhy);
        return ok;
    }
}
