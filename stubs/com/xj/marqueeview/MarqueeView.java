package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.xj.marqueeview.a.e;

/**
 * Stand-in for the xj MarqueeView: a ViewFlipper that shows its adapter's items one at a time,
 * each sliding up out of view as the next slides in, every three seconds. Flipping starts when an
 * adapter with more than one item is set. Shrunk names as the app calls them: {@code c()}
 * isStart, {@code a()} stop, {@code b()} start.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void setAdapter(final e<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            final View item = adapter.onCreateView(this, i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getOnItemClickListener() != null) {
                        adapter.getOnItemClickListener().a(position, item);
                    }
                }
            });
            addView(item);
        }
        b();
    }

    /**
     * isStart: whether the items are flipping.
     */
    public boolean c() {
        return isFlipping();
    }

    /**
     * stop.
     */
    public void a() {
        stopFlipping();
    }

    /**
     * start: flips only with more than one item.
     */
    public void b() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
