/*
 * Collects the titles shown on one frame and turns them into one renderable group. Each TitleInfo
 * holds text, font, a rectangle and a list of AnimationsInfo, and each AnimationsInfo pairs a
 * start and an end AnimationParam keyframe. addTitle keeps startTime at the earliest title start.
 * toMGroup builds one SEO per title, choosing fade or move setup from that title's keyframes, and
 * wraps them in an MGroup. toMGroup walks the titles list directly, so at least one addTitle call
 * must come first, otherwise the list is still null.
 */
package com.rd.vecore.models.theme;

import android.graphics.Rect;

import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class FrameItem {

	/**
	 * Kept by addTitle as the smallest startTime of the titles added so far; it stays 0 until the
	 * first title arrives.
	 */
	private int startTime;// 本张显示开始时间
	private ArrayList<TitleInfo> titles;// 本张图片对应的所有字幕
	private int duration;// 本张图片显示时长
	private int scale = 1;
	private int type;

	/**
	 * 0 普通帧，其他为附加帧（不参与排序）
	 */
	public int getType() {
		return type;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void addTitle(TitleInfo titleInfo) {
		// The empty check makes the first title set the value outright; otherwise the default 0
		// would always win min(). For example, adding titles starting at 500 and then 200 leaves
		// startTime at 200.
		startTime = (titles == null || titles.isEmpty()) ? titleInfo.startTime
				: Math.min(startTime, titleInfo.startTime);
		titles().add(titleInfo);
	}

	/**
	 * Creates the list on first use, so a frame with no titles holds no list at all.
	 */
	private List<TitleInfo> titles() {
		if (titles == null)
			titles = new ArrayList<>();
		return titles;
	}

	@Override
	public String toString() {
		return "ThemeTitlesInfo [begintime=" + startTime + ", duration=" + duration + "]";
	}

	public M toMGroup() {
		ArrayList<VisualM> visualMs = new ArrayList<>();
		for (TitleInfo t : titles) {
			SEO seo = new SEO(t.getFontPath(), t.getWidth(), t.getHeight());
			seo.setIntrinsicDuration(t.duration);
			seo.setBlendOneMode(true);

			if (t.getAnimations() != null) {
				// The fade branch reads indices 0 and 2 safely because isFadeInOut only passes
				// with exactly three animations. Fade-in length comes from the first animation and
				// fade-out length from the third.
				if (t.isFadeInOut()) {
					seo.setFadeInOut(t.getAnimations().get(0).getDuration(),
							t.getAnimations().get(2).getDuration());// 图层淡入淡出。
					seo.setShowRectangle(t.getAnimations().get(0).getStart().getRect(true), t.getAnimations().get(0)
							.getEnd().getRect(true), t.getWidth(), t.getHeight());
					seo.setClipRectangle(new Rect(0, 0, t.getWidth(), t.getHeight()), null);
				} else if (t.isMove()) {
					seo.setAnimationType(VisualM.AnimationType.MOVE);
					seo.setShowRectangle(t.getAnimations().get(0).getStart().getRect(true), t.getAnimations().get(0)
							.getEnd().getRect(true), t.getWidth(), t.getHeight());
					seo.setClipRectangle(new Rect(0, 0, t.getWidth(), t.getHeight()), null);
				}
			}
			// The range ends at start plus duration; start 1000 with duration 2000 gives 1000 to
			// 3000.
			seo.setTimelineRange(t.startTime,(t.startTime+t.duration));
			visualMs.add(seo);
		}
		return new MGroup(visualMs);
	}

	public static class TitleInfo {
		private String text;// 显示的文字内容

		private String fontPath;
		private String fontFamily;
		private int fontSize;
		private int x;
		private int y;
		private int width;
		private int height;
		private int startTime, duration; // 字幕的开始时间、持续时间
		private List<AnimationsInfo> animations;

		public void setStartTime(int st) {
			this.startTime = st;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getFontPath() {
			return fontPath;
		}

		public void setFontPath(String fontPath) {
			this.fontPath = fontPath;
		}

		public int getFontSize() {
			return fontSize;
		}

		public void setFont(String family, int size) {
			this.fontFamily = family;
			this.fontSize = size;
		}

		/**
		 * With center set, x and y are taken as the midpoint and moved to the top-left corner:
		 * x=100, w=40 gives x=80.
		 */
		public void setRect(int x, int y, int w, int h, boolean center) {
			this.x = x;
			this.y = y;
			this.width = w;
			this.height = h;
			if (center) {
				this.x = x - this.width / 2;
				this.y = y - this.height / 2;
			}
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public List<AnimationsInfo> getAnimations() {
			return animations;
		}

		public void setAnimations(List<AnimationsInfo> animations) {
			this.animations = animations;
		}

		/**
		 * All three animations must keep the same geometry at the same start position, fade alpha
		 * 0 to 1 first and 1 to 0 last; the middle animation's alpha is not checked.
		 */
		public boolean isFadeInOut() {
			if (getAnimations() == null || getAnimations().size() < 3)
				return false;
			boolean isFadeInOut = getAnimations().size() == 3;
			if (isFadeInOut) {
				boolean isSameRect = getAnimations().get(0).isStill() && getAnimations().get(1).isStill()
						&& getAnimations().get(2).isStill();
				isSameRect = isSameRect && getAnimations().get(0).getStart().isSameAs(getAnimations().get(1).getStart())
						&& getAnimations().get(0).getStart().isSameAs(getAnimations().get(2).getStart());
				isFadeInOut = isSameRect && isFadeInOut;
				if (isFadeInOut)
					isFadeInOut = getAnimations().get(0).getStart().alpha == 0
							&& getAnimations().get(0).getEnd().alpha == 1
							&& getAnimations().get(2).getStart().alpha == 1
							&& getAnimations().get(2).getEnd().alpha == 0;
			}
			return isFadeInOut;

		}

		public boolean isMove() {

			// Only the first animation decides; any change in its position or size between start
			// and end counts as movement.
			if (getAnimations() == null || getAnimations().size() < 1)
				return false;

			return getAnimations().get(0).isStill() == false;
		}

		public TitleInfo() {
		}

		@Override
		public String toString() {
			return String.format("TitleInfo title:\"%s\"(%s,%d),[%d,%d,%d,%d],anim%s", text, fontFamily, fontSize, x, y, width,
					height, getAnimations());
		}

	}

	public static class AnimationParam {
		public int x, y, width, height;// origin
		public int parentWidth, parentHeight;
		private Rect rect = new Rect();

		/**
		 * Compares position and size only, so keyframes differing just in alpha or scale count as
		 * the same.
		 */
		public boolean isSameAs(AnimationParam o) {
			return x == o.x && y == o.y && width == o.width && height == o.height;
		}

		/**
		 * 左上坐标
		 */
		public Rect getRect(boolean scale) {
			computeRect(scale, rect);
			return rect;
		}

		public void computeRect(boolean scale, Rect rect) {
			// With scale, x and y act as a center, and left/top take the larger of the
			// box-centered and parent-centered offsets. For x=100, width=40, parentWidth=20:
			// left=80 vs x1=90, so left=90 and right=130.
			if (scale) {
				rect.left = x - width / 2;
				rect.top = y - height / 2;
				int x1 = this.x - parentWidth / 2;
				int y1 = this.y - parentHeight / 2;
				if (y1 >= rect.top) {
					rect.top = y1;
				}
				if (x1 >= rect.left) {
					rect.left = x1;
				}
				rect.right = rect.left + width;
				rect.bottom = rect.top + height;
			} else
				rect.set(x, y, x + width, y + height);
		}

		public int alpha, scale;

		@Override
		public String toString() {
			return String.format("AnimationParam [%d,%d,%d,%d],[a:%d,s:%d]", x, y, width, height, alpha, scale);
		}

	}

	public static class AnimationsInfo {
		public int startTime, duration;
		private AnimationParam start, end;

		@Override
		public String toString() {
			return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s", startTime, duration, start, end);
		}

		public boolean isStill() {
			// Both start and end must be set before this is called.
			return (start.isSameAs(end));
		}

		public AnimationsInfo() {

		}

		public void setBeginTime(int beginTime) {
			this.startTime = beginTime;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public AnimationParam getStart() {
			return start;
		}

		public void setStart(AnimationParam start) {
			this.start = start;
		}

		public AnimationParam getEnd() {
			return end;
		}

		public void setEnd(AnimationParam end) {
			this.end = end;
		}

		/**
		 * Applies one size to both keyframes and skips any that are unset.
		 */
		public void setSize(int width, int height) {
			if (getStart() != null) {
				getStart().width = width;
				getStart().height = height;
			}

			if (getEnd() != null) {
				getEnd().width = width;
				getEnd().height = height;
			}
		}

	}
}
