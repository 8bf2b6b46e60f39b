/*
 * Handles taps in the third column of ThreeLinkagePopupView, where every tap on a non-null row
 * reports a selection.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.vo.DictionaryDataVO;

class Level3ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final ThreeLinkagePopupView popup;

    Level3ItemClickListener(ThreeLinkagePopupView popup){
        this.popup = popup;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DictionaryDataVO temp = (DictionaryDataVO) adapter.getData().get(position);
        popup.districtAdapter.setSelectedPosition(position);
        if(temp != null){
            // Row 0 is the unrestricted entry, so the entry marked in the second column is
            // reported; any other row reports itself.
            if(position == 0){
                popup.listener.onSelected((DictionaryDataVO) popup.cityAdapter.getData().get(popup.cityAdapter.getSelectedPosition()));
            }else{
                popup.listener.onSelected(temp);
            }
        }
    }
}
