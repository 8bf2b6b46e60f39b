package com.calratro.iot.prevention.widget.pop.adapter;

import androidx.core.content.ContextCompat;

import com.calratro.iot.prevention.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The rows of the level popup: one label each; a tap on the label goes to the item-child click
 * listener, and the selected row is shown in blue.
 */
public class LevelDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = -1;

    public LevelDataAdapter(List<String> data) {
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
    protected void convert(BaseViewHolder helper, String item) {
        boolean selected = helper.getAdapterPosition() == selectedPosition;
        helper.setText(R.id.tvName, item)
                .setTextColor(R.id.tvName, ContextCompat.getColor(mContext, selected ? R.color.blue : R.color.list_title))
                .addOnClickListener(R.id.tvName);
    }
}
