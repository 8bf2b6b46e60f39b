package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for the XPopup part-shadow popup: opens just below its anchor view, as wide as the
 * screen, and dims only the part of the screen under the anchor.
 */
public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        popupContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void placeOver(ViewGroup content, View atView, LayoutParams params) {
        if (atView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        atView.getLocationInWindow(anchor);
        content.getLocationInWindow(origin);
        params.topMargin = anchor[1] - origin[1] + atView.getHeight();
    }
}
