package com.ixrotro.android.tapai.modules.emoticon;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 表情：one emoticon of the lists (model_id, the style it is made with, its picture and text), or
 * a row of the emoticon grid. itemType tells the rows apart: 0 the recently used row, -1 the
 * collect/manage cell, 1 an emoticon. selectType tells where an emoticon was picked.
 */
public class EmoticonBean implements Serializable {
    private int itemType = 1;
    private String model_id;
    private int style_id;
    private String template_url;
    private String text;
    private int selectType;
    private List<EmoticonBean> recentlyUseList;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public List<EmoticonBean> getRecentlyUseList() {
        return recentlyUseList;
    }

    public void setRecentlyUseList(List<EmoticonBean> recentlyUseList) {
        this.recentlyUseList = recentlyUseList;
    }

    /** The same emoticon (or the same kind of row): lists drop repeats by it. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EmoticonBean)) return false;
        EmoticonBean other = (EmoticonBean) o;
        return itemType == other.itemType && Objects.equals(model_id, other.model_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemType, model_id);
    }
}
