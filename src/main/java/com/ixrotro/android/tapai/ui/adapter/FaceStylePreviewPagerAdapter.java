/*
 * Pages through a list of Face items, one FaceStylePreviewItemFragment per face, and keeps track
 * of the page currently in front. setFaces replaces the list, and getItemPosition answers
 * POSITION_NONE so the pager redoes every page on the next data change. instantiateItem writes the
 * face for each position into the fragment's arguments. Taps on the pager container are forwarded
 * to an optional OnItemClickedListener.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.ui.fragments.FaceStylePreviewItemFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FaceStylePreviewPagerAdapter  extends FragmentPagerAdapter {
    ViewPager viewPager;
    private ArrayList<Face> faces = new ArrayList<>();
    private Fragment currentFragment = null;
    OnItemClickedListener itemClickListener;

    public ArrayList<Face> getFaces() {
        return faces;
    }

    public FaceStylePreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // faces is never null here; with an empty list, no fragment is built.
        if(faces!=null &&faces.size()>0) {
            return  FaceStylePreviewItemFragment.newInstance(faces.get(position));
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as changed, so after setFaces and a data-change notice
        // the pager instantiates the pages again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page in front, so getCurrentFragment follows swipes.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Set on the shared container each time a page is built, replacing the earlier listener. A
        // null itemClickListener just skips the callback.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // super can hand back a fragment the FragmentManager already holds for this position, so
        // the face is written into its arguments again under args_item.
        Fragment fragment  =   (Fragment) super.instantiateItem(container, position);
        Bundle args = new Bundle();
        args.putSerializable("args_item", getFace(position) );
        fragment.setArguments(args);
        return fragment;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public Face getFace(int position) {
        if(faces!=null && faces.size()>0) {
            return faces.get(position);
        }
        return null;
    }

    public void setFaces(List<Face> faces) {
        // A null or empty list leaves the current faces in place.
        if(faces!=null && faces.size()>0) {
            this.faces.clear();
            this.faces.addAll(faces);
        }
    }

    public interface OnItemClickedListener {
        public void onItemClick(View v);
    }
}
