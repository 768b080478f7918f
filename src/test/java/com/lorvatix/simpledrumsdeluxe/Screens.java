package com.lorvatix.simpledrumsdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lorvatix.simpledrumsdeluxe.models.RecordingEntry;
import com.lorvatix.simpledrumsdeluxe.models.RecordingList;

import io.realm.Realm;
import io.realm.RealmObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Drives the kit screens as a user would: opens them, touches pads and uses their popups. */
final class Screens {
    private Screens() {
    }

    /**
     * Waits for startup work and drops its sounds, so a test's log starts empty.
     */
    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        awaitWorkers();
        played();
        return activity;
    }

    /** Deletes every stored take: the fake clock gives takes of different tests the same title. */
    static void forgetTakes() {
        for (RecordingEntry entry : Realm.getDefaultInstance().where(RecordingEntry.class).findAll()) RealmObject.deleteFromRealm(entry);
        for (RecordingList take : Realm.getDefaultInstance().where(RecordingList.class).findAll()) RealmObject.deleteFromRealm(take);
    }

    /** Waits for the screens' own worker threads: the volume loader and take replay. */
    static void awaitWorkers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Default names of threads made without one, as the app's workers are; each wait is
            // capped at ten seconds, then it moves on.
            if (thread.getName().matches("Thread-\\d+")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Runs what the workers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static void touch(Activity activity, int padId) {
        // Only a down event at (0, 0); no up follows.
        activity.findViewById(padId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Taps the Options button and returns the popup it shows. */
    static View options(Activity activity) {
        activity.findViewById(R.id.button6).performClick();
        return latestPopup();
    }

    static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What a MediaPlayer made from a raw resource plays, as Robolectric names it. */
    static DataSource rawSource(int raw) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    /** Taps the Loops button and chooses an item of the menu it shows. */
    static void chooseLoop(Activity activity, int itemId) {
        ArrayList<View> loops = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(loops, "Loops", View.FIND_VIEWS_WITH_TEXT);
        // First view whose text contains Loops, case ignored; throws if none is shown.
        loops.get(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    /** What the sound pools did since the last call, as "play sample volume", "stop stream" and "release". */
    static List<String> played() {
        // Copy and clear under the list's lock so a play added in between is not lost.
        synchronized (LoggingSoundPool.log) {
            List<String> log = new ArrayList<>(LoggingSoundPool.log);
            LoggingSoundPool.log.clear();
            return log;
        }
    }

    static String play(String sample, int volume) {
        // Same float text the pool logs: play("x", 5) with a maximum of 15 gives "play x
        // 0.33333334".
        return "play " + sample + " " + volume / (float) maxVolume();
    }

    static int maxVolume() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
