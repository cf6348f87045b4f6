/*
 * Orders FaceStyle items by ord_index ascending, and among equal ord_index values by style_id
 * descending. Both fields are strings, parsed with Integer.parseInt on every comparison.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import java.util.Comparator;

public class FaceStyleComparator implements Comparator<FaceStyle> {

    @Override
    public int compare(FaceStyle o1, FaceStyle o2) {
        if (Integer.parseInt(o1.ord_index) < Integer.parseInt(o2.ord_index)) {
            return -1;
        } else if (Integer.parseInt(o1.ord_index) == Integer.parseInt(o2.ord_index)) {
            // The higher style_id comes first: ids 9 and 4 at the same ord_index sort as 9, then
            // 4. A null or non-numeric field makes parseInt throw NumberFormatException.
            if (Integer.parseInt(o1.style_id) < Integer.parseInt(o2.style_id)) {
                return 1;
            } else if (Integer.parseInt(o1.style_id) == Integer.parseInt(o2.style_id)) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return 1;
        }
    }
}
