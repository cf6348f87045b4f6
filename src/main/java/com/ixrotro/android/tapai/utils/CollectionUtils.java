package com.ixrotro.android.tapai.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 去重（保留第一次出现的顺序）
     */
    public static <T> void removeDuplicates(List<T> list) {
        if (isEmpty(list)) {
            return;
        }
        LinkedHashSet<T> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 移除 null 和空字符串
     */
    public static void removeNullItems(List<? extends CharSequence> list) {
        if (isEmpty(list)) {
            return;
        }
        Iterator<? extends CharSequence> it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * 移除值为 null 的项
     */
    public static <K, V> void filterNullValues(Map<K, V> map) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, V> entry = it.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }
}
