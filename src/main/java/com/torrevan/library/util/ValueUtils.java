package com.torrevan.library.util;

import java.util.Collection;
import java.util.Map;

public class ValueUtils {
    /**
     * True for null, an empty text, an empty collection or an empty map.
     */
    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence) {
            return StringUtils.isEmpty((CharSequence) value);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value == null;
    }
}
