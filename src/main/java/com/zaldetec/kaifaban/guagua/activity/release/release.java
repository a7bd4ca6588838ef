/*
 * Zips the project folder and uploads it over FTP (port 21) into the user's "/<uid>/" folder, then
 * deletes the local zip. scriptRelease handles a first publish: it uploads the zip, then uploads a
 * version file holding "1". Status text goes to developer_release.msgHandler as Messages with a
 * step code in arg1 and the text in obj. Any failure returns false and leaves the reason in the
 * static errWhy. releaseUpdate reuses upScript and upText for updates.
 */
package com.zaldetec.kaifaban.guagua.activity.release;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

//打包工程文件/<name>(zip里根目录为<name>/)并经FTP上传到/<uid>/<name>.zip,同时写版本号文件/<uid>/<name>-版本号.txt
public class release
{
    public static String errWhy = "";

    public static boolean scriptRelease(String uid, String scriptName, boolean hideScript)
    {
        // Cleared so that a successful run leaves "".
        errWhy = "";
        Handler h = developer_release.msgHandler;
        status(h, 9, "正在打包脚本...");
        String zip = Ones.sdFilePath + "/工程文件/" + scriptName + ".zip";
        // Upload progress uses step code 13, while the packing notice above used 9.
        if (!upScript(uid, scriptName, zip, h, 13)) return false;
        // The version file is written only after the zip upload has succeeded.
        return upText(uid, scriptName + "-版本号.txt", "1");
    }

    public static void status(Handler h, int what, String text)
    {
        // A null handler means the message is simply not sent.
        if (h == null) return;
        Message msg = h.obtainMessage();
        msg.arg1 = what;
        msg.obj = text;
        h.sendMessage(msg);
    }

    //打包并上传,进度以arg1=what发给h
    public static boolean upScript(String uid, String scriptName, String zip, Handler h, int what)
    {
        File dir = new File(Ones.sdFilePath + "/工程文件/" + scriptName);
        // Checked before the zip is created, so a missing project produces no archive and no
        // upload.
        if (!dir.isDirectory())
        {
            errWhy = "工程不存在:" + dir.getPath();
            return false;
        }
        // Closing the stream writes the zip's central directory, which must happen before the file
        // is uploaded below.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            addZip(out, dir, scriptName + "/");
        }
        catch (IOException e)
        {
            errWhy = "打包失败:" + e.getMessage();
            return false;
        }
        ftpUpDown ftp = new ftpUpDown();
        boolean ok = ftp.upFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + uid + "/", scriptName + ".zip", zip, h, what);
        // The local zip is deleted whether or not the upload succeeded.
        new File(zip).delete();
        if (!ok) errWhy = ftp.errWhy;
        return ok;
    }

    /**
     * Writes every file under dir as an entry named prefix plus its relative path. Directories get
     * no entries of their own, so empty folders are not kept.
     */
    private static void addZip(ZipOutputStream out, File dir, String prefix) throws IOException
    {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable or missing directory, which is treated as empty.
        if (files == null) return;
        byte[] buf = new byte[8192];
        for (File f : files)
        {
            if (f.isDirectory())
            {
                addZip(out, f, prefix + f.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + f.getName()));
            try (InputStream in = new FileInputStream(f))
            {
                // Copies the file in 8 KB chunks until read reports end of file.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            out.closeEntry();
        }
    }

    //把一段文本作为文件上传到/<uid>/<remoteName>
    public static boolean upText(String uid, String remoteName, String text)
    {
        // The text is first written to a local file of the same name under 工程文件. That file is
        // uploaded and then left in place.
        File tmp = new File(Ones.sdFilePath + "/工程文件/" + remoteName);
        try (FileOutputStream out = new FileOutputStream(tmp))
        {
            out.write(text.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            errWhy = "写文件失败:" + e.getMessage();
            return false;
        }
        ftpUpDown ftp = new ftpUpDown();
        // No handler is passed, so this upload sends no progress messages.
        boolean ok = ftp.upFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + uid + "/", remoteName, tmp.getPath(), null, 0);
        if (!ok) errWhy = ftp.errWhy;
        return ok;
    }
}
