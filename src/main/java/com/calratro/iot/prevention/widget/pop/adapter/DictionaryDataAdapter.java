package com.calratro.iot.prevention.widget.pop.adapter;

import androidx.core.content.ContextCompat;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.DictionaryDataVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One column of the three-level department popup: each row shows the entry's name; a tap on it
 * goes to the item-child click listener, and the selected row is shown in blue.
 */
public class DictionaryDataAdapter extends BaseQuickAdapter<DictionaryDataVO, BaseViewHolder> {

    private int selectedPosition = -1;

    public DictionaryDataAdapter(List<DictionaryDataVO> data) {
        super(R.layout.listitem_pop_text, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, DictionaryDataVO item) {
        boolean selected = helper.getAdapterPosition() == selectedPosition;
        helper.setText(R.id.tvName, item.getName())
                .setTextColor(R.id.tvName, ContextCompat.getColor(mContext, selected ? R.color.blue : R.color.list_title))
                .addOnClickListener(R.id.tvName);
    }
}
