package com.lorvatix.simpledrumsdeluxe;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.util.SparseArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Logs every play (by sample name and volume), stop and release of any SoundPool, in order. */
@Implements(SoundPool.class)
public class LoggingSoundPool extends ShadowSoundPool {
    /**
     * Synchronized: pools also play from worker threads.
     */
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** Runs inside the next stop, as a hit from another thread would. */
    static volatile Runnable duringStop;
    /**
     * Sound id to resource entry name, so the log names samples instead of ids.
     */
    private final SparseArray<String> names = new SparseArray<>();

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        names.put(soundId, context.getResources().getResourceEntryName(resId));
        return soundId;
    }

    @Implementation
    @Override
    protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // Only the left volume is logged; Screens.play builds the matching float text.
        log.add("play " + names.get(soundId) + " " + leftVolume);
        return super._play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    @Implementation
    protected void stop(int streamId) {
        log.add("stop " + streamId);
        // Cleared before running, so the hit runs once and a stop inside it does not rerun it.
        Runnable hit = duringStop;
        duringStop = null;
        if (hit != null) hit.run();
    }

    /** Only releases on the main thread count: finalizers release earlier tests' pools on their own. */
    @Implementation
    protected void release() {
        if (Looper.myLooper() == Looper.getMainLooper()) log.add("release");
    }
}
