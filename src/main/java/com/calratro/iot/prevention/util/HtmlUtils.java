package com.calratro.iot.prevention.util;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML content from the backend (notices, fire codes) made ready for text views.
 */
public class HtmlUtils {

    /**
     * The HTML as styled text; null gives empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // The one-argument form exists on every supported API level (minSdk 21).
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * The HTML's text alone, without tags or styling, trimmed; null gives "".
     */
    public static String toPlainText(String html) {
        return fromHtml(html).toString().trim();
    }

    /**
     * The content as HTML for a RichText view: its line breaks become &lt;br/&gt; so that plain
     * text keeps its lines; null gives "".
     */
    public static String formatRichText(String content) {
        return content == null ? "" : content.replaceAll("\r\n|\r|\n", "<br/>");
    }
}
