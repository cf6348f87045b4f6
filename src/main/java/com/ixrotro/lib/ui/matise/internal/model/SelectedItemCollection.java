package com.ixrotro.lib.ui.matise.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items picked so far, in the order they were picked, and the rules for adding one. The
 * selection travels between the picker screens as a Bundle: "state_selection" holds the items and
 * "state_collection_type" what kind of media they are.
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;

    private final Context context;
    private final Set<Item> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    /**
     * Takes over a selection handed in by getDataWithBundle; a null bundle leaves it empty.
     */
    public void restore(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        overwrite(saved == null ? new ArrayList<Item>() : new ArrayList<>(saved),
                bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED));
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public boolean add(Item item) {
        boolean added = items.add(item);
        if (added) {
            collectionType |= item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        if (removed) {
            collectionType = COLLECTION_UNDEFINED;
            for (Item left : items) {
                collectionType |= left.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
            }
        }
        return removed;
    }

    public void overwrite(ArrayList<Item> items, int collectionType) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.collectionType = this.items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.uri);
        }
        return uris;
    }

    /**
     * The picked files as paths; a picture that is only remote gives its url.
     */
    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(PathUtils.getPath(item.uri));
        }
        return paths;
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public int count() {
        return items.size();
    }

    public boolean maxSelectableReached() {
        return items.size() >= SelectionSpec.getInstance().maxSelectable;
    }

    /**
     * The 1-based place of the item in the selection, or Integer.MIN_VALUE when it is not picked.
     */
    public int checkedNumOf(Item item) {
        int index = new ArrayList<>(items).indexOf(item);
        return index < 0 ? Integer.MIN_VALUE : index + 1;
    }

    /**
     * Null when the item may be added; otherwise why not: the limit is reached, or its file type
     * is not one the picker takes.
     */
    public IncapableCause isAcceptable(Item item) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (maxSelectableReached()) {
            return new IncapableCause(IncapableCause.TOAST,
                    context.getString(R.string.matisse_error_over_count, spec.maxSelectable));
        }
        String path = item.uri.getPath();
        for (MimeType type : spec.mimeTypeSet) {
            if (spec.accepts(type) && type.checkType(path)) {
                return null;
            }
        }
        return new IncapableCause(IncapableCause.TOAST, context.getString(R.string.matisse_error_file_type));
    }
}
