/*
 * Handles the confirm tap on the fragment's hidden-danger dialog: when its agreement box is ticked
 * it submits the message with handle code 1 and closes the dialog, otherwise it only shows a toast
 * and leaves the dialog open.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.view.View;

import com.calratro.iot.prevention.vo.NotifiesVO;

class AgreementClickListener implements View.OnClickListener {
    final Fragment_ReadMessage messageFragment;
    final NotifiesVO vo;

    AgreementClickListener(Fragment_ReadMessage messageFragment, NotifiesVO vo) {
        this.messageFragment = messageFragment;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        if (messageFragment.hiddenDangerDialog.isAgreed()) {
            messageFragment.submitHandle(1, vo);
            messageFragment.dismissHiddenDangerDialog();
        } else {
            messageFragment.showToast("请勾选我已阅读本协议");
        }
    }
}
