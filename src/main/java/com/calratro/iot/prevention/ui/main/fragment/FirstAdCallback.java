/*
 * Fills the header's first-ad panel from an HTTP result. Any code other than 201 leaves the panel
 * untouched. Otherwise the panel is shown and enabled.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

import java.util.Locale;

class FirstAdCallback implements HttpCallback {
    final Fragment_Index fragment;
    FirstAdCallback(Fragment_Index fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResData data) {
        if(data.getCode() != 201) {
            return;
        }
        fragment.headerView.findViewById(R.id.viewFirstAd).setVisibility(View.VISIBLE);
        // The transported value must be a Long. A value of -1 shows a new-message notice and makes
        // the show-immediately label visible. Any other value is shown as elapsed service time
        // through formatElapsed, hides that label, and starts the fragment's countdown from that
        // many seconds.
        final long seconds = (Long) data.getTransParam();
        if(seconds == -1) {
            fragment.headerView.findViewById(R.id.viewFirstAd).setEnabled(true);
            fragment.adContentText.setText("您有新消息了");
            fragment.adContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            fragment.headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.VISIBLE);
        } else {
            fragment.headerView.findViewById(R.id.viewFirstAd).setEnabled(true);
            fragment.adContentText.setText(Html.fromHtml(String.format(Locale.CHINA, "双重预防已为您服务<br/><b><tt><font color=\"#5aca8d\"><big>%s</big></font></tt></b>", fragment.formatElapsed(seconds))));
            fragment.adContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            fragment.headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);
            fragment.startCountdown(seconds);
        }
    }

    @Override
    public void onFinish() {
    }
}
