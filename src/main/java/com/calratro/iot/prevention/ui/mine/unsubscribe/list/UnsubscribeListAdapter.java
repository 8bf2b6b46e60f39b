/*
 * Shows each NotifiesVO as a list row with its device name and a check mark that appears only when
 * the item is checked. Rows are recycled: a new row is inflated once, and a ViewHolder with its
 * title and icon views is stored as the row's tag, so reused rows skip the view lookups.
 */
package com.calratro.iot.prevention.ui.mine.unsubscribe.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.NotifiesVO;

public class UnsubscribeListAdapter extends BaseListAdapter2<NotifiesVO> {

    public UnsubscribeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused row always carries a holder tag, because every row gets its tag in the else
        // branch when it is first inflated.
        if(null != convertView) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_my_unsubscribe, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        NotifiesVO item = getItem(position);
        // A null item returns the row without binding it, so a recycled row keeps whatever it
        // showed before.
        if(null == item) {
            return convertView;
        }
        holder.titleView.setText(item.getDeviceName());
        // resource 0 clears the check mark for unchecked items
        holder.checkIcon.setImageResource(item.isChecked() ? R.drawable.dropdownmenu_drop_down_checked : 0);
        return convertView;
    }

    /**
     * Holds the views found once per inflated row so that later binds can reach them directly.
     */
    class ViewHolder {

        public View itemView;
        public TextView titleView;
        public ImageView checkIcon;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.titleView = (TextView)itemView.findViewById(R.id.tvTitle);
            this.checkIcon = (ImageView)itemView.findViewById(R.id.imageView);
        }
    }
}
