package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class TopAdList extends Bean {
    private AdResultBean ad_result;

    public AdResultBean getAd_result() {
        return ad_result;
    }

    public static class AdResultBean extends Bean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean extends Bean {
            private int id;
            private String icon;
            private String image;
            private String superscript;
            private String title;
            private String subtitle;
            private String title_color;
            private String subtitle_color;
            private String link;

            public int getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getImage() {
                return image;
            }

            public String getSuperscript() {
                return superscript;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle_color() {
                return title_color;
            }

            public String getSubtitle_color() {
                return subtitle_color;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
