/*
 * Takes the last path segment and drops a trailing ".zip", so ".../7/abc.zip" gives "abc".
 */
package com.zaldetec.kaifaban.guagua.activity.home;

//从脚本下载地址取脚本名:".../<uid>/<名>.zip" → "<名>"
public class urlMid {
    public static String getScriptName(String url) {
        String s = url.substring(url.lastIndexOf('/') + 1);
        return s.endsWith(".zip") ? s.substring(0, s.length() - 4) : s;
    }
}
