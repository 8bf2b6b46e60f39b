/*
 * Binds one MenuItem2 to a home entrance tile, showing its icon, its name and an optional count
 * badge, and attaches a click listener tied to that item. The holder keeps its creator so the
 * listener can reach the index fragment.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.main.model.MenuItem2;
import com.calratro.iot.prevention.util.DisplayUtils;
import com.calratro.iot.prevention.widget.pagemenu.holder.AbstractHolder;

class EntranceHolder extends AbstractHolder<MenuItem2> {
    final EntranceHolderCreator creator;
    private ImageView iconView;
    private TextView nameView;
    private TextView countView;

    EntranceHolder(EntranceHolderCreator creator, View itemView) {
        super(itemView);
        this.creator = creator;
    }

    @Override
    protected void initView(View itemView) {
        iconView = itemView.findViewById(R.id.entrance_image);
        nameView = itemView.findViewById(R.id.entrance_name);
        countView = itemView.findViewById(R.id.entrance_count);
        // Each tile is as tall as a quarter of the screen width: a width of 1080 gives 270, and a
        // width of 1081 gives 270.25, which the int cast truncates to 270.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenWidth() / 4.0f)));
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, MenuItem2 data, int position) {
        nameView.setText(data.getName());
        iconView.setImageResource(data.getIcon());
        // Both branches reset the badge, so a reused holder never keeps a count from an earlier
        // item; a count of zero or less hides it.
        if (data.getCount() > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(data.getCount() + "");
        } else {
            countView.setVisibility(View.GONE);
            countView.setText("");
        }
        // A new listener is set on every bind, so a tap acts on the item now shown.
        holder.itemView.setOnClickListener(new EntranceClickListener(this, data));
    }
}
