/*
 * Describes one pop-up dialog: its id, what tapping it does (a jump mode plus a pcode or link
 * argument), its size in viewport units, a priority, the image url, an auto-close delay, and how
 * it may be closed and where it sits. Every coded choice (jump_mode, close_mode, position_control,
 * position) is held as a string such as "0" or "3", so callers must compare against strings, not
 * numbers. The class only stores values; nothing here checks ranges or turns the codes into
 * behaviour.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class EventPopInfo extends Bean {

    private String show_time;
    private String pop_id;//弹框唯一标识
    /**
     * Kept as a string, so a test for the h5 case must compare with "1", not the int 1.
     */
    private String jump_mode;//跳转类型：0:pcode 1:h5页面 2.专题页 3.不跳转4.打开弹框
    private String jump_link;// :跳转参数 对应pcode或者链接
    /**
     * Width and height are floats in viewport units: 80 means 80% of the screen width (vw) or
     * height (vh). Left unset, both read 0.
     */
    private float width;//弹框宽度，单位vw
    private float height;//弹框高度，单位vh
    /**
     * An int, so when it is never set it reads 0, which lies below the documented range of 1 to
     * 10.
     */
    private int priority;//优先级，1~10整数，数字越大优先级越高
    private String link;//弹框图片的url
    /**
     * When never set it reads Java's default 0, which by the rule in the comment means the dialog
     * never closes by itself.
     */
    private int close_time;//弹框自动关闭的时间，单位秒，值为0代表不自动关闭
    private String close_mode;//弹框关闭方式，0为点击背景关闭，1为点击右上角x关闭，2为上述两种都可以关闭，3为不可以关闭（只通过自动关闭）
    private String position_control;//位置控制，0为alert，1为filing
    private String position;//弹框位置，0为正中间，1为底部，2为顶部

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getJump_mode() {
        return jump_mode;
    }

    public void setJump_mode(String jump_mode) {
        this.jump_mode = jump_mode;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getClose_time() {
        return close_time;
    }

    public void setClose_time(int close_time) {
        this.close_time = close_time;
    }

    public String getPosition_control() {
        return position_control;
    }

    public void setPosition_control(String position_control) {
        this.position_control = position_control;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getClose_mode() {
        return close_mode;
    }

    public void setClose_mode(String close_mode) {
        this.close_mode = close_mode;
    }

    @Override
    public String toString() {
        // Builds a one-line name=value dump of the pop-up's fields; a null string field prints as
        // the text null instead of throwing.
        return "EventPopInfo{" +
                "pop_id='" + pop_id + '\'' +
                ", jump_mode='" + jump_mode + '\'' +
                ", jump_link=" + jump_link +
                ", width=" + width +
                ", height=" + height +
                ", priority=" + priority +
                ", link='" + link + '\'' +
                ", close_time=" + close_time +
                ", close_mode='" + close_mode + '\'' +
                ", position_control='" + position_control + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
