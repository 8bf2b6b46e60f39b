/*
 * Text span that draws its characters in white over a rounded rectangle of the given color, with
 * padding on both sides. getSize measures the text, adds the padding twice and stores that in
 * textWidth. draw uses textWidth as the rectangle's width, so it relies on getSize having run
 * first for the same range.
 */
package com.calratro.iot.prevention.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private int textWidth;

    private int backgroundColor;

    private int horizontalPadding;

    public RoundedBackgroundSpan(int backgroundColor, int horizontalPadding) {
        this.backgroundColor = backgroundColor;
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Example: text measuring 50 with padding 8 gives a width of 66.
        this.textWidth = (int) (paint.measureText(text, start, end) + 2 * horizontalPadding);
        return  this.textWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint)
    {
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        Log.i("pyt", y + "");
        // The box follows the font around the baseline y; ascent is negative, so with y 100,
        // ascent -30 and descent 8 it spans 70 to 108.
        RectF rectF = new RectF(
                x, //left
                y + paint.ascent(), //top
                x + textWidth, //right
                y + paint.descent() //bottom
        );
        // The padding also serves as the corner radius on both axes.
        canvas.drawRoundRect(rectF, horizontalPadding, horizontalPadding, paint);

        paint.setColor(Color.parseColor("#FFFFFF"));
        // Starting one padding in from the left centers the text in the measured width.
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
    }
}
