/*
 * Stand-in for the Douyin open SDK's VideoObject (not served by any registry): the video paths shared.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
