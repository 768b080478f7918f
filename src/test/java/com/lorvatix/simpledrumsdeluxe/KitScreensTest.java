/*
 * Parameterized Robolectric tests that run once per kit screen, for both left and right hands,
 * against a pad table written as text. The constructor parses that table into pads, which maps
 * each pad view id to its samples in dry, room, hall order, and into sliderOf. The tests touch
 * pads, press option buttons and move sliders, then compare the strings from played() or plays()
 * with play(sample, volume). MainActivity.nonPersonalizedAds is restored after use, and the take
 * tests clear saved takes before they start.
 */
package com.lorvatix.simpledrumsdeluxe;

import static com.lorvatix.simpledrumsdeluxe.Screens.awaitWorkers;
import static com.lorvatix.simpledrumsdeluxe.Screens.latestPopup;
import static com.lorvatix.simpledrumsdeluxe.Screens.open;
import static com.lorvatix.simpledrumsdeluxe.Screens.options;
import static com.lorvatix.simpledrumsdeluxe.Screens.play;
import static com.lorvatix.simpledrumsdeluxe.Screens.played;
import static com.lorvatix.simpledrumsdeluxe.Screens.rawSource;
import static com.lorvatix.simpledrumsdeluxe.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every kit screen in the build: its pads, its reverb and rimshot modes and its volume sliders. A
 * pad is written "imageViewN=dry" or "imageViewN=dry/room/hall" for pads with reverb variants, and
 * "...@sample" when its volume is the one set by the slider that previews another sample.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = LoggingSoundPool.class)
