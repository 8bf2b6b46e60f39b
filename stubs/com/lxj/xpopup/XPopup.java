package com.lxj.xpopup;

import android.content.Context;

/**
 * Stand-in for the XPopup entry point: {@code XPopup.a(context)} (get) starts a popup builder.
 */
public class XPopup {

    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
