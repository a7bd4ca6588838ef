/*
 * Installs a server-hosted script into the local project folder through blocking HTTP calls that
 * share one client. getScriptUI downloads only when the local version file reads empty. downScript
 * fetches the version text first and saves the zip inside the project folder. It then unpacks each
 * entry relative to that folder, deletes the zip, and writes the version file only after
 * extraction succeeded. readText and request build every URL from the same uid folder.
 */
package com.zaldetec.kaifaban.guagua.update;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zhangkongapp.basecommonlib.BmConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 从服务器的/files取脚本(阻塞,在子线程调用):<uid>/<名>.zip(条目都在"<名>/"下)解压进<scriptRootPath>/工程文件/,
 * 旁边的<uid>/<名>-版本号.txt写成工程文件/<名>/版本号.txt */
public class update {
    /**
     * Connecting gives up after 10 seconds, and each socket read may wait up to 60.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    //预览脚本页:本地还没有这个脚本时下载整个脚本(界面在"界面/"下),已有的版本由运行前的版本检查更新
    public static boolean getScriptUI(String admin, String script) {
        if (!MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + script + "/版本号.txt").isEmpty()) return true;
        return downScript(admin, script);
    }

    public static boolean downScript(String admin, String script) {
        // Fetched before the zip. A missing or failed version file yields "", and that empty text
        // is still written at the end.
        String ver = readText(admin, script + "-版本号.txt").trim();
        File root = new File(Ones.scriptRootPath + "/工程文件/");
        File zip = new File(root, script + ".zip");
        try (Response r = client.newCall(request(admin, script + ".zip")).execute()) {
            if (!r.isSuccessful()) return false;
            root.mkdirs();
            // The zip is saved inside the project folder itself, and the finally block removes it
            // whatever the outcome.
            Files.copy(r.body().byteStream(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    File f = new File(root, e.getName());
                    if (e.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    // Copies only the current entry, because ZipInputStream reports end of stream
                    // at each entry's end and stays open for the next one.
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            zip.delete();
        }
        // Reached only after a full extraction, so writeFile's result becomes the method's
        // success.
        return MyFileHoop.writeFile(root + "/" + script + "/版本号.txt", ver, false);
    }

    //服务器上<uid>/下的文本文件,没有或失败时为""
    public static String readText(String admin, String name) {
        try (Response r = client.newCall(request(admin, name)).execute()) {
            return r.isSuccessful() ? r.body().string() : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static Request request(String admin, String name) {
        // addPathSegment percent-encodes each part, so a name with non-ASCII characters or a slash
        // stays a single segment.
        return new Request.Builder().url(HttpUrl.get(BmConstant.SERVER_URL + "/files/").newBuilder()
                .addPathSegment(admin).addPathSegment(name).build()).build();
    }
}
