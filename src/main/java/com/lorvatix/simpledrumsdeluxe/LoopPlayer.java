package com.lorvatix.simpledrumsdeluxe;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one backing loop at a time, over and over, for the kit screens' loop menus.
 */
public final class LoopPlayer {
    static MediaPlayer mediaPlayer;

    private LoopPlayer() {
    }

    /**
     * Points mediaPlayer at a new player for rawId that repeats until stopped or released.
     */
    public static void play(Context context, int rawId) {
        mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public static void stop() {
        mediaPlayer.stop();
    }

    public static void release() {
        mediaPlayer.release();
        // Clearing the field makes isPlaying report false instead of querying a released player.
        mediaPlayer = null;
    }
}
