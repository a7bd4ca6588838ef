/*
 * Every display call funnels into load, which tags the view with a cache key and answers from a
 * memory cache when it can. Otherwise it decodes on a three-thread pool: decode downloads http(s)
 * URLs or reads a file path, downsampling until both sides fit 1024 pixels, and circle makes a
 * centred round copy. Results are cached, then posted to the main thread, where a tag check drops
 * answers meant for an earlier URL.
 */
package com.zhangkongapp.basecommonlib.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.example.arouter.log.ALog;
import com.zhangkongapp.basecommonlib.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads an image URL (or a local file path) on a worker thread and sets it on the main thread. */
public class BmImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MAX_SIDE = 1024;
    /**
     * Capacity is an eighth of the heap limit counted in bytes, since sizeOf returns each bitmap's
     * byte count. A 256 MB limit gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    // Shows the default placeholder until the image arrives.
    public static void displayImage(Context context, String url, ImageView view) {
        load(url, view, R.drawable.bm_image_placeholder, false);
    }

    // Leaves the view as it is until the image arrives.
    public static void displayNoapplyImage(Context context, String url, ImageView view) {
        load(url, view, 0, false);
    }

    /**
     * Does nothing once the fragment is detached, so the view keeps whatever it shows.
     */
    public static void displayCircleImage(Fragment fragment, String url, ImageView view, int placeholder) {
        if (!fragment.isAdded()) return;
        load(url, view, placeholder, true);
    }

    private static void load(String url, ImageView view, int placeholder, boolean circle) {
        // Round and square versions of one URL are cached under different keys.
        String key = circle ? "circle:" + url : url;
        // Set before every early return, so a pending load for the view's previous URL no longer
        // matches and is dropped.
        view.setTag(R.id.bm_image_url, key);
        // An empty URL only shows the placeholder and starts no load.
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) view.setImageResource(placeholder);
            return;
        }
        // A cache hit is set at once, with no placeholder flash.
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        POOL.execute(() -> {
            Bitmap bitmap = decode(url);
            // On failure the view keeps what it shows and nothing is cached, so the next call
            // tries again.
            if (bitmap == null) return;
            if (circle) bitmap = circle(bitmap);
            CACHE.put(key, bitmap);
            Bitmap result = bitmap;
            MAIN.post(() -> {
                // A recycled list row may have been given another URL meanwhile.
                if (key.equals(view.getTag(R.id.bm_image_url))) view.setImageBitmap(result);
            });
        });
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) return null;
                    byte[] data = response.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, so the sample size is known before
                    // any pixels are allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inSampleSize = sampleSize(options);
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            }
            String path = url.startsWith("file://") ? url.substring(7) : url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            ALog.e("图片加载失败：" + url + " " + e);
            return null;
        }
    }

    /**
     * Doubles until both sides, divided by the sample, fit MAX_SIDE. For 3000×2000 it goes 1
     * (3000), 2 (1500), then 4 (750×500), giving 4. If the bounds could not be read, the sample
     * stays 1.
     */
    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) sample *= 2;
        return sample;
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square lands in the output. For 300×200, size is 200 and
        // the shift is (-50, 0), dropping 50 columns on each side. Pixels outside the circle stay
        // transparent.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
