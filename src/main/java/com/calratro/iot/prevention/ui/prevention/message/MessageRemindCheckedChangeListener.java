/*
 * Maps the remind screen's radio buttons to a promptType code, from "0" for rbAll to "5" for
 * rbManoeuvre, and reloads the list only when the code actually changes. Each branch first
 * compares the activity's current promptType, so re-checking the filter that is already active
 * starts no reload. After a change, the swipe layout's refreshing indicator is shown before
 * onRefresh is called.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.widget.RadioGroup;

import com.calratro.iot.prevention.R;

class MessageRemindCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MessageRemindActivity activity;

    MessageRemindCheckedChangeListener(MessageRemindActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the six cases changes nothing, but it still reaches the popup
        // dismissal below.
        switch(checkedId) {
            case R.id.rbAll:
                // equals is called on promptType, so it must be non-null before any check change.
                // For example, with promptType "1", checking rbRepair only closes the popup.
                if(!activity.promptType.equals("0")) {
                    activity.promptType = "0";
                    // promptType is updated before onRefresh runs, so any read of it inside
                    // onRefresh sees the new code.
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
            case R.id.rbRepair:
                //报修
                if(!activity.promptType.equals("1")) {
                    activity.promptType = "1";
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
            case R.id.rbKeepUp:
                //保养
                if(!activity.promptType.equals("2")) {
                    activity.promptType = "2";
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
            case R.id.rbCheck:
                //检查
                if(!activity.promptType.equals("3")) {
                    activity.promptType = "3";
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
            case R.id.rbTrain:
                //培训
                if(!activity.promptType.equals("4")) {
                    activity.promptType = "4";
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
            case R.id.rbManoeuvre:
                //演习
                if(!activity.promptType.equals("5")) {
                    activity.promptType = "5";
                    activity.swipeLayout.showRefreshing();
                    activity.onRefresh();
                }
                break;
        }
        // The null check keeps this safe to run when the popup was never created, and the popup
        // closes whichever button fired.
        if(activity.popupWindow != null){
            activity.popupWindow.dismissPopup();
        }
    }
}
