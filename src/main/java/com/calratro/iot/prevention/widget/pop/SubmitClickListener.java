/*
 * Submit button handler for KeywordPopupView: reports apply true with the field's text trimmed of
 * surrounding whitespace, which may be empty.
 */
package com.calratro.iot.prevention.widget.pop;

import android.view.View;

class SubmitClickListener implements View.OnClickListener{

    final KeywordPopupView popup;

    SubmitClickListener(KeywordPopupView popup){ this.popup = popup; }

    @Override
    public void onClick(View v) {
        popup.keywordListener.onSubmit(true,popup.keywordInput.getText().toString().trim());
    }
}
