package com.lorvatix.simpledrumsdeluxe.models;

import io.realm.o;
import io.realm.r;

/**
 * A saved take: its title and its hits in the order they were played.
 */
public class RecordingList extends r {
    private String title;
    private o<SoundEvent> events;

    public RecordingList(String title, o<SoundEvent> events) {
        this.title = title;
        this.events = events;
    }

    public String getTitle() {
        return title;
    }

    public o<SoundEvent> getEvents() {
        return events;
    }
}
