/*
 * Forwards the a() callback of n.a_2 straight to the fragment's onRefresh, holding only the
 * fragment reference.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import com.chanven.lib.cptr.loadmore.n;

class PullRefreshListener implements n.a_2 {
    final Fragment_ReadMessage messageFragment;

    PullRefreshListener(Fragment_ReadMessage messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void a() {
        messageFragment.onRefresh();
    }
}
