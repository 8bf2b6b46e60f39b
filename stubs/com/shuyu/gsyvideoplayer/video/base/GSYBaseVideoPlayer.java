package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.p;

/**
 * Stand-in for the GSYVideoPlayer base player (no ijkplayer, no native code): keeps the URL it
 * is set up with, plays it with the platform MediaPlayer onto a TextureView, reports its state
 * through {@link #getCurrentState()}, and registers with the manager ({@link p}) while it holds
 * media.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private String url;
    private int currentState = CURRENT_STATE_NORMAL;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        init();
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        init();
    }

    private void init() {
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes a new source; whatever played before is released. Returns true. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        releaseMediaPlayer();
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /** Starts preparing the source; playback begins once it is prepared. */
    public void startPlayLogic() {
        releaseMediaPlayer();
        if (url == null || url.isEmpty()) {
            onError();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        p.register(this);
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(CURRENT_STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> {
            setState(CURRENT_STATE_AUTO_COMPLETE);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        setState(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onError();
        }
    }

    private void onError() {
        releaseMediaPlayer();
        setState(CURRENT_STATE_ERROR);
    }

    /** Pauses playback if it is playing. */
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Carries on playback paused by {@link #onVideoPause()}. */
    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback and lets go of the media; the source stays set up. */
    public void release() {
        releaseMediaPlayer();
        setState(CURRENT_STATE_NORMAL);
    }

    /** Nothing to clear: this stand-in streams and never writes a cache file. */
    public void clearCurrentCache() {
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        p.unregister(this);
    }

    private void setState(int state) {
        currentState = state;
        onStateChanged(state);
    }

    /** Called on every state change, for subclasses to update their controls. */
    protected void onStateChanged(int state) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
