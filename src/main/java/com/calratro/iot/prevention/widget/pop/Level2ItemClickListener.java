/*
 * Handles taps in the second column of ThreeLinkagePopupView, marking the row and rebuilding the
 * third column from the tapped entry's children.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.vo.DictionaryDataVO;

import java.util.ArrayList;

class Level2ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final ThreeLinkagePopupView popup;

    Level2ItemClickListener(ThreeLinkagePopupView popup){
        this.popup = popup;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DictionaryDataVO temp = (DictionaryDataVO) adapter.getData().get(position);
        popup.cityAdapter.setSelectedPosition(position);
        if(temp != null){
            // Row 0 means the second column adds no restriction, so the third column is cleared
            // and the entry still marked in the first column is reported.
            if(position == 0){
                popup.districtAdapter.setSelectedPosition(-1);
                popup.districtAdapter.replaceData(new ArrayList<>());
                popup.listener.onSelected((DictionaryDataVO) popup.provinceAdapter.getData().get(popup.provinceAdapter.getSelectedPosition()));
            }else{
                // Other rows fill the third column with level-2 entries whose parent id matches,
                // with nothing marked until a row is tapped.
                popup.districtAdapter.setSelectedPosition(-1);
                popup.districtAdapter.replaceData(popup.filterItems(2,temp.getId()));
            }
        }
    }
}
