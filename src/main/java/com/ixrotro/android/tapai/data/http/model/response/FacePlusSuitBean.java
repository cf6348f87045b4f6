/*
 * Wraps a single string field, suitUrl, in a Bean subclass.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class FacePlusSuitBean extends Bean {

    /**
     * suitUrl : str
     */

    private String suitUrl;

}
