/*
 * An image control. A value starting with "RGB" becomes a background color, and any other value is
 * treated as a file path and decoded to a bitmap.
 */
package com.zaldetec.kaifaban.guagua.UI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaldetec.kaifaban.guagua.Util;

public class myImage extends myView {
    //颜色作背景,否则显示该图片文件
    public void SetBackImage(ImageView v, String s) {
        if (s.startsWith("RGB")) {
            v.setBackgroundColor(Util.getColor(s));
            return;
        }
        Bitmap b = BitmapFactory.decodeFile(s);
        // A missing or undecodable file yields null and leaves the current image unchanged.
        if (b != null) v.setImageBitmap(b);
    }
}
