package com.ixrotro.android.tapai.utils;

import java.lang.reflect.Field;

/**
 * 反射读取字段
 */
public class ReflectUtil {

    /**
     * 读取 target 的字段 fieldName（在 cls 及其父类中查找）
     */
    public static Object getFieldValue(Class<?> cls, Object target, String fieldName) throws Exception {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
