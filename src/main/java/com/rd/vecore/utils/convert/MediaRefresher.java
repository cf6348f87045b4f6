/*
 * Refreshes the engine objects behind a MediaObject in three steps: it applies the default
 * animation, applies the layout if a show rect is set, and then rebuilds. The single imageObject
 * takes precedence, and the images list is used only when it is null.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.vecore.models.MediaObject;
import com.rd.xpk.editor.modal.ImageObject;

import java.util.List;

public class MediaRefresher {
    private static String TAG = "MediaRefreshUtils";

    /**
     * mediaObject and its show rect must be non-null, because both are dereferenced
     * unconditionally.
     */
    public static void refresh(MediaObject mediaObject, ImageObject imageObject, List<ImageObject> images) {
        if (imageObject != null) {
            MediaObjectBuilder.applyDefaultAnimation(mediaObject, imageObject);
        } else if (images != null) {
            for (ImageObject temp : images) {
                MediaObjectBuilder.applyDefaultAnimation(mediaObject, temp);
            }
        }
        RectF rect = mediaObject.getShowRectF();
        Rect clipRecf = mediaObject.getInternalObj().getSceneRect();
        // Layout is applied only for a non-empty show rect, and only to the single imageObject.
        if (!rect.isEmpty()) {
            if (imageObject != null) {

                MediaObjectBuilder.applyLayout(mediaObject, imageObject, mediaObject.getInternalObj().isFlagged(), clipRecf);

            } else if (images != null) {
                for (ImageObject temp : images) {
                }

            }
        }
        // Rebuilding comes last so that it picks up the animation and layout set above.
        if (imageObject != null) {
            imageObject.rebuild(true);
        } else if (images != null) {
            for (ImageObject temp : images) {
                temp.rebuild(true);
            }
        }

    }
}
