/*
 * Response carrying a card, a list of templates and an int sale_card, with a getter and setter for
 * each.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.List;

public class AlbumTemplateListResp extends Bean {
    private AlbumCardBean card;
    /**
     * Returned as stored: null if never set, and changes made through the getter's result show up
     * here.
     */
    private List<AlbumTemplateBean> list;
    private int sale_card;

    public AlbumCardBean getCard() {
        return card;
    }

    public void setCard(AlbumCardBean card) {
        this.card = card;
    }

    public List<AlbumTemplateBean> getList() {
        return list;
    }

    public void setList(List<AlbumTemplateBean> list) {
        this.list = list;
    }

    public int getSale_card() {
        return sale_card;
    }

    public void setSale_card(int sale_card) {
        this.sale_card = sale_card;
    }
}
