/*
 * Holds the native-backed state shared by visual media objects: rotation, flip, crop and display
 * rectangles, animation, visibility and blend flags, and an ordered chain of image filters.
 * Setters pack values into longs or byte arrays, store them in numbered native slots through
 * native_setData, and many then add key 1 to rebuildOpList. The filter chain is a MarshalBuffer
 * kept in slot 201. An initial add clears it, later adds append to it, and addFilterTypeFinished
 * must run afterwards to append the quad filter when needed and write the first type into the low
 * 32 bits of slot 4. FilterParams gathers per-key value ranges and resource strings and serialises
 * them into that chain.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.rd.vecore.models.AnimationParameters;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.utils.MarshalBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @hide 视觉对象的基类
 */
public abstract class VisualM extends M implements AspectRatioSource, Effect
{
	/**
	 * 图片处理参数扩展序列定义部分
	 */
	protected static final int EP_INDEX_LAYOUT_MODE = 1;
	protected static final int EP_INDEX_GRAY_COLOR_RANGE = 2;
	protected static final int EP_INDEX_GRAY_CLIP = 3;
	protected static final int EP_INDEX_BACKGROUND_FILTER_CONFIG = 4;
	protected static final int EP_INDEX_BLEND_PARAMETERS = 5;
	/**
	 * Equal to the last defined index, EP_INDEX_BLEND_PARAMETERS.
	 */
	protected static final int EP_INDEX_MAX = 5;
	
	/**
	 * 对象标志扩展说明
	 */
	protected static final long EP_FLAG_FILTER_DISABLE = 1;			// 禁用滤镜
	/**
	 * Each flag is a distinct power of two, so several can share one flag word; the class sets and
	 * tests them only through appendFlag, removeFlag and existsFlag.
	 */
	protected static final long EP_FLAG_APPLIED_BY_MAIN_VIDEO = 2;	// 是否被主视频对象使用
	protected static final long EP_FLAG_AUDIO_MUTE = 4;				// 是否静音
	protected static final long EP_FLAG_REPEAT = 8;					// 是否重复

	protected static final long EP_FLAG_FORCE_SW = 0x10;            // 是否强制软解码
	protected static final long EP_FLAG_PRELOADING = 0x20;          // 是否为预加载对象
	/**
	 * applyVisibility changes this bit only when the requested state differs from the current one;
	 * the constructor turns it on.
	 */
	protected static final long EP_FLAG_VISIBILITY = 0x40;			// 图像可见性的状态，0=不可见，1=可见
	protected static final long EP_FLAG_BLEND_ONE_MODE = 0x80;		// 混合方式GL_ONE模式
	/**
	 * setBackgroundFilterType returns false unless this bit is set, so it must be set before a
	 * background filter can be configured.
	 */
	protected static final long EP_FLAG_BACKGROUND_VISIABLE = 0x100 ;	// 是否显示背景图像
	public static final long EP_FLAG_BLEND_ENABLED = 0x200;        // 是否启用混合
	protected static final long EP_FLAG_MERGE_MEDIA_LOAD = 0x400;  // 合并媒体加载
	protected static final long EP_FLAG_USE_IMAGE_FORMAT = 0x800;	// 设置扩展图片类型，以兼容扩展的图片类型
	protected static final long EP_FLAG_NONE_DEFAULT_OUTPUT = 0x1000; // 不使用默认输出
	protected static final long EP_FLAG_DELAYED_LOAD = 0x2000; // 是否延迟加载

	protected static final int EP_FLAG_SHIFT_VISUALM = 10;
	
	/**
	 * 图像的翻转方式
	 */
	public static final int FLIP_TYPE_NONE = 0;			// 不翻转
	public static final int FLIP_TYPE_HORIZONTAL = 1;	// 水平翻转
	public static final int FLIP_TYPE_VERTICAL = 2;		// 垂直翻转
	
	/**
	 * 滤镜类型，使用滤镜时请配套素材包使用，或者自己定义滤镜
	 */
	public static final int FILTER_TYPE_NORMAL = 0;				// 不做任何处理
	public static final int FILTER_TYPE_GRAY = 1;				// 应用灰度效果
	public static final int FILTER_TYPE_SEPIA = 2;				// 应用怀旧效果
	public static final int FILTER_TYPE_COLD = 3;				// 应用冷色效果
	public static final int FILTER_TYPE_WARM = 4;				// 应用温暖效果
    /**
     * The filter code treats every type at or above this value as custom, including all the
     * 0x1xxxx ids below. Such types lose their adjustment keys, skip the automatic sharpen entry
     * and, as the first filter of a chain, get a normal filter placed in front of them.
     */
    public static final int FILTER_TYPE_CUSTOM_START = 512;		// 自定义滤镜的开始
	public static final int FILTER_TYPE_LOOKUP = 0x10001;		// 应用查找表，使用图像
	public static final int FILTER_TYPE_DARK = 0x1000B;			// 应用黑暗效果
	public static final int FILTER_TYPE_GAUSSIAN_BLUR = 0x1000C;// 应用高斯模糊效果
	public static final int FILTER_TYPE_BEAUTIFY = 0x1000D;		// 应用美化效果
	public static final int FILTER_TYPE_COLOR_SEPARATION = 0x1000F;// 应用色彩分离效果
	public static final int FILTER_TYPE_SPOT_LIGHTS = 0x10010;	// 应用聚光灯效果
	public static final int FILTER_TYPE_VIGNETTE = 0x10011;		// 应用晕映效果
	public static final int FILTER_TYPE_PIXELATION = 0x10012;	// 应用像素化效果
	public static final int FILTER_TYPE_ECHO = 0x10015;			// 应用回声效果
	public static final int FILTER_TYPE_PENCIL_SKETCH = 0x10017;// 应用铅笔画效果
	public static final int FILTER_TYPE_DEWATERMARK = 0x10016;	// 水印擦除效果
	public static final int FILTER_TYPE_CHROMA_KEY = 0x10018;	// 透明度叠加滤镜
	public static final int FILTER_TYPE_MOTION_BLUR = 0x10019;	// 运动模糊效果
	public static final int FILTER_TYPE_ZOOM_BLUR = 0x1001A;	// 缩放模糊效果
	public static final int FILTER_TYPE_RADIAL_BLUR = 0x1001B;	// 径向模糊效果
	protected static final int FILTER_ID_EXTRA_BASE = 0x10000;	// 扩展滤镜的起始ID
	protected static final int FILTER_TYPE_SKIN_BEAUTIFY = 0x1000E;// 皮肤美化滤镜

	public static final int CUSTOM_ACV_FILTER_ID_START = 256;
	
	/**
	 * 动画类型(如需使用动画，请使用 setAnimationType() 函数设置)
	 */
	public static enum AnimationType
	{
		STATIC,		// 静止，无效果(默认),包含滤镜无动画
		MOVE,		// 移动
		ZOOM_IN,	// 放大
		ZOOM_OUT,	// 缩小
		FADE_IN,	// 渐显
		FADE_OUT,	// 渐隐
		EXPAND,		// 展开
		SCROLL,		// 滚动
		SHAKE,		// 震荡
		STRETCH,	// 拉伸
		CUSTOM,		// 用户自定义动画
		;

