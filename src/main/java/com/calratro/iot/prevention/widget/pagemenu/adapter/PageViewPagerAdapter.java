/*
 * Feeds a list of prebuilt page views to a ViewPager, using an empty list when given null so that
 * getCount reports zero pages. Each page object is the view itself, which isViewFromObject matches
 * by identity.
 */
package com.calratro.iot.prevention.widget.pagemenu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageViewPagerAdapter extends PagerAdapter {

    private List<View> pages;
    private boolean looping;
    public PageViewPagerAdapter(List<View> pages, boolean looping) {
        this.pages = pages;
        this.looping = looping;
        if (pages == null) {
            this.pages = new ArrayList<>();
        }
    }

    public PageViewPagerAdapter(List<View> pages) {
        this.pages = pages;
        if (pages == null) {
            this.pages = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position % pages.size());
        // A view still attached to this container is removed first, because addView throws on a
        // view that already has a parent and destroyItem leaves views attached.
        if (container.equals(view.getParent())) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        if (this.pages.isEmpty()) {
            return 0;
        }
        return this.pages.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
