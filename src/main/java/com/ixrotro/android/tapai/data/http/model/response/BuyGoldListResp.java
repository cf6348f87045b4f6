package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class BuyGoldListResp extends Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends Bean {
        private String user_name;
        private String user_icon;
        private String is_expert;
        private int gold;
        private int credit;
        private int cur_get_gold;
        private VipConfigBean vip_config;
        private List<ExchangesBean> exchanges;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getIs_expert() {
            return is_expert;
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

        public int getCur_get_gold() {
            return cur_get_gold;
        }

        public VipConfigBean getVip_config() {
            return vip_config;
        }

        public List<ExchangesBean> getExchanges() {
            return exchanges;
        }

        public static class ExchangesBean extends Bean {
            private int id;
            private int gold;
            private int credit;
            private String cost_credit_str;

            public int getId() {
                return id;
            }

            public int getGold() {
                return gold;
            }

            public int getCredit() {
                return credit;
            }

            public String getCost_credit_str() {
                return cost_credit_str;
            }
        }

        public static class VipConfigBean extends Bean {
            private String introImg;
            private VipInfo vipInfo;
            private List<GoodsBean> goods;

            public String getIntroImg() {
                return introImg;
            }

            public VipInfo getVipInfo() {
                return vipInfo;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean extends Bean {
                private String app_os;
                private String app_version;
                private int days;
                private int gold;
                private int goods_id;
                private String goodsname;
                private String icon_img;
                private int order_inx;
                private int originprice;
                private int price;
                private int status;
                private String subheading;
                private int type;

                public String getApp_os() {
                    return app_os;
                }

                public String getApp_version() {
                    return app_version;
                }

                public int getDays() {
                    return days;
                }

                public int getGold() {
                    return gold;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoodsname() {
                    return goodsname;
                }

                public String getIcon_img() {
                    return icon_img;
                }

                public int getOrder_inx() {
                    return order_inx;
                }

                public int getOriginprice() {
                    return originprice;
                }

                public int getPrice() {
                    return price;
                }

                public int getStatus() {
                    return status;
                }

                public String getSubheading() {
                    return subheading;
                }

                public int getType() {
                    return type;
                }
            }

            public static class VipInfo extends Bean {
                private String expireTime;

                public String getExpireTime() {
                    return expireTime;
                }
            }
        }
    }
}
