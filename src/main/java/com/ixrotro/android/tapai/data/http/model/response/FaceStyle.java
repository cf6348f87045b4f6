/*
 * Describes one style in a style list: its id, icons, name, category and sort key, plus sharing
 * and payment fields. Identity is the style id alone, since equals and hashCode both use only
 * style_id, so sets and map keys treat two styles with the same id as one. FaceStyleComparator
 * orders styles by ord_index and then by style_id. The constants supply the paid and unpaid codes
 * and a special id for the collection tab.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class FaceStyle extends Bean {

    public static final String ID_EMOTICON_COLLECT_TAB = "-111";
    /**
     * PAY_STATUS_PAYED and NEED_PAY both equal 1, and NO_NEED_PAY and PAY_STATUS_NOPAY both equal
     * 0, so the constants differ only in which field they are meant to be checked against.
     */
    public static final int PAY_STATUS_PAYED = 1; //已支付
    public static final int NEED_PAY = 1; //需要支付
    public static final int NO_NEED_PAY = 0;
    public static final int PAY_STATUS_NOPAY = 0; //未支付
    /**
     * Defaults to "0" rather than null, so a style built without an id can still be hashed; two
     * such styles count as equal.
     */
    public String style_id = "0";       // 风格ID
    public String icon;          // 图标地址
    public String cooperate_icon;           // 厂商图标地址
    /**
     * Defaults to the string 全部, meaning "all".
     */
    public String project_name = "全部";// 信息名称
    public String ctg;           // 风格分类
    /**
     * Kept as a string, but FaceStyleComparator parses it with Integer.parseInt, so it must hold
     * an integer such as "3".
     */
    public String ord_index;    // 排序字段
    //分享新增
    public String cover_url;
    public String group_buy;//该风格是否支持团购
    public String share_title;
    public float pay_price;
    public String pay_describe;
    public int is_share;
    public short payed; // 付费成功;
    public short purchased; // 1,已支付；0,未支付；
    public boolean isPayStyleTab;//是否是会员风格专属tab

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FaceStyle faceStyle = (FaceStyle) o;

        // Compares style_id as strings, so "7" and "07" are different styles here, even though the
        // comparator parses both to 7 and gives them the same place in order.
        return style_id.equals(faceStyle.style_id);

    }

    @Override
    public int hashCode() {
        return style_id.hashCode();
    }

    public static class StyleDetail {
        public String icon;          // 图标地址
        public String title;         // 显示名称
        public String describe;      // 风格介绍
        public List<String> images;  // 例图地址
    }
}
