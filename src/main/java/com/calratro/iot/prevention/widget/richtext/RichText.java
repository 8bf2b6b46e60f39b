package com.calratro.iot.prevention.widget.richtext;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calratro.iot.prevention.util.HtmlUtils;

/**
 * A text view that shows HTML content (as HtmlUtils.formatRichText prepares it) as styled text,
 * with its links tappable.
 */
public class RichText extends AppCompatTextView {

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        setText(HtmlUtils.fromHtml(html));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
