/*
 * Click handler that forwards every tap on its view to the owning Fragment_Message's dial119
 * method.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final Fragment_Message fragment;
    ActionClickListener(Fragment_Message fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dial119();
    }
}
