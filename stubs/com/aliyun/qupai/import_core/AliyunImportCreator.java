/*
 * Stand-in for the Aliyun short-video SDK's project import (not served by any registry): writes the
 * output parameters and the clips as a JSON project file in the app's files directory. A project
 * needs at least one clip whose source file exists.
 */
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AliyunImportCreator {
    public static AliyunIImport getImportInstance(Context context) {
        return new Import(new File(context.getApplicationContext().getFilesDir(), "projects"));
    }

    /** a project file written by generateProjectConfigure, or null when it cannot be read */
    public static JSONObject readProject(String projectPath) {
        File file = new File(projectPath);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            for (int off = 0, n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; off += n) {
            }
            return new JSONObject(new String(data, "UTF-8"));
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    /** the clips of a project file; empty when it cannot be read */
    public static List<AliyunVideoClip> readClips(String projectPath) {
        List<AliyunVideoClip> clips = new ArrayList<>();
        JSONObject project = readProject(projectPath);
        JSONArray array = project == null ? null : project.optJSONArray("clips");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject clip = array.optJSONObject(i);
            clips.add(new AliyunVideoClip.Builder().source(clip.optString("source"))
                    .startTime(clip.optLong("start")).endTime(clip.optLong("end")).build());
        }
        return clips;
    }

    static class Import implements AliyunIImport {
        private final File projectDir;
        private final List<AliyunVideoClip> clips = new ArrayList<>();
        private AliyunVideoParam param;

        Import(File projectDir) {
            this.projectDir = projectDir;
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            this.param = param;
        }

        @Override
        public void addMediaClip(AliyunVideoClip clip) {
            clips.add(clip);
        }

        @Override
        public String generateProjectConfigure() {
            if (clips.isEmpty()) {
                return null;
            }
            try {
                JSONObject project = new JSONObject();
                if (param != null) {
                    project.put("width", param.getOutputWidth());
                    project.put("height", param.getOutputHeight());
                    project.put("quality", param.getVideoQuality());
                    project.put("scaleMode", String.valueOf(param.getScaleMode()));
                }
                JSONArray array = new JSONArray();
                for (AliyunVideoClip clip : clips) {
                    if (clip.getSource() == null || !new File(clip.getSource()).isFile()) {
                        return null;
                    }
                    array.put(new JSONObject().put("source", clip.getSource())
                            .put("start", clip.getStartTime()).put("end", clip.getEndTime()));
                }
                project.put("clips", array);
                projectDir.mkdirs();
                File file = new File(projectDir, "project-" + System.nanoTime() + ".json");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(project.toString().getBytes("UTF-8"));
                }
                return file.getAbsolutePath();
            } catch (JSONException | IOException e) {
                return null;
            }
        }
    }
}
