/*
 * Bridges the pull-to-refresh library's listener interface to the fault fragment: its a() callback
 * simply runs the fragment's onRefresh.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 故障页面刷新监听器
 */
class DpFaultLoadMoreListener implements n.a_2 {

  final DpFaultFragment fragment;

  DpFaultLoadMoreListener(DpFaultFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onRefresh();
  }
}
