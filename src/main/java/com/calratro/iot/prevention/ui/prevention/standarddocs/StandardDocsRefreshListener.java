/*
 * Forwards callback a of the list library to StandardDocsListActivity.onRefresh, which reloads
 * from the adapter's first page index.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新回调任务
 */
class StandardDocsRefreshListener implements n.a_2 {
    final StandardDocsListActivity activity;

    StandardDocsRefreshListener(StandardDocsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
