/*
 * Switches the monitor pager to the page of a tapped tab. The tab's position is looked up in the
 * cached tab list stored under the saved account name and the fragment's cache type, not in the
 * adapter. The pager index therefore follows the cache order.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.CacheEntry;
import com.calratro.iot.prevention.vo.TabVo;

import java.util.List;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Monitor monitor;
    TabItemClickListener(Fragment_Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TabVo tabVo = (TabVo) parent.getItemAtPosition(position);
        if(tabVo == null) {
            return;
        }

        String accName = monitor.getPrefUtil().getString("accName", "");
        CacheEntry entry = BFactoryHelper.getBFactory().getBean(CacheDao.class).findByKey(accName, monitor.cacheType);
        // A null tapped item, a missing cache entry or no matching id each make the tap do
        // nothing.
        if(entry == null) {
            return;
        }
        //里面有！
        List<TabVo> list = monitor.parseList(entry.getContent(), TabVo.class);
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                // On the first id match, the icons rotate back over 100 ms, the edit layout fades
                // out over 600 ms, and the pager moves to index i.
                if(list.get(i).getId() == tabVo.getId()) {
                    //当前点击的！
                    monitor.rotateIconsBack(100L);
                    monitor.fadeOutView(monitor.editLayout, 600);
                    monitor.viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
