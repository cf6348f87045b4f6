/*
 * Describes one visual filter: an id selecting the filter kind, optional numeric adjustments and a
 * lookup file path. NaN marks an adjustment as unset; isValid and resetParams work on that basis,
 * while build passes NaN values through unchanged. Range-checked setters keep the old value for
 * out-of-range input, and the float-array constructor maps positional factors onto these setters
 * according to the id. The Parcel constructor and writeToParcel share a versioned field order, and
 * clone copies every field.
 */
package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rd.xpk.editor.modal.VisualM;

/**
 * 素材或场景的视觉滤镜配置信息
 */
public class VisualFilterConfig implements Parcelable {
    /**
     * ACV滤镜起始Id,即FILTER_ID_GRAY、FILTER_ID_SEPIA、FILTER_ID_COLD、FILTER_ID_WARM为ACV滤镜
     */
    public static final int FILTER_ID_ACV_START = 5;
    /**
     * 正常,默认重置无任何滤镜效果
     */
    public static final int FILTER_ID_NORMAL = 0;
    /**
     * 灰色
     */
    public static final int FILTER_ID_GRAY = FILTER_ID_ACV_START - 4;
    /**
     * sepia
     */
    public static final int FILTER_ID_SEPIA = FILTER_ID_ACV_START - 3;

    /**
     * 暖
     */
    public static final int FILTER_ID_WARM = FILTER_ID_ACV_START - 1;

    /**
     * 冷
     */
    public static final int FILTER_ID_COLD = FILTER_ID_ACV_START - 2;

