/*
 * Describes one shareable style offer: its author (UserBean), purchase and pricing numbers, a use
 * count, a cover image, a share title and image, an HTML pay description and the template id.
 * Every field is plain data behind a getter and setter pair. The numeric flags status, group_buy
 * and purchased are ints that default to 0, and no method combines or validates them.
 * FacePlusSetBean groups a list of these beans under a banner.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FacePlusResSharebean extends Bean {

    /**
     * user : {"recommend_desc":"TAPAI签约作者","user_desc":"一个简短的个人描述"}
     * status : 1
     * group_buy : 2
     * purchased : 1
     * use_count : 39
     * pay_price : 0
     * all_gold : 0
     * style_id : 55
     * gold : 0
     * pay_describe : "<p>  <span style='font-size: 24px; color: rgb(255, 0, 76);'><b>团购低至6折</b></span></p><p></p>
     * <p> 付费次数自由使用<strong><span style='color:rgb(189,16,224)' ;'></span></strong></p>
     * <p> TAPAI百万用户风格效果保证<span style='color:rgb(189,16,224)' ;'></span><strong>一键生成</strong></p>
     * <p> 专业级视频输出， 微信QQ抖音快手友内核，超分高清，不限帧数<span style='color:rgb(189,16,224)' ;' >超清输出</span></p></p><br/>
     * <p></p><br/>"
     * share_title : 共暂使用双倍服务，附带高清输出，一键分享
     * project_name : 特效
     * temp_id : 806
     */

    private UserBean user;
    private int status;
    private int group_buy;
    private int purchased;
    private int use_count;
    /**
     * An int, so a fractional price cannot be held here; FaceStyle keeps its own pay_price as a
     * float.
     */
    private int pay_price;
    /**
     * In the sample both all_gold and gold are 0. They are separate counters, and nothing here
     * keeps any relation between them.
     */
    private int all_gold;
    private int style_id;
    private String cover_url;
    private int gold;
    /**
     * An HTML fragment made of paragraphs, spans with inline colors and br tags, as the sample
     * above shows. It has to be rendered as HTML; shown as plain text, the tags would appear
     * literally.
     */
    private String pay_describe;
    private String share_title;
    private String project_name;
    /**
     * Template id, 806 in the sample; it is a separate value from style_id (55 in the sample).
     */
    private int temp_id;
    private String share_img;
    private String utm;
    /**
     * This bean's own uid, held apart from user.uid inside UserBean; nothing keeps the two in
     * step.
     */
    private int uid;

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAll_gold() {
        return all_gold;
    }

    public void setAll_gold(int all_gold) {
        this.all_gold = all_gold;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getGroup_buy() {
        return group_buy;
    }

    public void setGroup_buy(int group_buy) {
        this.group_buy = group_buy;
    }

    public int getPay_price() {
        return pay_price;
    }

    public void setPay_price(int pay_price) {
        this.pay_price = pay_price;
    }

    public String getPay_describe() {
        return pay_describe;
    }

    public void setPay_describe(String pay_describe) {
        this.pay_describe = pay_describe;
    }

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    /**
     * Returns the nested author object itself, not a copy, so changes made through it alter this
     * bean; it is null until setUser is called.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(int temp_id) {
        this.temp_id = temp_id;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    /**
     * Author details nested under the user key: a display name, a uid, a recommendation line, a
     * short self description, an icon url and an is_expert flag. Unlike the outer class, it does
     * not extend Bean.
     */
    public static class UserBean {
        /**
         * recommend_desc : TAPAI签约作者
         * user_desc : 一个简短的个人描述
         */

        private String recommend_desc;
        private String name;
        private int uid;
        private String user_desc;
        private String user_icon;
        /**
         * An int flag rather than a boolean; when never set it reads 0.
         */
        private int is_expert;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecommend_desc() {
            return recommend_desc;
        }

        public void setRecommend_desc(String recommend_desc) {
            this.recommend_desc = recommend_desc;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUser_desc() {
            return user_desc;
        }

        public void setUser_desc(String user_desc) {
            this.user_desc = user_desc;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getIs_expert() {
            return is_expert;
        }

        public void setIs_expert(int is_expert) {
            this.is_expert = is_expert;
        }
    }
}
