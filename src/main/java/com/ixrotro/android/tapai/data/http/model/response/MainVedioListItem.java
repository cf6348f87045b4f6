/*
 * Holds one feed entry together with the constants that say which kind of entry it is. show_mode
 * picks among the video, picture, text, vote, recommendation, ad and notice layouts, and the other
 * fields carry that layout's data. Identity also depends on show_mode: equals and hashCode compare
 * SHOW_AD entries by adViewHash and all others by vod_id, so two objects for the same post count
 * as one in lists and hash collections. getInfo creates an empty Info on first use and isTop
 * compares top with TOP, and everything else is plain field access.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;
import com.ixrotro.android.tapai.data.network.model.RecomCircleResp;

import java.util.List;

// 帖子
public class MainVedioListItem extends Bean {
	/**
	 * Values for show_mode. They are neither ordered nor contiguous (0 to 12, then 1314 and up),
	 * so compare against the named constant, since a numeric range means nothing here.
	 */
	public static final int SHOW_VIDEO = 5;
	/**
	 * Same value, 1, as TOP, but the two are checked against different fields: this one against
	 * show_mode, TOP against top.
	 */
	public static final int SHOW_VIDEO_H = 1;//置顶视频
	public static final int SHOW_SINGLE_PIC = 2;
	public static final int SHOW_MULTI_PIC = 3;
	public static final int SHOW_TEXT = 4;
	public static final int SHOW_EMPTY_VIDEO = 11;
	public static final int SHOW_TOP_RECOMMEND_LABEL = 12;
	public static final int SHOW_VOTE = 6;//投票
	public static final int SHOW_TUIJIAN_FRIEND = 7;//推荐好友关注
	/**
	 * Equals the default of an int field, so an item whose show_mode was never set reads as this
	 * mode.
	 */
	public static final int SHOW_RECOMM_CIRCLE = 0;//推荐圈子
	public static final int SHOW_AD = 1314;//广告
	public static final int SHOW_JINGANG_AD = 1315;//广告-金刚位
	public static final int SHOW_RECENT_BROWSE_CIRCLE = 1316;//最近浏览的全部圈子
	public static final int SHOW_NONOTICE = 1318;//无动态提示

	/**
	 * isTop is true only when top is exactly 1; 0, 2 or any other value reads as not top.
	 */
	public static final int TOP = 1;


	/**
	 * Protected, so subclasses may set it directly; for every item that is not SHOW_AD it is the
	 * whole of its identity in equals and hashCode.
	 */
	protected String vod_id;
	private String cover_url;
	private String is_expert;
	private long create_time;
	private String uid;
	private String name;
	private String essence;
	private String play_quantity;
	private String order_time;
	private int top;
	/**
	 * Public, so a direct read may see null, whereas getInfo fills it with an empty Info first.
	 */
	public Info info;
	private int image_width;
	private int image_height;
	private String thumbs_up;
	private String comment_number;
	private String target;
	private String user_icon;
	/**
	 * An int here but a String in MainPostsInfo, so the two classes need a conversion between
	 * them.
	 */
	private int anonymous;
	private String request_id;
	private String cir_id;
	private String post_class;
	/**
	 * Besides the layout it selects the equality rule: when it is SHOW_AD, equals and hashCode
	 * switch to adViewHash, so changing it on an item held in a hash set or map changes that
	 * item's hash.
	 */
	private int show_mode;//显示模式
	private boolean is_interact;//返回是否已经赞过，用于视频加赞
	private List<String> post_type_icon;
	private String link;
	private int img_number;
	private List<Img> multi_img;


	private TitleData title_data;

	private List<CircleInfo4FeedItem> circles;


	private int user_voice;

	private long voice_time;
	
	private Popularize promo_data;

	protected List<RecomCircleResp.RecomCircle> recentCircles;//最近浏览的圈子列表


	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public List<CircleInfo4FeedItem> getCircles() {
		return circles;
	}

	public void setCircles(List<CircleInfo4FeedItem> circles) {
		this.circles = circles;
	}

	public List<RecomCircleResp.RecomCircle> getRecentCircles() {
		return recentCircles;
	}

	public void setRecentCircles(List<RecomCircleResp.RecomCircle> recentCircles) {
		this.recentCircles = recentCircles;
	}

	private int adType;

	private int adViewHash;//内存数据变化，刷新adapter之后，此值会有变化，用来标识广告数据
	private boolean hasEposure;//广告是否曝光

	/**
	 * Consulted by equals and hashCode only when show_mode is SHOW_AD; for other items it has no
	 * effect on identity.
	 */
	public int getAdViewHash() {
		return adViewHash;
	}

	public void setAdViewHash(int adViewHash) {
		this.adViewHash = adViewHash;
	}

	private boolean isShowVoteGuide;//投票列表首次显示投票引导图

	public boolean isShowVoteGuide() {
		return isShowVoteGuide;
	}

	public void setShowVoteGuide(boolean showVoteGuide) {
		isShowVoteGuide = showVoteGuide;
	}

	public boolean isHasEposure() {
		return hasEposure;
	}

	public void setHasEposure(boolean hasEposure) {
		this.hasEposure = hasEposure;
	}

	public List<String> getPost_type_icon() {
		return post_type_icon;
	}

	public void setPost_type_icon(List<String> post_type_icon) {
		this.post_type_icon = post_type_icon;
	}

	public TitleData getTitle_data() {
		return title_data;
	}

	public void setTitle_data(TitleData title_data) {
		this.title_data = title_data;
	}

	/**
	 * Public fields only, with no checks; font_color is kept as text and is not parsed here.
	 */
	public static class TitleData {
		public String title;
		public String font_color;
		public boolean over_striking;
	}

	public int getUser_voice() {
		return user_voice;
	}

	public void setUser_voice(int user_voice) {
		this.user_voice = user_voice;
	}

	public long getVoice_time() {
		return voice_time;
	}

	public Popularize getPromo_data() {
		return promo_data;
	}

	public void setPromo_data(Popularize promo_data) {
		this.promo_data = promo_data;
	}

	/**
	 * Two public strings with no checks, either of which may be null.
	 */
	public static class Popularize {
		public String promo_text;
		public String promo_link;

	}

	public void setVoice_time(long voice_time) {
		this.voice_time = voice_time;
	}

	public boolean isIs_interact() {
		return is_interact;
	}

	public void setIs_interact(boolean is_interact) {
		this.is_interact = is_interact;
	}

	public int getImg_number() {
		return img_number;
	}

	public void setImg_number(int img_number) {
		this.img_number = img_number;
	}

	/**
	 * Returns the stored list itself, possibly null; img_number is a separate field and nothing
	 * here keeps it equal to the list's size.
	 */
	public List<Img> getMulti_img() {
		return multi_img;
	}

	public void setMulti_img(List<Img> multi_img) {
		this.multi_img = multi_img;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getVod_id() {
		return vod_id;
	}

	public void setVod_id(String vod_id) {
		this.vod_id = vod_id;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public int getImage_width() {
		return image_width;
	}

	public void setImage_width(int image_width) {
		this.image_width = image_width;
	}

	public int getImage_height() {
		return image_height;
	}

	public void setImage_height(int image_height) {
		this.image_height = image_height;
	}

	public String getThumbs_up() {
		return thumbs_up;
	}

	public void setThumbs_up(String thumbs_up) {
		this.thumbs_up = thumbs_up;
	}

	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public String getRequest_id() {
		return request_id;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public String getCir_id() {
		return cir_id;
	}

	public void setCir_id(String cir_id) {
		this.cir_id = cir_id;
	}

	public String getPost_class() {
		return post_class;
	}

	public void setPost_class(String post_class) {
		this.post_class = post_class;
	}

	/**
	 * Creates and stores an empty Info the first time it finds none, so it never returns null and
	 * later calls return that same object; after setInfo(null) the next call creates a fresh one.
	 */
	public Info getInfo() {
		if (info == null) {
			info = new Info();
		}
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public String getPlay_quantity() {
		return play_quantity;
	}

	public void setPlay_quantity(String play_quantity) {
		this.play_quantity = play_quantity;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}

	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public int getShow_mode() {
		return show_mode;
	}

	public void setShow_mode(int show_mode) {
		this.show_mode = show_mode;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Example: top 1 gives true; top 0, the default for an unset field, gives false.
	 */
	public boolean isTop() {
		return top == TOP;
	}

	/**
	 * Only objects of exactly the same class can match, and the branch is chosen by this item's
	 * show_mode alone. For SHOW_AD, two items with adViewHash 42 are equal whatever their vod_id.
	 * Otherwise an item with a null vod_id equals only itself, and two items with vod_id "a" are
	 * equal even when every other field differs.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MainVedioListItem that = (MainVedioListItem) o;
		if (this.show_mode == SHOW_AD) {
			return this.adViewHash == that.adViewHash;
		} else {
			if (vod_id == null) return false;
			return vod_id.equals(that.vod_id);
		}
	}

	/**
	 * Follows the same split as equals: SHOW_AD items hash to adViewHash, others to vod_id's hash,
	 * or to 0 when vod_id is null.
	 */
	@Override
	public int hashCode() {
		if (this.show_mode == SHOW_AD) {
			return adViewHash;
		} else {
			return vod_id == null ? 0 : vod_id.hashCode();
		}
	}

	/**
	 * Body of a feed entry; unlike MainPostsInfo.Info it keeps vod_format and vote_number as ints,
	 * and it also carries lists of users to follow and recommended circles.
	 */
	public static class Info extends Bean {
		private String content;
		private String video_desc;
		private String custom_cover;
		private String cover_content;
		private String video_icon;
		private int vod_format;
		private String mood_text;
		private int vote_number;
		private List<VoteOption> vote_option;
		private List<MainAttentionBean.RecommendFollowBean> no_follow_user_list;
		private List<RecomCircleResp.RecomCircle> recommend_circles;
		/**
		 * No access modifier, so it is package-private; code in other packages reaches it only
		 * through getShowPos/setShowPos.
		 */
		int showPos;

		public List<RecomCircleResp.RecomCircle> getRecommend_circles() {
			return recommend_circles;
		}

		public void setRecommend_circles(List<RecomCircleResp.RecomCircle> recommend_circles) {
			this.recommend_circles = recommend_circles;
		}

		public int getShowPos() {
			return showPos;
		}

		public void setShowPos(int showPos) {
			this.showPos = showPos;
		}

		public List<MainAttentionBean.RecommendFollowBean> getNo_follow_user_list() {
			return no_follow_user_list;
		}

		public void setNo_follow_user_list(List<MainAttentionBean.RecommendFollowBean> no_follow_user_list) {
			this.no_follow_user_list = no_follow_user_list;
		}

		public String getCustom_cover() {
			return custom_cover;
		}

		public void setCustom_cover(String custom_cover) {
			this.custom_cover = custom_cover;
		}

		public String getCover_content() {
			return cover_content;
		}

		public void setCover_content(String cover_content) {
			this.cover_content = cover_content;
		}


		public String getVideo_desc() {
			return video_desc;
		}

		public void setVideo_desc(String video_desc) {
			this.video_desc = video_desc;
		}

		public int getVod_format() {
			return vod_format;
		}

		public void setVod_format(int vod_format) {
			this.vod_format = vod_format;
		}

		/**
		 * True only when vod_format is 1; an unset format reads 0 and gives false.
		 */
		public boolean isMoodFormat() {
			return vod_format == 1;
		}

		public String getMood_text() {
			return mood_text;
		}

		public void setMood_text(String mood_text) {
			this.mood_text = mood_text;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getVideo_icon() {
			return video_icon;
		}

		public void setVideo_icon(String video_icon) {
			this.video_icon = video_icon;
		}

		public int getVote_number() {
			return vote_number;
		}

		public void setVote_number(int vote_number) {
			this.vote_number = vote_number;
		}

		public List<VoteOption> getVote_option() {
			return vote_option;
		}

		public void setVote_option(List<VoteOption> vote_option) {
			this.vote_option = vote_option;
		}
	}

	/**
	 * Same shape as MainPostsInfo.Info.VoteOption but a separate type, so a list of one cannot be
	 * assigned to a list of the other.
	 */
	public static class VoteOption {
		public String option_id;
		public String option_text;
		public boolean already_vote;
		public String option_img;
		public int option_times;
	}

	/**
	 * width and height read 0 when absent, so any code that scales or divides by them has to
	 * handle zero.
	 */
	public static class Img {
		public String url;
		public int width;
		public int height;
	}


}
