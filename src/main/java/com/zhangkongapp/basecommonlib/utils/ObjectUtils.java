package com.zhangkongapp.basecommonlib.utils;

import java.util.Collection;
import java.util.Map;

// Emptiness check for any object: null, or an empty text, collection or map.
public class ObjectUtils {

    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        return false;
    }
}
