/*
 * Stand-in for flowlayout-lib's TagAdapter (not served by any registry): the tags a TagFlowLayout shows.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> preChecked = new HashSet<>();
    TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** The positions shown as selected. */
    public void setSelectedList(int... positions) {
        preChecked.clear();
        for (int p : positions) {
            preChecked.add(p);
        }
        if (owner != null) {
            owner.applySelection(preChecked);
        }
    }
}
