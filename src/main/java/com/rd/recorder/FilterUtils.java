package com.rd.recorder;

import java.util.Comparator;

/**
 * 滤镜工具
 */
class FilterUtils {

    /**
     * 按名称排序色彩效果，"none"总在最前
     */
    static class ColorEffectComparator implements Comparator<String> {
        private final boolean descending;

        ColorEffectComparator(boolean descending) {
            this.descending = descending;
        }

        @Override
        public int compare(String a, String b) {
            if ("none".equals(a)) {
                return "none".equals(b) ? 0 : -1;
            }
            if ("none".equals(b)) {
                return 1;
            }
            return descending ? b.compareTo(a) : a.compareTo(b);
        }
    }
}
