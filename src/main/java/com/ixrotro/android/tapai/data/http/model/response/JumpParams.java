/*
 * Pairs a pcode string with a map of named page parameters. The two-argument constructor stores
 * the given map itself, not a copy, so later edits to that map show through getPageParams. The
 * no-argument constructor leaves both fields null.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

import java.util.HashMap;

public class JumpParams extends Bean {
    private String pcode;
    private HashMap<String,Object> pageParams;

    public JumpParams() {
    }

    public JumpParams(String pcode, HashMap<String, Object> pageParams) {
        this.pcode = pcode;
        this.pageParams = pageParams;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public HashMap<String, Object> getPageParams() {
        return pageParams;
    }

    public void setPageParams(HashMap<String, Object> pageParams) {
        this.pageParams = pageParams;
    }
}
