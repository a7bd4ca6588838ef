package com.zaldetec.kaifaban.guagua.ftp;

import android.os.Handler;
import android.os.Message;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//FTP上传下载(被动模式,二进制),阻塞调用
public class ftpUpDown
{
    public String errWhy = "";

    private FTPClient open(String host, int port, String user, String pass) throws IOException
    {
        FTPClient ftp = new FTPClient();
        ftp.setControlEncoding("UTF-8");
        ftp.setConnectTimeout(10000);
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, pass))
        {
            errWhy = "FTP登录失败:" + ftp.getReplyString();
            ftp.disconnect();
            return null;
        }
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        return ftp;
    }

    private void close(FTPClient ftp)
    {
        try
        {
            ftp.logout();
            ftp.disconnect();
        }
        catch (IOException ignored)
        {
        }
    }

    //下载remoteDir/remoteName到localDir/localName
    public boolean downFile(String host, int port, String user, String pass, String remoteDir, String remoteName, String localDir, String localName)
    {
        File local = new File(localDir, localName);
        try
        {
            FTPClient ftp = open(host, port, user, pass);
            if (ftp == null) return false;
            boolean ok;
            local.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(local))
            {
                ok = ftp.retrieveFile(remoteDir + remoteName, out);
            }
            if (!ok) errWhy = "下载失败:" + ftp.getReplyString();
            close(ftp);
            if (!ok) local.delete();
            return ok;
        }
        catch (IOException e)
        {
            errWhy = "FTP错误:" + e.getMessage();
            local.delete();
            return false;
        }
    }

    //上传本地文件到remoteDir/remoteName(目录不存在就建),h不为null时发送arg1=what,arg2=进度百分比
    public boolean upFile(String host, int port, String user, String pass, String remoteDir, String remoteName, String localPath, Handler h, int what)
    {
        File local = new File(localPath);
        try
        {
            FTPClient ftp = open(host, port, user, pass);
            if (ftp == null) return false;
            String dir = "";
            for (String part : remoteDir.split("/"))
            {
                if (part.isEmpty()) continue;
                dir += "/" + part;
                ftp.makeDirectory(dir);
            }
            boolean ok = false;
            OutputStream out = ftp.storeFileStream(remoteDir + remoteName);
            if (out != null)
            {
                long total = Math.max(local.length(), 1), sent = 0;
                int last = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = new FileInputStream(local))
                {
                    for (int n; (n = in.read(buf)) > 0; )
                    {
                        out.write(buf, 0, n);
                        sent += n;
                        int pro = (int) (sent * 100 / total);
                        if (h != null && pro != last)
                        {
                            last = pro;
                            Message msg = h.obtainMessage();
                            msg.arg1 = what;
                            msg.arg2 = pro;
                            h.sendMessage(msg);
                        }
                    }
                }
                out.close();
                ok = ftp.completePendingCommand();
            }
            if (!ok) errWhy = "上传失败:" + ftp.getReplyString();
            close(ftp);
            return ok;
        }
        catch (IOException e)
        {
            errWhy = "FTP错误:" + e.getMessage();
            return false;
        }
    }
}
