package com.lorvatix.simpledrumsdeluxe;

import static com.lorvatix.simpledrumsdeluxe.Screens.awaitWorkers;
import static com.lorvatix.simpledrumsdeluxe.Screens.latestPopup;
import static com.lorvatix.simpledrumsdeluxe.Screens.open;
import static com.lorvatix.simpledrumsdeluxe.Screens.options;
import static com.lorvatix.simpledrumsdeluxe.Screens.play;
import static com.lorvatix.simpledrumsdeluxe.Screens.played;
import static com.lorvatix.simpledrumsdeluxe.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.lorvatix.simpledrumsdeluxe.settings.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The jobs of the app, through the BasicSet screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggingSoundPool.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTakes() {
        Screens.forgetTakes();
        MainActivity.nonPersonalizedAds = false;
    }

    @Test
    public void mainActivityOpensTheKitsRightHandedScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonBasicSet).performClick();
        assertEquals(BasicSetRight.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void padPlaysItsSampleAtItsStoredVolumeAndClosedHiHatsCutTheOpenOne() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BasicSetRight_SeekBar_" + PrefKeys.keys[4], 5).commit();
        BasicSetRight screen = open(BasicSetRight.class);
        touch(screen, R.id.imageView11);
        touch(screen, R.id.imageView9);
        touch(screen, R.id.imageView20);
        touch(screen, R.id.imageView9);
        touch(screen, R.id.imageView1);
        int max = Screens.maxVolume();
        assertEquals(Arrays.asList(play("snare_1m", 5), play("hiopen_1r", max), "stop 1", play("hifoot_1", max),
                play("hiopen_1r", max), "stop 1", play("hihat_1r", max)), played());
    }

    @Test
    public void reverbButtonsSwitchTheSnareSample() {
        BasicSetLeft screen = open(BasicSetLeft.class);
        String[][] modes = {{"2", "Room Reverb", "snare_1_room"}, {"3", "Hall Reverb", "snare_1_hall"}, {"1", "No Reverb", "snare_1m"}};
        int[] buttons = {0, R.id.button1, R.id.button2, R.id.button3};
        for (String[] mode : modes) {
            options(screen).findViewById(buttons[Integer.parseInt(mode[0])]).performClick();
            assertEquals(mode[1], ShadowToast.getTextOfLatestToast());
            touch(screen, R.id.imageView11);
            assertEquals(Arrays.asList(play(mode[2], Screens.maxVolume())), played());
        }
    }

    @Test
    public void rimShotOffMakesTheRimPadPlayTheSnare() {
        BasicSetRight screen = open(BasicSetRight.class);
        options(screen).findViewById(R.id.button5).performClick();
        assertEquals("RimShot Off", ShadowToast.getTextOfLatestToast());
        touch(screen, R.id.imageView10);
        options(screen).findViewById(R.id.button4).performClick();
        assertEquals("RimShot On", ShadowToast.getTextOfLatestToast());
        touch(screen, R.id.imageView10);
        int max = Screens.maxVolume();
        assertEquals(Arrays.asList(play("snare_1m", max), play("rimshot_1", max)), played());
    }

    @Test
    public void switchingHandsOrGoingBackClearsTheSharedFileAndFinishes() {
        Object[][] moves = {{BasicSetRight.class, R.id.button7, BasicSetLeft.class}, {BasicSetRight.class, R.id.button1, MainActivity.class},
                {BasicSetLeft.class, R.id.button7, BasicSetRight.class}, {BasicSetLeft.class, R.id.button1, MainActivity.class}};
        for (Object[] move : moves) {
            SharedPreferences shared = app.getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
            shared.edit().putInt("any", 1).commit();
            Activity screen = open((Class<? extends Activity>) move[0]);
            screen.findViewById((Integer) move[1]).performClick();
            assertEquals(((Class<?>) move[2]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
            assertTrue(shared.getAll().isEmpty());
        }
    }

    @Test
    public void masterVolumeSliderSetsTheMusicStream() {
        BasicSetRight screen = open(BasicSetRight.class);
        ((SeekBar) options(screen).findViewById(R.id.VolBar0)).setProgress(3);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void masterRowSetsEveryRowWithPreviewsMuted() {
        BasicSetLeft screen = open(BasicSetLeft.class);
        View rows = options(screen).findViewById(R.id.recyclerView);
        SeekBar master = rows.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(master).getOnSeekBarChangeListener();
        List<Runnable> copies = new ArrayList<>();
        AsyncTask.setDefaultExecutor(copies::add);
        listener.onProgressChanged(master, 4, true);
        master.setProgress(4);
        listener.onStopTrackingTouch(master);
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        copies.forEach(Runnable::run);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        for (int row = 0; row <= 15; row++) {
            SeekBar seekBar = ((android.view.ViewGroup) rows).getChildAt(row).findViewById(R.id.seekBar);
            assertEquals(4, seekBar.getProgress());
            assertEquals(4, preferences.getInt("BasicSetLeft_SeekBar_" + PrefKeys.keys[row], -1));
        }
        assertEquals(new ArrayList<String>(), played());
        touch(screen, R.id.imageView12);
        assertEquals(Arrays.asList(play("bassdrum_1", 4)), played());
    }

    @Test
    public void aRecordedTakeIsSavedForThisScreen() {
        BasicSetRight screen = open(BasicSetRight.class);
        options(screen).findViewById(R.id.button120).performClick();
        touch(screen, R.id.imageView11);
        options(screen).findViewById(R.id.button121).performClick();
        assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.soundEngine.getRecordsList().size());
        assertTrue(screen.soundEngine.getRecordsList().get(0).name.startsWith("Record_"));
        assertEquals(0, open(BasicSetLeft.class).soundPlayer.getRecordsList().size());
    }

    @Test
    public void aTakeIsLoadedPlayedBackAndDeleted() {
        BasicSetLeft screen = open(BasicSetLeft.class);
        options(screen).findViewById(R.id.button120).performClick();
        touch(screen, R.id.imageView11);
        touch(screen, R.id.imageView12);
        options(screen).findViewById(R.id.button121).performClick();
        played();

        chooseTheOnlyTake(screen).findViewById(R.id.buttonloaded2).performClick();
        awaitWorkers();
        int max = Screens.maxVolume();
        assertEquals(Arrays.asList(play("snare_1m", max), play("bassdrum_1", max)), played());

        chooseTheOnlyTake(screen).findViewById(R.id.buttonloaded3).performClick();
        assertEquals("Record has been deleted", ShadowToast.getTextOfLatestToast());
        options(screen).findViewById(R.id.button122).performClick();
        assertEquals("No Records For This Drum Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakeIsRecordedAndReplayedThroughTheJazzOptionsMenu() {
        BluesJazzLeft screen = open(BluesJazzLeft.class);
        options(screen).findViewById(R.id.button120).performClick();
        touch(screen, R.id.imageView11);
        options(screen).findViewById(R.id.button121).performClick();
        played();
        chooseTheOnlyTake(screen).findViewById(R.id.buttonloaded2).performClick();
        awaitWorkers();
        assertEquals(Arrays.asList(play("snare_brush1", Screens.maxVolume())), played());
    }

    private static View chooseTheOnlyTake(Activity screen) {
        options(screen).findViewById(R.id.button122).performClick();
        View load = latestPopup();
        ListView list = load.findViewById(R.id.listViewload1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, load.findViewById(R.id.buttonloaded2).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, load.findViewById(R.id.buttonloaded2).getVisibility());
        return load;
    }

    @Test
    public void pausingStopsTheLoopAndSavesTheTakeAndClosingReleasesThePlayer() {
        ShadowMediaPlayer.addMediaInfo(Screens.rawSource(R.raw.loop_2r), new ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.android.controller.ActivityController<BasicSetRight> controller = Robolectric.buildActivity(BasicSetRight.class).setup();
        BasicSetRight screen = controller.get();
        awaitWorkers();
        Screens.chooseLoop(screen, R.id.loop2_id);
        options(screen).findViewById(R.id.button120).performClick();
        touch(screen, R.id.imageView12);

        controller.pause();
        assertFalse(LoopPlayer.isPlaying());
        assertEquals(1, screen.soundEngine.getRecordsList().size());
        played();
        controller.stop().destroy();
        assertEquals(Arrays.asList("release"), played());
    }

    @Test
    public void eachScreenAsksForABannerNonPersonalizedWhenSet() {
        assertNull(open(BasicSetRight.class).<AdView>findViewById(R.id.adView).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        MainActivity.nonPersonalizedAds = true;
        for (Class<? extends Activity> screen : Arrays.asList(BasicSetRight.class, BasicSetLeft.class)) {
            AdView adView = open(screen).findViewById(R.id.adView);
            assertEquals("1", adView.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }
}
