/*
 * Prepares a scene by calling getExtScene for its side effects, ignoring the result.
 */
package com.rd.vecore.utils.convert;

import com.rd.vecore.models.Scene;

/**
 * 场景帮助类
 */
public class SceneUtils {

    /**
     * 准备场景
     *
     * @param scene 场景
     */
    public static void prepareScene(Scene scene) {
        scene.getExtScene();
    }
}