    /**
     * lookup滤镜索引
     */
    public static final int FILTER_ID_LOOKUP = 0x10001;
    /**
     * Lookup-family ids are offsets from FILTER_ID_LOOKUP, so they all compare at or above it,
     * which the float-array constructor uses to pick defaultValue as the only factor.
     */
    public static final int FILTER_ID_DARK = FILTER_ID_LOOKUP + 10;
    public static final int FILTER_ID_GAUSSIAN_BLUR = FILTER_ID_LOOKUP + 11;
    /**
     * 美颜
     */
    public static final int FILTER_ID_BEAUTIFY = FILTER_ID_LOOKUP + 12;
    public static final int FILTER_ID_PIXELATE = FILTER_ID_LOOKUP + 17;
    /**
     * 回声
     */
    public static final int FILTER_ID_ECHO = FILTER_ID_LOOKUP + 20;
    public static final int FILTER_ID_VIGNETTE = FILTER_ID_LOOKUP + 16;
    /**
     * 编辑滤镜索引
     */
    private int id = FILTER_ID_NORMAL;// 类型
    /**
     * NaN means not set; every adjustment below starts unset.
     */
    private float brightness = Float.NaN;// 亮度
    private float exposure = Float.NaN;// 曝光
    private float contrast = Float.NaN;// 对比
    private float saturation = Float.NaN;// 饱和度
    private float whiteBalance = Float.NaN;// 白平衡
    private float sharpen = Float.NaN;// 锐度
    /**
     * The single factor used by lookup-family ids; build also hands it to the params'
     * setDefaultValue when a lookup path applies.
     */
    private float defaultValue = Float.NaN;// 默认值
    /**
     * Clamped to 0..1 by setFeatherX.
     */
    private float featherX = Float.NaN;
    private String filePath;// 滤镜文件
    public static final Creator<VisualFilterConfig> CREATOR = new Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            return new VisualFilterConfig(in);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };

    /**
     * 构造函数
     */
    private VisualFilterConfig() {

    }

    /**
     * 构造函数(id:FILTER_ID_*)
     *
     * @param id 滤镜类型
     */
    public VisualFilterConfig(int id) {
        // The id is stored unchecked here, unlike setId, which maps negatives to FILTER_ID_NORMAL.
        this.id = id;
    }

    /**
     * 构造函数(id:FILTER_ID_*)
     *
     * @param id 滤镜类型
     */
    public VisualFilterConfig(int id, float brightness, float exposure,
                              float contrast, float saturation, float whiteBalance) {
        // Each value is stored without the range checks the setters apply.
        this.id = id;
        this.brightness = brightness;
        this.exposure = exposure;
        this.contrast = contrast;
        this.saturation = saturation;
        this.whiteBalance = whiteBalance;
    }

    /**
     * 滤镜配置
     *
     * @param id       滤镜类型
     * @param filepath lookup滤镜文件路径
     */
    @Deprecated
    public VisualFilterConfig(int id, String filepath) {
        // The id is kept as given, so build adds the path only if the id is FILTER_ID_LOOKUP.
        this.id = id;
        this.filePath = filepath;
    }

    /**
     * If the marker string is missing, the position is rewound and the older layout without
     * sharpen is read, leaving sharpen NaN.
     */
    protected VisualFilterConfig(Parcel in) {
        int begin = in.dataPosition();
        if ("200108VisualFilter".equals(in.readString())) {
            int version = in.readInt();
            if (version >= 1) {
                sharpen = in.readFloat();
            }
        } else {
            in.setDataPosition(begin);
        }
        // From here the order must match writeToParcel exactly: id, five adjustments,
        // defaultValue, filePath, featherX.
        this.id = in.readInt();
        this.brightness = in.readFloat();
        this.exposure = in.readFloat();
        this.contrast = in.readFloat();
        this.saturation = in.readFloat();
        this.whiteBalance = in.readFloat();
        this.defaultValue = in.readFloat();
        this.filePath = in.readString();
        this.featherX = in.readFloat();
    }

    /**
     * lookup构造函数
     *
     * @param filepath lookup滤镜文件路径
     */
    public VisualFilterConfig(String filepath) {
        this.id = FILTER_ID_LOOKUP;
        this.filePath = filepath;
    }

    /**
     * 开发者扩展使用
     *
     * @param type           类型
     * @param defaultFactors float[0]默认值
     */
    public VisualFilterConfig(int type, float[] defaultFactors) {
        this(type);
        if (defaultFactors != null) {
            // Ids at or above FILTER_ID_LOOKUP use only the first factor, as defaultValue. Lower
            // ids map factors by position to brightness, exposure, contrast, saturation,
            // whiteBalance and sharpen through the setters, so {0.2, 20, 1.5} sets brightness 0.2
            // and contrast 1.5, while exposure 20 is out of range and stays NaN. Extra factors are
            // ignored.
            if (type >= FILTER_ID_LOOKUP) {
                if (defaultFactors.length > 0)
                    setDefaultValue(defaultFactors[0]);
            } else {
                if (defaultFactors.length > 0)
                    setBrightness(defaultFactors[0]);
                if (defaultFactors.length > 1)
                    setExposure(defaultFactors[1]);
                if (defaultFactors.length > 2)
                    setContrast(defaultFactors[2]);
                if (defaultFactors.length > 3)
                    setSaturation(defaultFactors[3]);
                if (defaultFactors.length > 4)
                    setWhiteBalance(defaultFactors[4]);
                if (defaultFactors.length > 5)
                    setSharpen(defaultFactors[5]);
            }
        }
    }

    /**
     * 获取类型
     *
     * @return 滤镜类型
     */
    public int getId() {
        return this.id;
    }

    /**
     * 是否有效：id不为0或任一参数已设置
     */
    public boolean isValid() {
        // Only a config with id 0 and every adjustment NaN is invalid; filePath is not considered.
        return (id != 0) || !Float.isNaN(brightness) || !Float.isNaN(exposure) || !Float.isNaN(contrast) ||
                !Float.isNaN(saturation) || !Float.isNaN(whiteBalance) || !Float.isNaN(sharpen) || !Float.isNaN(defaultValue) || !Float.isNaN(featherX);
    }

    /**
     * 重置参数
     */
    public VisualFilterConfig resetParams() {
        // Clears the adjustments only; id and filePath are kept.
        this.brightness = Float.NaN;
        this.exposure = Float.NaN;
        this.contrast = Float.NaN;
        this.saturation = Float.NaN;
        this.whiteBalance = Float.NaN;
        this.sharpen = Float.NaN;
        defaultValue = Float.NaN;
        featherX = Float.NaN;
        return this;
    }

    /**
     * 设置滤镜 id ,可使用FILTER_ID_*
     *
     * @param id 滤镜 ,小于0时重置为FILTER_ID_NORMAL
     */
    public VisualFilterConfig setId(int id) {

        // A negative id, e.g. -3, becomes FILTER_ID_NORMAL; no upper bound is checked.
        if (id >= 0) {
            this.id = id;
        } else {
            this.id = FILTER_ID_NORMAL;
        }
        return this;
    }

    /**
     * 设置滤镜默认值
     *
     * @param defaultValue 默认值
     */
    public VisualFilterConfig setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * 获取默认值
     *
     * @return 默认值
     */
    public float getDefaultValue() {
        return defaultValue;
    }

    /**
     * 设置羽化值0.0f~1.0f
     *
     * @param defaultValue 羽化值
     */
    public VisualFilterConfig setFeatherX(float defaultValue) {
        // Clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0. A NaN argument passes through Math.min
        // and Math.max as NaN, so it clears the value.
        featherX = Math.max(0.0f, Math.min(1.0f, defaultValue));
        return this;
    }

    /**
     * 获取羽化值0.0f~1.0f
     *
     * @return 羽化值
     */
    public float getFeatherX() {
        return featherX;
    }

    /**
     * 亮度
     *
     * @return 亮度值
     */
    public float getBrightness() {
        return brightness;
    }

    /**
     * 亮度
     *
     * @param brightness 亮度值(-1.0~1.0f)
     */
    public VisualFilterConfig setBrightness(float brightness) {
        // Out-of-range input is ignored and the previous value kept. That includes NaN, since
        // every comparison with NaN is false, so resetParams is the way back to unset.
        if (brightness >= -1f && brightness <= 1f) {
            this.brightness = brightness;
        }
        return this;
    }

    /**
     * 曝光
     *
     * @return 曝光
     */
    public float getExposure() {
        return exposure;
    }

    /**
     * 设置曝光
     *
     * @param exposure 曝光值(-10f~10f)
     */
    public VisualFilterConfig setExposure(float exposure) {
        // Same rule as setBrightness, with the range -10..10.
        if (exposure >= -10 && exposure <= 10f) {
            this.exposure = exposure;
        }
        return this;
    }

    /**
     * 对比
     *
     * @return 对比度
     */
    public float getContrast() {
        return contrast;
    }

    /**
     * 设置对比度
     *
     * @param contrast 对比度 (0.0~4.0f)
     */
    public VisualFilterConfig setContrast(float contrast) {
        // The range 0..4 is inclusive at both ends; e.g. 4.01 is ignored.
        if (contrast >= 0 && contrast <= 4f) {
            this.contrast = contrast;
        }
        return this;
    }

    /**
     * 饱和度
     *
     * @return 饱和度
     */
    public float getSaturation() {
        return saturation;
    }

    /**
     * 设置饱和度
     *
     * @param saturation 饱和度值(0.0~2.0f)
     */
    public VisualFilterConfig setSaturation(float saturation) {
        // Same keep-on-reject rule, range 0..2.
        if (saturation >= 0 && saturation <= 2f) {
            this.saturation = saturation;
        }
        return this;
    }

    /**
     * 白平衡
     *
     * @return 白平衡值
     */
    public float getWhiteBalance() {
        return whiteBalance;
    }

    /**
     * 设置白平衡
     *
     * @param whiteBalance 白平衡 (0.0~1.0f)
     */
    public VisualFilterConfig setWhiteBalance(float whiteBalance) {
        if (whiteBalance >= 0 && whiteBalance <= 1f) {
            this.whiteBalance = whiteBalance;
        }
        return this;
    }

    /**
     * 锐度
     *
     * @return 锐度值
     */
    public float getSharpen() {
        return sharpen;
    }

    /**
     * 设置清晰度
     *
     * @param sharpen 清晰度值 (0.0~1.0f)
     */
    public VisualFilterConfig setSharpen(float sharpen) {
        // Same keep-on-reject rule, range 0..1.
        if (sharpen >= 0 && sharpen <= 1f) {
            this.sharpen = sharpen;
        }
        return this;
    }

    /**
     * 获取LUT滤镜文件路径
     *
     * @return LUT滤镜文件路径
     */
    public String getFilterFilePath() {
        return filePath;
    }

    /**
     * 设置LUT滤镜文件路径
     *
     * @param filepath LUT滤镜文件路径
     */
    public VisualFilterConfig setFilterFilePath(String filepath) {
        // The id is not changed, so build uses the path only when the id is FILTER_ID_LOOKUP.
        this.filePath = filepath;
        return this;
    }

    /**
     * 开发者扩展使用
     *
     * @return 具体参数值
     */
    public VisualM.FilterParams build() {
        VisualM.FilterParams filterParams = new VisualM.FilterParams();
        // Every adjustment is put under its key even when it is NaN; no value is filtered here.
        filterParams.put("default", defaultValue);
        filterParams.put("brightness", brightness);
        filterParams.put("contrast", contrast);
        filterParams.put("exposure", exposure);
        filterParams.put("saturation", saturation);
        filterParams.put("whiteblance", whiteBalance);
        filterParams.put("feather", featherX);
        filterParams.put("sharpen", sharpen);
        // The lookup path and default value are added only for FILTER_ID_LOOKUP with a non-empty
        // path; other lookup-family ids such as FILTER_ID_DARK do not get them.
        if (!TextUtils.isEmpty(filePath) && getId() == FILTER_ID_LOOKUP) {
            filterParams.put("lookupfilterpath", filePath);
            filterParams.setDefaultValue(defaultValue);
        }
        return filterParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Marker and version 1 come first, then sharpen, then the original field order the Parcel
        // constructor reads.
        out.writeString("200108VisualFilter");
        out.writeInt(1);
        //version 1
        out.writeFloat(sharpen);
        //0,init version
        out.writeInt(this.id);
        out.writeFloat(this.brightness);
        out.writeFloat(this.exposure);
        out.writeFloat(this.contrast);
        out.writeFloat(this.saturation);
        out.writeFloat(this.whiteBalance);
        out.writeFloat(this.defaultValue);
        out.writeString(this.filePath);
        out.writeFloat(this.featherX);

    }


    @Override
    public VisualFilterConfig clone() {
        // Uses the private constructor and copies each field one by one, so a new field must be
        // added here as well as in writeToParcel and the Parcel constructor.
        VisualFilterConfig config = new VisualFilterConfig();
        config.id = this.id;
        config.defaultValue = this.defaultValue;
        config.brightness = this.brightness;
        config.exposure = this.exposure;
        config.contrast = this.contrast;
        config.saturation = this.saturation;
        config.whiteBalance = this.whiteBalance;
        config.sharpen = this.sharpen;
        config.filePath = this.filePath;
        config.featherX = this.featherX;
        return config;
    }
}
