/*
 * Draws a flat grid instead of map tiles, then each marker's icon, or a red dot when it has no
 * icon resource, offset from the centre by its longitude and Mercator latitude difference times
 * the pixels per degree at the zoom. The zoom buttons are only drawn and ignore taps, and there is
 * no panning or zooming by gesture. The scale bar's distance label follows from that same
 * pixels-per-degree scale.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK TextureMapView (no map tiles, no native engine): a View that
 * keeps its {@link BaiduMap}'s markers and status and, between onResume and onDestroy, draws a
 * plain grid with each marker's icon placed around the map centre at the current zoom, plus the
 * zoom buttons and scale bar while they are shown.
 */
public class TextureMapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean running;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Starts drawing the map. */
    public void onResume() {
        running = true;
        invalidate();
    }

    /** Stops drawing the map for good. */
    public void onDestroy() {
        running = false;
        invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Pixels per degree of longitude at the current zoom (256-pixel tiles, Web Mercator). */
    private double pixelsPerDegree() {
        return dp(256f) * Math.pow(2, map.getMapStatus().zoom) / 360d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        canvas.drawColor(Color.rgb(245, 243, 240));
        paint.setColor(Color.rgb(225, 222, 216));
        paint.setStrokeWidth(dp(1f));
        float step = dp(48f);
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        LatLng center = map.getMapStatus().target;
        double scale = pixelsPerDegree();
        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay instanceof Marker) || ((Marker) overlay).getPosition() == null) {
                continue;
            }
            Marker marker = (Marker) overlay;
            float x = getWidth() / 2f + (float) ((marker.getPosition().longitude - center.longitude) * scale);
            float y = getHeight() / 2f - (float) ((mercatorY(marker.getPosition().latitude) - mercatorY(center.latitude)) * scale);
            Drawable icon = marker.getIcon() != null && marker.getIcon().getResourceId() != 0
                    ? getContext().getDrawable(marker.getIcon().getResourceId()) : null;
            if (icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(24f);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(24f);
                // The icon's bottom centre marks the point.
                icon.setBounds((int) (x - w / 2f), (int) (y - h), (int) (x + w / 2f), (int) y);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, dp(6f), paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(12f));
        if (zoomControlsShown) {
            float size = dp(32f);
            float left = getWidth() - size - dp(8f);
            float top = getHeight() - 2 * size - dp(8f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, left + size, top + 2 * size, paint);
            canvas.drawLine(left, top + size, left + size, top + size, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("+", left + size / 2f, top + size * 0.65f, paint);
            canvas.drawText("-", left + size / 2f, top + size * 1.65f, paint);
        }
        if (scaleControlShown) {
            float barLength = dp(60f);
            double metres = barLength / scale * 111320d * Math.cos(Math.toRadians(center.latitude));
            float left = dp(8f);
            float y = getHeight() - dp(12f);
            canvas.drawLine(left, y, left + barLength, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(metres >= 1000 ? Math.round(metres / 1000) + "公里" : Math.round(metres) + "米", left, y - dp(4f), paint);
        }
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(Math.max(-85d, Math.min(85d, latitude)));
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + rad / 2)));
    }
}
