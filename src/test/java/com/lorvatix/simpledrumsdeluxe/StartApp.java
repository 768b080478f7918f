/*
 * Starts MainActivity under Robolectric through create, start and resume, then walks its view tree
 * depth first and prints the text of each Button it meets, one per line.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints the buttons MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof Button) System.out.println(((Button) view).getText());
        if (view instanceof ViewGroup) {
            // Recursion reaches Buttons nested at any depth; a Button is not a ViewGroup, so the
            // walk stops there.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
