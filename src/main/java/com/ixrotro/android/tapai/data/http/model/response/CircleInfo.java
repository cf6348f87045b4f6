/*
 * Describes one circle: ids, name, description, images, share texts, counts, flags, sort score,
 * type and target. Equality and hashing both depend on cir_id alone.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

/**
 * 圈
 *
 */
public class CircleInfo extends Bean {
	/**
	 * A String here, while ActiveInfo keeps square_id as an int.
	 */
	protected String square_id;//广场id
	protected String cir_id;//圈子id
	protected String cir_name;//圈子名子
	protected String cir_desc;//描述
	/**
	 * cover_img and conver_img are separate fields, each with its own getter and setter.
	 */
	protected String cover_img;//封面图片
	protected String share_desc;//分享的描述（圈的，标题）
	protected String share_slave;//分享的描述（圈的，描述）
	protected String conver_img;//分享图片
	protected String today_video_numbers;//当天视件数量
	/**
	 * online_user_numbers is a String and online_user_count an int; the class does not keep them
	 * in sync.
	 */
	protected String online_user_numbers;//在线人数
	protected int online_user_count;//在线人数(new
	protected int is_hot;//是否是hot

	protected int sort_score;//排序
	/**
	 * Starts at 1 unless set; setType accepts any int.
	 */
	protected int type = 1;//1.创建的标签 2.已加入的标签 3.热门标签

	private String target;// 打开圈子是否直接到主页面 0、否 1、是

	public String getSquare_id() {
		return square_id;
	}

	public void setSquare_id(String square_id) {
		this.square_id = square_id;
	}

	public int getSort_score() {
		return sort_score;
	}

	public void setSort_score(int sort_score) {
		this.sort_score = sort_score;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getCir_id() {
		return cir_id;
	}

	public void setCir_id(String cir_id) {
		this.cir_id = cir_id;
	}

	public String getCir_name() {
		return cir_name;
	}

	public void setCir_name(String cir_name) {
		this.cir_name = cir_name;
	}

	public String getCir_desc() {
		return cir_desc;
	}

	public void setCir_desc(String cir_desc) {
		this.cir_desc = cir_desc;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}


	public String getConver_img() {
		return conver_img;
	}

	public void setConver_img(String conver_img) {
		this.conver_img = conver_img;
	}

	public String getToday_video_numbers() {
		return today_video_numbers;
	}

	public void setToday_video_numbers(String today_video_numbers) {
		this.today_video_numbers = today_video_numbers;
	}

	public String getOnline_user_numbers() {
		return online_user_numbers;
	}

	public void setOnline_user_numbers(String online_user_numbers) {
		this.online_user_numbers = online_user_numbers;
	}

	public String getShare_slave() {
		return share_slave;
	}

	public void setShare_slave(String share_slave) {
		this.share_slave = share_slave;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getOnline_user_count() {
		return online_user_count;
	}

	public void setOnline_user_count(int online_user_count) {
		this.online_user_count = online_user_count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Two circles are equal when their cir_id strings match; getClass is compared, so subclasses
	 * never match. cir_id must be non-null on this object, because equals calls cir_id.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CircleInfo circleInfo = (CircleInfo) o;
		return cir_id.equals(circleInfo.cir_id);
	}

	/**
	 * Hashes the same cir_id that equals compares, so equal circles land in the same hash bucket.
	 */
	@Override
	public int hashCode() {
		return cir_id.hashCode();
	}
}
