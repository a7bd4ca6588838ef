/*
 * Copies every .so file found directly inside a directory into the app's private libs directory,
 * then loads each copy with System.load, one file at a time in listFiles order. A file that fails
 * to copy is logged and not loaded. A load failure is logged and the loop goes on, so one bad
 * library does not stop the rest.
 */
package com.zhangkongapp.basecommonlib.utils;

import android.content.Context;

import com.example.arouter.log.ALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Installs a script's native libraries into the app's private "libs" folder and loads them. */
public class SoUtils {

    public static void loadSoFile(Context context, String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is not a readable directory, so nothing is copied.
        if (files == null) return;
        File libDir = context.getDir("libs", Context.MODE_PRIVATE);
        for (File so : files) {
            if (!so.getName().endsWith(".so")) continue;
            File dest = new File(libDir, so.getName());
            try (InputStream in = new FileInputStream(so); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            } catch (Exception e) {
                ALog.e("复制so失败：" + so + " " + e);
                continue;
            }
            dest.setExecutable(true);
            try {
                // Throwable is caught because a failed load throws UnsatisfiedLinkError, which is
                // an Error, not an Exception.
                System.load(dest.getAbsolutePath());
            } catch (Throwable t) {
                ALog.e("加载so失败：" + dest + " " + t);
            }
        }
    }
}
