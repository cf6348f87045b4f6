/*
 * Response wrapper holding a card, a template whose one field is a limitless string, and an int
 * sale_card flag. The template type is an inner class, so each of its instances is bound to an
 * enclosing response.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class AlbumCardInfoResp extends Bean {

    private LimitlessCardBean template;
    private AlbumCardBean card;
    /**
     * Kept as a raw int; the class gives no meaning to particular values.
     */
    private int sale_card;

    public LimitlessCardBean getTemplate() {
        return template;
    }

    public void setTemplate(LimitlessCardBean template) {
        this.template = template;
    }

    public AlbumCardBean getCard() {
        return card;
    }

    public void setCard(AlbumCardBean card) {
        this.card = card;
    }

    public int getSale_card() {
        return sale_card;
    }

    public void setSale_card(int sale_card) {
        this.sale_card = sale_card;
    }

    /**
     * Non-static inner class, so creating one needs an outer instance (outer.new
     * LimitlessCardBean()); a nested static type would not.
     */
    public class LimitlessCardBean extends Bean {
        private String limitless;

        public String getLimitless() {
            return limitless;
        }

        public void setLimitless(String limitless) {
            this.limitless = limitless;
        }
    }
}
