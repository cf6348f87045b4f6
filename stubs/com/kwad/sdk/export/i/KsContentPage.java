/*
 * Stand-in for the Kuaishou ad SDK's KsContentPage. Stand-in, not the SDK.
 */
package com.kwad.sdk.export.i;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

public interface KsContentPage {

    interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int pageIndex);

        void onLoadFinish(KsContentPage page, int pageIndex);

        void onLoadError(KsContentPage page);
    }

    abstract class SubShowItem {
        public abstract View instantiateItem();

        public abstract void onPageVisibleChange(boolean isVisibleToUser);

        public abstract int getItemViewType();
    }

    void setAddSubEnable(boolean enable);

    void addPageLoadListener(OnPageLoadListener listener);

    Fragment getFragment();

    int getSubCountInPage();

    void addSubItem(List<SubShowItem> items);
}
