/*
 * Factory for the home entrance tiles: it supplies the item_home_entrance layout and wraps each
 * inflated view in an EntranceHolder that keeps this creator, through which clicks reach the index
 * fragment.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.view.View;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.pagemenu.holder.AbstractHolder;
import com.calratro.iot.prevention.widget.pagemenu.holder.ViewHolderFactory;

class EntranceHolderCreator implements ViewHolderFactory {
    final Fragment_Index indexFragment;

    EntranceHolderCreator(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public AbstractHolder createHolder(View itemView) {
        return new EntranceHolder(this, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_entrance;
    }
}
