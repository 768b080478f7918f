/*
 * Runs a full-screen Latin drum-pad screen: each pad image plays one of several sounds preloaded
 * into a DrumPlayer when a finger first touches it, at a per-pad volume read from preferences on a
 * background thread during onCreate. An options popup sets the shared reverbMode and rimShotMode
 * fields, which the pad handlers read on every touch to choose between dry, room and hall samples
 * or between rim shot and snare. The same popup starts and stops recording, lists saved records
 * for playback or deletion, and drives the music stream volume. It also registers prefsListener,
 * which keeps the volume fields in step with the per-pad seek bars and plays previews. A popup
 * menu starts backing loops through the static LoopPlayer, and onPause and onDestroy stop any loop
 * that is still playing.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvatix.simpledrumsdeluxe.adapters.RecordListAdapter;
import com.lorvatix.simpledrumsdeluxe.adapters.SoundOptionsAdapter;
import com.lorvatix.simpledrumsdeluxe.callbacks.MuteListener;
import com.lorvatix.simpledrumsdeluxe.models.SavedRecord;
import com.lorvatix.simpledrumsdeluxe.settings.PrefKeys;
import com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper;

import java.util.ArrayList;

/**
 * Implements MuteListener so the sound options list can switch seek-bar previews on and off, and
 * PopupMenu.OnMenuItemClickListener so the loop menu built in showPopUp routes its choices to
 * onMenuItemClick.
 */
