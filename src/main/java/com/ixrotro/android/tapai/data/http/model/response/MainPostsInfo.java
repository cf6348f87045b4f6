/*
 * Holds one published post's data as plain fields with get/set pairs and no logic. The author
 * details and flags sit on the outer object, the post body in a nested Info, and images, play
 * entries and vote options in Info's own nested types. Nothing is validated or derived, and every
 * getter returns exactly what was last set, lists included, so a list fetched here and changed
 * elsewhere changes this object too. Most flags and counters are kept as strings, so any numeric
 * or boolean reading is left to callers.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

// 发表
public class MainPostsInfo extends Bean {
	/**
	 * Kept as a long, unlike the string counters below, so it reads 0 rather than null when never
	 * set.
	 */
	private long create_time;
	private String uid;
	private String name;
	private String is_expert;
	private String user_icon;
	private String share_master;
	private String share_slave;
	/**
	 * A string here, while MainVedioListItem keeps its own anonymous flag as an int, so code
	 * moving the value between the two must convert it.
	 */
	private String anonymous;
	private String self_release;
	/**
	 * Capitalised, unlike its neighbours, so its accessors are getCoverURL/setCoverURL.
	 */
	private String CoverURL;
	private Info info;
	private List<CircleInfo> circle_info;
	/**
	 * Reuses the nested GoldInfo type declared in CommentPublishResult rather than a type of its
	 * own.
	 */
	private CommentPublishResult.GoldInfo goldInfo;
	private String vod_id;
	/**
	 * This counter and thumbs_up are strings, so callers must parse them and handle null or
	 * non-numeric text themselves.
	 */
	private String play_quantity;
	private String thumbs_up;
	private String essence;

	public String getVod_id() {
		return vod_id;
	}

	public void setVod_id(String vod_id) {
		this.vod_id = vod_id;
	}

	public String getPlay_quantity() {
		return play_quantity;
	}

	public void setPlay_quantity(String play_quantity) {
		this.play_quantity = play_quantity;
	}

	public String getThumbs_up() {
		return thumbs_up;
	}

	public void setThumbs_up(String thumbs_up) {
		this.thumbs_up = thumbs_up;
	}

	/**
	 * Returns the stored list itself, not a copy, and null when nothing was set.
	 */
	public List<CircleInfo> getCircle_info() {
		return circle_info;
	}

	public void setCircle_info(List<CircleInfo> circle_info) {
		this.circle_info = circle_info;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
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

	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public String getShare_master() {
		return share_master;
	}

	public void setShare_master(String share_master) {
		this.share_master = share_master;
	}

	public String getShare_slave() {
		return share_slave;
	}

	public void setShare_slave(String share_slave) {
		this.share_slave = share_slave;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getSelf_release() {
		return self_release;
	}

	public void setSelf_release(String self_release) {
		this.self_release = self_release;
	}

	public String getCoverURL() {
		return CoverURL;
	}

	public void setCoverURL(String coverURL) {
		// Assigns the capitalised field without "this." because the parameter differs from it only
		// in case, so nothing is shadowed.
		CoverURL = coverURL;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public CommentPublishResult.GoldInfo getGoldInfo() {
		return goldInfo;
	}

	public void setGoldInfo(CommentPublishResult.GoldInfo goldInfo) {
		this.goldInfo = goldInfo;
	}


	/**
	 * Body of the post: text, voice fields, playback entries, vote data and images, each left null
	 * or zero when the post lacks that kind of content.
	 */
	public static class Info extends Bean {
		private String Duration;
		/**
		 * One PlayInfo per playable rendition, each with its own URL, size and resolution.
		 */
		private List<PlayInfo> PlayInfoList;
		private String use_voice;
		/**
		 * Long, so an unset voice length reads as 0, not null.
		 */
		private long voice_time;
		private String content;
		private String voice_url;
		private String mix_url;
		private String mood_text;
		private String vod_format;
		private String video_desc;
		/**
		 * Count kept as a string here, whereas MainVedioListItem.Info keeps vote_number as an int.
		 */
		private String vote_number;
		private List<VoteOption> vote_option;
		/**
		 * Public and also reachable through getImgs/setImgs; both paths share the same list
		 * reference.
		 */
		public List<Imgs> imgs;

		public String getVote_number() {
			return vote_number;
		}

		public void setVote_number(String vote_number) {
			this.vote_number = vote_number;
		}

		public List<VoteOption> getVote_option() {
			return vote_option;
		}

		public void setVote_option(List<VoteOption> vote_option) {
			this.vote_option = vote_option;
		}

		public String getDuration() {
			return Duration;
		}

		public void setDuration(String duration) {
			Duration = duration;
		}

		public String getVideo_desc() {
			return video_desc;
		}

		public void setVideo_desc(String video_desc) {
			this.video_desc = video_desc;
		}

		public String getVod_format() {
			return vod_format;
		}

		public void setVod_format(String vod_format) {
			this.vod_format = vod_format;
		}

		public String getMood_text() {
			return mood_text;
		}

		public void setMood_text(String mood_text) {
			this.mood_text = mood_text;
		}

		public String getMix_url() {
			return mix_url;
		}

		public void setMix_url(String mix_url) {
			this.mix_url = mix_url;
		}


		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getVoice_url() {
			return voice_url;
		}

		public void setVoice_url(String voice_url) {
			this.voice_url = voice_url;
		}

		public List<PlayInfo> getPlayInfoList() {
			return PlayInfoList;
		}

		public void setPlayInfoList(List<PlayInfo> playInfoList) {
			PlayInfoList = playInfoList;
		}

		public String getUse_voice() {
			return use_voice;
		}

		public void setUse_voice(String use_voice) {
			this.use_voice = use_voice;
		}

		public long getVoice_time() {
			return voice_time;
		}

		public void setVoice_time(long voice_time) {
			this.voice_time = voice_time;
		}


		public List<Imgs> getImgs() {
			return imgs;
		}

		public void setImgs(List<Imgs> imgs) {
			this.imgs = imgs;
		}


		/**
		 * One image of the post; position and material_id stay null unless set after construction.
		 */
		public static class Imgs extends Bean {
			private String img_url;
			private String position;
			private String material_id;

			/**
			 * Needed because declaring Imgs(String) removes Java's implicit no-argument
			 * constructor; deleting it would break every new Imgs() call.
			 */
			public Imgs() {

			}

			public String getMaterial_id() {
				return material_id;
			}

			public void setMaterial_id(String material_id) {
				this.material_id = material_id;
			}

			/**
			 * Sets only the URL; position and material_id stay null.
			 */
			public Imgs(String img_url) {
				this.img_url = img_url;
			}

			public String getImg_url() {
				return img_url;
			}

			public void setImg_url(String img_url) {
				this.img_url = img_url;
			}

			public String getPosition() {
				return position;
			}

			public void setPosition(String position) {
				this.position = position;
			}
		}

		/**
		 * Fields have no access modifier, so code in this package can read and write them directly
		 * as well as through the getters; Height, Width and Size read 0 when unset.
		 */
		public static class PlayInfo extends Bean {
			String Format;
			String Duration;
			int Height;
			String Encrypt;
			String PlayURL;
			int Width;
			String Fps;
			String Bitrate;
			String Definition;
			long Size;

			public String getFormat() {
				return Format;
			}

			public void setFormat(String format) {
				Format = format;
			}

			public String getDuration() {
				return Duration;
			}

			public void setDuration(String duration) {
				Duration = duration;
			}

			public int getHeight() {
				return Height;
			}

			public void setHeight(int height) {
				Height = height;
			}

			public String getEncrypt() {
				return Encrypt;
			}

			public void setEncrypt(String encrypt) {
				Encrypt = encrypt;
			}

			public String getPlayURL() {
				return PlayURL;
			}

			public void setPlayURL(String playURL) {
				PlayURL = playURL;
			}

			public int getWidth() {
				return Width;
			}

			public void setWidth(int width) {
				Width = width;
			}

			public String getFps() {
				return Fps;
			}

			public void setFps(String fps) {
				Fps = fps;
			}

			public String getBitrate() {
				return Bitrate;
			}

			public void setBitrate(String bitrate) {
				Bitrate = bitrate;
			}

			public String getDefinition() {
				return Definition;
			}

			public void setDefinition(String definition) {
				Definition = definition;
			}

			public long getSize() {
				return Size;
			}

			public void setSize(long size) {
				Size = size;
			}
		}

		/**
		 * Unlike its siblings it does not extend Bean and has only public fields;
		 * MainVedioListItem declares a same-shaped VoteOption, but the two are separate types and
		 * not interchangeable.
		 */
		public static class VoteOption {
			public String option_id;
			public String option_text;
			public boolean already_vote;
			public String option_img;
			public int option_times;
		}
	}
}
