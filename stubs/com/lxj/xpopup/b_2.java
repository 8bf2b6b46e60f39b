package com.lxj.xpopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for the XPopup 1.x builder, which also controls the popup it built. Shrunk names as the
 * app calls them: static {@code a(Context)} get, {@code a(BasePopupView)} asCustom,
 * {@code b(boolean)} dismissOnTouchOutside, {@code a(View)} atView, {@code a()} show,
 * {@code b()} dismiss.
 */
public class b_2 {

    private final Context context;
    private BasePopupView popupView;
    private View atView;
    private boolean dismissOnTouchOutside = true;

    b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 a(BasePopupView popupView) {
        this.popupView = popupView;
        return this;
    }

    public b_2 b(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public b_2 a(View atView) {
        this.atView = atView;
        return this;
    }

    /**
     * Shows the popup over the activity the builder's context belongs to.
     */
    public void a() {
        ViewGroup content = activityOf(context).findViewById(android.R.id.content);
        popupView.show(content, atView, dismissOnTouchOutside);
    }

    public void b() {
        popupView.dismiss();
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
