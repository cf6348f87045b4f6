package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class EmoticonSearchBean extends Bean {
    private String model_id;
    private String template_url;
    private String text;

    public String getModel_id() {
        return model_id;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public String getText() {
        return text;
    }
}