public class KitScreensTest {
    /**
     * Both hands of BasicSet share this table. imageView10 and imageView14 are both rimshot pads,
     * which the reverb test expects to play the snare when RimShot is off.
     */
    private static final String BASIC_SET = "imageView9=hiopen_1r imageView1=hihat_1r imageView20=hifoot_1"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView14=rimshot_1/rimshot_1_room/rimshot_1_hall imageView16=sidestick_1"
            + " imageView12=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall imageView4=tom_2m/tom_2_room/tom_2_hall"
            + " imageView19=tom_3m/tom_3_room/tom_3_hall imageView22=tom_4m/tom_4_room/tom_4_hall"
            + " imageView3=cymbal_1j imageView21=crash_2 imageView2=choke_1j imageView5=cymbal_2j imageView6=bell_1j";
    /**
     * The right-handed BluesJazz kit has 14 sliders and no imageView19 pad, unlike BasicSet.
     */
    private static final String BLUES_JAZZ_RIGHT = "imageView9=hiopen_1r imageView1=hihat_1r imageView20=hifoot_1"
            + " imageView11=snare_1j/snare_1j_room/snare_1j_hall imageView10=rimshot_1j/rimshot_1j_room/rimshot_1j_hall"
            + " imageView14=rimshot_1j/rimshot_1j_room/rimshot_1j_hall imageView16=sidestick_1"
            + " imageView12=bassdrum_1j/bassdrum_1j_room/bassdrum_1j_hall imageView4=tom_2j/tom_2j_room/tom_2j_hall"
            + " imageView22=tom_4j/tom_4j_room/tom_4j_hall"
            + " imageView3=cymbal_1j imageView21=crash_3 imageView2=choke_1j imageView5=cymbal_2j imageView6=bell_1j";
    /**
     * The left-handed BluesJazz pads are all single brush samples. imageView14 plays rim_brush2 at
     * the volume of the slider that previews rim_brush1, so the slider rows test expects it to
     * follow that row.
     */
    private static final String BLUES_JAZZ_LEFT = "imageView9=hhopen_1 imageView1=hhclose_1 imageView20=hifoot_1"
            + " imageView11=snare_brush1 imageView10=rim_brush1 imageView14=rim_brush2@rim_brush1 imageView16=sidebrush_1"
            + " imageView12=bassdrum_1j imageView4=tombrush_1 imageView22=tombrush_2"
            + " imageView3=crashbrush_1 imageView21=crashbrush_2 imageView2=crashchoke_1 imageView5=ridebrush_1 imageView6=ridebell_1";
    /**
     * The ElectricSetTwo ids differ from BasicSet: the hi-hats are imageView15 and imageView20,
     * and two pads share each of the rimshot and bass samples with their reverb variants.
     */
    private static final String ELECTRIC_SET_TWO = "imageView15=elc_hihat_open imageView20=elc_hihat_close"
            + " imageView11=elc_snare/elc_snare_room/elc_snare_hall imageView10=elc_rimshot/elc_rimshot_room/elc_rimshot_hall"
            + " imageView12=elc_rimshot/elc_rimshot_room/elc_rimshot_hall imageView17=elc_sidestick"
            + " imageView16=elc_bass_1/elc_bass_1_room/elc_bass_1_hall imageView18=elc_bass_1/elc_bass_1_room/elc_bass_1_hall"
            + " imageView3=elc_tom_tom_1/elc_tom_tom_1_room/elc_tom_tom_1_hall imageView4=elc_tom_tom_2/elc_tom_tom_2_room/elc_tom_tom_2_hall"
            + " imageView5=elc_tom_tom_3/elc_tom_tom_3_room/elc_tom_tom_3_hall imageView19=elc_tom_tom_4/elc_tom_tom_4_room/elc_tom_tom_4_hall"
            + " imageView2=elc_cym_1 imageView6=elc_cym_2 imageView8=elc_cym_3 imageView14=elc_cym_4"
            + " imageView1=elc_fx_1 imageView7=elc_fx_2 imageView9=elc_fx_3 imageView13=elc_fx_4";
    /**
     * The Latin kit adds single-sample percussion pads (timbales, cowbells, congas, tambourine)
     * next to the snare, rimshot and bass pads, which have reverb variants.
     */
    private static final String LATIN_SET = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1j/snare_1j_room/snare_1j_hall imageView10=rimshot_1j/rimshot_1j_room/rimshot_1j_hall"
            + " imageView12=rimshot_1j/rimshot_1j_room/rimshot_1j_hall imageView17=sidestick_1"
            + " imageView16=bassdrum_1j/bassdrum_1j_room/bassdrum_1j_hall imageView18=bassdrum_1j/bassdrum_1j_room/bassdrum_1j_hall"
            + " imageView3=timbales_1 imageView4=timbales_2 imageView9=cowbell_2 imageView5=cowbell_3 imageView13=conga_1"
            + " imageView19=conga_2 imageView14=tambourine_1 imageView8=splash_1 imageView2=cymbal_1j imageView1=choke_1j"
            + " imageView6=cymbal_2j imageView7=bell_1j";
    private static final String METAL_SET_ONE = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView12=rimshot_1/rimshot_1_room/rimshot_1_hall imageView17=sidestick_1"
            + " imageView16=bassmetal_1/bassdrum_1m_room/bassdrum_1m_hall imageView18=bassmetal_1/bassdrum_1m_room/bassdrum_1m_hall"
            + " imageView9=tom_1m/tom_1_room/tom_1_hall imageView3=tom_2m/tom_2_room/tom_2_hall"
            + " imageView4=tom_3m/tom_3_room/tom_3_hall imageView13=tom_4m/tom_4_room/tom_4_hall"
            + " imageView19=tom_5m/tom_5_room/tom_5_hall imageView2=cymbal_1j imageView5=crash_2 imageView14=crash_3"
            + " imageView1=choke_1j imageView6=cymbal_2j imageView7=bell_1j imageView8=chinese_1";
    /**
     * MetalSetTwo uses the ids imageView222 and imageView111 for crash_2 and chinese_1, and it is
     * the only kit with 19 sliders.
     */
    private static final String METAL_SET_TWO = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView12=rimshot_1/rimshot_1_room/rimshot_1_hall imageView17=sidestick_1"
            + " imageView16=bassmetal_1/bassdrum_1m_room/bassdrum_1m_hall imageView18=bassmetal_1/bassdrum_1m_room/bassdrum_1m_hall"
            + " imageView9=tom_1m/tom_1_room/tom_1_hall imageView3=tom_2m/tom_2_room/tom_2_hall"
            + " imageView4=tom_3m/tom_3_room/tom_3_hall imageView19=tom_5m/tom_5_room/tom_5_hall"
            + " imageView8=splash_1 imageView2=cymbal_1j imageView222=crash_2 imageView5=crash_3 imageView14=crash_4"
            + " imageView1=choke_1j imageView6=cymbal_2j imageView7=bell_1j imageView111=chinese_1";
    private static final String ROCK_SET_ONE = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView12=rimshot_1/rimshot_1_room/rimshot_1_hall imageView17=sidestick_1"
            + " imageView16=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall imageView18=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall"
            + " imageView9=tom_1m/tom_1_room/tom_1_hall imageView3=tom_2m/tom_2_room/tom_2_hall"
            + " imageView5=tom_3m/tom_3_room/tom_3_hall imageView13=tom_4m/tom_4_room/tom_4_hall"
            + " imageView19=tom_5m/tom_5_room/tom_5_hall imageView4=splash_1 imageView2=cymbal_1j imageView1=choke_1j"
            + " imageView6=cymbal_2j imageView7=bell_1j imageView14=cowbell_1 imageView8=chinese_1";
    private static final String ROCK_SET_TWO = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView12=rimshot_1/rimshot_1_room/rimshot_1_hall imageView17=sidestick_1"
            + " imageView16=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall imageView18=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall"
            + " imageView3=tom_1m/tom_1_room/tom_1_hall imageView4=tom_2m/tom_2_room/tom_2_hall"
            + " imageView5=tom_3m/tom_3_room/tom_3_hall imageView19=tom_5m/tom_5_room/tom_5_hall"
            + " imageView8=splash_1 imageView9=splash_2 imageView2=cymbal_1j imageView14=crash_3 imageView1=choke_1j"
            + " imageView6=cymbal_2j imageView7=bell_1j imageView13=chinese_1";

