package com.lorvatix.simpledrumsdeluxe.models;

/**
 * A row of the load list: the title of a saved take.
 */
public class SavedRecord {
    /**
     * The take's title, which playRecording and deleteRecord look a take up by.
     */
    public String name;

    public SavedRecord(String name) {
        this.name = name;
    }
}
