package com.lorvatix.simpledrumsdeluxe.settings;

import java.util.Arrays;
import java.util.List;

/**
 * Slot names of the volume sliders. A screen stores slider N under
 * {@code <Screen>_SeekBar_ + keys[N]}; slot 0 is the master row, 1 to 19 the sounds, whose drum
 * differs from kit to kit.
 */
public final class PrefKeys {
    public static final String[] keys = {"All", "Sound 1", "Sound 2", "Sound 3", "Sound 4", "Sound 5",
            "Sound 6", "Sound 7", "Sound 8", "Sound 9", "Sound 10", "Sound 11", "Sound 12", "Sound 13",
            "Sound 14", "Sound 15", "Sound 16", "Sound 17", "Sound 18", "Sound 19"};

    private PrefKeys() {
    }

    /** The master row and the sound slots of the given screen. */
    public static List<String> getSoundNames(String screen) {
        int sounds = 0;
        // Each prefix covers both the Right and Left screen of a kit.
        if (screen.startsWith("BasicSet")) sounds = 15;
        else if (screen.startsWith("BluesJazz")) sounds = 14;
        else if (screen.startsWith("ElectricSetTwo")) sounds = 18;
        else if (screen.startsWith("LatinSet")) sounds = 18;
        else if (screen.startsWith("MetalSetOne")) sounds = 18;
        else if (screen.startsWith("MetalSetTwo")) sounds = 19;
        else if (screen.startsWith("RockSetOne")) sounds = 18;
        else if (screen.startsWith("RockSetTwo")) sounds = 18;
        // The master slot plus the kit's sounds. For example, BasicSet gives 15, so keys 0 to 15,
        // 16 entries. An unknown screen gets the master row only. The list is a fixed-size view of
        // keys.
        return Arrays.asList(keys).subList(0, sounds + 1);
    }
}
