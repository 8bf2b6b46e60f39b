/*
 * Flips the checked flag of the tapped NotifiesVO row and tells the activity's adapter to redraw.
 * MyUnsubscribeActivity's onClick and requestUnsubscribe later read these flags.
 */
package com.calratro.iot.prevention.ui.mine.unsubscribe;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.NotifiesVO;

class ItemCheckListener implements AdapterView.OnItemClickListener {
    final MyUnsubscribeActivity activity;

    ItemCheckListener(MyUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotifiesVO bean = (NotifiesVO) parent.getItemAtPosition(position);
        // A tap on the footer row that holds the OK button yields a null item, because that footer
        // is added without data, so such taps are ignored.
        if (null == bean) return;

        bean.setChecked(!bean.isChecked());
        activity.adapter.notifyDataSetChanged();
    }
}
