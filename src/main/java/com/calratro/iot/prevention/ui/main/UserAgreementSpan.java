/*
 * Clickable span on the 《用户协议》 title, set up by LoginActivity.initAgreementText. A click opens
 * WebviewActivity with the bundled user agreement page and its title.
 */
package com.calratro.iot.prevention.ui.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calratro.iot.prevention.ui.mine.WebviewActivity;

class UserAgreementSpan extends ClickableSpan {
    final LoginActivity activity;
    UserAgreementSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity.context, WebviewActivity.class);
        intent.putExtra("key_url", "file:///android_asset/agreement/user_agreement.html");
        intent.putExtra("key_title", "用户协议");
        activity.startActivity(intent);
    }
}
