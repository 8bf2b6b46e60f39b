/*
 * Shows one ThumbVo picture full screen in an ImageView built in code, and lets the user zoom and
 * pan it. onCreate loads the picture with Glide, then sends every touch on the view first to a
 * ScaleGestureDetector and then to a one-finger drag check. Both paths edit the one shared matrix
 * and push it to the view. startMatrix runs before each edit so the matrix starts from the fitted
 * picture, not from identity.
 */
package com.calratro.iot.prevention.ui.comm;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.vo.ThumbVo;

import java.io.File;

/**
 * Shows one picture full screen, from the ThumbVo passed as "extra_data" (its local copy when it
 * has one, else its URL). Two fingers zoom it, one finger moves it. Without a picture the screen
 * closes.
 */
public class PicMultiTouchActivity extends BaseCompatActivity {

    private ImageView imageView;
    /**
     * The one transform for the screen. Zoom steps and drag steps are post-concatenated onto it,
     * so each gesture builds on those before it.
     */
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Finger position at the previous event. It is reset on each ACTION_DOWN, so a new drag never
     * jumps from where an older one ended.
     */
    private float lastX;
    private float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThumbVo thumb = (ThumbVo) getIntent().getSerializableExtra("extra_data");
        // Returning here means no view or listener is ever set up for a missing thumb.
        if (thumb == null) {
            finish();
            return;
        }
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        // The local file is used only when the thumb is marked local and its path is non-null;
        // otherwise the URL is loaded.
        if (thumb.isLocalResource() && thumb.getLocalUrl() != null) {
            Glide.with(this).load(new File(thumb.getLocalUrl())).into(imageView);
        } else {
            Glide.with(this).load(thumb.getUrl()).into(imageView);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current matrix around the fingers' focus. For
                // example, factor 1.1 at focus (200,300) enlarges the picture by 10% about that
                // point.
                startMatrix();
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first so it can follow the second finger.
                // Returning true below keeps the rest of the gesture coming to this listener.
                scaleDetector.onTouchEvent(event);
                // Dragging needs exactly one finger and no pinch in progress, so lifting one
                // finger of a pinch does not also move the picture.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                        && !scaleDetector.isInProgress()) {
                    startMatrix();
                    // The step is the distance since the last event. A finger going from (100,100)
                    // to (110,95) moves the picture by (10,-5).
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            }
        });
    }

    /**
     * The first gesture takes over from the fitted picture: the matrix starts as the fit the
     * view shows, then moves with the fingers.
     */
    private void startMatrix() {
        // Once the scale type is MATRIX this is skipped, so later gestures keep the accumulated
        // matrix instead of resetting to the fit.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
}
