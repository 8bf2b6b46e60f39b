/*
 * Builds a page list of this subclass through its Creator, which resolves string-resource titles
 * with the list's context and appends every page to the one list that create() returns.
 */
package com.android.third.widget.tabLayout.util.v4;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * Stand-in for the private helper library's page list: the served smarttablayout
 * FragmentPagerItems, with a Creator that builds this type.
 */
public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    /**
     * Collects pages in the order added; titles are text or string resources.
     */
    public static class Creator extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator {

        private final FragmentPagerItems items;

        public Creator(Context context) {
            super(context);
            items = new FragmentPagerItems(context);
        }

        @Override
        public Creator add(int title, Class<? extends Fragment> clazz) {
            return add(items.getContext().getString(title), clazz);
        }

        @Override
        public Creator add(int title, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(title), clazz, args));
        }

        @Override
        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(title, clazz));
        }

        @Override
        public Creator add(FragmentPagerItem item) {
            items.add(item);
            return this;
        }

        @Override
        public FragmentPagerItems create() {
            return items;
        }
    }
}
