/*
 * Appends one time-stamped line to runLog.log. The stamp holds month-day and hour:minute:second
 * but no year.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//运行日志<sdFilePath>/runLog.log,一条一行(CRLF)
public class Log {
    public static void writeWarning(String text) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Append mode; writeFile creates the folders and the file when they are missing.
        MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", time + " " + text + "\r\n", true);
    }
}
