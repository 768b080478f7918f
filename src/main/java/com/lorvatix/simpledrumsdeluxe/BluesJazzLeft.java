/*
 * Runs one full-screen drum kit screen. Touching a pad image plays its loaded sample through a
 * DrumPlayer at that pad's stored volume, and a popup menu starts and swaps background loops
 * through the static LoopPlayer. Pad volumes are read from preferences on a worker thread in
 * onCreate. After that, settingsListener refreshes them, but it only receives changes once an
 * options popup has registered it. The options popup holds the recording controls, a list of saved
 * takes, the music stream volume bar, and per-pad sliders whose adapter reports mute back through
 * setMuted. onPause and onDestroy both stop any running loop, and onDestroy also frees the drum
 * player and drops the listener.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Serves as the PopupMenu item listener for the loop menu and as the MuteListener handed to the
 * slider adapter. Its own onTouch is not given to any pad; each pad image gets a separate
 * anonymous listener in onCreate.
 */
public class BluesJazzLeft extends Activity implements OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Fetched in onCreate and again each time the options popup opens. The volume bar's listener
     * also uses it to set the music stream level.
     */
    AudioManager audioManager;
    /**
     * Holds the latest options popup so onDestroy can close it. Every press of the options button
     * replaces it with a newly built popup, so only the last one is tracked.
     */
    PopupWindow menuPopup;
    /**
     * The saved-takes popup. Its close, delete and play handlers reach it through this field, and
     * each press of the load button replaces it.
     */
    PopupWindow loadPopup;
    /**
     * Loads samples, plays them, records, and lists, plays and deletes takes. It is created near
     * the end of onCreate. The click and touch handlers that use it are registered earlier but
     * only run on later UI events, after onCreate has returned.
     */
    DrumPlayer soundPlayer;
    /**
     * Sample ids come from soundPlayer.loadSound in onCreate and are passed back to playSound.
     * Each id has its own volume field, except the two rim ids, which share rimVolume.
     */
    private int tom1Id;
    private int tom2Id;
    /**
     * Volume fields hold a stored slider value converted to float. They all stay at their default
     * of 0 until the worker thread in onCreate has filled them in.
     */
    private float tom1Volume;
    private float tom2Volume;
    private int bassDrumId;
    private float bassDrumVolume;
    private int snareId;
    private float snareVolume;
    private int openHatId;
    private int closedHatId;
    private float openHatVolume;
    private float closedHatVolume;
    private int crash1Id;
    private float crash1Volume;
    private int crash2Id;
    private float crash2Volume;
    private int chokeCrashId;
    private float chokeCrashVolume;
    private int rideId;
    private float rideVolume;
    private int rideBellId;
    private float rideBellVolume;
    private int sideStickId;
    private float sideStickVolume;
    private int rimId1;
    private int rimId2;
    private float rimVolume;
    private int hiFootId;
    private float hiFootVolume;
    /**
     * Music stream level, read in onCreate and read again when the options popup opens so the
     * volume bar starts at the current level.
     */
    private int currentVolume;
    /**
     * Top of the music stream range. It is both the volume bar's maximum and the fallback for any
     * pad without a saved value, so on a device whose stream maximum is 15, an unset pad plays at
     * 15.
     */
    private int maxVolume;
    /**
     * Assigned on the worker thread in onCreate. The volume reads in this class go through static
     * PrefsHelper calls rather than through this field.
     */
    private PrefsHelper settings;
    /**
     * Starts false, so settingsListener stores new volumes silently until setMuted(false) is
     * called. While true, each stored change also plays the pad once as a preview.
     */
    private boolean active;

    /**
     * Reached from SoundOptionsAdapter through MuteListener. Passing true turns off the preview
     * sounds in settingsListener, but volume changes are still stored either way.
     */
    @Override
    public final void setMuted(boolean muted) {
        this.active = !muted;
    }


    /**
     * The key is made from this activity's local class name plus the slider's name, so each kit
     * screen keeps its own set of pad volumes. keys is indexed 1 to 14 here, one slot per
     * pad slider.
     */
    private String seekBarKey(int seekBarNo) {
        // For example, seekBarKey(4) gives the snare's entry: local class name, then "_SeekBar_",
        // then keys[4]. settingsListener and the worker thread must use the same number for the
        // same pad, or a value lands on the wrong pad.
        return this.getLocalClassName() + "_SeekBar_" + PrefKeys.keys[seekBarNo];
    }

    /**
     * Compares the changed key against each pad slider key in turn. On a match it re-reads that
     * int with maxVolume as the fallback, stores it in the pad's field and, unless muted, plays
     * the pad once at the new volume. Keys matching none of the fourteen do nothing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener settingsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                public final void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
                    // Slider 1 is the open hi-hat. The order then runs: closed hat, hi-hat foot,
                    // snare, rim, side stick, bass drum, two toms, two crashes, choke crash, ride
                    // and ride bell, the same order the worker thread uses.
                    if (key.equals(BluesJazzLeft.this.seekBarKey(1))) {
                        // getInt yields an int that widens to the float field, so a slider value
                        // of 7 is stored as 7.0 and later passed to playSound as is.
                        BluesJazzLeft.this.openHatVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(1),
                                BluesJazzLeft.this.maxVolume);
                        // The new value is stored before this check, so a change made while muted
                        // still takes effect on the next pad hit.
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        // The preview goes through the same playSound call a pad touch uses, so
                        // what is heard matches a real hit at that level.
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.openHatId, BluesJazzLeft.this.openHatVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(2))) {
                        BluesJazzLeft.this.closedHatVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(2),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.closedHatId, BluesJazzLeft.this.closedHatVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(3))) {
                        BluesJazzLeft.this.hiFootVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(3),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.hiFootId, BluesJazzLeft.this.hiFootVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(4))) {
                        BluesJazzLeft.this.snareVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(4),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.snareId, BluesJazzLeft.this.snareVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(5))) {
                        // One slider sets rimVolume, which both rim pads use, but only the first
                        // rim sample is played as the preview.
                        BluesJazzLeft.this.rimVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(5),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.rimId1, BluesJazzLeft.this.rimVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(6))) {
                        BluesJazzLeft.this.sideStickVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(6),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.sideStickId, BluesJazzLeft.this.sideStickVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(7))) {
                        BluesJazzLeft.this.bassDrumVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(7),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.bassDrumId, BluesJazzLeft.this.bassDrumVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(8))) {
                        BluesJazzLeft.this.tom1Volume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(8),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.tom1Id, BluesJazzLeft.this.tom1Volume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(9))) {
                        BluesJazzLeft.this.tom2Volume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(9),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.tom2Id, BluesJazzLeft.this.tom2Volume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(10))) {
                        BluesJazzLeft.this.crash1Volume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(10),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.crash1Id, BluesJazzLeft.this.crash1Volume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(11))) {
                        BluesJazzLeft.this.crash2Volume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(11),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.crash2Id, BluesJazzLeft.this.crash2Volume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(12))) {
                        BluesJazzLeft.this.chokeCrashVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(12),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.chokeCrashId, BluesJazzLeft.this.chokeCrashVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(13))) {
                        BluesJazzLeft.this.rideVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(13),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.rideId, BluesJazzLeft.this.rideVolume);
                    } else if (key.equals(BluesJazzLeft.this.seekBarKey(14))) {
                        BluesJazzLeft.this.rideBellVolume = sharedPref.getInt(BluesJazzLeft.this.seekBarKey(14),
                                BluesJazzLeft.this.maxVolume);
                        if (!BluesJazzLeft.this.active) {
                            return;
                        }
                        BluesJazzLeft.this.soundPlayer.playSound(
                                BluesJazzLeft.this.rideBellId, BluesJazzLeft.this.rideBellVolume);
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws. The fullscreen
        // flag is set at the same point, so the layout is inflated with neither title bar nor
        // status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every findViewById in onCreate looks up ids in this layout, so it has to be set before
        // any of the button or pad lookups below.
        setContentView(R.layout.drumleft_1);


        //DRUMSET VOLUMES

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both values are read before the worker thread starts, so the thread already sees a set
        // maxVolume to use as its fallback.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // pull the shared values outside the main thread
        new Thread(new Runnable() {
            // Runs off the UI thread. A pad hit before it finishes plays at volume 0, because the
            // float fields still hold their default then.
            public final void run() {
                // pull the shared preferences
                settings = PrefsHelper.getInstance(BluesJazzLeft.this);

                // pull the set values for the current drumset
                openHatVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(1), BluesJazzLeft.this.maxVolume);
                closedHatVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(2), BluesJazzLeft.this.maxVolume);
                hiFootVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(3), BluesJazzLeft.this.maxVolume);
                snareVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(4), BluesJazzLeft.this.maxVolume);
                rimVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(5), BluesJazzLeft.this.maxVolume);
                sideStickVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(6), BluesJazzLeft.this.maxVolume);
                bassDrumVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(7), BluesJazzLeft.this.maxVolume);
                tom1Volume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(8), BluesJazzLeft.this.maxVolume);
                tom2Volume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(9), BluesJazzLeft.this.maxVolume);
                crash1Volume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(10), BluesJazzLeft.this.maxVolume);
                crash2Volume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(11), BluesJazzLeft.this.maxVolume);
                chokeCrashVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(12), BluesJazzLeft.this.maxVolume);
                rideVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(13), BluesJazzLeft.this.maxVolume);
                rideBellVolume = PrefsHelper.getVolume(BluesJazzLeft.this.seekBarKey(14), BluesJazzLeft.this.maxVolume);
            }
        }).start();


        //ACTION BAR BUTTONS
        Button showMainButton = findViewById(R.id.button1);
        // Leaving for MainActivity: starts it, applies the custom animations, empties the
        // "mySharedPrefsFilename" preference file, then finishes this screen so it leaves the back
        // stack.
        showMainButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                // START THE MAIN Activity
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
                // overridePendingTransition has to follow the start call directly to replace the
                // default animation for this switch.
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                // commit writes synchronously, so the file is already empty by the time finish
                // runs.
                editor.commit();
                finish();
            }
        });

        Button showRightButton = findViewById(R.id.button7);
        // Same sequence as the main button, but it moves to the BluesJazzRight screen.
        showRightButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                // START THE RIGHT Activity
                Intent intent = new Intent(v.getContext(), BluesJazzRight.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        final Button optionsButton = findViewById(R.id.button6);
        // Builds a new popup on each press, wires its buttons, volume bar and pad sliders,
        // registers settingsListener, and shows the popup next to the button.
        optionsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                LayoutInflater inflater = (LayoutInflater) BluesJazzLeft.this.getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // A null root means the popup's own size parameters decide its size, not a
                // parent's layout params.
                final View layout = inflater.inflate(R.layout.jazz_options_menu, null);
                final PopupWindow window = new PopupWindow(layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Saved to the field so onDestroy can close it. The inner handlers use the final
                // local window instead.
                menuPopup = window;

                Button recordButton = layout.findViewById(R.id.button120);
                recordButton.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View v) {
                        try {
                            // A failure in recording is logged and shown. The popup stays open because
                            // dismiss comes after the call.
                            soundPlayer.startRecording();
                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                Button stopRecord = layout.findViewById(R.id.button121);
                stopRecord.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View v) {
                        try {
                            // Recording is stopped before playback. A failure in either is only
                            // printed, and because dismiss then never runs, the popup stays open.
                            soundPlayer.stopRecording();
                            soundPlayer.stopPlayback();
                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button loadRecord = layout.findViewById(R.id.button122);
                // Swaps the options popup for a focusable popup that lists the saved takes for
                // this player.
                loadRecord.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View v) {
                        // The options popup is closed through dismiss, not its dismiss button, so
                        // settingsListener stays registered after this path.
                        window.dismiss();

                        LayoutInflater inflater = (LayoutInflater) BluesJazzLeft.this.getBaseContext()
                                .getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.loadinput, null);
                        // The true flag makes the popup focusable, so it takes key and touch focus
                        // while shown.
                        loadPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, true);


                        // The list is fetched fresh on each press, so takes deleted or recorded
                        // since the last opening are reflected.
                        final ArrayList<SavedRecord> list = soundPlayer.getRecordsList();

                        // With no saved takes, only a toast appears and the new popup is never
                        // shown.
                        if (list.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(BluesJazzLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The adapter shares the same list object that the delete and play
                        // handlers index with selectedIndex, so a row position maps straight to a
                        // take.
                        final RecordListAdapter listAdapter = new RecordListAdapter(BluesJazzLeft.this, list);

                        final ListView listView = layout.findViewById(R.id.listViewload1);
                        final Button playRecord = layout.findViewById(R.id.buttonloaded2);
                        Button closeWindow = layout.findViewById(R.id.buttonloaded1);
                        final Button deleteRecord = layout.findViewById(R.id.buttonloaded3);

                        closeWindow.setOnClickListener(new View.OnClickListener() {

                            public final void onClick(View v) {
                                loadPopup.dismiss();
                            }
                        });

                        // Deletes the take named at selectedIndex, then closes. The list is built
                        // again from soundPlayer the next time the load button is pressed.
                        deleteRecord.setOnClickListener(new View.OnClickListener() {

                            public final void onClick(View v) {
                                // selectedIndex is an activity field, so it keeps the last row
                                // picked, including one from an earlier opening of this popup, and
                                // it starts at 0.
                                soundPlayer.deleteRecord(list.get(selectedIndex).name);
                                loadPopup.dismiss();
                            }
                        });

                        playRecord.setOnClickListener(new View.OnClickListener() {

                            public final void onClick(View v) {
                                try {
                                    // Any failure to play the chosen take is shown in a toast,
                                    // and the popup closes either way.
                                    soundPlayer.playRecording(list.get(selectedIndex).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                }
                                ;
                                // Runs after the try block whether or not playback started.
                                loadPopup.dismiss();
                            }
                        });

                        listView.setAdapter(listAdapter);

                        // Picking a row records its position and shows the delete and play
                        // buttons.
                        listView.setOnItemClickListener(new OnItemClickListener() {
                            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                selectedIndex = position;
                                deleteRecord.setVisibility(View.VISIBLE);
                                playRecord.setVisibility(View.VISIBLE);
                            }
                        });
                        // Shown centred in the window with no offset.
                        loadPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    }
                });

                // Read again on every opening, so the bar starts where the stream is now, even
                // after changes made with the hardware keys.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                SeekBar volumeBar = layout.findViewById(R.id.VolBar0);
                // The bar's range matches the stream's, so a progress value maps straight onto a
                // stream level without scaling.
                volumeBar.setMax(maxVolume);
                volumeBar.setProgress(currentVolume);
                // The listener is attached after setProgress, so setting the start position does
                // not write the volume back.
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every later change, from the user or not, sets the stream level
                        // directly. Flag 0 shows no system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

                Button popupDismiss = layout.findViewById(R.id.dismiss);
                popupDismiss.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View v) {
                        // Only this button unregisters settingsListener. Closing the popup by an
                        // outside touch or through the load button leaves it registered until
                        // onDestroy.
                        PrefsHelper.unregisterListener(settingsListener);
                        window.dismiss();
                    }
                });

                RecyclerView seekBars = layout.findViewById(R.id.recyclerView);
                // Fixed size tells the RecyclerView that adapter changes do not alter its own
                // bounds. Nested scrolling off stops it passing scroll to an outer scrolling
                // parent.
                seekBars.setHasFixedSize(true);
                seekBars.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(BluesJazzLeft.this);
                seekBars.setLayoutManager(layoutManager);

                // The adapter gets maxVolume so its per-pad sliders share the range used as the
                // default when reading prefs. It also gets this activity as the mute callback,
                // which reaches setMuted.
                SoundOptionsAdapter adapter = new SoundOptionsAdapter(BluesJazzLeft.this, BluesJazzLeft.this.maxVolume, BluesJazzLeft.this);
                seekBars.setAdapter(adapter);

                // Registered again on every opening, after the adapter is set. From here on,
                // preference changes update the pad fields at once.
                PrefsHelper.registerListener(BluesJazzLeft.this.settingsListener);


                // Lets a touch outside the popup close it.
                window.setOutsideTouchable(true);

                // DIFFERENT BEHAVIOR FOR API24
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    optionsButton.getLocationInWindow(location);

                    window.showAtLocation(BluesJazzLeft.this.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY,
                            location[0] + optionsButton.getWidth(),
                            location[1] + optionsButton.getHeight());
                } else {

                    // On every other version the popup drops below the button, shifted 30 pixels
                    // to the left.
                    window.showAsDropDown(optionsButton, -30, 0);
                }
            }
        });


        // While this screen is in front, hardware volume keys adjust the music stream, the same
        // stream the volume bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        // The simple class name, "BluesJazzLeft", is passed in to identify this screen to the
        // player.
        soundPlayer = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());

        // Each loadSound call returns the id stored in the matching field. The two rim samples get
        // separate ids but share one volume.
        snareId = soundPlayer.loadSound(R.raw.snare_brush1);
        bassDrumId = soundPlayer.loadSound(R.raw.bassdrum_1j);
        tom1Id = soundPlayer.loadSound(R.raw.tombrush_1);
        tom2Id = soundPlayer.loadSound(R.raw.tombrush_2);
        crash1Id = soundPlayer.loadSound(R.raw.crashbrush_1);
        rideId = soundPlayer.loadSound(R.raw.ridebrush_1);
        sideStickId = soundPlayer.loadSound(R.raw.sidebrush_1);
        chokeCrashId = soundPlayer.loadSound(R.raw.crashchoke_1);
        rideBellId = soundPlayer.loadSound(R.raw.ridebell_1);
        rimId1 = soundPlayer.loadSound(R.raw.rim_brush1);
        rimId2 = soundPlayer.loadSound(R.raw.rim_brush2);
        crash2Id = soundPlayer.loadSound(R.raw.crashbrush_2);
        openHatId = soundPlayer.loadSound(R.raw.hhopen_1);
        closedHatId = soundPlayer.loadSound(R.raw.hhclose_1);
        hiFootId = soundPlayer.loadSound(R.raw.hifoot_1);

        Bundle extras = new Bundle();
        // When MainActivity.nonPersonalizedAds is set, the "npa" extra with value "1" asks AdMob
        // for non-personalised ads. Otherwise the bundle stays empty.
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        AdView adView = findViewById(R.id.adView);
        // The extras bundle is attached for AdMobAdapter before build, so the request carries it
        // either way.
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);

        ImageView snareB = findViewById(R.id.imageView11);
        snareB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                // Each pad plays only on ACTION_DOWN, so the sound starts as the finger lands
                // rather than when it lifts.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(snareId, snareVolume);
                    // Returning true claims the gesture for this pad. The moves and lift that
                    // follow reach this listener again, return false and play nothing.
                    return true;
                }
                return false;
            }
        });

        ImageView bassDrumB = findViewById(R.id.imageView12);
        bassDrumB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(bassDrumId, bassDrumVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView tom1B = findViewById(R.id.imageView4);
        tom1B.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(tom1Id, tom1Volume);
                    return true;
                }
                return false;
            }
        });

        ImageView hhCloseB = findViewById(R.id.imageView1);
        hhCloseB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(closedHatId, closedHatVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView crash1B = findViewById(R.id.imageView3);
        crash1B.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(crash1Id, crash1Volume);
                    return true;
                }
                return false;
            }
        });

        ImageView rideB = findViewById(R.id.imageView5);
        rideB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(rideId, rideVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView crash2B = findViewById(R.id.imageView21);
        crash2B.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(crash2Id, crash2Volume);
                    return true;
                }
                return false;
            }
        });

        ImageView tom2B = findViewById(R.id.imageView22);
        tom2B.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(tom2Id, tom2Volume);
                    return true;
                }
                return false;
            }
        });

        ImageView hhOpenB = findViewById(R.id.imageView9);
        hhOpenB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(openHatId, openHatVolume);
                    return true;
                }
                return false;
            }
        });


        ImageView chokeCrashB = findViewById(R.id.imageView2);
        chokeCrashB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(chokeCrashId, chokeCrashVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView rideBellB = findViewById(R.id.imageView6);
        rideBellB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(rideBellId, rideBellVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView rimB = findViewById(R.id.imageView10);
        rimB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(rimId1, rimVolume);
                    return true;
                }
                return false;
            }
        });

        // The second rim pad plays its own sample at the shared rim volume.
        ImageView rim2B = findViewById(R.id.imageView14);
        rim2B.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(rimId2, rimVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView stickB = findViewById(R.id.imageView16);
        stickB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(sideStickId, sideStickVolume);
                    return true;
                }
                return false;
            }
        });

        ImageView hhFootB = findViewById(R.id.imageView20);
        hhFootB.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(hiFootId, hiFootVolume);
                    return true;
                }
                return false;
            }
        });


    }


    @Override
    public void onDestroy() {
        // Frees the drum player, drops the preference listener, stops and releases a loop if one
        // is playing, and closes the last options popup.
        super.onDestroy();

        soundPlayer.release();
        PrefsHelper.unregisterListener(settingsListener);

        // Any exception from LoopPlayer is swallowed, so the popup cleanup below still runs.
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {

        }

        // menuPopup holds the last options popup opened, so one still showing is closed here.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }

    }

    public void showPopUp(View v) {
        // Anchors the menu at v, fills it from the popup_blues menu, and sends item clicks to
        // onMenuItemClick in this activity.
        PopupMenu popup = new PopupMenu(BluesJazzLeft.this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_blues, popup.getMenu());
        popup.show();

    }

    /**
     * Always returns false, leaving every event unconsumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public boolean onMenuItemClick(MenuItem item) {


        // Each loop item first stops and releases a playing loop, then starts its own resource, so
        // at most one loop from this menu plays at a time.
        switch (item.getItemId()) {

            // Opens a music player app in a new task. If starting it fails, the error is only
            // printed, and the loop is still replaced with the nosound resource.
            case R.id.mp3_id:
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The check-and-release sits in a try with an empty catch, so any failure there is
                // ignored and the play call still runs.
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.nosound);
                break;


            // Ids loop1 to loop12 map to the r loop resources 1 to 12, loop13 to loop24 to m 1 to
            // 12, loop25 to loop32 to bj 1 to 8, and loop33 to loop40 to dub 1 to 8.
            case R.id.loop1_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_1r);
                break;

            case R.id.loop2_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_2r);
                break;

            case R.id.loop3_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_3r);
                break;

            case R.id.loop4_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_4r);
                break;

            case R.id.loop5_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_5r);
                break;


            case R.id.loop6_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_6r);
                break;

            case R.id.loop7_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_7r);
                break;

            case R.id.loop8_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_8r);
                break;

            case R.id.loop9_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_9r);
                break;

            case R.id.loop10_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_10r);
                break;

            case R.id.loop11_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_11r);
                break;

            case R.id.loop12_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_12r);
                break;


            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_1m);
                break;

            case R.id.loop14_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_2m);
                break;

            case R.id.loop15_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_3m);
                break;

            case R.id.loop16_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_4m);
                break;

            case R.id.loop17_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_5m);
                break;


            case R.id.loop18_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_6m);
                break;

            case R.id.loop19_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_7m);
                break;

            case R.id.loop20_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_8m);
                break;

            case R.id.loop21_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_9m);
                break;

            case R.id.loop22_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_10m);
                break;

            case R.id.loop23_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_11m);
                break;

            case R.id.loop24_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_12m);
                break;


            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_1bj);
                break;

            case R.id.loop26_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_2bj);
                break;

            case R.id.loop27_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_3bj);
                break;

            case R.id.loop28_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_4bj);
                break;

            case R.id.loop29_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_5bj);
                break;


            case R.id.loop30_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_6bj);
                break;

            case R.id.loop31_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_7bj);
                break;

            case R.id.loop32_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_8bj);
                break;


            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_1dub);
                break;

            case R.id.loop34_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_2dub);
                break;

            case R.id.loop35_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_3dub);
                break;

            case R.id.loop36_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_4dub);
                break;

            case R.id.loop37_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_5dub);
                break;


            case R.id.loop38_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_6dub);
                break;

            case R.id.loop39_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_7dub);
                break;

            case R.id.loop40_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.loop_8dub);
                break;

            // Stop does not leave LoopPlayer idle. Like the music player option, it replaces any
            // running loop with the nosound resource.
            case R.id.stopplay_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                LoopPlayer.play(this, R.raw.nosound);
                break;

            // Ids this switch does not handle return false, so the menu can pass them on. Handled
            // items fall through to return true.
            default:
                return false;

        }
        return true;


    }

    @Override
    public void onPause() {
        // Stops and releases a playing loop so it does not keep sounding while this screen is
        // paused, then lets the drum player handle its own pause.
        super.onPause();
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {

        }
        soundPlayer.onPause();
    }


    /**
     * Row chosen in the saved-takes list and read by its delete and play buttons. It starts at 0
     * and is not reset when that popup is rebuilt.
     */
    int selectedIndex = 0;
}
