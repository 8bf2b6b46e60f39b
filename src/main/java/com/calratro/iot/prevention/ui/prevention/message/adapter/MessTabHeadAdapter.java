/*
 * Binds tab header cells that show an icon, a name and an unread-count badge, and gives the cell
 * at selectedPosition the highlighted background while every other cell is painted plain.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.MessTabHeadVo;

import java.util.List;

public class MessTabHeadAdapter extends BaseQuickAdapter {

    /**
     * Index of the highlighted cell, 0 by default.
     */
    int selectedPosition = 0;

    public MessTabHeadAdapter(@Nullable List data) {
        super(R.layout.item_tab_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MessTabHeadVo) item);
    }


    protected void bindItem(BaseViewHolder helper, MessTabHeadVo entity) {
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.rlItem, R.drawable.bg_message_head);
        } else {
            helper.setBackgroundColor(R.id.rlItem, Color.parseColor("#ffffff"));
        }
        helper.setImageResource(R.id.ivHead, entity.getClickImage());
        // The badge caps at two digits: 150 shows "99+" and 42 shows "42", while 0 hides the badge
        // below.
        if (entity.getMessageDisplay() >= 100) {
            helper.setText(R.id.tvNumber, "99+");
        } else {
            helper.setText(R.id.tvNumber, entity.getMessageDisplay() + "");
        }
        if (entity.getMessageDisplay() == 0)
            helper.setVisible(R.id.tvNumber, false);
        else
            helper.setVisible(R.id.tvNumber, true);
        helper.setText(R.id.tvName, entity.getName());
        // A click on the whole cell goes to the item-child click listener, where the caller can
        // change the selection.
        helper.addOnClickListener(R.id.rlItem);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; cells show the new highlight when the adapter rebinds them, for
     * example after a notify call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
