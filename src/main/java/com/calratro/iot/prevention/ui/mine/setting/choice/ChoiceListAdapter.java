/*
 * Shows a list of ChoiceOption rows, each a title with a radio button, and makes one row the
 * selected one through selectItem. getView reads only each option's text and checked flag. To move
 * the selection, selectItem changes the models first and then calls notifyDataSetChanged so the
 * radio buttons are redrawn.
 */
package com.calratro.iot.prevention.ui.mine.setting.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.mine.setting.choice.model.ChoiceOption;

import java.util.List;

public class ChoiceListAdapter extends BaseListAdapter<ChoiceOption> {

	public ChoiceListAdapter(Context context){
        super(context);
    }

    /**
     * Reuses the recycled row and its ViewHolder when one is passed in. The checked state is set
     * on every call, so a recycled row never keeps the radio state of the option it showed before.
     */
    @Override public View getView(int pos, View view, ViewGroup container) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_title_radio, container, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.checkBox = (RadioButton) view.findViewById(R.id.rbtnChecked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ChoiceOption option = getItem(pos);
        holder.titleView.setText(option.getText());
        holder.checkBox.setChecked(option.isChecked());

        return view;
    }

    static class ViewHolder {
        TextView titleView;
		RadioButton checkBox;
    }

	/**
	 * Clears every option before checking the one at position. For example, with options A
	 * (checked), B and C and position 2, only C ends up checked.
	 */
	public void selectItem(int position) {
		List<ChoiceOption> dataList = this.getDatas();
		for(ChoiceOption option : dataList){
			option.setChecked(false);
		}
		ChoiceOption option = this.getItem(position);
		option.setChecked(true);
		this.notifyDataSetChanged();
	}

}
