package com.ixrotro.lib.ui.matise.filter;

import android.content.Context;

import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;

import java.util.Set;

/**
 * A rule an item must pass before it can be picked; it applies to the types constraintTypes names.
 */
public abstract class Filter {

    public abstract Set<MimeType> constraintTypes();

    /**
     * Null when the item passes, otherwise why it does not.
     */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