public class LatinSetLeft extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Created near the end of onCreate, after the click and touch listeners are attached; those
     * handlers only run once onCreate has returned, so they always find this engine set. Released
     * in onDestroy.
     */
    DrumPlayer soundEngine;

    /**
     * Starts false, the Java default, so prefsListener plays no preview until setMuted(false) has
     * been called at least once.
     */
    private boolean unmuted;
    /**
     * Reverb choice read by the pad handlers: 1 plays the dry sample, 2 the room sample and 3 the
     * hall sample. Only snare, bass drum and rim shot have room and hall samples; every other pad
     * sounds the same in all three modes.
     */
    int reverbMode = 1;
    /**
     * Rim-shot pad behaviour: 1 plays the rim-shot sample, and 2 makes both rim-shot pads play the
     * snare sample for the current reverb mode instead.
     */
    int rimShotMode = 1;
    /**
     * Position in the saved-record list last tapped in the load window; the Play and Delete
     * buttons read it. It starts at 0 and keeps its value when the load window is closed and
     * reopened.
     */
    int selectedIndex = 0;

    /**
     * Sample ids returned by DrumPlayer.loadSound in onCreate and passed back to playSound.
     * Several pad handlers play only when the id is nonzero.
     */
    private int hiHatId;
    private int snareId;
    private int bassDrumId;
    private int splashId;
    private int rimShotId;
    private int bellId;
    private int chokeId;
    private int sideStickId;
    private int hiOpenId;
    private int cowbell2Id;
    private int cowbell3Id;
    private int tambourineId;
    private int timbales1Id;
    private int timbales2Id;
    private int cymbal1Id;
    private int conga1Id;
    private int conga2Id;
    private int cymbal2Id;
    /**
     * The room and hall variants are loaded only for snare, bass drum and rim shot; the pad
     * handlers pick among them by reverbMode.
     */
    private int snareRoomId;
    private int bassDrumRoomId;
    private int rimShotRoomId;
    private int snareHallId;
    private int bassDrumHallId;
    private int rimShotHallId;
    /**
     * Per-pad playback volumes. They are filled from preferences by the background thread in
     * onCreate and refreshed by prefsListener. Until that thread has stored a value, the field
     * keeps its Java default of 0.0f, so a pad tapped that early plays at zero volume.
     */
    private float  hiHatVolume;
    private float  snareVolume;
    private float  bassDrumVolume;
    private float  splashVolume;
    private float  rimShotVolume;
    private float  bellVolume;
    private float  chokeVolume;
    private float  hiOpenVolume;
    private float cowbell2Volume;
    private float cowbell3Volume;
    private float tambourineVolume;
    private float conga1Volume;
    private float conga2Volume;
    private float cymbal1Volume;
    private float cymbal2Volume;
    private float sideStickVolume;
    private float timbales1Volume;
    private float timbales2Volume;
    /**
     * Fetched in onCreate and again each time the options popup opens, so the popup's volume bar
     * shows the current music stream level.
     */
    AudioManager audioManager;
    private PrefsHelper settings;
    /**
     * Maximum index of the music stream. It is the default passed when reading each pad volume,
     * the range of the popup's volume bar, and the value handed to SoundOptionsAdapter.
     */
    private int maxVolume;
    /**
     * Music stream volume read when the popup opens; it becomes the starting position of the
     * volume bar.
     */
    private int currentVolume;

    /**
     * menuWindow is overwritten with each new options popup, so onDestroy can only close the most
     * recent one. loadWindow holds the record-loading popup.
     */
    PopupWindow menuWindow, loadWindow;

    /**
     * Builds the preference key for pad slot `which`. The activity's local class name is the
     * prefix, so each drum-set screen keeps its own volumes even when slot indices match. Slot 3
     * here gives "LatinSetLeft_SeekBar_" followed by PrefKeys.keys[3]. Valid slots used
     * here are 1 to 18, and each must be inside that array.
     */
    private String seekBarKey(int which) {
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[which];
    }

    /**
     * Stores the inverse of the given flag; seek bar changes play a preview
     * only while the stored value is true.
     */
    @Override
    public final void setMuted(boolean isMuted) {
        this.unmuted = !isMuted;
    }


    /**
     * Listener for preferences changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        /**
         * Reloads the volume of the changed seek bar and plays that sound as a preview.
         */
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Slot numbers map to sounds as follows: 1 hi open, 2 hi hat, 3 snare, 4 rim shot, 5
            // side stick, 6 bass drum, 7 and 8 timbales, 9 and 10 cowbells, 11 and 12 congas, 13
            // tambourine, 14 splash, 15 cymbal 1, 16 choke, 17 cymbal 2, 18 bell. Each branch
            // returns, so a key is handled at most once, and a key that matches no slot is
            // ignored.
            if (key.equals(seekBarKey(1))) {
                hiOpenVolume = sharedPreferences.getInt(seekBarKey(1), maxVolume);

                // A preview plays only while the stored flag is true; setMuted writes the inverse
                // of what it receives.
                if (unmuted) {
                    soundEngine.playSound(hiOpenId, hiOpenVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(2))) {
                hiHatVolume = sharedPreferences.getInt(seekBarKey(2), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(hiHatId, hiHatVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(3))) {
                snareVolume = sharedPreferences.getInt(seekBarKey(3), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(snareId, snareVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(4))) {
                rimShotVolume = sharedPreferences.getInt(seekBarKey(4), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(rimShotId, rimShotVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(5))) {
                sideStickVolume = sharedPreferences.getInt(seekBarKey(5), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(sideStickId, sideStickVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(6))) {
                bassDrumVolume = sharedPreferences.getInt(seekBarKey(6), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(bassDrumId, bassDrumVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(7))) {
                timbales1Volume = sharedPreferences.getInt(seekBarKey(7), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(timbales1Id, timbales1Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(8))) {
                timbales2Volume = sharedPreferences.getInt(seekBarKey(8), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(timbales2Id, timbales2Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(9))) {
                cowbell2Volume = sharedPreferences.getInt(seekBarKey(9), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(cowbell2Id, cowbell2Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(10))) {
                cowbell3Volume = sharedPreferences.getInt(seekBarKey(10), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(cowbell3Id, cowbell3Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(11))) {
                conga1Volume = sharedPreferences.getInt(seekBarKey(11), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(conga1Id, conga1Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(12))) {
                conga2Volume = sharedPreferences.getInt(seekBarKey(12), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(conga2Id, conga2Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(13))) {
                tambourineVolume = sharedPreferences.getInt(seekBarKey(13), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(tambourineId, tambourineVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(14))) {
                splashVolume = sharedPreferences.getInt(seekBarKey(14), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(splashId, splashVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(15))) {
                cymbal1Volume = sharedPreferences.getInt(seekBarKey(15), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(cymbal1Id, cymbal1Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(16))) {
                chokeVolume = sharedPreferences.getInt(seekBarKey(16), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(chokeId, chokeVolume);
                }
                return;
            }

            if (key.equals(seekBarKey(17))) {
                cymbal2Volume = sharedPreferences.getInt(seekBarKey(17), maxVolume);

                if (unmuted) {
                    soundEngine.playSound(cymbal2Id, cymbal2Volume);
                }
                return;
            }

            if (key.equals(seekBarKey(18))) {
                // Last slot, so no return is needed; the preview uses the plain bell sample
                // regardless of reverbMode, as the other slots use their dry sample.
                bellVolume = sharedPreferences.getInt(seekBarKey(18), maxVolume);
                if (unmuted) {
                    soundEngine.playSound(bellId, bellVolume);
                }
            }
        }
    };

    /**
     * Builds the whole screen: window flags and layout, the audio manager, background loading of
     * volumes, button and popup wiring, sample loading into DrumPlayer, the ad request, and one
     * touch listener per pad. The listeners only read fields at touch time, so the order in which
     * they are set up does not matter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why the
        // title and full-screen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumleft_6);

        // The music stream's maximum is read here, before the loader thread starts, because that
        // thread uses maxVolume as the second argument of every getVolume call.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


        // Reads the 18 pad volumes off the main thread. Nothing waits for it to finish, so early
        // taps may still see zero volumes. Slots 1 to 18 line up with the slot order used by
        // prefsListener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtains the helper instance before the static getVolume calls below run. The
                // returned reference is only stored in the settings field.
                settings = PrefsHelper.getInstance(LatinSetLeft.this);

                // Each read uses the same seekBarKey slot that prefsListener checks, so a slider
                // change and a fresh launch write the same field.
                hiOpenVolume = PrefsHelper.getVolume(seekBarKey(1), maxVolume);
                hiHatVolume = PrefsHelper.getVolume(seekBarKey(2), maxVolume);
                snareVolume = PrefsHelper.getVolume(seekBarKey(3), maxVolume);
                rimShotVolume = PrefsHelper.getVolume(seekBarKey(4), maxVolume);
                sideStickVolume = PrefsHelper.getVolume(seekBarKey(5), maxVolume);
                bassDrumVolume = PrefsHelper.getVolume(seekBarKey(6), maxVolume);
                timbales1Volume = PrefsHelper.getVolume(seekBarKey(7), maxVolume);

                timbales2Volume = PrefsHelper.getVolume(seekBarKey(8), maxVolume);
                cowbell2Volume = PrefsHelper.getVolume(seekBarKey(9), maxVolume);
                cowbell3Volume = PrefsHelper.getVolume(seekBarKey(10), maxVolume);

                conga1Volume = PrefsHelper.getVolume(seekBarKey(11), maxVolume);
                conga2Volume = PrefsHelper.getVolume(seekBarKey(12), maxVolume);
                tambourineVolume = PrefsHelper.getVolume(seekBarKey(13), maxVolume);
                splashVolume = PrefsHelper.getVolume(seekBarKey(14), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(seekBarKey(15), maxVolume);
                chokeVolume = PrefsHelper.getVolume(seekBarKey(16), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(seekBarKey(17), maxVolume);
                bellVolume = PrefsHelper.getVolume(seekBarKey(18), maxVolume);
            }
        }).start();

        // Home button: opens MainActivity with the custom transition, clears the preferences file
        // named here, then finishes this screen.
        Button homeButton = findViewById(R.id.button1);
        homeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), MainActivity.class);
                // Request code 0; this activity finishes immediately afterward.
                startActivityForResult(myIntent, 0);
                overridePendingTransition(R.animator.animation1,R.animator.animation2);
                // Mode 0 is Context.MODE_PRIVATE. Every key in this file is removed, not just the
                // keys this screen set.
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                // commit writes synchronously, so the file is already cleared on disk before
                // finish runs.
                editor.commit();

                LatinSetLeft.this.finish();
            }
        });

        // Switch-hand button: follows the same sequence as the home button, but opens
        // LatinSetRight, the mirrored layout of this drum set.
        Button switchHandButton = findViewById(R.id.button7);
        switchHandButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), LatinSetRight.class);
                startActivityForResult(myIntent, 0);
                overridePendingTransition(R.animator.animation1,R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();

                LatinSetLeft.this.finish();
            }
        });

         // Each tap builds a new options popup from scratch, with new listeners on every inner
         // button, fresh volume readings, a new adapter, and another registration of
         // prefsListener.
         final Button options = findViewById(R.id.button6);
        options.setOnClickListener(new Button.OnClickListener() {

            @Override


                     public void onClick(View v) {
                // Initialize a new instance of LayoutInflater service

                final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.options_menu, null);
                // The popup sizes itself to the inflated layout. It is not focusable, so touches
                // outside it can reach the pads, and setOutsideTouchable below lets such touches
                // dismiss it.
                final PopupWindow popWindow = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Kept so onDestroy can close the popup if the activity dies while it is showing.
                menuWindow = popWindow;
                Button popupButton = customView.findViewById(R.id.button1);

                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        // The check right after the assignment always holds, so each of these
                        // three buttons always shows its toast and closes the popup. The new
                        // reverbMode takes effect on the next pad touch.
                        reverbMode = 1;
                        if(reverbMode == 1){
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }


                    }
                });

                popupButton = customView.findViewById(R.id.button2);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                popupButton = customView.findViewById(R.id.button3);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        reverbMode = 3;
                        if(reverbMode == 3){
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }

                    }
                });

                popupButton = customView.findViewById(R.id.button4);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        // rimShotMode 1 restores the rim-shot samples on the two rim-shot pads; 2,
                        // set by the next button, makes them play snare samples.
                        rimShotMode = 1;
                        if(rimShotMode == 1){
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }

                    }
                });

                popupButton = customView.findViewById(R.id.button5);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        rimShotMode = 2;
                        if(rimShotMode == 2){
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }

                    }
                });
                popupButton = customView.findViewById(R.id.button120);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        // A failure to start is printed and shown. The popup then stays open, because
                        // dismiss comes after the call.
                        try {

                            soundEngine.startRecording();
                            popWindow.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                popupButton = customView.findViewById(R.id.button121);

                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        try {

                            // Stops recording first and then any playback. An exception skips
                            // dismiss and is only printed, so the popup stays open after a
                            // failure.
                            soundEngine.stopRecording();
                            soundEngine.stopPlayback();
                            popWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                popupButton = customView.findViewById(R.id.button122);

                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {

                        // The options popup is closed before the load window is built, so only one
                        // of the two is on screen at a time.
                        popWindow.dismiss();
                        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.loadinput, null);
                        // The fourth argument makes the load window focusable, so it takes key and
                        // touch focus while shown.
                        loadWindow = new android.widget.PopupWindow(customView,  WindowManager.LayoutParams.WRAP_CONTENT,  WindowManager.LayoutParams.WRAP_CONTENT, true);
                        // The list is captured as final so the Play, Delete and item-click
                        // handlers all index the same snapshot.
                        final ArrayList<SavedRecord> list = soundEngine.getRecordsList();
                        if (list.size() == 0) {
                            // With no records, the toast is the only feedback; the window was
                            // never shown, so this dismiss has nothing visible to close.
                            loadWindow.dismiss();
                            Toast.makeText(LatinSetLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // RecordListAdapter renders the SavedRecord entries; list positions match
                        // the indices stored in selectedIndex.
                        RecordListAdapter recordAdapter = new RecordListAdapter(LatinSetLeft.this, list);
                        ListView listView = customView.findViewById(R.id.listViewload1);
                        final Button buttonLoadPlay = customView.findViewById(R.id.buttonloaded2);
                        Button buttonCancel = customView.findViewById(R.id.buttonloaded1);
                        final Button buttonDelete = customView.findViewById(R.id.buttonloaded3);
                        buttonCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadWindow.dismiss();

                            }
                        });


                        buttonDelete.setOnClickListener(new View.OnClickListener() {

                            @Override


                            public void onClick(View v) {
                                // Deletes by record name at selectedIndex, then closes the window.
                                // The list object itself is not updated here; the next open reads
                                // a fresh list from the engine.
                                soundEngine.deleteRecord(list.get(selectedIndex).name);
                                loadWindow.dismiss();

                            }
                        });
                        buttonLoadPlay.setOnClickListener(new View.OnClickListener() {

                            @Override


                            public void onClick(View v) {
                                // Playback errors are shown in a toast and the window closes either way.
                                try {
                                    // Plays the record whose name is at selectedIndex in the
                                    // snapshot taken when the window opened.
                                    soundEngine.playRecording(list.get(selectedIndex).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();

                                }
                                loadWindow.dismiss();

                            }
                        });
                        // The adapter is attached before the click listener, and both are in place
                        // before the window is shown.
                        listView.setAdapter(recordAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping a row records its position and reveals the Play and
                                // Delete buttons, whose visibility before the first tap comes from
                                // the layout.
                                selectedIndex = position;
                                buttonDelete.setVisibility(View.VISIBLE);
                                buttonLoadPlay.setVisibility(View.VISIBLE);
                            }
                        });

                        // Centered in the screen with no offset.
                        loadWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

                    }

                });



                // Re-read on each open so the bar starts at the level the stream has now,
                // including changes made with the hardware keys.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // Bar range 0 to maxVolume matches the stream's volume indices, so progress maps
                // one-to-one onto setStreamVolume. For example, with a maximum of 15 and a current
                // level of 7, the bar starts at 7 of 15.
                SeekBar volumeControl = customView.findViewById(R.id.VolBar0);
                volumeControl.setMax(maxVolume);
                volumeControl.setProgress(currentVolume);

                volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Applies every progress change, including the setProgress call made while
                        // building the popup and drags in progress. Flags 0 means the system
                        // volume panel is not shown and no sound is played.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                });


                // The explicit close button is the only path in this popup that unregisters
                // prefsListener. A popup dismissed by an outside touch leaves the listener
                // registered until this button is used on a later popup or onDestroy runs.
                popupButton = customView.findViewById(R.id.dismiss);
                popupButton.setOnClickListener(new View.OnClickListener() {

                    @Override


                    public void onClick(View v) {
                        // Unregistering before dismiss stops slider changes from playing previews
                        // once the popup is gone.
                        PrefsHelper.unregisterListener(prefsListener);
                        popWindow.dismiss();
                    }
                });

                // Fixed size and no nested scrolling, so the list scrolls on its own inside the
                // popup.
                RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LatinSetLeft.this);
                recyclerView.setLayoutManager(mLayoutManager);

                // Receives maxVolume, which is also the default used when pad volumes are read,
                // and this activity twice: once as the context and once more as the third
                // argument.
                SoundOptionsAdapter mAdapter =
                        new SoundOptionsAdapter(LatinSetLeft.this, maxVolume, LatinSetLeft.this);
                recyclerView.setAdapter(mAdapter);

                // Registered on every open so that slider changes made in this popup update the
                // pad volumes immediately and play previews while unmuted is true.
                PrefsHelper.registerListener(prefsListener);

                    popWindow.setOutsideTouchable(true);
                // On API level 24 only, the popup is placed by absolute window coordinates at the
                // button's bottom-right corner; every other level uses a drop-down anchored to the
                // button.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

                    int [] location = new int[2];
                    options.getLocationInWindow(location);
                    // Anchor popup at the bottom-right corner of the button
                    popWindow.showAtLocation(LatinSetLeft.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + options.getWidth(), location[1] + options.getHeight());

                }else{
                    // Drop-down under the options button, shifted 30 pixels left.
                    popWindow.showAsDropDown(options, -30, 0);
                }
            }
        });

        // Hardware volume keys on this screen change the music stream, the same stream the popup's
        // volume bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Built with the application context and this class's simple name.
        soundEngine = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());
        // Loads all 24 samples on the main thread: 18 dry samples, one per pad sound, plus room
        // and hall versions of snare, bass drum and rim shot. Each returned id is stored for the
        // touch handlers and for prefsListener previews.
        snareId=soundEngine.loadSound(R.raw.snare_1j);
        bassDrumId=soundEngine.loadSound(R.raw.bassdrum_1j);
        cowbell2Id=soundEngine.loadSound(R.raw.cowbell_2);
        timbales1Id=soundEngine.loadSound(R.raw.timbales_1);
        timbales2Id=soundEngine.loadSound(R.raw.timbales_2);
        conga1Id=soundEngine.loadSound(R.raw.conga_1);
        conga2Id=soundEngine.loadSound(R.raw.conga_2);
        splashId=soundEngine.loadSound(R.raw.splash_1);
        cymbal1Id=soundEngine.loadSound(R.raw.cymbal_1j);
        cymbal2Id=soundEngine.loadSound(R.raw.cymbal_2j);
        sideStickId=soundEngine.loadSound(R.raw.sidestick_1);
        chokeId=soundEngine.loadSound(R.raw.choke_1j);
        bellId=soundEngine.loadSound(R.raw.bell_1j);
        rimShotId=soundEngine.loadSound(R.raw.rimshot_1j);
        cowbell3Id=soundEngine.loadSound(R.raw.cowbell_3);
        tambourineId=soundEngine.loadSound(R.raw.tambourine_1);
        hiOpenId=soundEngine.loadSound(R.raw.hiopen_1r);
        hiHatId=soundEngine.loadSound(R.raw.hihat_1r);
        // The room and hall ids are read only by the snare, bass drum and rim-shot handlers,
        // according to reverbMode.
        snareRoomId=soundEngine.loadSound(R.raw.snare_1j_room);
        bassDrumRoomId=soundEngine.loadSound(R.raw.bassdrum_1j_room);
        rimShotRoomId=soundEngine.loadSound(R.raw.rimshot_1j_room);
        snareHallId=soundEngine.loadSound(R.raw.snare_1j_hall);
        bassDrumHallId=soundEngine.loadSound(R.raw.bassdrum_1j_hall);
        rimShotHallId=soundEngine.loadSound(R.raw.rimshot_1j_hall);

        // When MainActivity.nonPersonalizedAds is set, the AdMob extra "npa"="1" is attached,
        // which requests non-personalized ads.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        // The ad loads asynchronously, and the pads work whether or not it arrives.
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);

        // Snare pad: plays the snare variant for the current reverb mode at snareVolume. For
        // example, with reverbMode 2 it plays snareRoomId, and if that id is 0 nothing plays.
        ImageView Snare = findViewById(R.id.imageView11);
        Snare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN plays a sound. Returning true there consumes the gesture; later
                // events such as move or up fall through to return false.
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    // The listener is attached to this one view, so the id check always matches
                    // and the inner return true is the path taken.
                    switch(view.getId()) {
                        case R.id.imageView11:
                            // The three reverb checks are independent ifs; only one can match,
                            // since reverbMode is only ever set to 1, 2 or 3.
                            if(reverbMode == 1) {

                                if (snareId != 0) {
                                    soundEngine.playSound(snareId, snareVolume);
                                }
                            }
                            if(reverbMode == 2) {

                                if (snareRoomId != 0) {
                                    soundEngine.playSound(snareRoomId, snareVolume);
                                }
                            }

                            if(reverbMode == 3) {
                                if (snareHallId != 0)
                                    soundEngine.playSound(snareHallId, snareVolume);
                            }
                            return true;
                    }
                    // Reached only if the view id does not match the case, which cannot happen for
                    // this listener; the down event is still consumed.
                    return true;
                }
                // Returned for every non-down event.
                return false;
            }
        });

        // Bass drum pad: like the snare, it chooses the dry, room or hall bass drum by reverbMode,
        // all at bassDrumVolume.
        ImageView BassDrum = findViewById(R.id.imageView16);
        BassDrum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView16:
                            if(reverbMode == 1) {
                                if (bassDrumId != 0) {
                                    soundEngine.playSound(bassDrumId, bassDrumVolume);
                                }
                            }
                            if(reverbMode == 2) {
                                if (bassDrumRoomId != 0) {
                                    soundEngine.playSound(bassDrumRoomId, bassDrumVolume);
                                }
                            }
                            if(reverbMode == 3) {
                                if (bassDrumHallId != 0)
                                    soundEngine.playSound(bassDrumHallId, bassDrumVolume);
                            }
                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Timbale 1 pad: all three reverb branches play the same dry sample, so reverbMode has no
        // audible effect here. It plays only if the id is nonzero.
        ImageView Timbales1 = findViewById(R.id.imageView3);
        Timbales1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView3:

                            if(reverbMode == 1) {
                                if (timbales1Id != 0)
                                    soundEngine.playSound(timbales1Id, timbales1Volume);
                            }
                            if(reverbMode == 2) {
                                if (timbales1Id != 0)
                                    soundEngine.playSound(timbales1Id, timbales1Volume);
                            }
                            if(reverbMode == 3) {
                                if (timbales1Id != 0)
                                    soundEngine.playSound(timbales1Id, timbales1Volume);
                            }
                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Timbale 2 pad: follows the same pattern as timbale 1, playing the dry sample in every
        // reverb mode.
        ImageView Timbales2 = findViewById(R.id.imageView4);
        Timbales2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView4:

                            if(reverbMode == 1) {
                                if (timbales2Id != 0)
                                    soundEngine.playSound(timbales2Id, timbales2Volume);
                            }
                            if(reverbMode == 2) {
                                if (timbales2Id != 0)
                                    soundEngine.playSound(timbales2Id, timbales2Volume);
                            }
                            if(reverbMode == 3) {
                                if (timbales2Id != 0)
                                    soundEngine.playSound(timbales2Id, timbales2Volume);
                            }
                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Conga 2 pad: plays the dry sample in every reverb mode, when its id is nonzero.
        ImageView Conga2 = findViewById(R.id.imageView19);
        Conga2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView19:

                            if(reverbMode == 1) {
                                if (conga2Id != 0)
                                    soundEngine.playSound(conga2Id, conga2Volume);
                            }
                            if(reverbMode == 2) {
                                if (conga2Id != 0)
                                    soundEngine.playSound(conga2Id, conga2Volume);
                            }
                            if(reverbMode == 3) {
                                if (conga2Id != 0)
                                    soundEngine.playSound(conga2Id, conga2Volume);
                            }
                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Hi-hat pad: plays the dry sample with no reverb choice and no zero-id check.
        ImageView HiHat = findViewById(R.id.imageView20);
        HiHat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView20:
                            // Plays unconditionally, unlike the pads that skip a zero id.
                            soundEngine.playSound(hiHatId, hiHatVolume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Cymbal 1 pad: plays the dry sample with no reverb branch and no zero-id check.
        ImageView cymbal1 = findViewById(R.id.imageView2);
        cymbal1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView2:

                            soundEngine.playSound(cymbal1Id, cymbal1Volume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Cymbal 2 pad: plays the dry sample with no reverb branch and no zero-id check, like
        // cymbal 1.
        ImageView cymbal2 = findViewById(R.id.imageView6);
        cymbal2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView6:

                            soundEngine.playSound(cymbal2Id, cymbal2Volume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Tambourine pad: plays the dry sample directly at tambourineVolume.
        ImageView Tambourine = findViewById(R.id.imageView14);
        Tambourine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView14:
                            soundEngine.playSound(tambourineId, tambourineVolume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Second bass drum pad: its logic matches the first bass drum pad, so both images trigger
        // the same samples at the same volume.
        ImageView BassDrum2 = findViewById(R.id.imageView18);
        BassDrum2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView18:
                            if(reverbMode == 1) {
                                if (bassDrumId != 0) {
                                    soundEngine.playSound(bassDrumId, bassDrumVolume);
                                }
                            }
                            if(reverbMode == 2) {
                                if (bassDrumRoomId != 0) {
                                    soundEngine.playSound(bassDrumRoomId, bassDrumVolume);
                                }
                            }
                            if(reverbMode == 3) {
                                if (bassDrumHallId != 0)
                                    soundEngine.playSound(bassDrumHallId, bassDrumVolume);
                            }
                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Conga 1 pad: plays the dry sample in every reverb mode, when its id is nonzero.
        ImageView Conga1 = findViewById(R.id.imageView13);
        Conga1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView13:
                            if(reverbMode == 1) {
                                if (conga1Id != 0)
                                    soundEngine.playSound(conga1Id, conga1Volume);
                            }
                            if(reverbMode == 2) {
                                if (conga1Id != 0)
                                    soundEngine.playSound(conga1Id, conga1Volume);
                            }
                            if(reverbMode == 3) {
                                if (conga1Id != 0)
                                    soundEngine.playSound(conga1Id, conga1Volume);
                            }
                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Cowbell 3 pad: plays directly with no reverb choice and no zero-id check.
        ImageView Cowbell3 = findViewById(R.id.imageView5);
        Cowbell3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView5:

                            soundEngine.playSound(cowbell3Id, cowbell3Volume);

                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Cowbell 2 pad: plays the dry sample in every reverb mode, when its id is nonzero.
        ImageView Cowbell2 = findViewById(R.id.imageView9);
        Cowbell2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView9:

                            if(reverbMode == 1) {
                                if (cowbell2Id != 0)
                                    soundEngine.playSound(cowbell2Id, cowbell2Volume);
                            }
                            if(reverbMode == 2) {
                                if (cowbell2Id != 0)
                                    soundEngine.playSound(cowbell2Id, cowbell2Volume);
                            }
                            if(reverbMode == 3) {
                                if (cowbell2Id != 0)
                                    soundEngine.playSound(cowbell2Id, cowbell2Volume);
                            }
                            return true;

                    }
                    return true;
                }
                return false;
            }
        });


        // Splash pad: plays the dry sample directly at splashVolume.
        ImageView Splash = findViewById(R.id.imageView8);
        Splash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView8:

                            soundEngine.playSound(splashId, splashVolume);

                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Open hi-hat pad: plays at hiOpenVolume, the value for preference slot 1.
        ImageView HiOpen = findViewById(R.id.imageView15);
        HiOpen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView15:

                            soundEngine.playSound(hiOpenId, hiOpenVolume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Choke pad: plays at chokeVolume, the value for preference slot 16.
        ImageView Choke = findViewById(R.id.imageView1);
        Choke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView1:

                            soundEngine.playSound(chokeId, chokeVolume);

                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Bell pad: plays at bellVolume, the value for preference slot 18.
        ImageView Bell = findViewById(R.id.imageView7);
        Bell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView7:

                            soundEngine.playSound(bellId, bellVolume);

                            return true;

                    }
                    return true;
                }
                return false;
            }
        });

        // First rim-shot pad: the sample comes from two choices. rimShotMode 2 picks the snare
        // family at snareVolume, and any other value picks the rim-shot family at rimShotVolume;
        // reverbMode then picks dry, room or hall within that family.
        ImageView RimShot = findViewById(R.id.imageView10);
        RimShot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView10:
                            // Each of the three blocks handles one reverb mode. For example,
                            // rimShotMode 2 with reverbMode 3 reaches only the third block's snare
                            // branch and plays snareHallId.
                            if(rimShotMode == 2) {
                                if(reverbMode == 1) {
                                    if (snareId != 0)
                                        soundEngine.playSound(snareId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 1) {
                                    if (rimShotId != 0)
                                        soundEngine.playSound(rimShotId, rimShotVolume);
                                }
                            }
                            // With rimShotMode 1 and reverbMode 2, this block's else branch plays
                            // rimShotRoomId at rimShotVolume.
                            if(rimShotMode == 2) {
                                if(reverbMode == 2) {
                                    if (snareRoomId != 0)
                                        soundEngine.playSound(snareRoomId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 2) {
                                    if (rimShotRoomId != 0)
                                        soundEngine.playSound(rimShotRoomId, rimShotVolume);
                                }
                            }
                            // The hall case; as with the other two blocks, a zero id plays
                            // nothing.
                            if(rimShotMode == 2) {
                                if(reverbMode == 3) {
                                    if (snareHallId != 0)
                                        soundEngine.playSound(snareHallId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 3) {
                                    if (rimShotHallId != 0)
                                        soundEngine.playSound(rimShotHallId, rimShotVolume);
                                }
                            }
                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Second rim-shot pad: its logic matches the first, so both pads respond to rimShotMode
        // and reverbMode in the same way.
        ImageView RimShot2 = findViewById(R.id.imageView12);
        RimShot2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView12:
                            if(rimShotMode == 2) {
                                if(reverbMode == 1) {
                                    if (snareId != 0)
                                        soundEngine.playSound(snareId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 1) {
                                    if (rimShotId != 0)
                                        soundEngine.playSound(rimShotId, rimShotVolume);
                                }
                            }
                            if(rimShotMode == 2) {
                                if(reverbMode == 2) {
                                    if (snareRoomId != 0)
                                        soundEngine.playSound(snareRoomId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 2) {
                                    if (rimShotRoomId != 0)
                                        soundEngine.playSound(rimShotRoomId, rimShotVolume);
                                }
                            }
                            if(rimShotMode == 2) {
                                if(reverbMode == 3) {
                                    if (snareHallId != 0)
                                        soundEngine.playSound(snareHallId, snareVolume);
                                }
                            }else{
                                if(reverbMode == 3) {
                                    if (rimShotHallId != 0)
                                        soundEngine.playSound(rimShotHallId, rimShotVolume);
                                }
                            }
                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Side-stick pad: plays the dry sample at sideStickVolume, with no reverb choice.
        ImageView SideStick = findViewById(R.id.imageView17);
        SideStick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    switch(view.getId()) {
                        case R.id.imageView17:
                            soundEngine.playSound(sideStickId, sideStickVolume);


                            return true;
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Tears down in this order: the parent's onDestroy, the sound engine, the preference listener,
     * any playing loop, then the last options popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the samples loaded in onCreate; no pad can play through this engine afterward.
        soundEngine.release();
        // Covers the case where an options popup was closed without its own close button and left
        // the listener registered.
        PrefsHelper.unregisterListener(prefsListener);
        // LoopPlayer is static, so a loop started here would outlive the activity if not stopped.
        // Any exception from it is ignored so the rest of teardown still runs.
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }
        // This field holds the last options popup opened, so one still showing is closed here.
        if (menuWindow != null) {
            // Clearing the reference lets a second destroy pass skip the dismiss.
            menuWindow.dismiss();
            menuWindow = null;
        }
    }
    /**
     * Handles the loop menu inflated in showPopUp. Each loop item stops a playing loop, then picks
     * a raw resource. The single LoopPlayer.play call after the switch starts it, so only one loop
     * plays at a time.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Left unassigned here; every case that breaks assigns it first, and the default case
        // returns before it is read.
        int id;
        switch (item.getItemId()) {
            case R.id.mp3_id:
                // Opens the system music player in a new task. If no app can handle it, the
                // exception is printed and the menu action carries on.
                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls through: stop the running loop as well
            case R.id.stopplay_id:
                // Stop item: stops a playing loop, then selects the nosound resource, which is
                // passed to LoopPlayer.play below like any loop.
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.nosound;
                break;
            // Items loop1 to loop12 map to loop_1r through loop_12r in the same order.
            case R.id.loop1_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_1r;
                break;
            case R.id.loop2_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_2r;
                break;
            case R.id.loop3_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_3r;
                break;
            case R.id.loop4_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_4r;
                break;
            case R.id.loop5_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_5r;
                break;
            case R.id.loop6_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_6r;
                break;
            case R.id.loop7_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_7r;
                break;


            case R.id.loop8_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_8r;
                break;
            case R.id.loop9_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_9r;
                break;
            case R.id.loop10_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_10r;
                break;
            case R.id.loop11_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_11r;
                break;
            case R.id.loop12_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_12r;
                break;
            // Items loop13 to loop24 map to loop_1m through loop_12m; subtract 12 from the item
            // number. For example, loop15 gives loop_3m.
            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_1m;
                break;
            case R.id.loop14_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_2m;
                break;
            case R.id.loop15_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_3m;
                break;
            case R.id.loop16_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_4m;
                break;
            case R.id.loop17_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_5m;
                break;
            case R.id.loop18_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_6m;
                break;
            case R.id.loop19_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_7m;
                break;
            case R.id.loop20_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_8m;
                break;
            case R.id.loop21_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_9m;
                break;
            case R.id.loop22_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_10m;
                break;
            case R.id.loop23_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_11m;
                break;

            case R.id.loop24_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_12m;
                break;
            // Items loop25 to loop32 map to loop_1bj through loop_8bj; subtract 24. For example,
            // loop29 gives loop_5bj.
            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_1bj;
                break;
            case R.id.loop26_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_2bj;
                break;
            case R.id.loop27_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_3bj;
                break;
            case R.id.loop28_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_4bj;
                break;
            case R.id.loop29_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_5bj;
                break;
            case R.id.loop30_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_6bj;
                break;
            case R.id.loop31_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_7bj;
                break;
            case R.id.loop32_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_8bj;
                break;
            // Items loop33 to loop40 map to loop_1dub through loop_8dub; subtract 32. For example,
            // loop36 gives loop_4dub.
            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_1dub;
                break;
            case R.id.loop34_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_2dub;
                break;
            case R.id.loop35_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_3dub;
                break;
            case R.id.loop36_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_4dub;
                break;
            case R.id.loop37_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_5dub;
                break;
            case R.id.loop38_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_6dub;
                break;
            case R.id.loop39_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_7dub;
                break;
            case R.id.loop40_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                id = R.raw.loop_8dub;
                break;
            // Unknown items are not consumed, so the menu can pass them on.
            default:
                return false;

        }
        // Reached by every handled item, including the music-player and stop items, which select
        // nosound.
        LoopPlayer.play(this, id);
        return true;
    }
    /**
     * Stops any loop when the screen leaves the foreground and pauses the sound engine. No code
     * shown here restarts the loop afterward.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if(LoopPlayer.isPlaying()){
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e){
        }
        // Called after the loop is stopped. Errors from LoopPlayer are swallowed above, so this
        // line always runs.
        soundEngine.onPause();
    }

    /**
     * Activity-level touch callback; it returns false, so any view it is attached to does not
     * consume the event. The pads use their own listeners set in onCreate.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds a popup menu anchored to the given view and sends each choice to onMenuItemClick.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        // Inflates the popup_reggae menu resource, whose item ids are the cases handled in
        // onMenuItemClick.
        inflater.inflate(R.menu.popup_reggae, popup.getMenu());
        popup.show();
    }

}