		/**
		 * Maps an ordinal back to a constant and falls back to STATIC when the ordinal is out of
		 * range, so 2 gives ZOOM_IN while -1 or 11 give STATIC; getAnimationType decodes the low
		 * 16 bits of slot 13 with it.
		 */
		public static AnimationType valueOf(int value)
		{
			return (value < 0 || value >= AnimationType.values().length) ? STATIC : AnimationType.values()[value];
		}
	}
	/**
	 * 动画时长插值类型
	 */
	public static enum Interpolation
	{
		LINER,					// 线性
		ACCELERATE_DECELERATE,	// 加速减速
		ACCELERATE,				// 加速
		DECELERATE,				// 减速
		CYCLE,					// 循环
		;

		public static Interpolation valueOf(int value)
		{
			// Out-of-range ordinals fall back to LINER, so 3 gives DECELERATE and 5 gives LINER;
			// getAnimationInterpolation decodes the high 32 bits of slot 13 with it.
			return (value < 0 || value >= Interpolation.values().length) ? LINER : Interpolation.values()[value];
		}
	}
	
	/**
	 * Parameter set for one filter entry. Numeric values sit in a key-to-range map holding a
	 * start, an end and an interpolation, and paths or shader text sit in a separate string map.
	 * Both maps, the timeline pair and one chosen resource path are what writeToParcel emits into
	 * the filter chain.
	 */
	public static final class FilterParams
	{
		public static final float DEFAULT_BRIGHTNESS_VALUE = 0f;
		public static final float DEFAULT_CONTRAST_VALUE = 1.0f;
		public static final float DEFAULT_SATURATION_VALUE = 1.0f;
		public static final float DEFAULT_SHARPEN_VALUE = 0f;
		/** 曝光强度默认为0 */
		public static final float DEFAULT_EXPOSURE_VALUE = 0f;
		/** 白平衡强度默认为0 **/
		public static final float DEFAULT_WHITEBLANCE_VALUE = 0f;
		public static final String KEY_STRING_SHADER = "stringshader"; // 效果字符串
		public static final String KEY_DEFAULT = "default"; // 默认参数字段
		public static final String KEY_BRIGHTNESS = "brightness";
		public static final String KEY_CONTRAST = "contrast";
		public static final String KEY_SHARPEN_LEVEL = "sharpen";
		public static final String KEY_FEATHER_X = "feather";
		public static final String KEY_PENCIL_TYPE = "pencilType";
		public static final String KEY_PENCIL_LINESIZE = "lineSize";
		public static final String KEY_PENCIL_CHROMA = "chroma";
		public static final String KEY_PENCIL_HATCHINGSIZE = "hatchingSize";
		public static final String KEY_PATH_LOOKUP = "lookupfilterpath";
		public static final String KEY_PATH_RESOURCE = "path_resource";
		public static final String KEY_PATH_ACV = "acvfitlerpath";
		/**
		 * 镜头曝光强度
		 */
		public static final String KEY_EXPOSURE = "exposure";
		/**
		 * 镜头饱和度
		 */
		public static final String KEY_SATURATION = "saturation";

		/** 镜头白平衡 **/
		public static final String KEY_WHITEBLANCE = "whiteblance";
		
		/**
		 * Both are serialised first by writeToParcel, end before start; reset sets both to 0.
		 */
		private int timelineEnd;
		private int timelineStart;

		/**
		 * Key-to-range map; KEY_DEFAULT holds the main value given to the constructors.
		 */
		private HashMap<String, ValueRange> values;
		/**
		 * Holds the path and shader strings from which getResourcePath picks one for
		 * serialisation.
		 */
		private HashMap<String, String> strings;
		
		/**
		 * Passes -1, which fails the value1 >= 0 test, so the object starts with no default entry.
		 */
		public FilterParams()
		{
			this(-1f);
		}
		
		public FilterParams(float value)
		{
			this(value, value, Interpolation.LINER);
		}
		
		public FilterParams(float value1, float value2)
		{
			this(value1, value2, Interpolation.LINER);
		}
		
		public FilterParams(float value1, float value2, Interpolation interpolation)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			// Negative and NaN values both fail this test, so no default entry is stored for them.
			if (value1 >= 0)
			{
				setDefaultValue(value1, value2, interpolation);
			}
		}
		
		public FilterParams(int value)
		{
			this(value, value);
		}
		
