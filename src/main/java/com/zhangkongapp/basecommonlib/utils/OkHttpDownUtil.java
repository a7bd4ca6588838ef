package com.zhangkongapp.basecommonlib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Downloads one URL into a file. stop() pauses; start() again resumes from the bytes already in the file
// (HTTP Range; a server that ignores it sends the whole file again). Listener calls come on OkHttp's threads.
public class OkHttpDownUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private Call call;
    private volatile boolean stopped;

    public synchronized void start(String url, File dest, HttpDownListener listener) {
        stopped = false;
        long have = dest.exists() ? dest.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (have > 0) builder.header("Range", "bytes=" + have + "-");
        call = CLIENT.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // 416: the file already holds every byte.
                    if (response.code() == 416) {
                        listener.onSuccess(dest);
                        return;
                    }
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    boolean append = response.code() == 206;
                    long done = append ? have : 0;
                    long total = done + body.contentLength();
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.onResponse(call, response, total, done);
                            }
                        }
                    }
                    listener.onSuccess(dest);
                } catch (IOException e) {
                    failed(call, e, listener);
                }
            }
        });
    }

    private void failed(Call call, IOException e, HttpDownListener listener) {
        if (stopped) listener.onStop();
        else listener.onFailure(call, e);
    }

    // Cancels the running download; its listener then gets onStop().
    public synchronized void stop() {
        stopped = true;
        if (call != null) call.cancel();
    }

    // onResponse gets byteLength = the full size and byteTotal = the bytes received so far.
    public interface HttpDownListener {
        void onStop();

        void onResponse(Call call, Response response, long byteLength, long byteTotal);

        void onFailure(Call call, Exception e);

        void onSuccess(File file);
    }
}
