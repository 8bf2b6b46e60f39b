/*
 * Leaves the content view and the gravity to the subclass; onCreate, run on the first show, drops
 * the title, sets the built content, then applies the gravity to the window.
 */
package com.calratro.iot.prevention.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import android.app.Dialog;

/**
 * A dialog without a title whose content a subclass builds when it is first shown, placed by
 * getGravity.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called from onCreate; the returned view becomes the dialog's whole content.
     */
    protected abstract View createContentView(Context context);

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(getContext()));
        if (getWindow() != null) {
            getWindow().setGravity(getGravity());
        }
    }
}
