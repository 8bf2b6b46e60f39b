/*
 * Confirms the misreport dialog: it copies the chosen day count into the fragment's blockTime,
 * then either opens the hidden-danger dialog with blockFlag 1 when a day option is selected, or
 * submits handle code 1 at once with blockFlag 0.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.view.View;

import com.calratro.iot.prevention.vo.NotifiesVO;

class ReadConfirmClickListener implements View.OnClickListener {
    final Fragment_ReadMessage messageFragment;
    final NotifiesVO vo;

    ReadConfirmClickListener(Fragment_ReadMessage messageFragment, NotifiesVO vo) {
        this.messageFragment = messageFragment;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        messageFragment.blockTime = messageFragment.misreportDialog.getSelectedDays();
        if (messageFragment.misreportDialog.isSelectDay()) {
            messageFragment.blockFlag = 1;
            messageFragment.showHiddenDangerDialog(vo);
        } else {
            messageFragment.blockFlag = 0;
            messageFragment.submitHandle(1, vo);
        }
        // The misreport dialog closes on both paths.
        messageFragment.dismissMisreportDialog();
    }
}
