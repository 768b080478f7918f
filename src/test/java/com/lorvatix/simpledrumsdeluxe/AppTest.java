/*
 * Robolectric tests that go through MainActivity and the BasicSet screens, with LoggingSoundPool
 * installed as a shadow so that sounds can be checked as the strings played() returns. Each test
 * clears stored takes first. It then drives views by clicks, pad touches and hand-made seek bar
 * listener calls, and compares the played list, stored preferences, toasts and the screen's record
 * list.
 */
package com.lorvatix.simpledrumsdeluxe;

import static com.lorvatix.simpledrumsdeluxe.Screens.open;
import static com.lorvatix.simpledrumsdeluxe.Screens.options;
import static com.lorvatix.simpledrumsdeluxe.Screens.play;
import static com.lorvatix.simpledrumsdeluxe.Screens.played;
import static com.lorvatix.simpledrumsdeluxe.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.lorvatix.simpledrumsdeluxe.settings.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the app does through MainActivity and the BasicSet screens; KitScreensTest takes what each
 * kit screen has code of its own for, on every screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggingSoundPool.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so that counts of saved takes start from what that test records.
     */
    @Before
    public void forgetTakes() {
        Screens.forgetTakes();
    }

    @Test
    public void mainActivityOpensTheKitsRightHandedScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonBasicSet).performClick();
        // getNextStartedActivity reads the intent Robolectric recorded for the click, so the test
        // checks the target class without launching it.
        assertEquals(BasicSetRight.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void padPlaysItsSampleAtItsStoredVolumeAndClosedHiHatsCutTheOpenOne() {
        // Stores volume 5 under keys[4] ("Sound 4") before the screen opens. commit writes
        // synchronously, so the value is in place when the screen reads it. Only the snare is
        // expected at 5; the other pads play at maxVolume.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BasicSetRight_SeekBar_" + PrefKeys.keys[4], 5).commit();
        BasicSetRight screen = open(BasicSetRight.class);
        touch(screen, R.id.imageView11);
        // The order matters: an open hi-hat (imageView9) is followed first by the pedal
        // (imageView20) and later by the closed hat (imageView1). The expected list has a "stop 1"
        // just before each of those two, and none before the snare or the open hits.
        touch(screen, R.id.imageView9);
        touch(screen, R.id.imageView20);
        touch(screen, R.id.imageView9);
        touch(screen, R.id.imageView1);
        int max = Screens.maxVolume();
        assertEquals(Arrays.asList(play("snare_1m", 5), play("hiopen_1r", max), "stop 1", play("hifoot_1", max),
                play("hiopen_1r", max), "stop 1", play("hihat_1r", max)), played());
    }

    @Test
    public void masterRowSetsEveryRowWithPreviewsMuted() {
        // The left-handed screen is used, so the preferences are checked under
        // BasicSetLeft_SeekBar_ keys.
        BasicSetLeft screen = open(BasicSetLeft.class);
        View rows = options(screen).findViewById(R.id.recyclerView);
        SeekBar master = rows.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(master).getOnSeekBarChangeListener();
        List<Runnable> copies = new ArrayList<>();
        // AsyncTask's default executor is swapped for a list, so that work the slider starts is
        // held rather than run. It is run on the test thread only after the serial executor has
        // been restored.
        AsyncTask.setDefaultExecutor(copies::add);
        // Replays a user drag by hand: a progress change with fromUser true, the bar set to 4,
        // then the end of tracking.
        listener.onProgressChanged(master, 4, true);
        master.setProgress(4);
        listener.onStopTrackingTouch(master);
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        copies.forEach(Runnable::run);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Rows 0 to 15 are the master row plus BasicSet's 15 sounds, and each bar and each stored
        // value must read 4.
        for (int row = 0; row <= 15; row++) {
            SeekBar seekBar = ((android.view.ViewGroup) rows).getChildAt(row).findViewById(R.id.seekBar);
            assertEquals(4, seekBar.getProgress());
            assertEquals(4, preferences.getInt("BasicSetLeft_SeekBar_" + PrefKeys.keys[row], -1));
        }
        // No preview may sound while the master row spreads its value, yet a later bass drum hit
        // must use the new volume 4.
        assertEquals(new ArrayList<String>(), played());
        touch(screen, R.id.imageView12);
        assertEquals(Arrays.asList(play("bassdrum_1", 4)), played());
    }

    @Test
    public void aRecordedTakeIsSavedForThisScreen() {
        BasicSetRight screen = open(BasicSetRight.class);
        // button120 starts recording and button121 stops it, around a single snare hit.
        options(screen).findViewById(R.id.button120).performClick();
        touch(screen, R.id.imageView11);
        options(screen).findViewById(R.id.button121).performClick();
        assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.soundEngine.getRecordsList().size());
        assertTrue(screen.soundEngine.getRecordsList().get(0).name.startsWith("Record_"));
        // Takes are filed per screen, so the left-handed BasicSet screen, with its own player,
        // lists none of the right-handed screen's takes.
        assertEquals(0, open(BasicSetLeft.class).soundPlayer.getRecordsList().size());
    }
}
