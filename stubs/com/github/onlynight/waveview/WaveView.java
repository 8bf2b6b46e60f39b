package com.github.onlynight.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the onlynight WaveView: a tank filled from the bottom to a given fraction of its
 * height, its surface drawn as two sine waves in their own colours, half a wave apart. The
 * waves stand still: it draws once per change of level, range or colour.
 */
public class WaveView extends View {

    private final Paint wave1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wave2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveRange = 15f;
    private float waveHeightPercent = 0.5f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wave1Paint.setColor(Color.parseColor("#1B88F3"));
        wave2Paint.setColor(Color.parseColor("#551B88F3"));
    }

    /**
     * Pixels the waves would move per frame; still waves don't use it.
     */
    public void setWaveSpeed(float waveSpeed) {
    }

    /**
     * Wave height above and below the water line, in pixels.
     */
    public void setWaveRange(float waveRange) {
        this.waveRange = waveRange;
        invalidate();
    }

    /**
     * Water level as a fraction of the view height, 0 to 1.
     */
    public void setWaveHeightPercent(float waveHeightPercent) {
        this.waveHeightPercent = waveHeightPercent;
        invalidate();
    }

    public float getWaveHeightPercent() {
        return waveHeightPercent;
    }

    public int getWave1Color() {
        return wave1Paint.getColor();
    }

    public void setWave1Color(int color) {
        wave1Paint.setColor(color);
        invalidate();
    }

    public void setWave2Color(int color) {
        wave2Paint.setColor(color);
        invalidate();
    }

    /**
     * start: still waves have nothing to start.
     */
    public void a() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float waterLine = height * (1f - waveHeightPercent);
        drawWave(canvas, wave2Paint, width, height, waterLine, width / 2f);
        drawWave(canvas, wave1Paint, width, height, waterLine, 0);
    }

    private void drawWave(Canvas canvas, Paint paint, int width, int height, float waterLine, float shift) {
        path.reset();
        path.moveTo(0, height);
        double k = 2 * Math.PI / width;
        for (int x = 0; x <= width; x += 2) {
            path.lineTo(x, (float) (waterLine + waveRange * Math.sin(k * (x + shift))));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
