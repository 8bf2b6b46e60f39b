/*
 * Click listener for the confirm dialog that CardGetCallback shows when a card lookup yields no
 * usable device. Only btnConfirm dismisses the dialog, through the callback's activity.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.calratro.iot.prevention.R;

class CardConfirmDialogClickListener implements View.OnClickListener {

    final CardGetCallback cardGetCallback;

    CardConfirmDialogClickListener(CardGetCallback cardGetCallback) {
        this.cardGetCallback = cardGetCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            cardGetCallback.activity.dismissDialog();
        }
    }
}
