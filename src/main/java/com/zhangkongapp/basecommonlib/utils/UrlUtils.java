package com.zhangkongapp.basecommonlib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

// URL decoding of config values (UTF-8); a value that is not valid URL encoding is returned as it is.
public class UrlUtils {

    public static String URLDecoderString(String str) {
        if (str == null) return "";
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }
}
