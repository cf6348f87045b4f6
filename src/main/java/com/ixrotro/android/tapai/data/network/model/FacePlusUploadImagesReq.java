/*
 * Request body carrying a user id and a list of file strings.
 */
package com.ixrotro.android.tapai.data.network.model;

import java.util.List;

public class FacePlusUploadImagesReq {
    public String app_uid;
    public List<String> files;
}
