/*
 * Comparator that never throws on null.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * 设备标识列表的排序规则：按字典序，null 排在最前
 */
public class UploadRecord implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            // Example: (null, "a") gives -1, ("a", null) gives 1 and (null, null) gives 0.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
