/*
 * Request body for creating a photo album from a template id, a style id and a list of image
 * strings. As a Bean, its three fields are what toString prints and what fillIfNull and fillAll
 * copy.
 */
package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 生成写真专辑
 * </pre>
 */
public class AlbumCreateReq extends Bean {

    private int template_id;

    private int style_id;

    private List<String> merge_imgs;

    public AlbumCreateReq(int template_id, int style_id, List<String> merge_imgs) {
        this.template_id = template_id;
        this.style_id = style_id;
        // The list reference is kept as given, so later changes to the caller's list show up here.
        this.merge_imgs = merge_imgs;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public List<String> getMerge_imgs() {
        return merge_imgs;
    }

    public void setMerge_imgs(List<String> merge_imgs) {
        this.merge_imgs = merge_imgs;
    }
}
