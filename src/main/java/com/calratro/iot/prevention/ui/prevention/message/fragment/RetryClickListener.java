/*
 * Click handler that clears the fragment's pending notification and then closes its current
 * dialog.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final Fragment_Message fragment;
    RetryClickListener(Fragment_Message fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingNotify = null;
        fragment.dismissDialog();
    }
}
