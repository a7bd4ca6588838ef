/*
 * Runs asynchronous GETs on one shared OkHttpClient (10 s connect, 30 s read) held by a lazily
 * created singleton. loadConfig reads the whole body as text and posts the outcome to the main
 * thread. downApk streams the body into a fixed file, reporting progress per whole percent and
 * then the finished file. Callers pass a callback interface, and each request is enqueued, so
 * neither method blocks its caller.
 */
package com.zhangkongapp.usercenter.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.example.arouter.ArouterApplcation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Plain GETs outside the API client: text documents (the IP config) and the app update APK. The APK's callbacks run on OkHttp's threads.
public class OkHttpUtils {
    /**
     * Used only by loadConfig to move its results onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Synchronized so that two first calls racing on different threads still create a single
     * instance.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    // Its callback runs on the main thread: the splash screen moves to its next address only after the call returns.
    public void loadConfig(String url, DownloadStringCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // The body is read on OkHttp's worker thread, where string() may block. It is
                    // read into a local before the try block closes the body, so the posted lambda
                    // never touches a closed body. Error bodies are consumed too.
                    String text = body.string();
                    if (response.isSuccessful()) MAIN.post(() -> callback.onComplete(text));
                    else MAIN.post(() -> callback.onFail("HTTP " + response.code()));
                }
            }
        });
    }

    // Saves to <external files>/Download/update.apk (internal files dir when there is no external storage).
    public void downApk(String url, DownloadCallback callback) {
        Context context = ArouterApplcation.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Always the same name, so each download truncates and overwrites the previous update.apk.
        File file = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFail("HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length.
                    long total = body.contentLength();
                    long current = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            // Known length example: total 200000 and current 50000 give
                            // 50000*100/200000 = 25. The product is a long, so large files do not
                            // overflow. With an unknown length, progress stays 0.
                            int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            // Reports only when the percentage changes. With an accurate length,
                            // that is at most 101 calls. With an unknown length, only the first
                            // chunk reports, as 0.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                callback.onProgress(current, total, progress);
                            }
                        }
                    }
                    // Called after both streams are closed, so the file is fully written when the
                    // callback sees it.
                    callback.onComplete(file);
                } catch (IOException e) {
                    // A failure mid-copy leaves the partly written file in place. Only the message
                    // reaches the caller.
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public interface DownloadStringCallback {
        void onComplete(String content);

        void onFail(String msg);
    }

    public interface DownloadCallback {
        void onProgress(long currentLength, long totalLength, int progress);

        void onComplete(File file);

        void onFail(String message);
    }
}
