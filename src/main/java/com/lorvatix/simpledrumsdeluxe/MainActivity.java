/*
 * Shows the launcher layout and ties each kit button to the activity for that kit's right-handed
 * screen. onCreate sets the content view first, because openKit finds its buttons in that layout.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button per drum kit, each opening that kit's right-handed screen.
 */
public class MainActivity extends Activity {
    /** When set, the kit screens ask for non-personalized ads. */
    public static boolean nonPersonalizedAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openKit(R.id.buttonBasicSet, BasicSetRight.class);
        openKit(R.id.buttonBluesJazz, BluesJazzRight.class);
        openKit(R.id.buttonElectricSetTwo, ElectricSetTwoRight.class);
        openKit(R.id.buttonLatinSet, LatinSetRight.class);
        openKit(R.id.buttonMetalSetOne, MetalSetOneRight.class);
        openKit(R.id.buttonMetalSetTwo, MetalSetTwoRight.class);
        openKit(R.id.buttonRockSetOne, RockSetOneRight.class);
        openKit(R.id.buttonRockSetTwo, RockSetTwoRight.class);
    }

    /**
     * Attaches a click listener that starts the given kit activity with request code 0, building
     * the intent from the clicked view's context. The parameter is final so that the anonymous
     * listener can capture it.
     */
    private void openKit(int buttonId, final Class<? extends Activity> kit) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The result is requested with code 0 for every kit, so the code alone does not
                // tell which kit screen is returning.
                startActivityForResult(new Intent(view.getContext(), kit), 0);
            }
        });
    }
}
