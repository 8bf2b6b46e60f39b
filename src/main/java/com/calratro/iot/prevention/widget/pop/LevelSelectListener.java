/*
 * Receives the text of the row tapped in LevelPopupView.
 */
package com.calratro.iot.prevention.widget.pop;

public interface LevelSelectListener {
    public void onItemSelected(String result);
}
