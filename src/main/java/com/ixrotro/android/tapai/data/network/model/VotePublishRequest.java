/*
 * Request body for publishing a vote post: circle and square ids, content, a cloud_type string and
 * a list of options.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class VotePublishRequest extends Bean {
    public String cir_id;
    public int square_id;
    public String content;
    public String cloud_type;
    public List<Option> options;

    /**
     * Each option holds its own text and image strings.
     */
    public static class Option {
        public String option_text;
        public String option_img;
    }
}
