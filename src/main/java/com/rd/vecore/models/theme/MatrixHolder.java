package com.rd.vecore.models.theme;

import android.graphics.Matrix;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.models.BlendEffectObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 已注册MV主题的登记处，以及解析主题关键帧时共用的矩阵。
 * 主题目录中的config.json：name、duration、begintime、tail（秒），
 * images [{file, begintime, duration, hidden, sort}]，videos [{file, begintime, repeat}]，
 * effects [{type, filter, file, mask, begintime, duration, repeat, count}]，tracks（见ThemeTrack）
 */
public class MatrixHolder {
    private static final String CONFIG = "config.json";
    private static MatrixHolder instance;

    /**
     * 关键帧换算用，调用方先reset再使用
     */
    public final Matrix matrix = new Matrix();

    public static synchronized MatrixHolder getInstance() {
        if (instance == null) {
            instance = new MatrixHolder();
        }
        return instance;
    }

    /**
     * 解析主题目录填入theme，并把名称、片头片尾和主题写入info
     */
    public void register(ThemeContent theme, ThemeInfo info, String dir) {
        parse(theme, dir);
        info.setName(theme.getName());
        info.setHeadDuration(theme.getStartTime() / 1000f);
        info.setTailDuration(theme.getTailDuration() / 1000f);
        info.setIconSource(theme);
        info.setTheme(theme);
    }

    /**
     * 以key登记主题，内容解析自其目录
     */
    public void register(ThemeContent theme, Object key) {
        parse(theme, theme.getDir());
        theme.setKey(key);
    }

    /**
     * 把叠加特效作为主题特效加入theme
     */
    public void fillTheme(ThemeContent theme, List<BlendEffectObject> effects) {
        for (BlendEffectObject object : effects) {
            ThemeEffect effect = new ThemeEffect();
            effect.setFilterType("video");
            effect.setFilter(object.getFilter());
            effect.setPath(object.getMediaPath());
            effect.setMaskPath(object.getMaskPath());
            effect.setBeginTime((int) (object.getStartTime() * 1000));
            effect.setDuration((int) ((object.getEndTime() - object.getStartTime()) * 1000));
            effect.setRepeat(object.isRepeat());
            theme.getEffects().add(effect);
        }
    }

    private void parse(ThemeContent theme, String dir) {
        if (dir == null) {
            return;
        }
        File config = new File(dir, CONFIG);
        if (!config.exists()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(FileUtils.readTxtFile(config.getAbsolutePath()));
            theme.setName(json.optString("name"));
            theme.setDuration((long) (json.optDouble("duration", 0) * 1000));
            theme.setStartTime((int) (json.optDouble("begintime", 0) * 1000));
            theme.setTailDuration((int) (json.optDouble("tail", 0) * 1000));
            JSONArray images = json.optJSONArray("images");
            for (int i = 0; images != null && i < images.length(); i++) {
                JSONObject o = images.getJSONObject(i);
                theme.getImages().add(new ThemeImage(new File(dir, o.getString("file")).getAbsolutePath(),
                        (int) (o.optDouble("begintime", 0) * 1000), (int) (o.optDouble("duration", 0) * 1000),
                        o.optBoolean("hidden"), o.optBoolean("sort")));
            }
            JSONArray videos = json.optJSONArray("videos");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject o = videos.getJSONObject(i);
                theme.getVideos().add(new ThemeVideo(new File(dir, o.getString("file")).getAbsolutePath(),
                        (int) (o.optDouble("begintime", 0) * 1000), o.optBoolean("repeat")));
            }
            JSONArray effects = json.optJSONArray("effects");
            for (int i = 0; effects != null && i < effects.length(); i++) {
                JSONObject o = effects.getJSONObject(i);
                ThemeEffect effect = new ThemeEffect();
                effect.setFilterType(o.optString("type", "video"));
                effect.setFilter(o.optString("filter"));
                effect.setPath(new File(dir, o.optString("file")).getAbsolutePath());
                if (o.has("mask")) {
                    effect.setMaskPath(new File(dir, o.getString("mask")).getAbsolutePath());
                }
                effect.setBeginTime((int) (o.optDouble("begintime", 0) * 1000));
                effect.setDuration((int) (o.optDouble("duration", 0) * 1000));
                effect.setRepeat(o.optBoolean("repeat"));
                effect.setImageCount(o.optInt("count"));
                effect.setImageName(o.optString("name"));
                theme.getEffects().add(effect);
            }
            JSONArray tracks = json.optJSONArray("tracks");
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                ThemeTrack track = ThemeTrack.fromJson(tracks.getJSONObject(i));
                if (track != null) {
                    theme.getTracks().add(track);
                }
            }
        } catch (JSONException e) {
            theme.setName(null);
        }
    }
}
