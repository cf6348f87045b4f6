package com.ixrotro.lib.ui.matise.internal.ui;

import com.ixrotro.lib.ui.matise.internal.entity.Item;

import java.util.List;

/**
 * The preview of the picked items only, in the order they were picked.
 */
public class SelectedPreviewActivity extends AlbumPreviewActivity {

    @Override
    protected List<Item> loadItems() {
        return selectedCollection.asList();
    }
}
