/*
 * Shows a live infrared camera feed and lets the user tap a point to read a value from it.
 * initData starts a camera client and a thread running InfraredFrameReader, which is given this
 * activity. PatrolHandler, on the main thread, answers MSG_RENDER by fitting the GL view to the
 * frame and requesting a draw. A tap moves the marker and, when the renderer has a reading there,
 * sets it as the result for the caller that used start().
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import camera.InfraredCamera;
import camera.InfraredCameraClient;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.widget.SGLView.InfraredRenderer;

import java.lang.ref.WeakReference;

/**
 * 设备巡检界面
 */
public class InfraredPatrolActivity extends BaseCompatActivity implements View.OnTouchListener {
    InfraredCamera camera;

    private ImageView selectMeterImage;//矩形选择框
    private ImageView spotMeterImage;//矩形选择框

    // 视频宽高
    private static final float VIDEO_WIDTH = 288f, VIDEO_HEIGHT = 384f;

    private FrameLayout glContentLayout;
    private GLSurfaceView glSurfaceView;

    private Thread patrolThread;

    InfraredRenderer renderer;

    /**
     * Volatile so onDestroy's write on the main thread is seen by any other thread that reads it,
     * without locking.
     */
    volatile boolean running = true;

    private final static int MSG_RENDER = 1;

    /**
     * Built while the activity is constructed on the main thread, so messages are handled there;
     * being static with only a weak reference, queued messages do not keep a destroyed activity
     * alive.
     */
    Handler handler = new PatrolHandler(this);
    /**
     * Holds a raw 15 until initData replaces it with 15dp in pixels; onTouch shifts and clamps the
     * marker by it.
     */
    private int markerOffset = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_patrol_infrared);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean hasBackBtn) {
        super.initToolbar(hasBackBtn);
        selectMeterImage = (ImageView) findViewById(R.id.ivSelectMeter);
        spotMeterImage = (ImageView) findViewById(R.id.ivSpotMeter);
        glContentLayout = (FrameLayout) findViewById(R.id.gLSurfaceViewContent);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.imageView);
        renderer = new InfraredRenderer(this);
        // Keeps the EGL context through onPause where the device allows, so GL resources need not
        // be rebuilt on resume.
        glSurfaceView.setPreserveEGLContextOnPause(true);
        // The client version must be set before setRenderer and the render mode after it;
        // GLSurfaceView refuses the other order.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        // A frame is drawn only after requestRender, which PatrolHandler calls for each
        // MSG_RENDER.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        //打开错误检测
        glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        glSurfaceView.setOnTouchListener(this);
    }

    private void initData() {
        setTitle(R.string.title_activity_patrol_input);

        markerOffset = DensityUtils.dp2px(this, 15.0F);

        camera = new InfraredCameraClient();
        camera.setHost("192.168.43.198");
        camera.start();

        patrolThread = new Thread(new InfraredFrameReader(this));
        patrolThread.start();

    }


    /**
     * Scales the 288x384 frame by the smaller of the screen-width and container-height ratios so
     * it fits both; e.g. width 1080 and height 1200 give 3.75 and 3.125, so the view becomes
     * 900x1200. It is skipped while the container height is still 0.
     */
    private void fitVideoSize() {
        int glsContentHeight = glContentLayout.getHeight();
        if (glsContentHeight > 0) {
            float widthNiu = getScreenWidth() / VIDEO_WIDTH;
            float heightNiu = glsContentHeight / VIDEO_HEIGHT;
            float niu = widthNiu > heightNiu ? heightNiu : widthNiu;
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) glSurfaceView.getLayoutParams();
            int height = (int) (VIDEO_HEIGHT * niu);
            int width = (int) (VIDEO_WIDTH * niu);
            // This runs for every frame; the view is laid out again only when its size changes.
            if (lps.height != height || lps.width != width) {
                lps.height = height;
                lps.width = width;
                glSurfaceView.setLayoutParams(lps);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("onTouch", "起始位置：(" + event.getX() + "," + event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("onTouch", "实时位置：(" + event.getX() + "," + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                int glsContentHeight = glContentLayout.getHeight();
                int glsContentWidth = glContentLayout.getWidth();
                Log.d("onTouch", "glsContentHeight：(" + glsContentHeight + "," + glsContentWidth);
                // The marker goes to the tap minus markerOffset, clamped between 0 and container
                // size minus twice the offset; with offset 45 and width 900, x=20 gives 0, x=400
                // gives 355 and x=890 gives 810.
                if (x < markerOffset) {
                    selectMeterImage.setX(0);
                } else if (x > glsContentWidth - markerOffset) {
                    selectMeterImage.setX(glsContentWidth - markerOffset * 2);
                } else {
                    selectMeterImage.setX(x - markerOffset);
                }
                //矩形高度适配截止时的y坐标
                if (y < markerOffset) {
                    selectMeterImage.setY(0);
                } else if (y > glsContentHeight - markerOffset) {
                    selectMeterImage.setY(glsContentHeight - markerOffset * 2);
                } else {
                    selectMeterImage.setY(y - markerOffset);
                }
                Log.d("onTouch", "结束位置：(" + x + "," + y);
                // The reading under the marker goes back to the patrol item that opened this screen.
                String reading = renderer.readingAt(x / view.getWidth(), y / view.getHeight());
                if (reading != null) {
                    setResult(RESULT_OK, new Intent().putExtra("extra_value", reading));
                }
                break;
        }
        // Returning true, ACTION_DOWN included, keeps the later move and up events coming here.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera pauses before the GL view, and onResume restarts them in reverse order.
        camera.pause();
        glSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        camera.resume();
    }

    /**
     * 启动函数
     *
     * @param context
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, InfraredPatrolActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    static class PatrolHandler extends Handler {
        WeakReference<InfraredPatrolActivity> activityRef;

        PatrolHandler(InfraredPatrolActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected the message is dropped, so no view is touched.
            InfraredPatrolActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RENDER:
                    activity.fitVideoSize();
                    activity.glSurfaceView.requestRender();
                    break;
            }
        }
    }

}
