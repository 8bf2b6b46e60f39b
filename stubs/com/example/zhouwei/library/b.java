package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the zhouwei CustomPopWindow: a PopupWindow around a content view, sized to its
 * content and built by {@link a_2}. Shrunk names as the app calls them: {@code a(View, int, int)}
 * and {@code a(View, int, int, int)} showAsDropDown, {@code b(View, int, int, int)}
 * showAtLocation, {@code c()} dissmiss.
 */
public class b {

    private final PopupWindow popupWindow;

    private b(a_2 builder) {
        popupWindow = new PopupWindow(builder.contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background lets touches outside the window reach it, so they can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public b a(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public b a(View anchor, int xOff, int yOff, int gravity) {
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        return this;
    }

    public b b(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * dissmiss.
     */
    public void c() {
        popupWindow.dismiss();
    }

    /**
     * The same as {@link #c()}.
     */
    public void dismissPopup() {
        c();
    }

    /**
     * Stand-in for the PopupWindowBuilder. Shrunk names as the app calls them: {@code b(int)}
     * setAnimationStyle, {@code a(View)} setView, {@code a(boolean)} setFocusable,
     * {@code b(boolean)} setOutsideTouchable, {@code a()} create.
     */
    public static class a_2 {

        private View contentView;
        private int animationStyle;
        private boolean focusable = true;
        private boolean outsideTouchable = true;

        public a_2(Context context) {
        }

        public a_2 b(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public a_2 a(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public a_2 a(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public a_2 b(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
