/*
 * Rejects GIF items in the media picker when their pixel bounds fall below a minimum width or
 * height, or their byte size exceeds a limit, by returning an IncapableCause with a localized
 * message. Items that needFiltering declines, or that pass all three checks, yield null and stay
 * selectable. Example: with 320, 320 and 5 MB, a 400x300 GIF fails because its height is below
 * 320.
 */
package com.ixrotro.android.tapai.modules.pictureselector;

import android.content.Context;
import android.graphics.Point;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.filter.Filter;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description 限制 gif 图片的大小
 */
public class GifSizeFilter extends Filter {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    /**
     * The third argument is in bytes and is compared directly against item.size.
     */
    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // The anonymous HashSet subclass fills itself in an instance initializer, so the set holds
        // only GIF.
        return new HashSet<MimeType>() {
            {
                add(MimeType.GIF);
            }
        };
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering comes from the base Filter and decides whether this item's type is one to
        // check at all.
        if (!needFiltering(context, item)) {
            return null;
        }

        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Any one failed bound rejects the item, but the message shows only minWidth and the size
        // limit converted to MB, not minHeight.
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            return new IncapableCause(1, context.getString(R.string.error_gif, minWidth,
                    String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize))));
        }
        return null;
    }
}
