package com.lorvatix.simpledrumsdeluxe.models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A saved take: its title and its hits in the order they were played.
 */
public class RecordingList extends RealmObject {
    private String title;
    /**
     * Kept in the order played. A replay plays them first to last.
     */
    private RealmList<SoundEvent> events;

    public RecordingList(String title, RealmList<SoundEvent> events) {
        this.title = title;
        this.events = events;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<SoundEvent> getEvents() {
        return events;
    }
}
