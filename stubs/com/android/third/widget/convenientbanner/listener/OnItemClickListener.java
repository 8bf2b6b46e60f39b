package com.android.third.widget.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner page click listener: hears the position of the tapped page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
