package com.lorvatix.simpledrumsdeluxe.models;

import io.realm.RealmObject;

/**
 * Files a take under the name of the drum set screen it was recorded on.
 */
public class RecordingEntry extends RealmObject {
    /**
     * The screen name a take is filed under. A take shows only in the list of the screen with this
     * name.
     */
    private String activityName;
    private RecordingList userRecording;

    public RecordingEntry(String activityName, RecordingList userRecording) {
        this.activityName = activityName;
        this.userRecording = userRecording;
    }

    public RecordingList getUserRecording() {
        return userRecording;
    }
}
