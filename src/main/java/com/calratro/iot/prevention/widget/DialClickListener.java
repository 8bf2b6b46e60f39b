/*
 * Dialog button listener that, on the positive button only, opens the dialer for the tel: URL
 * through the BrowserWebViewClient's Context.
 */
package com.calratro.iot.prevention.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialClickListener implements DialogInterface.OnClickListener {

    final String url;
    final BrowserWebViewClient browser;

    DialClickListener(BrowserWebViewClient browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        if (DialogInterface.BUTTON_POSITIVE == button) {
            // ACTION_DIAL only fills in the number and leaves placing the call to the user.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            browser.context.startActivity(intent);
        }
    }
}
