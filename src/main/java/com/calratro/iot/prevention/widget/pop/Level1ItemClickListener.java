/*
 * Handles taps in the first column of ThreeLinkagePopupView. It marks the tapped row and then
 * resets the second and third columns, so no child selection from an earlier parent remains.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.vo.DictionaryDataVO;

import java.util.ArrayList;

class Level1ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final ThreeLinkagePopupView popup;

    Level1ItemClickListener(ThreeLinkagePopupView popup){
        this.popup = popup;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DictionaryDataVO temp = (DictionaryDataVO) adapter.getData().get(position);
        popup.provinceAdapter.setSelectedPosition(position);
        if(temp != null){
            // Row 0 is the unrestricted entry that filterItems puts first, so both lower columns
            // are emptied and null is reported.
            if(position == 0){
                popup.cityAdapter.setSelectedPosition(-1);
                popup.cityAdapter.replaceData(new ArrayList<>());
                popup.districtAdapter.setSelectedPosition(-1);
                popup.districtAdapter.replaceData(new ArrayList<>());
                popup.listener.onSelected(null);
            }else{
                popup.cityAdapter.setSelectedPosition(-1);
                popup.cityAdapter.replaceData(popup.filterItems(1,temp.getId()));
                popup.districtAdapter.setSelectedPosition(-1);
                popup.districtAdapter.replaceData(new ArrayList<>());
            }
        }
    }
}
