package com.android.third.widget.tabLayout.util.v4;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the private helper library's fragment pager adapter: the served smarttablayout
 * FragmentPagerItemAdapter, plus swapping in a new page list.
 */
public class FragmentPagerItemAdapter extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter {

    /**
     * The list handed to the served adapter; new pages are copied into it.
     */
    private final FragmentPagerItems pages;
    /**
     * Raised on every page swap so the new pages get fresh fragments instead of the ones cached
     * for the same positions.
     */
    private int generation;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
        this.pages = pages;
    }

    /**
     * Replaces every page with the given ones and redraws the pager.
     */
    public void setFragmentPagerItems(FragmentPagerItems items) {
        if (items != pages) {
            pages.clear();
            pages.addAll(items);
        }
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return ((long) generation << 32) | position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
