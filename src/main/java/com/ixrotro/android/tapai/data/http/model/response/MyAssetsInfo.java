package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class MyAssetsInfo extends Bean {
    private String credits;
    private String cash;
    private String today_credits;
    private String today_cash;
    private String no_cash_text;
    private String no_cash_link;
    private ShareInfo share_info;

    public String getCredits() {
        return credits;
    }

    public String getCash() {
        return cash;
    }

    public String getToday_credits() {
        return today_credits;
    }

    public String getToday_cash() {
        return today_cash;
    }

    public String getNo_cash_text() {
        return no_cash_text;
    }

    public String getNo_cash_link() {
        return no_cash_link;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public static class ShareInfo extends Bean {
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }
}
