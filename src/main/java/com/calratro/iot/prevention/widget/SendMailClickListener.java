/*
 * Dialog button listener that, on the positive button only, starts ACTION_SENDTO for the mailto:
 * URL through the BrowserWebViewClient's Context.
 */
package com.calratro.iot.prevention.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SendMailClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds the full, still percent-encoded mailto: URL, not a bare address.
     */
    final String address;
    final BrowserWebViewClient browser;

    SendMailClickListener(BrowserWebViewClient browser, String address) {
        this.browser = browser;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        if (DialogInterface.BUTTON_POSITIVE == button) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address));
            browser.context.startActivity(intent);
        }
    }
}
