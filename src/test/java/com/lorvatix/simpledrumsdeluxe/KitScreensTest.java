package com.lorvatix.simpledrumsdeluxe;

import static com.lorvatix.simpledrumsdeluxe.Screens.open;
import static com.lorvatix.simpledrumsdeluxe.Screens.options;
import static com.lorvatix.simpledrumsdeluxe.Screens.play;
import static com.lorvatix.simpledrumsdeluxe.Screens.played;
import static com.lorvatix.simpledrumsdeluxe.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every kit screen in the build: its pads, its reverb and rimshot modes and its volume sliders. A
 * pad is written "imageViewN=dry" or "imageViewN=dry/room/hall" for pads with reverb variants.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = LoggingSoundPool.class)
public class KitScreensTest {
    private static final String BASIC_SET = "imageView9=hiopen_1r imageView1=hihat_1r imageView20=hifoot_1"
            + " imageView11=snare_1m/snare_1_room/snare_1_hall imageView10=rimshot_1/rimshot_1_room/rimshot_1_hall"
            + " imageView14=rimshot_1/rimshot_1_room/rimshot_1_hall imageView16=sidestick_1"
            + " imageView12=bassdrum_1/bassdrum_1r_room/bassdrum_1r_hall imageView4=tom_2m/tom_2_room/tom_2_hall"
            + " imageView19=tom_3m/tom_3_room/tom_3_hall imageView22=tom_4m/tom_4_room/tom_4_hall"
            + " imageView3=cymbal_1j imageView21=crash_2 imageView2=choke_1j imageView5=cymbal_2j imageView6=bell_1j";
    private static final String LATIN_SET = "imageView15=hiopen_1r imageView20=hihat_1r"
            + " imageView11=snare_1j/snare_1j_room/snare_1j_hall imageView10=rimshot_1j/rimshot_1j_room/rimshot_1j_hall"
            + " imageView12=rimshot_1j/rimshot_1j_room/rimshot_1j_hall imageView17=sidestick_1"
            + " imageView16=bassdrum_1j/bassdrum_1j_room/bassdrum_1j_hall imageView18=bassdrum_1j/bassdrum_1j_room/bassdrum_1j_hall"
            + " imageView3=timbales_1 imageView4=timbales_2 imageView9=cowbell_2 imageView5=cowbell_3 imageView13=conga_1"
            + " imageView19=conga_2 imageView14=tambourine_1 imageView8=splash_1 imageView2=cymbal_1j imageView1=choke_1j"
            + " imageView6=cymbal_2j imageView7=bell_1j";

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {BasicSetRight.class.getSimpleName(), BasicSetRight.class, 15, BASIC_SET},
                {BasicSetLeft.class.getSimpleName(), BasicSetLeft.class, 15, BASIC_SET},
                {LatinSetRight.class.getSimpleName(), LatinSetRight.class, 18, LATIN_SET},
                {LatinSetLeft.class.getSimpleName(), LatinSetLeft.class, 18, LATIN_SET},
        });
    }

    private final Class<? extends Activity> screen;
    private final int sliders;
    private final Map<Integer, String[]> pads = new LinkedHashMap<>();

    public KitScreensTest(String name, Class<? extends Activity> screen, int sliders, String pads) {
        this.screen = screen;
        this.sliders = sliders;
        for (String pad : pads.split(" ")) {
            String[] idAndSamples = pad.split("=");
            this.pads.put(Screens.id(idAndSamples[0]), idAndSamples[1].split("/"));
        }
    }

    @Test
    public void eachPadPlaysItsOwnSample() {
        Activity activity = open(screen);
        for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
            touch(activity, pad.getKey());
            assertEquals(Collections.singletonList(play(pad.getValue()[0], Screens.maxVolume())), plays());
        }
    }

    @Test
    public void reverbAndRimshotModesSwitchThePadsWithVariants() {
        Activity activity = open(screen);
        if (options(activity).findViewById(R.id.button2) == null) return;
        int[] reverbButtons = {R.id.button1, R.id.button2, R.id.button3};
        String[] snare = null;
        for (String[] samples : pads.values()) if (samples[0].contains("snare") && samples.length == 3) snare = samples;
        for (int mode = 0; mode < 3; mode++) {
            for (int rimButton : new int[] {R.id.button4, R.id.button5}) {
                options(activity).findViewById(reverbButtons[mode]).performClick();
                options(activity).findViewById(rimButton).performClick();
                for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
                    String[] samples = pad.getValue();
                    if (rimButton == R.id.button5 && samples[0].contains("rim")) samples = snare;
                    touch(activity, pad.getKey());
                    String expected = samples[samples.length == 3 ? mode : 0];
                    assertEquals(Collections.singletonList(play(expected, Screens.maxVolume())), plays());
                }
            }
        }
    }

    @Test
    public void sliderRowDrivesThePadTheScreenReadsUnderItsKey() {
        Activity activity = open(screen);
        ViewGroup rows = options(activity).findViewById(R.id.recyclerView);
        assertEquals(sliders + 1, rows.getChildCount());
        int max = Screens.maxVolume();
        for (int row = 1; row <= sliders; row++) {
            slide(rows.getChildAt(row), 1);
            List<String> previews = plays();
            String preview = previews.get(0).split(" ")[1];
            assertEquals(Collections.singletonList(play(preview, 1)), previews);
            for (Map.Entry<Integer, String[]> pad : pads.entrySet()) {
                touch(activity, pad.getKey());
                String sample = pad.getValue()[0];
                assertEquals(Collections.singletonList(play(sample, sample.equals(preview) ? 1 : max)), plays());
            }
            slide(rows.getChildAt(row), max);
            plays();
        }
    }

    /** The samples played since the last call; the hi-hat choke's stops are left out. */
    private static List<String> plays() {
        List<String> plays = played();
        plays.removeIf(event -> event.startsWith("stop"));
        return plays;
    }

    private static void slide(View row, int volume) {
        SeekBar seekBar = row.findViewById(R.id.seekBar);
        seekBar.setProgress(volume);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }
}
