package com.calratro.iot.prevention.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar (A to Z and # until setLetters gives the list's own index). Touching or
 * dragging along it reports the letter under the finger each time it changes, shows that letter
 * in the overlay TextView given to setTextView, and tells the listener when the finger goes down
 * and comes up, so a screen can turn off pull-to-refresh meanwhile.
 */
public class SideBar extends View {

    /** Listener with the names the device list uses. */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);

        void onTouchReleased();

        void onTouchPressed();
    }

    /** Listener with the names the maintenance device list uses; same calls as OnLetterChangedListener. */
    public interface OnLetterTouchListener {
        void onTouchingLetterChanged(String letter);

        void onTouchingUp();

        void onTouchingDown();
    }

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int CHOSEN_COLOR = Color.parseColor("#3399FF");
    private static final int PRESSED_BACKGROUND = Color.parseColor("#30000000");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private String[] letters = DEFAULT_LETTERS;
    /** Index of the letter under the finger, -1 while not touched. */
    private int chosen = -1;
    private TextView overlayText;
    private OnLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The TextView that shows the touched letter large; hidden again when the finger lifts. */
    public void setTextView(TextView textView) {
        overlayText = textView;
    }

    /** Replaces the index letters, top to bottom. */
    public void setLetters(String[] letters) {
        this.letters = letters;
        chosen = -1;
        invalidate();
    }

    /** Same as setLetters. */
    public void setIndexLetters(String[] letters) {
        setLetters(letters);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setOnTouchingLetterChangedListener(final OnLetterTouchListener listener) {
        this.listener = new OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                listener.onTouchingLetterChanged(letter);
            }

            @Override
            public void onTouchReleased() {
                listener.onTouchingUp();
            }

            @Override
            public void onTouchPressed() {
                listener.onTouchingDown();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // Shaded while a finger is on the bar.
        if (chosen != -1) {
            canvas.drawColor(PRESSED_BACKGROUND);
        }
        float top = getPaddingTop();
        float slot = (getHeight() - top - getPaddingBottom()) / letters.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        paint.setTextSize(Math.min(maxTextSize, slot * 0.8f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline that centres the glyphs in their slot.
        float offset = slot / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < letters.length; i++) {
            boolean isChosen = i == chosen;
            paint.setColor(isChosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setTypeface(isChosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(letters[i], x, top + slot * i + offset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchPressed();
                }
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                if (overlayText != null) {
                    overlayText.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onTouchReleased();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Picks the letter whose slot holds y; above the first or below the last slot the end letter
     * is taken. Only a change of letter is reported.
     */
    private void chooseAt(float y) {
        if (letters.length == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = (int) ((y - getPaddingTop()) / height * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (index == chosen) {
            return;
        }
        chosen = index;
        invalidate();
        if (overlayText != null) {
            overlayText.setText(letters[index]);
            overlayText.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onLetterChanged(letters[index]);
        }
    }
}
