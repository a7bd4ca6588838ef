/*
 * Static helpers for UTF-8 text files that never throw: readers return "" or null, and writers
 * return false. readObject and saveObject treat a file as CRLF-separated key=value lines.
 * saveObject rewrites the whole file and moves the key to the end.
 */
package com.zaldetec.kaifaban.guagua.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//文件读写(UTF-8);readObject/saveObject的文件每行一项"键=值",行以CRLF分隔,值为第一个'='之后的全部
public class MyFileHoop {
    public static String readFile(String path) {
        try {
            // Any error, including a missing file, gives "".
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    //界面文件以明文保存
    public static String readPassFile(String path) {
        return readFile(path);
    }

    public static boolean writeFile(String path, String text, boolean append) {
        File f = new File(path);
        // Missing parent folders are created before writing.
        f.getParentFile().mkdirs();
        try {
            // CREATE makes a missing file; without append the existing content is truncated.
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readObject(String path, String key) {
        // The first line that starts with "key=" wins, and its value is everything after it, e.g.
        // "a=b=c" with key "a" gives "b=c". A missing key or file gives null.
        for (String line : readFile(path).split("\r\n"))
            if (line.startsWith(key + "=")) return line.substring(key.length() + 1);
        return null;
    }

    public static void saveObject(String path, String key, String value) {
        StringBuilder b = new StringBuilder();
        // Drops empty lines and every existing line for the key, then appends the new pair, so
        // duplicates collapse into one entry at the end.
        for (String line : readFile(path).split("\r\n"))
            if (!line.isEmpty() && !line.startsWith(key + "=")) b.append(line).append("\r\n");
        writeFile(path, b.append(key).append('=').append(value).append("\r\n").toString(), false);
    }

    public static boolean copyFile(String from, String to) {
        File f = new File(to);
        f.getParentFile().mkdirs();
        try {
            // An existing target is overwritten.
            Files.copy(new File(from).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    //目录下以ext结尾的文件名(不含路径),按名称排序;ext为""时全部
    public static List<String> getFiles(String dir, String ext) {
        List<String> list = new ArrayList<>();
        // list gives null when dir is missing or is not a directory, which yields an empty result.
        String[] names = new File(dir).list();
        if (names == null) return list;
        // Sorting uses String order, which is case-sensitive, so "B" comes before "a".
        Arrays.sort(names);
        // Subdirectories are excluded even when their names end with ext.
        for (String n : names)
            if (n.endsWith(ext) && new File(dir, n).isFile()) list.add(n);
        return list;
    }
}
