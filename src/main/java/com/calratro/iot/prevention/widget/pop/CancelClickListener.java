/*
 * Cancel button handler for KeywordPopupView: calls onSubmit with apply false and a null keyword,
 * without reading the typed text.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

    final KeywordPopupView popup;

    CancelClickListener(KeywordPopupView popup){ this.popup = popup; }

    @Override
    public void onClick(View v) {
        popup.keywordListener.onSubmit(false,null);
    }
}
