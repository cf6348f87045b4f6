/*
 * Parses one animation track from JSON and turns consecutive keyframe pairs into MOVE animations
 * for the editor. Second values are converted to milliseconds, and each keyframe becomes show and
 * clip rectangles normalised to the track size. The constructor is private, so instances come from
 * fromJson. toMediaObjects takes the filter type from the owning ThemeContent's first built-in
 * effect.
 */
package com.rd.vecore.models.theme;

import android.graphics.RectF;
import android.text.TextUtils;

import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeTrack {
    final int beginTime;
    final int duration;
    final String type;
    final List< Keyframe2> keyframes;

    public List<M> toMediaObjects(ThemeContent info) {
        // Null when there are no keyframes; otherwise one animation for each usable pair of
        // neighbouring keyframes.
        List<M> list = null;
        if (keyframes.size() > 0) {
            list = new ArrayList<>();
            int filter= 0;
            // Only the first buildin effect counts; with none, the filter type stays 0.
            for (ThemeEffect effect : info.getEffects()) {
                if ("buildin".equalsIgnoreCase(effect.getFilterType())) {
                    filter = effect.getBuiltinType();
                    break;
                }
            }

            for (int i = 0; i < keyframes.size(); i++) {

                // A pair is used only when the later keyframe's time is positive, so the last
                // keyframe alone and any pair ending at time 0 produce nothing.
                if (i + 1 < keyframes.size() && keyframes.get(i + 1).time > 0) {
                    Keyframe2 cur = keyframes.get(i);
                    Keyframe2 next = keyframes.get(i + 1);
                    // Times are clamped to the track duration before beginTime is added: with
                    // beginTime 1000, duration 3000 and keyframes at 0, 2000 and 4000, the
                    // segments run from 1000 to 3000 and from 3000 to 4000.
                    AnimationEffects effects = new AnimationEffects(VisualM.AnimationType.MOVE, beginTime + Math.min(cur.time, duration), beginTime + Math.min(next.time, duration));
                    effects.setShowRectangle(cur.showRect, next.showRect);
                    effects.setClipRectangle(cur.clipRect, next.clipRect);
                    effects.setFilterType(filter);
                    // Fade-in comes from the starting keyframe and fade-out from the ending one.
                    effects.setFadeInOut(cur.fadeIn, next.fadeOut);
                    list.add(effects);
                }

            }
        }
        return list;
    }


    private ThemeTrack(int beginTime, int duration, int width, int height, String type, List< Keyframe2> keyframes) {
        this.beginTime = beginTime;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.type = TextUtils.isEmpty(type) ? "normal" : type;
        this.keyframes = keyframes;
    }

    final int width;
    final int height;

    /**
     * Returns null if tracks, w, h, begintime or duration is missing or mistyped; a bad keyframe
     * also throws into this catch, so the whole track is dropped.
     */
    public static ThemeTrack fromJson(JSONObject json) {
        try {
            JSONArray ja = json.getJSONArray("tracks");
            int twidth = json.getInt("w");
            int theight = json.getInt("h");
            List< Keyframe2> keyframes = new ArrayList<>();
            for (int i = 0; ja != null && i < ja.length(); i++) {
                Keyframe2 keyframe = Keyframe2.fromJson(twidth, theight, ja.getJSONObject(i));
                if (keyframe != null)
                    keyframes.add(keyframe);
            }
            // Seconds become milliseconds with truncation, e.g. begintime 1.5 gives 1500.
            return new ThemeTrack((int) (json.getDouble("begintime") * 1000), (int) (json.getDouble("duration") * 1000),
                    twidth, theight,
                    json.optString("type"), keyframes);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static class Keyframe2 {
        int time;
        float left, top;
        float scaleX, scaleY;
        RectF clipRect, showRect;
        int centerX, centerY;

        static Keyframe2 fromJson(int width, int height, JSONObject json) throws JSONException {
            Keyframe2 keyframe = new Keyframe2();
            keyframe.time = (int) (json.getDouble("tp") * 1000);
            // x and y are the centre of a width by height rectangle, e.g. 50, 50 on a 100 by 100
            // track give a show rect of 0, 0, 100, 100.
            keyframe.left = (float) json.getDouble("x") - (width / 2f);
            keyframe.top = (float) json.getDouble("y") - (height / 2f);
            keyframe.centerX = json.getInt("cx");
            keyframe.centerY = json.getInt("cy");

            keyframe.scaleX = (float) json.getDouble("sw");
            // A zero scale is read as 1, meaning no scaling.
            keyframe.scaleX = keyframe.scaleX == 0f ? 1f : keyframe.scaleX;
            keyframe.scaleY = (float) json.getDouble("sh");
            keyframe.scaleY = keyframe.scaleY == 0f ? 1f : keyframe.scaleY;

            keyframe.showRect = new RectF(keyframe.left, keyframe.top, keyframe.left + width, keyframe.top + height);
            // When both scales exceed 1, the show rect stays put and a crop is made instead. The
            // full frame shrinks by 1/scale around (cx, cy) and is normalised, e.g. scale 2 at 50,
            // 50 on 100 by 100 gives 0.25, 0.25, 0.75, 0.75. Otherwise clipRect stays null.
            if (keyframe.scaleX > 1f && keyframe.scaleY > 1f) {/*显示放大，缩小裁剪框*/
                RectF clipRect = new RectF(0, 0, width, height);
                keyframe.clipRect = new RectF(clipRect);
                // The shared matrix is reset before each use so an earlier transform does not
                // carry over.
                MatrixHolder.getInstance().matrix.reset();
                MatrixHolder.getInstance().matrix.setScale(1f / keyframe.scaleX, 1f / keyframe.scaleY, keyframe.centerX, keyframe.centerY);
                MatrixHolder.getInstance().matrix.mapRect(keyframe.clipRect, clipRect);

                keyframe.clipRect.left /= width;
                keyframe.clipRect.right /= width;
                keyframe.clipRect.top /= height;
                keyframe.clipRect.bottom /= height;
            }else if (keyframe.scaleX!=1f|| keyframe.scaleY!=1f){
                // Any other non-unit scale, including mixed ones such as 2 and 0.5, scales the
                // show rect itself around (cx, cy).
                RectF rect = new RectF(keyframe.showRect);
                MatrixHolder.getInstance().matrix.reset();
                MatrixHolder.getInstance().matrix.setScale(keyframe.scaleX, keyframe.scaleY, keyframe.centerX, keyframe.centerY);
                MatrixHolder.getInstance().matrix.mapRect(keyframe.showRect, rect);
            }

            keyframe.showRect.left /= width;
            keyframe.showRect.right /= width;
            keyframe.showRect.top /= height;
            keyframe.showRect.bottom /= height;

            // Fades are given in seconds and stored in milliseconds.
            keyframe.fadeIn = (int) (json.getDouble("fi") * 1000);
            keyframe.fadeOut = (int) (json.getDouble("fo") * 1000);

            return keyframe;
        }

        int fadeIn, fadeOut;

    }
}
