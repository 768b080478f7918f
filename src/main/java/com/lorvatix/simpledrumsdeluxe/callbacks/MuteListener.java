package com.lorvatix.simpledrumsdeluxe.callbacks;

/**
 * Lets SoundOptionsAdapter switch off the preview a screen plays when a volume slider changes.
 */
public interface MuteListener {
    /**
     * @param muted true while the previews are to stay silent
     */
    void setMuted(boolean muted);
}
