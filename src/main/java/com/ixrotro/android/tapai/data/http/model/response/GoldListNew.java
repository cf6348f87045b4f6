package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class GoldListNew extends Bean {
    private List<GoldBuyList> list;

    public List<GoldBuyList> getList() {
        return list;
    }

    public static class GoldBuyList extends Bean {
        private int id;
        private int goldType;
        private int type;
        private int gold;
        private int credit;
        private String cost_credit_str;
        private int goods_id;
        private String goodsname;
        private String subheading;
        private int price;
        private int originprice;
        private String app_os;
        private String app_version;
        private int days;
        private String icon_img;
        private int order_inx;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoldType() {
            return goldType;
        }

        public void setGoldType(int goldType) {
            this.goldType = goldType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public String getCost_credit_str() {
            return cost_credit_str;
        }

        public void setCost_credit_str(String cost_credit_str) {
            this.cost_credit_str = cost_credit_str;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getSubheading() {
            return subheading;
        }

        public void setSubheading(String subheading) {
            this.subheading = subheading;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOriginprice() {
            return originprice;
        }

        public void setOriginprice(int originprice) {
            this.originprice = originprice;
        }

        public void setApp_os(String app_os) {
            this.app_os = app_os;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setIcon_img(String icon_img) {
            this.icon_img = icon_img;
        }

        public void setOrder_inx(int order_inx) {
            this.order_inx = order_inx;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
