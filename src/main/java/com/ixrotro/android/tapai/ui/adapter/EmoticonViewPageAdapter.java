/*
 * Pages a ViewPager through one EmoticonListFragment per FaceStyle, each titled with that style's
 * project name. instantiateItem records the container id and each page's tag in the format
 * FragmentPagerAdapter uses. findPage can then fetch a live fragment from the FragmentManager,
 * which is how addEmoticonToPage and setEmoticonsOfPage push data into a page. Both do nothing
 * until some page has been instantiated, or when that page's fragment is not found.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.ui.fragments.EmoticonListFragment;
import com.ixrotro.android.tapai.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoticonViewPageAdapter extends FragmentPagerAdapter {
    List<FaceStyle> faceStyles = new ArrayList<>();
    List<String> fragmentTags = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private int containerId;

    public EmoticonViewPageAdapter(FragmentManager fm, List<FaceStyle> faceStyles) {
        super(fm);
        this.fragmentManager = fm;
        // The caller's list is stored, not copied, so the caller's later changes to it show in
        // getCount and titles.
        this.faceStyles = faceStyles;
    }

    @Override
    public int getCount() {
        return faceStyles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's tag exists yet, so
        // each call builds a new fragment for that style id.
        return EmoticonListFragment.newInstance(faceStyles.get(position).style_id);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return faceStyles.get(position).project_name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // findPage needs this id, and it is only known once a page has been instantiated.
        containerId = container.getId();
        // For container id 7 and position 1 the tag is "android:switcher:7:1".
        String tag = makeFragmentTag(containerId, position);
        // Pages are instantiated again each time they come back into range, so the check keeps
        // each tag listed once.
        if (!fragmentTags.contains(tag)) {
            fragmentTags.add(tag);
        }
        return super.instantiateItem(container, position);
    }

    // same tag format that FragmentPagerAdapter gives its fragments
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private EmoticonListFragment findPage(int position) {
        // The position is used as the item id, matching FragmentPagerAdapter's default getItemId.
        return (EmoticonListFragment) fragmentManager.findFragmentByTag(makeFragmentTag(containerId, position));
    }

    public void addEmoticonToPage(int position, EmoticonBean emoticon) {
        // An empty tag list means no page has been instantiated, so containerId is not set yet.
        if (!CollectionUtils.isEmpty(fragmentTags)) {
            EmoticonListFragment page = findPage(position);
            if (page != null) {
                page.addEmoticon(emoticon);
            }
        }
    }

    public void setEmoticonsOfPage(int position, List<EmoticonBean> emoticons) {
        if (!CollectionUtils.isEmpty(fragmentTags)) {
            EmoticonListFragment page = findPage(position);
            if (page != null) {
                // The list is handed to the page as its recently-used emoticons.
                page.updateRecentlyUsed(emoticons);
            }
        }
    }
}
