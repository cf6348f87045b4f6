package com.rd.veuisdk.ae;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.Music;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.ae.model.BackgroundMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * AE模板包：zip内config.json描述 data（动画数据，默认data.json）、music、
 * background [{file, begin, end}]、blend [{file, mask, filter, begin, end, repeat}]，时间单位秒
 */
public class AETemplateUtils {
    private static final String CONFIG = "config.json";
    private static final String DEFAULT_DATA = "data.json";

    /**
     * 解压到zip同名目录并读取模板
     *
     * @return 模板，缺少动画数据时为null
     */
    public static AETemplateInfo parseAE(String zipPath) throws JSONException, IOException {
        File zip = new File(zipPath);
        String name = zip.getName();
        File dir = new File(zip.getParentFile(), name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name + "_ae");
        FileUtils.deleteAll(dir);
        FileUtils.unzip(zip, dir);
        File configFile = new File(dir, CONFIG);
        JSONObject config = configFile.exists() ? new JSONObject(FileUtils.readTxtFile(configFile.getAbsolutePath()))
                : new JSONObject();
        File data = new File(dir, config.optString("data", DEFAULT_DATA));
        if (!data.exists()) {
            return null;
        }
        Music music = config.has("music") ? new Music(new File(dir, config.getString("music")).getAbsolutePath()) : null;
        AETemplateInfo info = new AETemplateInfo(dir.getAbsolutePath(), data.getAbsolutePath(), music);
        JSONArray background = config.optJSONArray("background");
        for (int i = 0; background != null && i < background.length(); i++) {
            JSONObject o = background.getJSONObject(i);
            info.getBackground().add(new BackgroundMedia(new File(dir, o.getString("file")).getAbsolutePath(),
                    (float) o.optDouble("begin", 0), (float) o.optDouble("end", 0)));
        }
        JSONArray blend = config.optJSONArray("blend");
        for (int i = 0; blend != null && i < blend.length(); i++) {
            JSONObject o = blend.getJSONObject(i);
            info.getBlendEffectObject().add(new BlendEffectObject(new File(dir, o.getString("file")).getAbsolutePath(),
                    o.has("mask") ? new File(dir, o.getString("mask")).getAbsolutePath() : null,
                    o.optString("filter", "screen"), (float) o.optDouble("begin", 0), (float) o.optDouble("end", 0),
                    o.optBoolean("repeat")));
        }
        return info;
    }
}