    /**
     * Each row gives the test name, the activity, its number of sound sliders and its pad table.
     * The counts match what PrefKeys.getSoundNames gives for the screen, e.g. 19 for MetalSetTwo.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {BasicSetRight.class.getSimpleName(), BasicSetRight.class, 15, BASIC_SET},
                {BasicSetLeft.class.getSimpleName(), BasicSetLeft.class, 15, BASIC_SET},
                {BluesJazzRight.class.getSimpleName(), BluesJazzRight.class, 14, BLUES_JAZZ_RIGHT},
                {BluesJazzLeft.class.getSimpleName(), BluesJazzLeft.class, 14, BLUES_JAZZ_LEFT},
                {ElectricSetTwoRight.class.getSimpleName(), ElectricSetTwoRight.class, 18, ELECTRIC_SET_TWO},
                {ElectricSetTwoLeft.class.getSimpleName(), ElectricSetTwoLeft.class, 18, ELECTRIC_SET_TWO},
                {LatinSetRight.class.getSimpleName(), LatinSetRight.class, 18, LATIN_SET},
                {LatinSetLeft.class.getSimpleName(), LatinSetLeft.class, 18, LATIN_SET},
                {MetalSetOneRight.class.getSimpleName(), MetalSetOneRight.class, 18, METAL_SET_ONE},
                {MetalSetOneLeft.class.getSimpleName(), MetalSetOneLeft.class, 18, METAL_SET_ONE},
                {MetalSetTwoRight.class.getSimpleName(), MetalSetTwoRight.class, 19, METAL_SET_TWO},
                {MetalSetTwoLeft.class.getSimpleName(), MetalSetTwoLeft.class, 19, METAL_SET_TWO},
                {RockSetOneRight.class.getSimpleName(), RockSetOneRight.class, 18, ROCK_SET_ONE},
                {RockSetOneLeft.class.getSimpleName(), RockSetOneLeft.class, 18, ROCK_SET_ONE},
                {RockSetTwoRight.class.getSimpleName(), RockSetTwoRight.class, 18, ROCK_SET_TWO},
                {RockSetTwoLeft.class.getSimpleName(), RockSetTwoLeft.class, 18, ROCK_SET_TWO},
        });
    }

    private final Class<? extends Activity> screen;
    private final int sliders;
    private final Map<Integer, String[]> pads = new LinkedHashMap<>();
    /** The sample each pad's volume slider previews. */
    private final Map<Integer, String> sliderOf = new LinkedHashMap<>();

