/*
 * Supplies the layout that EntranceAdapter inflates and wraps each inflated view in an
 * AbstractHolder.
 */
package com.calratro.iot.prevention.widget.pagemenu.holder;

import android.view.View;

public interface ViewHolderFactory {

    public abstract int getLayoutId();

    public abstract AbstractHolder createHolder(View view);

}
