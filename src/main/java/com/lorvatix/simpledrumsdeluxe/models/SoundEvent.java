package com.lorvatix.simpledrumsdeluxe.models;

import io.realm.RealmObject;

/**
 * One recorded hit: its offset in milliseconds from the start of the take, the SoundPool sound id
 * and the volume it was played at.
 */
public class SoundEvent extends RealmObject {
    /**
     * Milliseconds since recording started, not a clock time.
     */
    private long time;
    /**
     * A SoundPool id means something only in the pool whose load returned it.
     */
    private int soundId;
    private float volume;

    public SoundEvent(long time, int soundId, float volume) {
        this.time = time;
        this.soundId = soundId;
        this.volume = volume;
    }

    public long getTime() {
        return time;
    }

    public int getSoundId() {
        return soundId;
    }

    public float getVolume() {
        return volume;
    }
}
