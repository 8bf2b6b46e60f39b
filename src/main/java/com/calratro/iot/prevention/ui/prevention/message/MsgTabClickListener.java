/*
 * Handles a tab-header child click. It selects that tab on MsgActivity and on its header adapter,
 * sets the date row's visibility, rebuilds the pager tabs and posts the tab's name as a sticky
 * CodeHolder. The date rule reads initialPage, which MsgPageChangeListener sets.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.event.CodeHolder;
import com.calratro.iot.prevention.vo.MessTabHeadVo;

class MsgTabClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final MsgActivity activity;

    MsgTabClickListener(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to MessTabHeadVo, and its getName() is used as a string resource id.
        MessTabHeadVo vo = (MessTabHeadVo) adapter.getData().get(position);
        activity.selectedTab = position;
        activity.tabHeadAdapter.setSelectedPosition(position);
        // A full rebind lets every header be redrawn against the new selected position.
        activity.tabHeadAdapter.notifyDataSetChanged();
        // 处理日期是否显示
        if(activity.selectedTab == 2 || activity.initialPage == 0) {
            activity.dateLayout.setVisibility(View.GONE);
        }else {
            activity.dateLayout.setVisibility(View.VISIBLE);
        }
        // 提醒和离线使用未读/已读的tab
        if(activity.selectedTab == 2 || activity.selectedTab == 4) {
            activity.setupPagerTabs(true);
        }else {
            activity.setupPagerTabs(false);
        }
        // postSticky keeps the latest CodeHolder, so subscribers that register later still receive
        // the current tab name.
        EventBus.getDefault().postSticky(new CodeHolder(activity.getString(vo.getName())));
    }
}
