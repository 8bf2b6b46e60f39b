/*
 * Plays one video whose URL and title come from intent extras, with a default thumbnail, a visible
 * title and a back button. onCreate reads the transition flag and then runs initPlayer, which sets
 * up the player, the orientation helper and the button listeners. Its last step, initTransition,
 * either starts playback at once or waits for the shared-element enter transition to end. The URL
 * is carried across state save and restore. Back first leaves landscape; otherwise it detaches the
 * player callbacks, calls p.b() and finishes, either after a 500 ms delay or through the normal
 * transition back.
 */
package com.calratro.iot.prevention.ui.comm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.gsyvideoplayer.video.SampleVideo;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.StorageUtils;
import com.shuyu.gsyvideoplayer.p;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayerActivity extends BaseCompatActivity  {
    /**
     * Set on the player view in initTransition; the shared-element enter transition pairs views by
     * this name.
     */
    private static final String imgTransitionName = "IMG_TRANSITION";
    /**
     * Boolean intent extra that defaults to false, in which case playback starts directly and back
     * finishes after a delay.
     */
    private static final String transitionExtraKey = "TRANSITION";

    private boolean useTransition;

    SampleVideo videoPlayer;
    /**
     * Held in a field so the anonymous listener can remove itself from the same transition object.
     */
    private Transition sharedTransition;

    /**
     * Stays null when the intent has no key_url extra and nothing was restored, and setUp then
     * receives null.
     */
    private String videoUrl;

    // 屏幕切换
    OrientationUtils orientationUtils;

    /**
     * 重写onSaveInstanceState（）方法，并在该方法内获取Activity当前的状态，
     * 并将其保存到bundle对象中, 当系统内存不足时，会回收掉系统属性config发生改变的Activity。
     * 系统回收后返回时，会重新在onCreate()方法中生成回收前的bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank URL is not saved, so on restore the key is absent and videoUrl keeps its current
        // value.
        if (StringUtils.isNotBlank(videoUrl)) {
            //保存Activity当前状态到outState中
            outState.putString("key_url", videoUrl);
        }
    }

    /**
     * 重写onRestoreInstanceState（）方法，重新为一些变量赋值
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("key_url")) {
            // 直接在bundle中获取Activity当前状态
            videoUrl = savedInstanceState.getString("key_url");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comm_gsyvideo);

        // Must be read before initPlayer, because initTransition at its end branches on
        // it.
        useTransition = getIntent().getBooleanExtra(transitionExtraKey, false);
        initPlayer();
    }

    private void initPlayer() {
        videoPlayer = findViewById(R.id.video_player);

        Intent intent = getIntent();
        String title = "视频播放";
        // The default title is used only when the intent has no key_title extra at all.
        if(intent.hasExtra("key_title")){
            title = intent.getStringExtra("key_title");
        }

        if(intent.hasExtra("key_url")) {
            videoUrl = intent.getStringExtra("key_url");
            //无网络
            if(!StorageUtils.isNetworkAvailable(this)){
                showToast("没有检测到可用网络，请检查网络是否开启！");
            }
        }

        videoPlayer.setUp(videoUrl, true, title);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_video_default);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen through the orientation helper instead of using the player's
                // own fullscreen mode.
                orientationUtils.resolveByClick();
            }
        });
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last, after the player is fully configured, because it may call startPlayLogic
        // immediately.
        initTransition();
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orientationUtils is assigned partway through initPlayer, so it can still be null here.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        p.b();
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        p.b();
        // Without a transition, or below API 21, finish is posted 500 ms later; otherwise
        // super.onBackPressed runs the return transition.
        if (!useTransition || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            super.onBackPressed();
        }

    }

    private void initTransition() {
        if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener is attached while the enter transition is postponed, so its end is not
            // missed before playback is started from it.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, imgTransitionName);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(21)
    private boolean addTransitionListener() {
        // Returns true only when the window has a shared-element enter transition to listen to;
        // the result is not read by initTransition.
        sharedTransition = getWindow().getSharedElementEnterTransition();

        if (sharedTransition != null) {
            sharedTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Playback starts only when the enter animation finishes, and the listener
                    // then removes itself so it fires once.
                    videoPlayer.startPlayLogic();
                    sharedTransition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // A cancelled transition removes the listener without calling startPlayLogic.
                    sharedTransition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
            return true;
        }

        return false;

    }

}
