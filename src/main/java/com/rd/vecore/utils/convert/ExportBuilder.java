package com.rd.vecore.utils.convert;

import com.rd.vecore.Music;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.CustomDrawObject;
import com.rd.vecore.models.DewatermarkObject;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.WatermarkBuilder;
import com.rd.vecore.models.caption.CaptionLiteObject;
import com.rd.vecore.models.caption.CaptionObject;
import com.rd.vecore.models.internal.AEFragTimeLineInfo;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.xpk.editor.modal.AnimationEffects;

import java.util.List;

/**
 * 判断导出能否直接复制源文件：只有一个未加工的视频时返回它，否则需要编码（null）
 */
public class ExportBuilder {

    public static MediaObject build(float aspectRatio, int videoWidth, int mvId, boolean multiFilter,
                                    List<Music> musics, WatermarkBuilder watermarkBuilder, Trailer trailer,
                                    List<Scene> scenes, int exportDurationMs, List<CaptionLiteObject> subtitles,
                                    List<CaptionLiteObject> maskSubtitles, List<CaptionObject> captions,
                                    List<DewatermarkObject> dewatermarks, List<BlendEffectObject> mvEffects,
                                    List<AnimationEffects> animationEffects, List<EffectSpan> effectSpans,
                                    List<AEFragTimeLineInfo> aeFragments, List<CustomDrawObject> customDraws) {
        if (mvId != 0 || watermarkBuilder != null || trailer != null || exportDurationMs > 0
                || scenes.size() != 1 || scenes.get(0).getAllMedia().size() != 1
                || !musics.isEmpty() || !subtitles.isEmpty() || !maskSubtitles.isEmpty() || !captions.isEmpty()
                || !dewatermarks.isEmpty() || !mvEffects.isEmpty() || !animationEffects.isEmpty()
                || !effectSpans.isEmpty() || !aeFragments.isEmpty() || !customDraws.isEmpty()) {
            return null;
        }
        MediaObject media = scenes.get(0).getAllMedia().get(0);
        boolean plain = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && media.getSpeed() == 1
                && media.getTrimStart() == 0 && (media.getTrimEnd() == 0 || media.getTrimEnd() >= media.getIntrinsicDuration())
                && (media.getFilterList() == null || media.getFilterList().isEmpty())
                && (aspectRatio == 0 || aspectRatio == media.getWidth() / (float) media.getHeight())
                && (videoWidth == 0 || videoWidth >= media.getWidth());
        return plain ? media : null;
    }
}
