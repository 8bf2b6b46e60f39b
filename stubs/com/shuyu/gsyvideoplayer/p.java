package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for GSYVideoManager under its shrunk name: knows the players that are playing or
 * preparing. {@code b()} is releaseAllVideos.
 */
public final class p {

    private static final Set<GSYBaseVideoPlayer> ACTIVE = new LinkedHashSet<>();

    /** A player started preparing its media. */
    public static void register(GSYBaseVideoPlayer player) {
        ACTIVE.add(player);
    }

    /** A player let go of its media. */
    public static void unregister(GSYBaseVideoPlayer player) {
        ACTIVE.remove(player);
    }

    /** releaseAllVideos: stops and releases every active player. */
    public static void b() {
        for (GSYBaseVideoPlayer player : new ArrayList<>(ACTIVE)) {
            player.release();
        }
    }
}
