/*
 * Keeps a local portfolio of recorded videos under AppConstant.videoPortfolioDir. It copies a
 * recorded video there and writes sidecar files beside it, named by the MD5 of the video path,
 * holding either pipe-separated mood text or serialized face parameters. loadMoodInfo and
 * loadFaceParams read those back, and listVideoFiles walks a folder tree into MediaInfo entries
 * that carry each file's mood. Lyric-style helpers split mood text tagged with [mm:ss.cc] times
 * into timed phrases and sort the lines by start time. The outer class keeps no state besides its
 * log tag; everything lives on disk.
 */
package com.ixrotro.android.tapai.modules.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.Bean;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaStorage;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SerializeUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalPortliosVideoManager {
    static final String TAG = LocalPortliosVideoManager.class.getSimpleName();

    /**
     * Does nothing when videoPath does not exist. For a recorded MV the file is copied into the
     * portfolio under its own file name, the media scanner is told about both the copy and the
     * folder, and the mood is keyed to the copy's path. Otherwise the mood is keyed to the
     * original path. Any exception is only logged.
     */
    public static void saveVideoPortlios2(final String videoPath, final String content, final String cirId, final String filterType, boolean isRecordMv) {
        try {
            File file = new File(videoPath);
            if (!file.exists()) {
                return;
            }
            String toPath = videoPath;
            if (isRecordMv) {
                // The toast is shown before the duplicate check, so it appears even when nothing
                // is copied.
                ToastUtil.show("已保存到本地作品集");
                String localVPath = getLocalVideoPath(videoPath);
                File localVFile = new File(localVPath);
                // 视频已在本地作品集中，不再保存
                if (localVFile.exists() && isInAppDir(videoPath)) {
                    return;
                }
                FileUtils.copyFile(videoPath, localVPath);
                MediaStorage.scanFile(TapaiApplication.getInstance(), localVPath);
                MediaStorage.scanFile(TapaiApplication.getInstance(), AppConstant.videoPortfolioDir);
                toPath = localVPath;
            } else
                ToastUtil.show("已保存到相册");
            // Reached from both branches, so the mood sidecar is written unless an early return
            // fired.
            saveMood(toPath, content, cirId, filterType);
        } catch (Exception e) {
            LogUtil.error(TAG, "saveVideoPortlios() err:" + e);
        }
    }

    /**
     * Writes nothing and returns false when cirId is empty. The text is filterType|cirId, or
     * filterType|cont|cirId when cont is given, so ("2", "hi", "7") gives "2|hi|7". False is also
     * returned if the write throws.
     */
    public static boolean saveMood(@NonNull String videoFilePath, String cont, String cirId, String filterType) {
        if (!StringUtil.isEmpty(cirId))
            try {
                if (StringUtil.isEmpty(cont)) {
                    cont = filterType + "|" + cirId;
                } else {
                    cont = filterType + "|" + cont + "|" + cirId;
                }
                FileUtils.writeFile(getMoodFilePath(videoFilePath), cont);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return false;
    }

    @NonNull
    public static String getMoodFilePath(String videoFilePath) {
        // The key is the MD5 of the exact path string, so the same file reached through a
        // differently spelled path maps to another sidecar.
        return AppConstant.videoPortfolioDir + File.separator + EncryptUtil.md5(videoFilePath);
    }

    /**
     * Plain holder filled by loadMoodInfo; its fields stay null when the mood text has no pipe.
     */
    public static class MoodInfo extends Bean {
        String filterType;
        String cirId;

        public String getFilterType() {
            return filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public String getCirId() {
            return cirId;
        }

        public void setCirId(String cirId) {
            this.cirId = cirId;
        }

        public String getMood() {
            return mood;
        }

        public void setMood(String mood) {
            this.mood = mood;
        }

        String mood;
    }

    @NonNull
    public static String getFaceParamsPath(String videoFilePath) {
        // Same MD5 key as the mood file plus a suffix, so both sidecars of one video sit side by
        // side in the portfolio folder.
        return AppConstant.videoPortfolioDir + File.separator + EncryptUtil.md5(videoFilePath) + "_FaceParams";
    }

    public static String removeTimeTags(String lyric) {
        if (StringUtil.isEmpty(lyric))
            return lyric;
        // Removes only tags of the exact shape [dd:dd.dd]; a tag such as [1:02.50] is kept.
        return lyric.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "");
    }

    /**
     * 符号替换#，格式化时间
     */
    public static String formatLyric(String lyric) {
        if (lyric == null) {
            return "";
        }
        lyric = lyric.replaceAll("\r\n", "\n");
        String[] lines = lyric.split("\n");
        // Only text with more than one line is re-timed and sorted; a single line just gets a zero
        // start tag if it lacks one.
        if (lines != null && lines.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                String s = lines[i];
                //在这里更改符号
                String keyword = "#";
                //正则，将标点替换为分隔符
                String p = s.replaceAll("[。，、？！]", keyword);
                List<String> t = extractTimeTags(p);
                // Lines with fewer than two bracket tags are left out of the output.
                if (t == null || t.size() < 2)
                    continue;
                String begin = t.get(0);
                String end = t.get(1);
                int beginI = begin.indexOf(":");
                int beginII = begin.indexOf(".");
                // Tags must look like m:s.cc; a tag without ':' or '.' makes substring throw, and
                // nothing here catches it.
                float begin_min = Float.valueOf(begin.substring(0, beginI));
                float begin_sec = Float.valueOf(begin.substring(beginI + 1, beginII));
                // 小数部分为百分之一秒
                float begin_msc = Float.valueOf(begin.substring(beginII + 1, begin.length())) / 100;
                // For example, 01:02.50 gives 1*60 + 2 + 50/100 = 62.5 seconds.
                begin_sec += begin_min * 60;
                begin_sec += begin_msc;
                int endI = end.indexOf(":");
                int endII = end.indexOf(".");
                float end_min = Float.valueOf(end.substring(0, endI));
                float end_sec = Float.valueOf(end.substring(endI + 1, endII));
                float end_msc = Float.valueOf(end.substring(endII + 1, end.length())) / 100;
                end_sec += end_min * 60;
                end_sec += end_msc;

                //分成几块
                float difference = (end_sec - begin_sec) / (p.length() - 20);
                String[] split = p.split(keyword);
                if (split != null) {
                    StringBuilder lineBuilder = new StringBuilder();
                    float begin_sec_temp = begin_sec;
                    for (int j = 0; j < split.length; j++) {
                        String s2 = split[j];
                        if (j == 0) {
                            // Only the first piece carries the leading tags, which must not count
                            // toward its duration.
                            s2 = s2.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]", "");
                        }
                        // Continuing the example, 你好 spans 1.0 to 1.8 s and 世界 spans 1.8 to 2.6 s,
                        // each emitted with its own pair of tags.
                        float end_sec_temp = s2.length() * difference;
                        end_sec_temp += begin_sec_temp;
                        // Every piece except the very first of the first line starts on a new
                        // line, so the joined text has one tagged phrase per line.
                        split[j] = (i == 0 && j == 0 ? "" : "\n") + formatLyricLine(begin_sec_temp, end_sec_temp, s2);
                        begin_sec_temp = end_sec_temp;
                        lineBuilder.append(split[j]);
                    }
                    lines[i] = lineBuilder.toString();
                }
                sb.append(lines[i]);
            }
            // sortLyric only sorts text that starts with '['; anything else comes back unchanged.
            lyric = sortLyric(sb.toString());
        } else {
            if (!TextUtils.isEmpty(lyric) && !lyric.startsWith("[")) {
                // Gives single-line text a zero start tag so that later tag parsing finds one.
                lyric = "[00:00.00]" + lyric;
            }
        }
        LogUtil.debug(TAG, "=====>替换标点和排序后的心情文字：\n" + lyric);
        return lyric;
    }

    //用正则表达式抽取字符串中的时间标签字符串
    private final static Pattern BRACKET_TAG_PATTERN = Pattern.compile("(\\[[^\\]]*\\])");

    /**
     * 抽取方括号中的时间标签，例如
     * [01:01.15]这是第一行歌词<br>
     * [00:03.11]这是第二行歌词<br>
     * 返回 01:01.15 和 00:03.11
     *
     * @return 时间标签list
     */
    public static List<String> extractTimeTags(String lrcLyric) {
        // Returns any bracketed text, not only times, in order of appearance, or an empty list
        // when there is none.
        List list = new ArrayList<String>();
        Matcher rightBracketMatcher = BRACKET_TAG_PATTERN.matcher(lrcLyric);
        while (rightBracketMatcher.find()) {
            String str = rightBracketMatcher.group();
            str = str.substring(1, str.length() - 1);
            list.add(str);
        }
        return list;
    }


    /**
     * Returns null when no sidecar exists for this exact path, and an info with every field null
     * when the text has no '|'. With three or more parts, the first part is the filter type, the
     * second-to-last the cirId field and the last the mood, so "a|b|c" gives a, b, c. With two
     * parts, the first and last become filter type and mood.
     */
    public static MoodInfo loadMoodInfo(String videoFilePath) {
        if (!hasMoodFile(videoFilePath)) {
            return null;
        }
        MoodInfo info = new MoodInfo();
        StringBuilder mStringBuilder = FileUtils.readFile(getMoodFilePath(videoFilePath), "UTF-8");
        String str = mStringBuilder.toString();
        if (!StringUtil.isEmpty(str)) {
            str = str.replaceAll("\r\n", "\n");
            if (str.contains("|")) {
                String[] split = str.split("\\|");
                if (split.length > 2) {
                    info.setFilterType(split[0]);
                    info.setCirId(split[split.length - 2]);
                    info.setMood(split[split.length - 1]);
                } else if (split.length > 1) {
                    info.setMood(split[split.length - 1]);
                    info.setFilterType(split[0]);
                } else {
                    // Reached when the split collapses to one part, as for "abc|" whose trailing
                    // empty string is dropped, so the whole text becomes the mood.
                    info.setMood(str);
                }
            }
        }
        return info;
    }

    /**
     * 将心情文字排序(歌词排序)
     */
    public static String sortLyric(String lyric) {
        // Every line must begin with a [mm:ss.cc] tag, an empty line included, or timeTagToMillis
        // throws.
        if (!TextUtils.isEmpty(lyric) && lyric.startsWith("[")) {
            List list = Arrays.asList(lyric.split("\n"));
            // Collections.sort is stable, so lines with equal start times keep their order.
            Collections.sort(list, new Comparator() {
                public int compare(Object o, Object o1) {
                    return compareLyricTimes((String) o, (String) o1);
                }


                public int compareLyricTimes(String s1, String s2) {

                    int millis1 = timeTagToMillis(s1);
                    int millis2 = timeTagToMillis(s2);
                    return (millis1 > millis2) ? 1 : ((millis1 < millis2) ? -1 : 0);
                }
            });
            lyric = "";
            for (int i = 0; i < list.size(); i++) {
                lyric += list.get(i) + "\n";
            }
            LogUtil.debug(TAG, "=====>排序后的心情文字：\n" + lyric);
        }
        return lyric;
    }

    private static int timeTagToMillis(String timeTag) {
        // Reads the first tag by fixed positions: [01:02.50] gives 60000 + 2000 + 50*10 = 62500
        // ms.
        int min = Integer.valueOf(timeTag.substring(1, 3)) * 60 * 1000;
        int sec = Integer.valueOf(timeTag.substring(4, 6)) * 1000;
        int m = Integer.valueOf(timeTag.substring(7, 9)) * 10;
        return min + sec + m;
    }

    public static boolean hasMoodFile(String videoFilePath) {
        String filePath = getMoodFilePath(videoFilePath);
        return new File(filePath).exists();
    }

    public static boolean isInAppDir(String videoFilePath) {
        // A plain string prefix test with no path normalization, so a differently spelled path to
        // the same folder fails it.
        return videoFilePath.startsWith(AppConstant.videoPortfolioDir);
    }

    /**
     * 格式化时间[00:03.10][00:03.10]
     */
    public static final String formatLyricLine(float s, float e, String data) {
        // Locale.US forces a '.' separator so Float.valueOf can parse the text. Rounding here
        // makes 1.7999 print as 1.80 instead of being cut to 1.79 by formatTimestamp.
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        float fs = Float.valueOf(format.format(s));
        float fe = Float.valueOf(format.format(e));
        return new StringBuffer().append(formatTimestamp(fs)).append(formatTimestamp(fe)).append(data).toString();

    }

    /**
     * 格式化时间[00:00.00]
     */
    private static final String formatTimestamp(float data) {
        StringBuffer sBu = new StringBuffer();
        sBu.append("[");
        // The cast applies before the division and yields whole minutes; 100 minutes or more print
        // with three digits.
        int min = (int) data / 60;
        sBu.append(min < 10 ? "0" + min + ":" : min + ":");
        data = data % 60;

        // Keeps at most two decimals by cutting the string, then pads a single decimal to two, so
        // 75.5 becomes [01:15.50].
        String dataStr = data + "";
        if (dataStr.length() > dataStr.indexOf('.') + 3) {
            dataStr = dataStr.substring(0, dataStr.indexOf('.') + 3);
        }
        int m_i = dataStr.split("\\.")[1].length();
        if (m_i < 2) {
            dataStr = dataStr + "0";
        }

        // Seconds below ten get a leading zero, so 1.8 becomes 01.80.
        sBu.append(data < 10 ? "0" + dataStr : dataStr);
        sBu.append("]");
        return sBu.toString();
    }

    /**
     * Returns null when nothing is found or the folder cannot be listed. Files from this folder
     * come first, in listFiles order, followed by the videos from its subfolders.
     */
    public static List<MediaInfo> listVideoFiles(File mCurrentFolder) {
        final List<MediaInfo> subFolderVideos = new ArrayList<>();
        File[] files = mCurrentFolder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File path) {
                String filename = path.getName();
                int dotposition = filename.lastIndexOf('.');
                if (dotposition != -1) {
                    String ext = filename.substring(dotposition);
                    if (ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".3gp") || ext.equalsIgnoreCase(".wmv")
                            || ext.equalsIgnoreCase(".ts") || ext.equalsIgnoreCase(".rmvb") || ext.equalsIgnoreCase(".mov")
                            || ext.equalsIgnoreCase(".m4v") || ext.equalsIgnoreCase(".avi") || ext.equalsIgnoreCase(".m3u8")
                            || ext.equalsIgnoreCase(".3gpp") || ext.equalsIgnoreCase(".3gpp2") || ext.equalsIgnoreCase(".mkv")
                            || ext.equalsIgnoreCase(".flv") || ext.equalsIgnoreCase(".divx") || ext.equalsIgnoreCase(".f4v")
                            || ext.equalsIgnoreCase(".rm") || ext.equalsIgnoreCase(".asf") || ext.equalsIgnoreCase(".ram")
                            || ext.equalsIgnoreCase(".mpg") || ext.equalsIgnoreCase(".v8") || ext.equalsIgnoreCase(".swf")
                            || ext.equalsIgnoreCase(".m2v") || ext.equalsIgnoreCase(".asx") || ext.equalsIgnoreCase(".ra")
                            || ext.equalsIgnoreCase(".ndivx") || ext.equalsIgnoreCase(".xvid")) {
                        return true;
                    }

                } else if (path.isDirectory()) {
                    List<MediaInfo> sub = listVideoFiles(path);
                    if (sub != null) {
                        subFolderVideos.addAll(sub);
                    }
                } else {
                    return false;
                }
                return false;
            }
        });

        List<MediaInfo> array = null;
        if (files != null && files.length > 0) {
            array = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                MediaInfo fi = new MediaInfo();
                File file = files[i];
                // The id is the hash of the absolute path, so two paths can share an id.
                fi.id = file.getAbsolutePath().hashCode();
                fi.name = file.getName();
                fi.createTime = file.lastModified();
                fi.filePath = file.getAbsolutePath();
                // The mood is found only if its sidecar was keyed by this same absolute path
                // string.
                MoodInfo info = loadMoodInfo(fi.filePath);
                if (info == null) {
                    fi.mood = null;
                } else {
                    fi.mood = info.getMood();
                }
                array.add(fi);
            }
        }
        if (!subFolderVideos.isEmpty()) {
            if (array == null) {
                array = new ArrayList<>();
            }
            // Subfolder results are appended even when this folder itself held no videos.
            array.addAll(subFolderVideos);
        }
        return array;
    }

    @NonNull
    private static String getLocalVideoPath(String videoPath) {
        // Keeps only the file name, so same-named videos from different folders map to one
        // portfolio path.
        return AppConstant.videoPortfolioDir + File.separator + FileUtils.getFileName(videoPath);
    }

    //保存人脸的params参数
    public static void saveFaceParams(String mvFaceParamsStr, String mMvPath) {
        // Null or empty JSON writes nothing.
        if (TextUtils.isEmpty(mvFaceParamsStr))
            return;
        String _mMvPath = mMvPath;
        // Paths outside the portfolio are mapped to their portfolio copy, the same mapping that
        // loadFaceParams and hasFaceParams use, so all three agree on the sidecar.
        if (!isInAppDir(_mMvPath)) {
            _mMvPath = getLocalVideoPath(_mMvPath);
        }
        String mFParamsFilePath = getFaceParamsPath(_mMvPath);
        // The JSON is parsed into MVFaceParams, and that object, not the string, is saved.
        VideoPublishActivity.MVFaceParams mParams = GsonUtil.createGson().fromJson(mvFaceParamsStr, VideoPublishActivity.MVFaceParams.class);
        SerializeUtils.saveObject(mParams, mFParamsFilePath);
    }

    public static VideoPublishActivity.MVFaceParams loadFaceParams(String videoFilePath) {
        String _mMvPath = videoFilePath;
        if (!isInAppDir(_mMvPath)) {
            _mMvPath = getLocalVideoPath(_mMvPath);
        }
        // Yields null when nothing was read; a stored object of another type would fail the cast.
        Object saved = SerializeUtils.readObject(getFaceParamsPath(_mMvPath));
        VideoPublishActivity.MVFaceParams mParams = null;
        if (saved != null) {
            mParams = (VideoPublishActivity.MVFaceParams) saved;
        }
        return mParams;
    }

    public static boolean hasFaceParams(String videoFilePath) {
        String _mMvPath = videoFilePath;
        if (!isInAppDir(_mMvPath)) {
            _mMvPath = getLocalVideoPath(_mMvPath);
        }
        String filePath = getFaceParamsPath(_mMvPath);
        // Only checks that the sidecar exists, not that it can be read.
        return new File(filePath).exists();
    }
}
