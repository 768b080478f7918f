/*
 * Plays drum samples through a SoundPool and records, saves, lists, replays and deletes timed
 * sequences of them in Realm, grouped by the activity name given at construction. playSound is the
 * hub: it plays a sample, lets closed hi-hat sounds cut off ringing open ones, and, while
 * recording, appends an event stamped with its offset from the recording start. stopRecording
 * stores the events under a timestamped title, and playRecording replays a stored title on a new
 * thread. The UI thread stops that replay through the volatile playing flag. Call loadSound before
 * playSound so the hi-hat IDs are known, and call release last.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.lorvatix.simpledrumsdeluxe.models.RecordingEntry;
import com.lorvatix.simpledrumsdeluxe.models.RecordingList;
import com.lorvatix.simpledrumsdeluxe.models.SavedRecord;
import com.lorvatix.simpledrumsdeluxe.models.SoundEvent;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class DrumPlayer {
    private float volume = 1f;
    private float pitch = 1f;
    private boolean recording = false;
    /**
     * Volatile because the replay thread polls it in its loop while UI calls clear it; clearing it
     * is the only way a replay ends early.
     */
    volatile boolean playing = false;
    /**
     * Maximum index of the music stream; playSound divides every volume by it.
     */
    private int maxVolume;
    /**
     * Wall-clock milliseconds when the current recording began; event times are stored as offsets
     * from it.
     */
    private long recordStartTime;
    private SoundPool soundPool;
    private final Context context;
    /**
     * Events of the recording in progress, held unmanaged until stopRecording copies them into
     * Realm; startRecording replaces the list each time.
     */
    RealmList<SoundEvent> recordings;
    /**
     * Realm instance opened on the constructing thread; replayRecording opens its own because it
     * runs on another thread.
     */
    private Realm realm;
    final String activityName;
    /**
     * Stream IDs of open hi-hats that may still be ringing; the replay thread also uses it, so it
     * is guarded by its own monitor.
     */
    private final List<Integer> activeStreams = new ArrayList<>();
    /**
     * Maps raw resource IDs to SoundPool sound IDs so playSound can recognise the hi-hat samples.
     */
    private final SparseIntArray loadedSounds = new SparseIntArray();

    public DrumPlayer(Context context, String activityName) {
        // Android N and later get a 10-stream pool, versions below Lollipop the legacy constructor
        // on the music stream, and the versions in between a 99-stream builder pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(10)
                    .build();

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            soundPool = new SoundPool(99, AudioManager.STREAM_MUSIC, 0);

        } else {

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(99)
                    .build();
        }

        this.context = context;
        this.activityName = activityName;
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        realm = Realm.getDefaultInstance();

    }

    private void recordEvent(int sound, float volume) {
        if (recording) {

            // The first event only marks the start time; later events store their offset from it
            if (recordStartTime == 0) {
                recordStartTime = System.currentTimeMillis();
            } else {
                recordings.add(new SoundEvent(System.currentTimeMillis() - recordStartTime, sound, volume));
            }
        }
    }

    /**
     * Loads the sample asynchronously at priority 1 and stores its sound ID under the resource ID;
     * the returned ID is what playSound expects.
     */
    public final int loadSound(int rawId) {
        int sound = soundPool.load(context, rawId, 1);
        loadedSounds.put(rawId, sound);
        return sound;
    }

    public final void startRecording() {
        if (recording)
            Toast.makeText(context, "Already Recording", Toast.LENGTH_LONG).show();
        else {
            // Starting a recording ends any replay, since the replay loop exits once playing is
            // false.
            if (playing) playing = false;
            recording = true;
            recordStartTime = 0;
            recordings = new RealmList<>();
            // The start time is set here, so the first sound played is already stored with its
            // offset.
            recordStartTime = System.currentTimeMillis();
            Toast.makeText(context, "Recording has started...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * vol is on the music stream's scale and is divided by maxVolume to fit SoundPool's 0 to 1
     * range: with a maximum of 15, vol 15 plays at 1.0 and vol 7.5 at 0.5. Every play uses
     * priority 1, no loop and normal rate.
     */
    public final void playSound(int sound, float vol) {
        // Open hi-hat streams are kept so a closed hi-hat or foot pedal can cut them off
        if (sound == loadedSounds.get(R.raw.hiopen_1r) || sound == loadedSounds.get(R.raw.hhopen_1)) {
            synchronized (activeStreams) {
                activeStreams.add(soundPool.play(sound, vol / maxVolume, vol / maxVolume, 1, 0, 1));
            }
        } else if (sound == loadedSounds.get(R.raw.hihat_1r) ||
                sound == loadedSounds.get(R.raw.hhclose_1) ||
                sound == loadedSounds.get(R.raw.hifoot_1)) {
            // A closed hi-hat or pedal stops every open hi-hat still ringing, then clears the list
            // so stale stream IDs aren't stopped again. Replay plays from its own thread, so the
            // list is only touched under its lock.
            synchronized (activeStreams) {
                for (int streamId : activeStreams) {
                    soundPool.stop(streamId);
                }
                activeStreams.clear();
            }
            soundPool.play(sound, vol / maxVolume, vol / maxVolume, 1, 0, 1);
        } else {
            soundPool.play(sound, vol / maxVolume, vol / maxVolume, 1, 0, 1);
        }
        // The raw vol is recorded, not the scaled value, so a replay passes it through the same
        // division again.
        if (recording) {
            recordEvent(sound, vol);
        }
    }

    public final void playRecording(final String title) {
        // An unfinished recording is saved first, and clearing playing makes any running replay
        // stop before the new one gets the lock.
        if (recording) stopRecording();
        if (playing) playing = false;
        // The replay busy-waits, so it runs off the calling thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                replayRecording(title);
            }
        });
        t.start();
    }

    public final void stopRecording() {
        if (recording) {

            // A sentinel event with sound -1 marks the end time, so a replay keeps running until
            // then and plays nothing for it.
            recordEvent(-1, 0);
            // Titles have one-second resolution and use the default locale; replay and delete look
            // records up by title and take the first match.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH-mm-ss dd-MM-yyyy", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            final String date = dateFormat.format(cal.getTime());
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RecordingList recordingList = new RecordingList("Record_" + date, recordings);
                    RecordingEntry recordingEntry = new RecordingEntry(activityName, recordingList);
                    // Copying the entry stores the linked recording list and its events in the
                    // same transaction.
                    realm.copyToRealm(recordingEntry);
                }
            });


            recording = false;
            Toast.makeText(context, "Recording Saved", Toast.LENGTH_LONG).show();
        } else if (playing) {
            playing = false;
            Toast.makeText(context, "Playing Stopped", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(context, "No Playing or Recording is running", Toast.LENGTH_LONG).show();
    }

    /**
     * This method is synchronized, so a second replay waits until the current one, stopped by
     * playRecording, ends.
     */
    final synchronized void replayRecording(String title) {
        // Set under the lock, so a replay still running sees the flag cleared and ends first.
        playing = true;
        // The replay thread needs its own Realm instance, which is closed before the method
        // returns.
        Realm realm = Realm.getDefaultInstance();
        RecordingList recordingList = realm.where(RecordingList.class).equalTo("title", title).findFirst();

        RealmList<SoundEvent> recordings = recordingList.getEvents();

        final int recordingCount = recordings.size();
        int currentEvent = 0;
        if (recordingCount <= 0) {
            realm.close();
            return;
        }
        long recordingStartTime = System.currentTimeMillis();

        long eventTime = recordings.get(currentEvent).getTime();
        int event = recordings.get(currentEvent).getSoundId();
        float volume = recordings.get(currentEvent).getVolume();

        // Busy-waits until each event's offset is reached, then plays it
        while (playing) {
            // Example: events at 0 and 250 ms with the sentinel at 1000 ms play the first sound at
            // once and the second 250 ms after start, then end the replay at 1000 ms.
            if (System.currentTimeMillis() - recordingStartTime >= eventTime) {
                // playSound gets the stored raw volume; it records nothing here, because
                // playRecording ended any recording and startRecording would stop this loop first.
                if (event != -1) playSound(event, volume);
                currentEvent++;
                if (currentEvent < recordingCount) {

                    eventTime = recordings.get(currentEvent).getTime();
                    event = recordings.get(currentEvent).getSoundId();
                    volume = recordings.get(currentEvent).getVolume();
                } else {
                    // After the last event the loop ends on its own.
                    playing = false;
                }
            }
        }

        realm.close();
    }

    public final ArrayList<SavedRecord> getRecordsList() {
        ArrayList<SavedRecord> recordsList = new ArrayList<>();
        RealmResults<RecordingEntry> entries;

        // Only entries of this player's activity are listed, matched case-sensitively.
        entries = realm.where(RecordingEntry.class)
                .equalTo("activityName", activityName, Case.SENSITIVE)
                .findAll();

        if (entries.size() > 0) {
            for (RecordingEntry entry : entries) {
                recordsList.add(new SavedRecord(entry.getUserRecording().getTitle()));
            }
        }
        // The names come back in the reverse of the query order.
        Collections.reverse(recordsList);
        return recordsList;
    }

    public final void deleteRecord(String title) {
        final RecordingEntry recording;

        // Finds the entry through its linked recording's title.
        recording = realm.where(RecordingEntry.class).equalTo("userRecording.title", title).findFirst();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmObject.deleteFromRealm(recording);
            }
        });
        Toast.makeText(context, "Record has been deleted", Toast.LENGTH_SHORT).show();
    }

    public final void onPause() {
        // Pausing ends a replay and saves any recording, with its end sentinel, instead of
        // dropping it.
        if (playing)
            playing = false;
        if (recording)
            stopRecording();

    }

    /**
     * Frees the pool and closes this instance's Realm; afterwards the player can't play, since
     * soundPool is null.
     */
    public final void release() {
        soundPool.release();
        soundPool = null;
        realm.close();
        if (recording)
            recording = false;
        else if (playing)
            playing = false;

        loadedSounds.clear();
    }

    /**
     * Unlike stopRecording, this clears the recording flag without saving, so the events gathered
     * so far are not stored.
     */
    public final void stopPlayback() {
        if (playing)

            playing = false;
        if (recording)

            recording = false;
    }

}