    /**
     * Parses the table, whose entries are separated by single spaces. For example,
     * "imageView14=rim_brush2@rim_brush1" splits at "=" and then at "@", so pads gets [rim_brush2]
     * and sliderOf gets rim_brush1. "imageView11=snare_1m/snare_1_room/snare_1_hall" has no "@",
     * so pads gets all three samples and sliderOf gets snare_1m. The name parameter only labels
     * the test.
     */
    public KitScreensTest(String name, Class<? extends Activity> screen, int sliders, String pads) {
        this.screen = screen;
        this.sliders = sliders;
        for (String pad : pads.split(" ")) {
            String[] idAndSamples = pad.split("=");
            String[] samplesAndSlider = idAndSamples[1].split("@");
            this.pads.put(Screens.id(idAndSamples[0]), samplesAndSlider[0].split("/"));
            this.sliderOf.put(Screens.id(idAndSamples[0]), samplesAndSlider[samplesAndSlider.length - 1].split("/")[0]);
        }
    }

    @Test
    public void eachPadPlaysItsOwnSample() {
        Activity activity = open(screen);
        // A freshly opened screen plays each pad's dry sample once, at maxVolume.
        for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
            touch(activity, pad.getKey());
            // plays() drops choke stops, so a closed hi-hat that cuts an earlier open one still
            // compares as one play.
            assertEquals(Collections.singletonList(play(pad.getValue()[0], Screens.maxVolume())), plays());
        }
    }

    @Test
    public void reverbAndRimshotModesSwitchThePadsWithVariants() {
        Activity activity = open(screen);
        // Screens whose options have no button2 are skipped, because they have no reverb mode to
        // switch.
        if (options(activity).findViewById(R.id.button2) == null) return;
        int[] reverbButtons = {R.id.button1, R.id.button2, R.id.button3};
        String[] reverbToasts = {"No Reverb", "Room Reverb", "Hall Reverb"};
        String[] snare = null;
        // The snare is the last pad whose dry sample contains "snare" and that has three variants.
        // Rim pads take its samples when RimShot is off.
        for (String[] samples : pads.values()) if (samples[0].contains("snare") && samples.length == 3) snare = samples;
        for (int mode = 0; mode < 3; mode++) {
            for (int rimButton : new int[] {R.id.button4, R.id.button5}) {
                // The reverb mode is pressed again before each rim button, so that every pairing
                // of mode and rim setting is tested, with both toasts checked.
                options(activity).findViewById(reverbButtons[mode]).performClick();
                assertEquals(reverbToasts[mode], ShadowToast.getTextOfLatestToast());
                options(activity).findViewById(rimButton).performClick();
                assertEquals(rimButton == R.id.button4 ? "RimShot On" : "RimShot Off", ShadowToast.getTextOfLatestToast());
                for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
                    String[] samples = pad.getValue();
                    // With RimShot Off, a pad whose dry sample contains "rim" must play the snare
                    // instead. For example, in Hall mode BasicSet's imageView10 plays
                    // snare_1_hall.
                    if (rimButton == R.id.button5 && samples[0].contains("rim")) samples = snare;
                    touch(activity, pad.getKey());
                    // Pads with three samples play the one for the mode (0 dry, 1 room, 2 hall);
                    // single-sample pads play their dry sample in every mode.
                    String expected = samples[samples.length == 3 ? mode : 0];
                    assertEquals(Collections.singletonList(play(expected, Screens.maxVolume())), plays());
                }
            }
        }
    }

    @Test
    public void onApi24TheOptionsPopupOpensBesideAndBelowItsButton() {
        Activity activity = open(screen);
        // The button's window location is read before SDK_INT is changed.
        View button = activity.findViewById(R.id.button6);
        int[] location = new int[2];
        button.getLocationInWindow(location);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 24 only while the options popup opens, and the finally block restores it so
        // later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        WindowManager.LayoutParams placed;
        try {
            placed = (WindowManager.LayoutParams) options(activity).getRootView().getLayoutParams();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The popup window must sit at the button's right and bottom edges. For example, a button
        // 100 wide and 50 high at (20, 40) gives x 120 and y 90.
        assertEquals(location[0] + button.getWidth(), placed.x);
        assertEquals(location[1] + button.getHeight(), placed.y);
    }

    @Test
    public void masterVolumeSliderSetsTheMusicStream() {
        ((SeekBar) options(open(screen)).findViewById(R.id.VolBar0)).setProgress(3);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Setting VolBar0 in the options to 3 must set the music stream volume to 3.
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void sliderRowDrivesThePadTheScreenReadsUnderItsKey() {
        Activity activity = open(screen);
        ViewGroup rows = options(activity).findViewById(R.id.recyclerView);
        // The list shows the master row plus one row per sound, so BasicSet has 16 children.
        assertEquals(sliders + 1, rows.getChildCount());
        int max = Screens.maxVolume();
        // Row 0, the master row, is skipped; each sound row is tested on its own.
        for (int row = 1; row <= sliders; row++) {
            slide(rows.getChildAt(row), 1);
            List<String> previews = plays();
            // Takes the second space-separated word of the single preview entry, which is where
            // the sample name sits in the strings play() builds.
            String preview = previews.get(0).split(" ")[1];
            assertEquals(Collections.singletonList(play(preview, 1)), previews);
            for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
                touch(activity, pad.getKey());
                String sample = pad.getValue()[0];
                // Only pads whose slider sample equals this row's preview play at 1, e.g.
                // BluesJazzLeft's imageView14 for the rim_brush1 row; every other pad plays at
                // maxVolume.
                assertEquals(Collections.singletonList(play(sample, sliderOf.get(pad.getKey()).equals(preview) ? 1 : max)), plays());
            }
            // The row is slid back to maxVolume and its preview is drained, so the next row starts
            // from full volume.
            slide(rows.getChildAt(row), max);
            plays();
        }
    }

    @Test
    public void loopsMenuPlaysALoopLoopingStopsItAndOpensAMusicPlayer() {
        for (int raw : new int[] {R.raw.loop_1m, R.raw.nosound}) {
            // ShadowMediaPlayer needs media info registered for each source before a player can be
            // prepared, here 1000 ms long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(rawSource(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Activity activity = open(screen);
        // loop13_id must start loop_1m on LoopPlayer's player, with looping on.
        Screens.chooseLoop(activity, R.id.loop13_id);
        assertTrue(LoopPlayer.isPlaying());
        assertTrue(LoopPlayer.mediaPlayer.isLooping());
        assertEquals(rawSource(R.raw.loop_1m), shadowOf(LoopPlayer.mediaPlayer).getDataSource());
        Screens.chooseLoop(activity, R.id.stopplay_id);
        // Stopping leaves LoopPlayer holding a player on the nosound source.
        assertEquals(rawSource(R.raw.nosound), shadowOf(LoopPlayer.mediaPlayer).getDataSource());
        Screens.chooseLoop(activity, R.id.loop13_id);
        // mp3_id is chosen while a loop plays; it must open the system music player and also leave
        // the nosound source in place.
        Screens.chooseLoop(activity, R.id.mp3_id);
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(rawSource(R.raw.nosound), shadowOf(LoopPlayer.mediaPlayer).getDataSource());
    }

    @Test
    public void handButtonOpensTheOtherHandAndMenuButtonMainActivityBothClearingTheSharedFile() throws Exception {
        String name = screen.getName();
        // Swaps Right and Left in the class name, so ...BasicSetRight gives ...BasicSetLeft and
        // the reverse.
        Class<?> otherHand = Class.forName(name.endsWith("Right") ? name.replace("Right", "Left") : name.replace("Left", "Right"));
        // button7 must open the other hand and button1 MainActivity, each from a freshly opened
        // screen.
        for (Object[] button : new Object[][] {{R.id.button7, otherHand}, {R.id.button1, MainActivity.class}}) {
            SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
            // A value is put into the mySharedPrefsFilename file before each click, so that the
            // emptiness check below shows the click cleared it.
            shared.edit().putInt("any", 1).commit();
            Activity activity = open(screen);
            activity.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The screen must also finish, not just start the next activity.
            assertTrue(activity.isFinishing());
            assertTrue(shared.getAll().isEmpty());
        }
    }

    @Test
    public void aTakeIsRecordedLoadedPlayedBackAndDeleted() {
        Screens.forgetTakes();
        Activity activity = open(screen);
        List<Integer> pads = new ArrayList<>(this.pads.keySet());
        // With no takes stored, the load button (button122) must answer with the no-records toast.
        options(activity).findViewById(R.id.button122).performClick();
        assertEquals("No Records For This Drum Set", ShadowToast.getTextOfLatestToast());
        options(activity).findViewById(R.id.button120).performClick();
        touch(activity, pads.get(0));
        touch(activity, pads.get(1));
        options(activity).findViewById(R.id.button121).performClick();
        assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
        // Calling plays() here drains the list and also keeps the two live hits, which the replay
        // must reproduce.
        List<String> take = plays();

        // buttonloaded2 replays the chosen take; the list is read only after awaitWorkers returns.
        chooseTheOnlyTake(activity).findViewById(R.id.buttonloaded2).performClick();
        awaitWorkers();
        assertEquals(take, plays());

        // buttonloaded3 deletes the take, after which the load button again reports no records.
        chooseTheOnlyTake(activity).findViewById(R.id.buttonloaded3).performClick();
        assertEquals("Record has been deleted", ShadowToast.getTextOfLatestToast());
        options(activity).findViewById(R.id.button122).performClick();
        assertEquals("No Records For This Drum Set", ShadowToast.getTextOfLatestToast());
    }

    private static View chooseTheOnlyTake(Activity screen) {
        options(screen).findViewById(R.id.button122).performClick();
        // latestPopup is read straight after the click, so it is the load popup that this click
        // opened.
        View load = latestPopup();
        ListView list = load.findViewById(R.id.listViewload1);
        assertEquals(1, list.getAdapter().getCount());
        // The play button stays invisible until a row is chosen.
        assertEquals(View.INVISIBLE, load.findViewById(R.id.buttonloaded2).getVisibility());
        // Clicks the first row through performItemClick, using a row view built by the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, load.findViewById(R.id.buttonloaded2).getVisibility());
        return load;
    }

    @Test
    public void pausingStopsTheLoopAndSavesTheTakeAndClosingReleasesThePlayer() {
        Screens.forgetTakes();
        ShadowMediaPlayer.addMediaInfo(rawSource(R.raw.loop_1m), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup takes the screen through to resumed, and awaitWorkers lets work started there
        // finish before a loop is chosen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        awaitWorkers();
        Screens.chooseLoop(controller.get(), R.id.loop13_id);
        options(controller.get()).findViewById(R.id.button120).performClick();
        touch(controller.get(), pads.keySet().iterator().next());

        // Pausing while a loop plays and a take is recording must stop the loop and save the take.
        controller.pause();
        assertFalse(LoopPlayer.isPlaying());
        assertEquals("Recording Saved", ShadowToast.getTextOfLatestToast());
        // Drains the entries from the hit and the pause, so that only stop and destroy are
        // checked.
        played();
        controller.stop().destroy();
        // Stopping and destroying the screen must log exactly one entry, "release".
        assertEquals(Collections.singletonList("release"), played());
    }

    @Test
    public void asksItsAdViewForABannerNonPersonalizedWhenSet() {
        // When the flag is unset, the AdMob extras bundle has no npa key.
        assertNull(banner().getString("npa"));
        MainActivity.nonPersonalizedAds = true;
        // The flag is static, so the finally block resets it to keep other tests on the default.
        try {
            assertEquals("1", banner().getString("npa"));
        } finally {
            MainActivity.nonPersonalizedAds = false;
        }
    }

    /**
     * Opens a fresh screen, so the ad request it builds reflects the current flag, and returns
     * that request's AdMob network extras.
     */
    private Bundle banner() {
        AdView adView = open(screen).findViewById(R.id.adView);
        return adView.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    /** The samples played since the last call; the hi-hat choke's stops are left out. */
    private static List<String> plays() {
        List<String> plays = played();
        plays.removeIf(event -> event.startsWith("stop"));
        return plays;
    }

    /**
     * Sets the row's bar, then calls onStopTrackingTouch by hand, because setProgress alone does
     * not end the gesture these tests rely on.
     */
    private static void slide(View row, int volume) {
        SeekBar seekBar = row.findViewById(R.id.seekBar);
        seekBar.setProgress(volume);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }
}
