package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the XPopup base popup: a dimmed overlay laid over the activity's content with the
 * popup's own layout centred on it. The layout ({@link #getImplLayoutId()}) is inflated on the
 * first show, after which {@link #a()} (onCreate) runs once so the subclass can find its views.
 * A tap on the dimmed part closes the popup unless that was turned off.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = Color.parseColor("#80000000");

    /**
     * Holds the inflated layout; taps on it do not reach the overlay.
     */
    protected final FrameLayout popupContainer;
    private boolean created;
    private boolean dismissOnTouchOutside = true;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
        popupContainer = new FrameLayout(context);
        popupContainer.setClickable(true);
        addView(popupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The popup's own layout.
     */
    protected abstract int getImplLayoutId();

    /**
     * onCreate: runs once, after the layout is inflated and before the popup first shows.
     */
    protected void a() {
    }

    /**
     * Lays the popup over the activity's content view; atView is the view the popup relates to,
     * or null.
     */
    public void show(ViewGroup content, View atView, boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContainer, true);
            created = true;
            a();
        }
        if (getParent() != null) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        placeOver(content, atView, params);
        content.addView(this, params);
    }

    /**
     * Sets where the overlay sits in the activity content; the base popup covers all of it.
     */
    protected void placeOver(ViewGroup content, View atView, LayoutParams params) {
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
