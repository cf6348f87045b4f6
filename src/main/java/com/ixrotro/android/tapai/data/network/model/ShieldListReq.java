/*
 * Request body holding a page index, which is 0 until setPaging_index is called.
 */
package com.ixrotro.android.tapai.data.network.model;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ShieldListReq extends Bean {
    int paging_index;

    public int getPaging_index() {
        return paging_index;
    }

    public void setPaging_index(int paging_index) {
        this.paging_index = paging_index;
    }
}
