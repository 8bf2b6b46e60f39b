package com.android.third.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the private helper library's SmartTabLayout: the served
 * com.ogaclejapan.smarttablayout view under the name the app imports.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
