package com.ixrotro.android.tapai.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件
 */
public class SerializeUtils {

    public static void saveObject(Object object, String path) {
        FileUtils.makeParentDirs(path);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (Exception e) {
            LogUtil.error("SerializeUtils", e);
        }
    }

    public static Object readObject(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.error("SerializeUtils", e);
            return null;
        }
    }
}
