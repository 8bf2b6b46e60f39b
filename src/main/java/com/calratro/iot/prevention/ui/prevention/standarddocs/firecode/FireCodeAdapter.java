/*
 * Binds each fire-code list row. A new row is inflated and its four text views are cached in a
 * ViewHolder stored as the view's tag. Every row, new or recycled, is then filled from the item at
 * that position with the name, the formatted promulgation date, the issuing office and the
 * HTML-rendered content.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs.firecode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.HtmlUtils;
import com.calratro.iot.prevention.vo.FireCodeVO;

/**
 * 消防法规
 */
public class FireCodeAdapter extends BaseListAdapter2<FireCodeVO> {

    public FireCodeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only when a new row is inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_mine_fire_codes, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.tvName);
            viewHolder.dateView = convertView.findViewById(R.id.tvPromulgateDate);
            viewHolder.officeView = convertView.findViewById(R.id.tvPromulgateOffice);
            viewHolder.contentView = convertView.findViewById(R.id.tvContent);
            convertView.setTag(viewHolder);
        }
        FireCodeVO fireCodeVO = getItem(position);
        viewHolder.nameView.setText(fireCodeVO.getName());
        // Stays null when the date is missing or formatting throws. setText(null) below then
        // blanks the field instead of leaving a recycled row's old date.
        String dateText = null;
        if (fireCodeVO.getPromulgateDate() != null) {
            try {
                dateText = DateUtil.DATE_FORMAT.format(fireCodeVO.getPromulgateDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.dateView.setText(dateText);
        viewHolder.officeView.setText(fireCodeVO.getPromulgateOffice());
        // Visibility is set in both branches because a recycled row may still hold the state of
        // its previous item. Blank or whitespace-only content hides the view.
        if (StringUtils.isNotBlank(fireCodeVO.getContent())) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(HtmlUtils.fromHtml(fireCodeVO.getContent()));
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView officeView;
        TextView contentView;
    }
}
