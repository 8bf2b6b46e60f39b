/*
 * Limits the remark field suggestInput to 200 characters and keeps counterText showing the length
 * as "n/200". Only onTextChanged does any work: text over the limit is cut to its first 200
 * characters, the cursor is restored, and an error is shown.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class RemarkTextWatcher implements TextWatcher {

    final DeviceFeedbackUploadActivity activity;

    RemarkTextWatcher(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = activity.suggestInput.getText().toString();
        // The count is taken before any truncation below, so 205 characters shows "205/200".
        activity.counterText.setText(String.format("%d/%d", input.length(), 200));
        Editable charSequence = activity.suggestInput.getText();
        int len = charSequence.length();
        if (len > 200) {
            int selEndIndex = Selection.getSelectionEnd(charSequence);
            // Keeps the first 200 characters; a paste that makes 230 characters drops the last 30.
            String dataSubstring = charSequence.toString().substring(0, 200);
            activity.suggestInput.setText(dataSubstring);
            charSequence = activity.suggestInput.getText();
            // 新字符串的长度
            int newLen = charSequence.length();
            // A cursor at 230 would point past the new end, so it is clamped to 200.
            if (selEndIndex > newLen) {
                selEndIndex = charSequence.length();
            }
            Selection.setSelection(charSequence, selEndIndex);
            activity.suggestInput.setError("超出最大输入长度");
        }else{
            // Clears the error once the length is back within 200.
            activity.suggestInput.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