		/**
		 * Unlike the float constructors, the integer forms always store a default entry, even for
		 * negative values.
		 */
		public FilterParams(int value1, int value2)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			put(KEY_DEFAULT, value1, value2);
		}
		
		public FilterParams(Point value)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			put(KEY_DEFAULT, value);
		}
		
		public FilterParams(PointF value1)
		{
			this(value1, value1);
		}
		
		public FilterParams(PointF value1, PointF value2)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			put(KEY_DEFAULT, value1, value2);
		}
		
		public FilterParams(Rect value)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			put(KEY_DEFAULT, value);
		}
		
		public FilterParams(RectF value)
		{
			values = new HashMap<String, ValueRange>();
			strings = new HashMap<String, String>();
			
			put(KEY_DEFAULT, value);
		}
		
		/**
		 * Starts empty through this() and then copies every entry of both maps. The range objects
		 * are shared with the source, not cloned.
		 */
		public FilterParams(FilterParams params)
		{
			this();
			
			this.values.putAll(params.values);
			this.strings.putAll(params.strings);
		}
		
		/**
		 * Returns the start of a float range. A missing key, or a key holding an int, point or
		 * rect range, gives NEGATIVE_INFINITY, so a test such as sharpen > 0 is simply false for
		 * them.
		 */
		private float getFloatValue(String key)
		{
			if (values.containsKey(key) && values.get(key) instanceof FloatValueRange)
			{
				return ((FloatValueRange) values.get(key)).getValue();
			}
			
			return Float.NEGATIVE_INFINITY;
		}
		
		/**
		 * Only one path is serialised. Checked in the order ACV, lookup, resource, shader; the
		 * first present key wins, and null is returned when none is set.
		 */
		private String getResourcePath()
		{
			if (strings.containsKey(KEY_PATH_ACV))
			{
				return strings.get(KEY_PATH_ACV);
			}
			else if (strings.containsKey(KEY_PATH_LOOKUP))
			{
				return strings.get(KEY_PATH_LOOKUP);
			}
			else if (strings.containsKey(KEY_PATH_RESOURCE))
			{
				return strings.get(KEY_PATH_RESOURCE);
			}
			else if (strings.containsKey(KEY_STRING_SHADER))
			{
				return strings.get(KEY_STRING_SHADER);
			}
			else
			{
				return null;
			}
		}
		
		/**
		 * Drops the seven adjustment keys listed below and keeps every other value; the string map
		 * is left untouched.
		 */
		void removeAdjustmentValues()
		{
			HashMap<String, ValueRange> tmp = new HashMap<String, ValueRange>();
			
			for (String key : this.values.keySet())
			{
				// These seven keys form the adjustment set; keepOnlyAdjustments tests the same
				// set, so the two methods split the values between them.
				if (!key.equals(KEY_BRIGHTNESS) && !key.equals(KEY_CONTRAST) && !key.equals(KEY_EXPOSURE) && !key.equals(KEY_SATURATION) && !key.equals(KEY_WHITEBLANCE) && !key.equals(KEY_SHARPEN_LEVEL) && !key.equals(KEY_FEATHER_X))
				{
					tmp.put(key, this.values.get(key));
				}
			}
			
			this.values = tmp;
		}
		
		/**
		 * addFilterParametersData works on this copy, so keepOnlyAdjustments does not change the
		 * caller's object.
		 */
		FilterParams copy()
		{
			return new FilterParams(this);
		}
		
		public FilterParams put(String key, float value)
		{
			return this.put(key, value, value, Interpolation.LINER);
		}
		
		public FilterParams put(String key, float value1, float value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		/**
		 * A NaN start stores nothing and leaves any earlier entry for the key in place. A NaN end
		 * is replaced by the start, so put("brightness", 0.2f, NaN) stores the range 0.2 to 0.2.
		 */
		public FilterParams put(String key, float value1, float value2, Interpolation interpolation)
		{
			if (!Float.isNaN(value1))
			{
				if (Float.isNaN(value2))
				{
					value2 = value1;
				}
			
				this.values.put(key, new FloatValueRange(value1, value2, interpolation));
			}
			
			return this;
		}
		
		public FilterParams put(String key, int value)
		{
			return this.put(key, value, value, Interpolation.LINER);
		}
		
		public FilterParams put(String key, int value1, int value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		/**
		 * Integer, point and rect ranges are stored without any NaN or null check.
		 */
		public FilterParams put(String key, int value1, int value2, Interpolation interpolation)
		{
			this.values.put(key, new IntValueRange(value1, value2, interpolation));
			
			return this;
		}
		
		/**
		 * The single-value point and rect forms store null as the end value.
		 */
		public FilterParams put(String key, Point value)
		{
			return this.put(key, value, null, Interpolation.LINER);
		}
		
		public FilterParams put(String key, Point value1, Point value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		public FilterParams put(String key, Point value1, Point value2, Interpolation interpolation)
		{
			this.values.put(key, new PointValueRange(value1, value2, interpolation));
			
			return this;
		}
		
		public FilterParams put(String key, PointF value)
		{
			return this.put(key, value, null, Interpolation.LINER);
		}
		
		public FilterParams put(String key, PointF value1, PointF value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		public FilterParams put(String key, PointF value1, PointF value2, Interpolation interpolation)
		{
			this.values.put(key, new PointFValueRange(value1, value2, interpolation));
			
			return this;
		}
		
		public FilterParams put(String key, Rect value)
		{
			return this.put(key, value, null, Interpolation.LINER);
		}
		
		public FilterParams put(String key, Rect value1, Rect value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		public FilterParams put(String key, Rect value1, Rect value2, Interpolation interpolation)
		{
			this.values.put(key, new RectValueRange(value1, value2, interpolation));
			
			return this;
		}
		
		public FilterParams put(String key, RectF value)
		{
			return this.put(key, value, null, Interpolation.LINER);
		}
		
		public FilterParams put(String key, RectF value1, RectF value2)
		{
			return this.put(key, value1, value2, Interpolation.LINER);
		}
		
		public FilterParams put(String key, RectF value1, RectF value2, Interpolation interpolation)
		{
			this.values.put(key, new RectFValueRange(value1, value2, interpolation));
			
			return this;
		}
		
		public FilterParams put(String key, String value)
		{
			this.strings.put(key, value);
			
			return this;
		}
		
		/**
		 * A key may live in either map, so it is removed from both.
		 */
		public FilterParams remove(String key)
		{
			this.values.remove(key);
			this.strings.remove(key);
			
			return this;
		}
		
		/**
		 * Clears both maps and zeroes the timeline pair; the object is then serialised like a
		 * fresh empty one.
		 */
		public FilterParams reset()
		{
			this.values.clear();
			this.strings.clear();
			this.timelineEnd = 0;
			this.timelineStart = 0;
			
			return this;
		}
		
		public FilterParams setDefaultValue(float value)
		{
			return this.setDefaultValue(value, value, Interpolation.LINER);
		}
		
		/**
		 * Goes through the float put, so a NaN start leaves the default entry unchanged.
		 */
		public FilterParams setDefaultValue(float value1, float value2, Interpolation interpolation)
		{
			return this.put(KEY_DEFAULT, value1, value2, interpolation);
		}
		
		/**
		 * The end argument comes first, matching the order in which writeToParcel emits the two
		 * fields.
		 */
		public FilterParams setTimelineRange(int timelineEnd, int timelineStart)
		{
			this.timelineEnd = timelineEnd;
			this.timelineStart = timelineStart;
			
			return this;
		}
		
		/**
		 * Mirror of removeAdjustmentValues: keeps only the seven adjustment keys.
		 */
		void keepOnlyAdjustments()
		{
			HashMap<String, ValueRange> tmp = new HashMap<String, ValueRange>();
			
			for (String key : this.values.keySet())
			{
				if (key.equals(KEY_BRIGHTNESS) || key.equals(KEY_CONTRAST)
						|| key.equals(KEY_EXPOSURE) || key.equals(KEY_SATURATION)
						|| key.equals(KEY_WHITEBLANCE)
						|| key.equals(KEY_SHARPEN_LEVEL) || key.equals(KEY_FEATHER_X))
				{
					tmp.put(key, this.values.get(key));
				}
			}
			
			this.values = tmp;
			// Clearing the strings makes getResourcePath return null, so the derived normal filter
			// carries no resource path.
			this.strings.clear();
		}
		
		/**
		 * Layout: timelineEnd, timelineStart, entry count, then each key followed by its range
		 * (start, end, interpolation ordinal), and finally the chosen resource path.
		 */
		public void writeToParcel(MarshalBuffer dest)
		{
			dest.writeInt(timelineEnd);
			dest.writeInt(timelineStart);
			dest.writeInt(values.size());

			for (String key : values.keySet())
			{
				ValueRange value = values.get(key);

				if (value != null)
				{
					dest.writeString(key);
					value.writeToParcel(dest);
				}
				else
				{
					// A null range is still written, as a null key and a zero float range, so the
					// number of entries matches the count written above.
					dest.writeString(null);
					new FloatValueRange(0, 0, Interpolation.LINER).writeToParcel(dest);
				}
			}

			dest.writeString(getResourcePath());
		}
	}
	
	/**
	 * Set through setParentGroup, which also stores the group's native handle; recycle uses it to
	 * detach from the group.
	 */
	private MGroup parentGroup;
	
	/**
	 * Defaults to 1 and is mirrored into EP_INDEX_LAYOUT_MODE by setLayoutMode. getDisAspectRatio
	 * uses the display rectangle only when this is 0.
	 */
	private int layoutMode = 1;
	
	/**
	 * When true, a custom filter added as the first filter of a chain gets a normal filter in
	 * front of it carrying its adjustment values.
	 */
	private boolean needAppendNormalFilter = true;
	/**
	 * Types written into the slot 201 chain, in chain order. The first entry is what
	 * addFilterTypeFinished stores in slot 4, and the last is checked for the quad filter.
	 */
	private List<Integer> filterTypes = new ArrayList<Integer>();
	
	/**
	 * Brings every native property to a defined default. Ordering matters: the background flag is
	 * set before setBackgroundFilterType, which refuses to run while that flag is clear.
	 */
	public VisualM()
	{
		this.setParentGroup(null);
		this.setMediaFilePath(null);
		this.applyVisibility(true, false);
		// Pushes the field default of 1 into the external layout property.
		this.setLayoutMode(this.getLayoutMode());
		this.setShowAngleAndAnchor(0, 0, new PointF(0.5f, 0.5f), false);
		this.setFilterDisable(false);
		
		this.setExternalProperty(EP_INDEX_GRAY_COLOR_RANGE, 0);
		this.setExternalProperty(EP_INDEX_GRAY_CLIP, 0);
		this.setExternalProperty(EP_INDEX_BACKGROUND_FILTER_CONFIG, 0);
		this.setExternalProperty(EP_INDEX_BLEND_PARAMETERS, 0);
		this.setBackgroundVisiable(true);
		this.setBackgroundFilterType(FILTER_TYPE_DARK, 0.45f);
	}

	/**
	 * Copies state from another M and then re-publishes this object's layoutMode, which is the
	 * field default of 1 here, to the external property.
	 */
	public VisualM(M source)
	{
		super(source);

		this.setLayoutMode(this.getLayoutMode());
	}
	
	/**
	 * Rebuilds slot 201 around one new filter entry. An initial add clears the slot and starts an
	 * empty buffer; otherwise the stored bytes are unmarshalled so the new entry is appended after
	 * them. The finally block writes the buffer back even when addFilterParametersData throws.
	 * Returns the type that ends up first when initial is true.
	 */
	private int writeFilterParameters(int type, FilterParams parameters, boolean initial)
	{
		MarshalBuffer buffer = MarshalBuffer.obtain();
		
		try
		{
			if (initial)
			{
				// 通知起始发生改变，重新读取
				this.native_setData(201, null);
			}
			else
			{
				// 获取之前参数，并解析
				byte[] data = this.native_getByteArray(201);
				
				if (data != null && data.length > 0)
				{
					buffer.unmarshall(data, 0, data.length);
				}
			}

			return this.addFilterParametersData(type, parameters, buffer, initial, false);
		}
		finally
		{
			// The buffer is recycled only after it has been marshalled into the slot.
			this.native_setData(201, buffer.marshall());
			buffer.recycle();
		}
	}
	
	/**
	 * The immediately argument does not change what this method does.
	 */
	private VisualM applyVisibility(boolean flag, boolean immediately)
	{
		if (isVisibility() != flag)
		{
			if (flag)
			{
				this.appendFlag(EP_FLAG_VISIBILITY);
			}
			else
			{
				this.removeFlag(EP_FLAG_VISIBILITY);
			}
		}
		
		return this;
	}

	/**
	 * Packs rotation and anchor into the long at slot 22. Negative angles get 65535 added, so -90
	 * is stored as 65445, and getShowAngleStart turns it back into 65445 - 65535 = -90. Start
	 * fills bits 16-31 and end bits 0-15; the anchor's x and y take the same 16-bit positions in
	 * the high 32 bits.
	 */
	private void setShowAngleAndAnchor(int start, int end, PointF anchor, boolean dirty)
	{
		// 低32位保存起止角度，高32位保存旋转锚点
		long value = ((long) (start < 0 ? start + 65535 : start)) << 16;
		value |= end < 0 ? end + 65535 : end;

		long anchorValue;

		// A ratio anchor is scaled by 10000, so (0.5, 0.5) is stored as 5000 and 5000, and
		// getShowAnchorPoint divides values of 5000 or more back into ratios. The point (1, 1)
		// also takes this branch.
		if (anchor.x >= 0 && anchor.x <= 1 && anchor.y >= 0 && anchor.y <= 1)
		{
			anchorValue = ((long) (anchor.x * 10000)) << 16;
			anchorValue |= (long) (anchor.y * 10000);
		}
		else if (anchor.x <= 4999 && anchor.y <= 4999 && anchor.x >= 0 && anchor.y >= 0)
		{
			anchorValue = ((long) (anchor.x)) << 16;
			anchorValue |= (long) (anchor.y);
		}
		else
		{
			// Fallback value used when the anchor fits neither range, for example a negative
			// coordinate.
			anchorValue = 327685000;
		}

		value |= anchorValue << 32;
		this.native_setData(22, value);

		if (dirty)
		{
			this.rebuildOpList.addKey(1L);
		}
	}

	/**
	 * The interpolation comes from the explicit argument first, then from params, and otherwise is
	 * LINER. Parameters are marshalled into slot 203 only when present, so a call without params
	 * leaves any earlier ones stored.
	 */
	private void applyAnimation(AnimationType type, Interpolation interpolation, AnimationParameters params)
	{
		if (interpolation == null && params != null)
		{
			interpolation = params.getInterpolation();
		}

		if (interpolation == null)
		{
			interpolation = Interpolation.LINER;
		}
		
		// Interpolation ordinal in the high 32 bits, animation type ordinal in the low bits;
		// ZOOM_IN with DECELERATE gives (3 << 32) | 2.
		long value = ((long) interpolation.ordinal()) << 32;
		value |= type.ordinal();
		this.native_setData(13, value);
		if (params != null)
		{
			this.native_setData(203, params.marshall());
		}
		this.rebuildOpList.addKey(1L);
	}

	int getInTransitionId()
	{
		return this.native_getInteger(11);
	}

	/**
	 * Only the transition's id is stored in slot 11; a null transition throws when getId is
	 * called. Slot 12 holds the out transition the same way.
	 */
	void setInTransition(TransitionEffect transition)
	{
		this.native_setData(11, transition.getId());
	}

	int getOutTransitionId()
	{
		return this.native_getInteger(12);
	}

	void setOutTransition(TransitionEffect transition)
	{
		this.native_setData(12, transition.getId());
	}
	
	/**
	 * Writes one filter entry (type unless suppressed, then parameters) into folded and records
	 * the written type in filterTypes. On an initial call the type itself is not written; the
	 * caller inserts the returned type at the front of filterTypes. For a custom first filter with
	 * needAppendNormalFilter set, it recursively writes a normal entry from a copy of the
	 * adjustments, then writes the custom type and returns FILTER_TYPE_NORMAL. A custom type
	 * passed in this way ends up as [0, type], or [0, 0x10013, type] when a sharpen value above 0
	 * is present.
	 */
	protected int addFilterParametersData(int type, FilterParams parameters, MarshalBuffer folded, boolean initial, boolean belowSharpen)
	{
		int result = type;
		// 初始滤镜的类型不写入数据，由addFilterTypeFinished记录
		boolean writeType = !initial;

		// Starting a new chain discards the recorded types of the previous one.
		if (initial)
		{
			this.filterTypes.clear();
			
			if (this.needAppendNormalFilter && type >= FILTER_TYPE_CUSTOM_START)
			{
				FilterParams p = null;
				
				if (parameters != null)
				{
					p = parameters.copy();
					p.keepOnlyAdjustments();
				}
				
				// The nested call also runs with initial set, so it clears filterTypes again,
				// writes no type of its own, but may append a sharpen entry.
				this.addFilterParametersData(FILTER_TYPE_NORMAL, p, folded, true, false);
				
				result = FILTER_TYPE_NORMAL;
				writeType = true;
			}
		}
		
		if (writeType)
		{
			// Negative types are written and recorded as 0, and the checks below then see 0 as
			// well.
			if (type < 0)
			{
				type = 0;
			}
			
			folded.writeInt(type);
			this.filterTypes.add(type);
		}
		
		if (parameters == null)
		{
			parameters = new FilterParams();
		}
		// This mutates the object passed by the caller, which keeps no adjustment keys afterwards.
		if (type >= FILTER_TYPE_CUSTOM_START)
		{
			// 去掉调节参数后，滤镜不调节了
			parameters.removeAdjustmentValues();
		}
		parameters.writeToParcel(folded);

		// Only non-custom types carry a sharpen entry. The appended entry is written with
		// belowSharpen set, so it cannot add another sharpen entry in turn.
		if (type < FILTER_TYPE_CUSTOM_START && !belowSharpen)
		{
			float sharpen = parameters.getFloatValue(FilterParams.KEY_SHARPEN_LEVEL);
			
			if (sharpen > 0)
			{
				// 附加锐化滤镜
				this.addFilterParametersData(0x10013, new FilterParams(sharpen), folded, false, true);
			}
		}
		
		return result;
	}
	
	/**
	 * 添加滤镜类型
	 */
	public void addFilterType(int type)
	{
		this.addFilterType(type, null, false);
	}
	
	/**
	 * 添加滤镜类型
	 */
	public void addFilterType(int type, FilterParams parameters)
	{
		this.addFilterType(type, parameters, false);
	}
	
	/**
	 * 添加滤镜类型
	 */
	public void addFilterType(int type, FilterParams parameters, boolean initial)
	{
		// While filters are disabled, every requested type is replaced with FILTER_TYPE_NORMAL
		// before it is written.
		type = this.writeFilterParameters(this.isFitlerDisabled() ? FILTER_TYPE_NORMAL : type, parameters, initial);
		
		if (initial)
		{
			// The initial pass writes no type into filterTypes itself, so the first type is
			// inserted here at the front.
			this.filterTypes.add(0, type);
		}
	}
	
	/**
	 * 添加滤镜类型
	 */
	public void addFilterType(int type, boolean initial)
	{
		this.addFilterType(type, null, initial);
	}
	
	/**
	 * 添加滤镜类型完成
	 */
	public void addFilterTypeFinished()
	{
		// 存在四角显示列表时，需在末尾附加0x10014滤镜
		if (this.native_getArrayDataSize(5) > 0)
		{
			// A missing chain, or one whose last recorded type is not 0x10014, gets 0x10014
			// appended. It is added as an initial filter only when no types are recorded.
			byte[] data = this.native_getByteArray(201);
			
			if (data == null || (!this.filterTypes.isEmpty() && this.filterTypes.get(this.filterTypes.size() - 1) != 0x10014))
			{
				this.addFilterType(0x10014, null, this.filterTypes.size() == 0);
			}
		}
		
		// An empty chain publishes FILTER_TYPE_NORMAL.
		int type = this.filterTypes.size() > 0 ? this.filterTypes.get(0) : FILTER_TYPE_NORMAL;
		
		// Only the low 32 bits of slot 4 change; the high bits are kept.
		this.native_setData(4, (this.native_getLong(4) & 0xffffFFFF00000000L) | type);
	}
	
	/**
	 * 在内部方法里，需要自己调用addFilterType(),再调用addFilterTypeFinished()
	 */
	@Override
	public void applyOutputRectangle(int width, int height, EnhanceVideoEditor videoEditor)
	{
		// Here it only finishes the filter chain; width, height and the editor are not used.
		this.addFilterTypeFinished();
	}
	public void applyOutputRectangle(EnhanceVideoEditor videoEditor)
	{
		this.applyOutputRectangle(videoEditor.getVideoWidth(), videoEditor.getVideoHeight(), videoEditor);
	}
	
	/**
	 * 增加显示位图的四个角
	 * @param quad		显示位置，为null时四个角均为0
	 * @param effectDuration	本列表的播放时长，小于0时不记录，单位为毫秒
	 */
	public void addShowQuad2AndTime(Quad quad, int effectDuration)
	{
		this.addShowQuad2AndTime(quad, effectDuration, 0);
	}
	
	/**
	 * 增加显示位图的四个角
	 * @param quad		显示位置，为null时四个角均为0
	 * @param effectDuration	本列表的播放时长，小于0时不记录，单位为毫秒
	 * @param effectPlayCount	本列表被播放的次数(循环此列表的次数)
	 */
	public void addShowQuad2AndTime(Quad quad, int effectDuration, int effectPlayCount)
	{
		// A null quad leaves all four corners at 0.
		long topLeftRange = 0;
		long topRightRange = 0;
		long buttomLeftRange = 0;
		long buttomRightRange = 0;
		
		if (quad != null)
		{
			topLeftRange = quad.getTopLeftRange();
			topRightRange = quad.getTopRightRange();
			buttomLeftRange = quad.getButtomLeftRange();
			buttomRightRange = quad.getButtomRightRange();
		}
		
		// Corners are written to array slot 5 in the order top-left, top-right, bottom-left,
		// bottom-right.
		this.native_setArrayData(5, -1, topLeftRange);
		this.native_setArrayData(5, -1, topRightRange);
		this.native_setArrayData(5, -1, buttomLeftRange);
		this.native_setArrayData(5, -1, buttomRightRange);
		
		// A negative duration skips the time entry, so slot 6 gains no entry for this quad.
		if (effectDuration >= 0)
		{
			// Play count in the high 32 bits, duration in the low; 2000 ms played 3 times gives (3
			// << 32) | 2000.
			long value = (((long) effectPlayCount) << 32) | effectDuration;
			
			this.native_setArrayData(6, -1, value);
		}
		
		this.rebuildOpList.addKey(1L);
	}
	
	/**
	 * 裁剪矩形的起点区域
	 */
	public Rect getClipRectangleStart()
	{
		long value = this.native_getLong(16);
		
		return longToRect(value);
	}
	
	/**
	 * 裁剪矩形的终点区域
	 */
	public Rect getClipRectangeEnd()
	{
		long value = this.native_getLong(17);
		
		return longToRect(value);
	}
	
	/**
	 * 返回对象的角度值
	 */
	public int getAngle()
	{
		return this.native_getInteger(20);
	}

	/**
	 * 获取动画类型
	 */
	public AnimationType getAnimationType()
	{
		// Only the low 16 bits hold the type ordinal; applyAnimation keeps the interpolation in
		// the high 32 bits.
		int value = this.native_getInteger(13) & 0xffff;

		return AnimationType.valueOf(value);
	}

	/**
	 * 获取动画时长插值类型
	 */
	public Interpolation getAnimationInterpolation()
	{
		long value = this.native_getLong(13);
		value >>= 32;

		return Interpolation.valueOf((int) value);
	}
	
	/**
	 * 获取纵横比
	 */
	public float getClipAspectRatio()
	{
		// An empty crop rectangle falls back to the displayed size, which getWidth and getHeight
		// already swap for 90 and 270 degrees. A 1920 by 1080 crop gives 1.78.
		Rect rect = this.getValidClipRectangleStart();
		
		if (rect.isEmpty())
		{
			return (float) this.getWidth() / this.getHeight();
		}
		else
		{
			return (float) rect.width() / rect.height();
		}
	}
	
	/**
	 * 获取显示纵横比
	 */
	@Override
	public float getDisAspectRatio(float height)
	{
		Rect rect = this.getShowRectangleStart();
		
		// The display rectangle is used only in layout mode 0 and when it is non-empty; the height
		// argument is not used.
		if (this.getLayoutMode() == 0 && !rect.isEmpty())
		{
			return (float) rect.width() / rect.height();
		}
		else
		{
			return this.getClipAspectRatio();
		}
	}
	
	protected int getFilterType()
	{
		// The low 32 bits of slot 4, as written by addFilterTypeFinished.
		long value = this.native_getLong(4);
		
		return (int) (value & 0xffffFFFF);
	}
	
	/**
	 * 返回对象的翻转方式
	 */
	public int getFlipType()
	{
		return this.native_getInteger(21);
	}
	
	/**
	 * @hide 获取APNG的文件路径
	 */
	protected String getGrayOrAPNGMediaFilePath()
	{
		return this.getMediaSourcePath(1);
	}
	
	/**
	 * 返回对象的显示高度，旋转角为90，270时返回原始宽度
	 */
	@Override
	public int getHeight()
	{
		// The rotation comes from setAngle, which always stores a multiple of 90. At 90 or 270 the
		// remainder is 90, so width and height swap; at 0 or 180 they do not.
		if ((this.getAngle() % 180) == 0)
		{
			return this.getIntrinsicHeight();
		}
		else
		{
			return this.getIntrinsicWidth();
		}
	}
	
	/**
	 * 获取长宽
	 */
	public int getIntrinsicHeight()
	{
		return super.getHeight();
	}

	public int getIntrinsicWidth()
	{
		return super.getWidth();
	}
	
	/**
	 * @hide 获取布局模式
	 */
	public int getLayoutMode()
	{
		return this.layoutMode;
	}
	
	/**
	 * @hide 获取现在的所在合成组对象
	 */
	public MGroup getParentGroup()
	{
		return this.parentGroup;
	}
	
	/**
	 * 对象的旋转锚点
	 * @return 返回整数则表示相对像素，返回小数则代表比例
	 */
	public PointF getShowAnchorPoint()
	{
		// The anchor sits in the high 32 bits of slot 22, x in bits 16-31 and y in bits 0-15.
		final long value = this.native_getLong(22) >> 32;
		PointF newPointF = new PointF(((value >> 16) & 0xFFFF), (value & 0xFFFF));

		// A stored 5000 or above marks a ratio, so 5000 becomes 0.5, while a pixel anchor such as
		// (200, 300) is returned as stored.
		if (newPointF.x >= 5000 || newPointF.y >= 5000)
		{
			newPointF.x /= 10000;
			newPointF.y /= 10000;
		}

		return newPointF;
	}
	
	/**
	 * 对象的最终旋转角
	 */
	public int getShowAngleEnd()
	{
		final int angle = (int) (this.native_getLong(22) & 0xFFFF);

		// Values above 0x7FFF are treated as negative and reverse the +65535 applied on store, so
		// 65445 becomes -90.
		return angle > 0x7FFF ? angle - 0xFFFF : angle;
	}
	
	/**
	 * 对象的起始旋转角
	 */
	public int getShowAngleStart()
	{
		final int angle = (int) ((this.native_getLong(22) >> 16) & 0xFFFF);

		return angle > 0x7FFF ? angle - 0xFFFF : angle;
	}
	
	/**
	 * 显示矩形区域的终态
	 */
	public Rect getShowRectangleEnd()
	{
		long value = this.native_getLong(15);
		
		return longToRect(value);
	}
	
	/**
	 * 显示矩形区域的起点状态
	 */
	public Rect getShowRectangleStart()
	{
		long value = this.native_getLong(14);
		
		return longToRect(value);
	}
	
	/**
	 * @hide 获取裁剪画面的起始区域
	 */
	protected Rect getValidClipRectangleStart()
	{
		return this.getClipRectangleStart();
	}
	
	/**
	 * 返回对象的显示宽度，旋转角为90，270时返回原始高度
	 */
	@Override
	public int getWidth()
	{
		if ((this.getAngle() % 180) == 0)
		{
			return this.getIntrinsicWidth();
		}
		else
		{
			return this.getIntrinsicHeight();
		}
	}
	
	/**
	 * @hide 是否显示背景图像
	 */
	public boolean isBackgroundVisiable()
	{
		return this.existsFlag(EP_FLAG_BACKGROUND_VISIABLE);
	}
	
	/**
	 * 是否启用混合
	 */
	public boolean isBlendEnabled()
	{
		return this.existsFlag(EP_FLAG_BLEND_ENABLED);
	}
	
	/**
	 * 当前是否禁用滤镜效果
	 */
	public boolean isFitlerDisabled()
	{
		return this.existsFlag(EP_FLAG_FILTER_DISABLE);
	}
	
	/**
	 * @hide 是否必须附带正常滤镜效果
	 */
	public boolean isNeedAppendNormalFilter()
	{
		return this.needAppendNormalFilter;
	}
	
	/**
	 * 返回是否显示对象
	 */
	public boolean isVisibility()
	{
		return this.existsFlag(EP_FLAG_VISIBILITY);
	}
	
	@Override
	protected void readFromParcel(Parcel src)
	{
		super.readFromParcel(src);
		
		this.setLayoutMode(src.readInt());
	}

	@Override
	public void recycle()
	{
		// The object leaves its group before its own resources are released.
		if (this.parentGroup != null)
		{
			this.parentGroup.removeChild(this);
		}
		
		super.recycle();
	}
	
	/**
	 * 清除显示四角列表及其时间列表
	 */
	public boolean removeShowQuad2List()
	{
		boolean value1, value2;
		
		// Both removals run even when the first one fails; true comes back only if neither result
		// is negative.
		value1 = this.native_removeArrayData(5) >= 0;
		value2 = this.native_removeArrayData(6) >= 0;
		
		return value1 && value2;
	}
	
	/**
	 * @hide 设置APNG文件路径
	 */
	public void setAPNGMediaFilePath(String filePath)
	{
		this.setMediaSourcePath(1, 0, filePath);
	}
	
	/**
	 * 设置旋转角度，取90的整倍数
	 */
	public void setAngle(int angle)
	{
		// Integer division truncates toward zero, so 135 becomes 90 and 270 stays 270.
		angle = (angle / 90) * 90;
		// The high 32 bits of slot 20 are kept and only the angle is replaced.
		long value = (this.native_getLong(20) & 0xffffFFFF00000000L) | angle;
		
		this.native_setData(20, value);
		this.rebuildOpList.addKey(1L);
	}

	/**
	 * 设置动画类型，默认插值为{LINER}
	 */
	public void setAnimationType(AnimationType type)
	{
		this.setAnimationType(type, Interpolation.LINER);
	}

	/**
	 * 设置动画类型对应的参数
	 */
	public void setAnimationType(AnimationType type, AnimationParameters parameters)
	{
		this.applyAnimation(type, null, parameters);
	}

	/**
	 * 设置动画类型
	 */
	public void setAnimationType(AnimationType type, Interpolation interpolation)
	{
		this.applyAnimation(type, interpolation, null);
	}
	
	/**
	 * @hide 滤镜中如果有图片图片背景，则有效，否则不起到任何效果<br/>
	 * @param type			背景滤镜类型 type = FILTER_TYPE_DARK, FILTER_TYPE_GAUSSIAN_BLUR
	 * @param opacity		透明度 (0.0 - 1.0 )
	 * @return				函数执行结果
	 */
	public boolean setBackgroundFilterType(int type, float opacity)
	{
		// The call is refused while the background flag is off or for any type other than dark and
		// Gaussian blur.
		if (!this.existsFlag(EP_FLAG_BACKGROUND_VISIABLE) || (type != FILTER_TYPE_DARK && type != FILTER_TYPE_GAUSSIAN_BLUR))
		{
			return false;
		}
		
		// NaN opacity falls back to the same 0.45 that the constructor uses.
		if (Float.isNaN(opacity))
		{
			opacity = 0.45f;
		}
		
		// The opacity is scaled by 100 and truncated into the high 32 bits, with the type in the
		// low bits; 0.5 with FILTER_TYPE_DARK gives (50 << 32) | 0x1000B.
		this.setExternalProperty(EP_INDEX_BACKGROUND_FILTER_CONFIG, ((long) (opacity * 100) << 32) | type);
		// Stores slot 4 again, keeping its high bits and its current filter type.
		this.native_setData(4, (this.native_getLong(4) & 0xffffFFFF00000000L) | this.getFilterType());
		
		return true;
	}
	
	/**
	 * @hide 是否显示图片背景<br/>
	 * @param visiable		显示/隐藏
	 */
	public void setBackgroundVisiable(boolean visiable)
	{
		if (visiable)
		{
			this.appendFlag(EP_FLAG_BACKGROUND_VISIABLE);
		}
		else
		{
			this.removeFlag(EP_FLAG_BACKGROUND_VISIABLE);
		}
	}
	
	/**
	 * 设置是否启用混合
	 */
	public void setBlendEnabled(boolean enabled)
	{
		if (enabled)
		{
			this.appendFlag(EP_FLAG_BLEND_ENABLED);
		}
		else
		{
			this.removeFlag(EP_FLAG_BLEND_ENABLED);
		}
	}
	
	/**
	 * 设置是否启用混合为1模式
	 */
	public void setBlendOneMode(boolean enabled)
	{
		if (enabled)
		{
			this.appendFlag(EP_FLAG_BLEND_ONE_MODE);
		}
		else
		{
			this.removeFlag(EP_FLAG_BLEND_ONE_MODE);
		}
	}

	/**
	 * 裁剪画面，不会改变大小
	 * @param clipRect	裁剪区域
	 */
	public void setClipRectangle(Rect clipRect)
	{
		this.setClipRectangle(clipRect, null);
	}
	
	/**
	 * 裁剪画面，不会改变大小
	 * @param clipRectStart	裁剪列表起始区域
	 * @param clipRectEnd	裁剪列表终点区域
	 */
	public void setClipRectangle(Rect clipRectStart, Rect clipRectEnd)
	{
		// A null start is stored as 0.
		this.native_setData(16, clipRectStart == null ? 0 : rectToLong(clipRectStart));

		// An animated object needs an end crop. When animation is set and the start is non-empty,
		// an empty or missing end becomes a copy of the start. This reads the current animation
		// type, so setAnimationType must be called before this method for the rule to apply.
		if (this.getAnimationType().ordinal() > AnimationType.STATIC.ordinal() && clipRectStart != null && !clipRectStart.isEmpty())
		{
			//有动画效果后，需设置终点值
			if (clipRectEnd == null || clipRectEnd.isEmpty())
			{
				clipRectEnd = new Rect(clipRectStart);
			}
		}

		this.native_setData(17, clipRectEnd == null ? 0 : rectToLong(clipRectEnd));
		this.rebuildOpList.addKey(1L);
	}

	/**
	 * 设置渐变淡入淡出,单位为毫秒
	 */
	public void setFadeInOutMax(int fadeInDuration, int fadeOutDuration, int maxOpacityDuration)
	{
		super.setFadeInOutMax(fadeInDuration, fadeOutDuration, maxOpacityDuration, true);
	}
	
	/**
	 * 设置是否禁用滤镜效果
	 */
	public void setFilterDisable(boolean disable)
	{
		if (disable)
		{
			this.appendFlag(EP_FLAG_FILTER_DISABLE);
		}
		else
		{
			this.removeFlag(EP_FLAG_FILTER_DISABLE);
		}
	}
	
	/**
	 * 设置滤镜类型
	 */
	public void setFilterType(int type)
	{
		this.setFilterType(type, null);
	}

	/**
	 * 设置滤镜类型
	 */
	public void setFilterType(int type, FilterParams parameters)
	{
		this.addFilterType(type, parameters, true);
		this.addFilterTypeFinished();
	}
	
	/**
	 * 设置对象的翻转方式
	 */
	public void setFlipType(int type)
	{
		this.native_setData(21, type);
		this.rebuildOpList.addKey(1L);
	}
	
	/**
	 * @hide 第一个字节为radix，第二个字节为type
	 */
	public void setGrayMediaFilePath(String filePath, int type, int radix, Rect clipRectangle)
	{
		this.setMediaSourcePath(1, 0, filePath);
		// Bit 32 is set, type sits in bits 8-15 and radix in bits 0-7; type 2 with radix 16 gives
		// 0x100000210. Higher bits of either value are masked away.
		this.setExternalProperty(EP_INDEX_GRAY_COLOR_RANGE,  0x100000000L | ((type << 8) & 0xff00) | (radix & 0xff));
		this.setExternalProperty(EP_INDEX_GRAY_CLIP, rectToLong(clipRectangle));
	}
	
	/**
	 * 设置扩展图片类型
	 * @param formatType  图片格式类型
	 * @param pExtendData 为额外的格式配置信息
	 */
	protected void setImageFormat(int formatType, byte[] pExtendData)
	{
		this.appendFlag(EP_FLAG_USE_IMAGE_FORMAT);
		
		// The format type is stored in slot 0 as 4 little-endian bytes, so 1 becomes bytes 01 00
		// 00 00.
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN).rewind();
		bb.putInt(formatType);
		
		this.native_setData(0, bb.array());
		
		// Empty or null extra data leaves slot 1 untouched.
		if (pExtendData != null && pExtendData.length > 0)
		{
			this.native_setData(1, pExtendData);
		}
	}

	/**
	 * 设置真实尺寸
	 *
	 * @param width  宽
	 * @param height 高
	 */
	public void setIntrinsicSize(int width, int height)
	{
		// These set the unrotated size; getWidth and getHeight swap it when the angle is 90 or
		// 270.
		this.setWidth(width);
		this.setHeight(height);
	}
	
	/**
	 * @hide 设置布局模式
	 */
	public void setLayoutMode(int newLayoutMode)
	{
		// The field and the external property are updated together so they stay in step.
		this.layoutMode = newLayoutMode;
		this.setExternalProperty(EP_INDEX_LAYOUT_MODE, this.layoutMode);
	}

	/**
	 * 是否需要在输出时自动会加正常滤镜
	 *
	 * @param value 添加滤镜序列的时，是否需要附带正常滤镜
	 */
	public VisualM setNeedAppendNormalFilter(boolean value)
	{
		this.needAppendNormalFilter = value;
		return this;
	}

	/**
	 * @hide 设置被排版合成组
	 */
	protected VisualM setParentGroup(MGroup group)
	{
		this.parentGroup = group;
		// Array slot 2 index 0 receives the group's native handle, or 0 when the group is null.
		this.native_setArrayData(2, 0, this.parentGroup == null ? 0 : this.parentGroup.m_lNativeHandle);
		return this;
	}

	/**
	 * 设置对象旋转角，支持扩展任意角度。
	 *
	 * @param angle 指定角度，默认中心点旋转（0.5，0.5）
	 */
	public void setShowAngle(int angle)
	{
		this.setShowAngle(angle, new PointF(0.5f, 0.5f));
	}

	/**
	 * 设置对象旋转角，支持扩展任意角度。
	 *
	 * @param start 指定起始角度，默认中心点旋转（0.5，0.5）
	 * @param end   指定结束角度
	 */
	public void setShowAngle(int start, int end)
	{
		this.setShowAngle(start, end, new PointF(0.5f, 0.5f));
	}

	/**
	 * 设置对象旋转角，支持扩展任意角度。
	 *
	 * @param start  指定起始角度
	 * @param end    指定结束角度
	 * @param anchor 旋转锚点，取值0-1时为比例，否则为像素(不超过4999)
	 */
	public void setShowAngle(int start, int end, PointF anchor)
	{
		// Marks the rebuild list, which the constructor's own call skips.
		this.setShowAngleAndAnchor(start, end, anchor, true);
	}

	/**
	 * 设置对象旋转角，支持扩展任意旋转锚点
	 *
	 * @param angle  指定角度
	 * @param anchor 旋转锚点，取值0-1时为比例，否则为像素(不超过4999)
	 */
	public void setShowAngle(int angle, PointF anchor)
	{
		this.setShowAngle(angle, angle, anchor);
	}

	/**
	 * 设置显示位置，会清除addShowQuad2AndTime添加的列表
	 *
	 * @param showRect 显示位置
	 */
	public void setShowQuad2(Quad showRect)
	{
		// Clears any earlier corner and time lists, then adds one quad with duration -1, so no
		// time entry is added.
		this.removeShowQuad2List();
		this.addShowQuad2AndTime(showRect, -1, 0);
	}

	/**
	 * 设置显示区域
	 */
	public void setShowRectangle(Rect showRect)
	{
		this.setShowRectangle(showRect, null);
	}
	
	/**
	 * 覆盖父类方法
	 */
	@Override
	public void setShowRectangle(Rect rect, Rect rect2)
	{
		super.setShowRectangle(rect, rect2);
		// After the parent stores the rectangles, key 1 is added so the display area is rebuilt;
		// the RectF override does the same.
		this.rebuildOpList.addKey(1L);
	}
	
	/**
	 * @deprecated 替换为 {@link #setShowRectangle(Rect rect, Rect rect2)}
	 */
	@Deprecated
    public void setShowRectangle(Rect rect,Rect rect2,int stretchOnly,int minScaleSize){
        this.setShowRectangle(rect,rect2);
	}
	
	/**
	 * 设置显示区域
	 */
	public void setShowRectangle(RectF rect)
	{
		this.setShowRectangle(rect, null);
	}
	
	/**
	 * 覆盖父类方法
	 */
	@Override
	public void setShowRectangle(RectF rect, RectF rect2)
	{
		super.setShowRectangle(rect, rect2);
		this.rebuildOpList.addKey(1L);
	}
	
	/**
	 * @deprecated 替换为 {@link #setShowRectangle(RectF rect, RectF rect2)}
	 */
	@Deprecated
    public void setShowRectangle(RectF rect,RectF rect2,int stretchOnly,int minScaleSize) {
        this.setShowRectangle(rect,rect2);
	}

	/**
	 * 设置是否可见
	 *
	 * @param visibility 是否可见
	 */
	public VisualM setVisibility(boolean visibility)
	{
		// Only the visibility flag changes.
		return this.applyVisibility(visibility, true);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		
		// Written after the parent's data; readFromParcel reads it back at the same position and
		// re-applies it through setLayoutMode.
		dest.writeInt(this.layoutMode);
	}
	
	/**
	 * These typed subclasses let getFloatValue tell float entries apart with instanceof, since the
	 * generic type is erased at run time.
	 */
	private static class FloatValueRange extends ValueRange<Float>
	{
		FloatValueRange(float start, float end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}

	private static class IntValueRange extends ValueRange<Integer>
	{
		IntValueRange(int start, int end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}
	
	private static class PointFValueRange extends ValueRange<PointF>
	{
		PointFValueRange(PointF start, PointF end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}
	
	private static class PointValueRange extends ValueRange<Point>
	{
		PointValueRange(Point start, Point end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}
	
	private static class RectFValueRange extends ValueRange<RectF>
	{
		RectFValueRange(RectF start, RectF end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}
	
	private static class RectValueRange extends ValueRange<Rect>
	{
		RectValueRange(Rect start, Rect end, Interpolation interpolation)
		{
			super(start, end, interpolation);
		}
	}
	
	private static class ValueRange<T>
	{
		private Interpolation interpolation;
		private T start;
		private T end;
		
		ValueRange(T start, T end, Interpolation interpolation)
		{
			this.interpolation = interpolation;
			this.start = start;
			this.end = end;
		}
		
		/**
		 * Only the start value is returned; the end is used only when serialising.
		 */
		public T getValue()
		{
			return this.start;
		}
		
		public void writeToParcel(MarshalBuffer dest)
		{
			dest.writeValue(this.start);
			dest.writeValue(this.end);
			// A null interpolation is written as 0, the LINER ordinal.
			dest.writeInt(this.interpolation != null ? this.interpolation.ordinal() : 0);
		}
	}
}
