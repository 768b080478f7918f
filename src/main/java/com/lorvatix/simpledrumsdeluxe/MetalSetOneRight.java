/*
 * Runs one drum kit screen: touching a pad image plays a preloaded sample through a DrumPlayer at
 * a per-pad volume read from shared preferences. For snare, bass, toms and rimshot, the sample is
 * the dry, room or hall variant chosen by reverbMode. The options button opens a popup whose
 * buttons set reverbMode and rimshotMode, start and stop recording, list saved records for
 * playback or deletion, set the music stream volume and show per-sound volume rows. While that
 * popup is registered, prefListener copies each changed volume into its field and plays a preview
 * only while active is true. A pop-up menu picks a backing loop for the static LoopPlayer,
 * stopping any loop already running, and onPause and onDestroy stop the loop and hand the player's
 * resources back.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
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
 * Implements OnMenuItemClickListener for the loop menu built in showPopUp, and MuteListener so the
 * sound option rows can switch previews on and off through setMuted; the activity's own
 * OnTouchListener method is not attached to any view in this class.
 */
public class MetalSetOneRight extends Activity implements OnTouchListener, OnMenuItemClickListener,
        MuteListener {

    /**
     * Holds the most recent options popup; each press of the options button builds a new one and
     * overwrites this field, and onDestroy dismisses whatever it still holds.
     */
    PopupWindow optionsPopup;
    /**
     * Obtained in onCreate and again on each options open; it reads the music stream range and,
     * from the popup seek bar, sets that stream's volume.
     */
    AudioManager audioManager;

    /**
     * Sample ids returned by player.loadSound in onCreate, one per loaded resource; the
     * reverb-capable pads skip an id equal to 0, while the hi-hat, cymbal, crash, choke, bell,
     * chinese and sidestick pads pass theirs to playSound without that check.
     */
    private int snareId;
    private int bassId;
    private int tom1Id;
    private int tom2Id;
    private int tom3Id;
    private int tom4Id;
    private int tom5Id;
    private int hihatId;
    private int cymbal1Id;
    private int cymbal2Id;
    private int chineseId;
    private int hiOpenId;
    private int sidestickId;
    private int chokeId;
    private int bellId;
    private int rimshotId;
    private int crash2Id;
    private int crash3Id;
    /**
     * Room variants exist only for snare, bass, the five toms and rimshot; every other pad plays
     * the same sample whatever reverbMode holds.
     */
    private int snareRoomId;
    private int bassRoomId;
    private int tom1RoomId;
    private int tom2RoomId;
    private int tom3RoomId;
    private int tom4RoomId;
    private int tom5RoomId;
    private int rimshotRoomId;
    /**
     * Hall variants, chosen when reverbMode is 3, cover the same eight drums as the room set.
     */
    private int snareHallId;
    private int bassHallId;
    private int tom1HallId;
    private int tom2HallId;
    private int tom3HallId;
    private int tom4HallId;
    private int tom5HallId;
    private int rimshotHallId;
    /**
     * Per-pad volumes, read as ints from preferences and kept as floats for player.playSound; each
     * holds 0 until the loader thread in onCreate or prefListener assigns it, and a missing saved
     * value falls back to maxVolume.
     */
    private float snareVolume;
    private float bassVolume;
    private float rimshotVolume;
    private float sidestickVolume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom4Volume;
    private float tom5Volume;
    private float hiOpenVolume;
    private float hihatVolume;
    private float cymbal1Volume;
    private float crash2Volume;
    private float crash3Volume;
    private float cymbal2Volume;
    private float bellVolume;
    private float chokeVolume;
    private float chineseVolume;
    /**
     * 1 plays dry samples, 2 room and 3 hall, as the option toasts name them; the reverb-capable
     * pads test each of the three values separately, so only these three values select a sample.
     */
    int reverbMode = 1;
    /**
     * 1 lets the rimshot pads play rimshot samples and is the starting value; 2 makes them play
     * the snare sample for the current reverb at snareVolume.
     */
    int rimshotMode = 1;
    /**
     * Record list popup, rebuilt each time the load button is pressed and closed by its own close,
     * delete and play buttons.
     */
    PopupWindow loadPopup;
    /**
     * Row position last tapped in the record list; it starts at 0 and, being a field, keeps its
     * value from one load popup to the next.
     */
    int selectedIndex = 0;
    /**
     * Current music stream volume, read in onCreate and read again whenever options opens to set
     * the popup seek bar's starting position.
     */
    private int savedVolume;
    /**
     * Top of the music stream range; it sets the seek bar maximum, is the default for every
     * missing volume preference and is handed to SoundOptionsAdapter.
     */
    private int maxVolume;
    /**
     * Assigned near the end of onCreate, after the click handlers are set; those handlers and
     * prefListener reach it only on later user events, by which time it is assigned.
     */
    DrumPlayer player;
    private PrefsHelper prefs;
    /**
     * Registered each time the options popup opens and removed by the popup's dismiss button or by
     * onDestroy; each branch maps one seek bar key back to its volume field and sound id.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Branches test indexes 1 to 18 in order against seekBarKey, so each index must name
            // the same drum here as in the loader thread in onCreate; a key that matches no
            // branch, such as another activity's key, is ignored.
            if (key.equals(seekBarKey(1))) {
                // When the key for index 1 changes, the saved int becomes hiOpenVolume, and the
                // preview below plays hiOpenId at that new level.
                MetalSetOneRight.this.hiOpenVolume = sharedPreferences.getInt(seekBarKey(1), maxVolume);
                // After setMuted(true) the field still updates, but no preview sound is played.
                if (!active) return;
                player.playSound(hiOpenId, MetalSetOneRight.this.hiOpenVolume);
            } else if (key.equals(seekBarKey(2))) {
                MetalSetOneRight.this.hihatVolume = sharedPreferences.getInt(seekBarKey(2), maxVolume);
                if (!active) return;
                player.playSound(hihatId, MetalSetOneRight.this.hihatVolume);
            } else if (key.equals(seekBarKey(3))) {
                MetalSetOneRight.this.snareVolume = sharedPreferences.getInt(seekBarKey(3), maxVolume);
                if (!active) return;
                player.playSound(snareId, MetalSetOneRight.this.snareVolume);
            } else if (key.equals(seekBarKey(4))) {
                MetalSetOneRight.this.rimshotVolume = sharedPreferences.getInt(seekBarKey(4), maxVolume);
                if (!active) return;
                player.playSound(rimshotId, MetalSetOneRight.this.rimshotVolume);
            } else if (key.equals(seekBarKey(5))) {
                MetalSetOneRight.this.sidestickVolume = sharedPreferences.getInt(seekBarKey(5), maxVolume);
                if (!active) return;
                player.playSound(sidestickId, MetalSetOneRight.this.sidestickVolume);
            } else if (key.equals(seekBarKey(6))) {
                MetalSetOneRight.this.bassVolume = sharedPreferences.getInt(seekBarKey(6), maxVolume);
                if (!active) return;
                player.playSound(bassId, MetalSetOneRight.this.bassVolume);
            } else if (key.equals(seekBarKey(7))) {
                MetalSetOneRight.this.tom1Volume = sharedPreferences.getInt(seekBarKey(7), maxVolume);
                if (!active) return;
                player.playSound(tom1Id, MetalSetOneRight.this.tom1Volume);
            } else if (key.equals(seekBarKey(8))) {
                MetalSetOneRight.this.tom2Volume = sharedPreferences.getInt(seekBarKey(8), maxVolume);
                if (!active) return;
                player.playSound(tom2Id, MetalSetOneRight.this.tom2Volume);
            } else if (key.equals(seekBarKey(9))) {
                MetalSetOneRight.this.tom3Volume = sharedPreferences.getInt(seekBarKey(9), maxVolume);
                if (!active) return;
                player.playSound(tom3Id, MetalSetOneRight.this.tom3Volume);
            } else if (key.equals(seekBarKey(10))) {
                MetalSetOneRight.this.tom4Volume = sharedPreferences.getInt(seekBarKey(10), maxVolume);
                if (!active) return;
                player.playSound(tom4Id, MetalSetOneRight.this.tom4Volume);
            } else if (key.equals(seekBarKey(11))) {
                MetalSetOneRight.this.tom5Volume = sharedPreferences.getInt(seekBarKey(11), maxVolume);
                if (!active) return;
                player.playSound(tom5Id, MetalSetOneRight.this.tom5Volume);
            } else if (key.equals(seekBarKey(12))) {
                MetalSetOneRight.this.cymbal1Volume = sharedPreferences.getInt(seekBarKey(12), maxVolume);
                if (!active) return;
                player.playSound(cymbal1Id, MetalSetOneRight.this.cymbal1Volume);
            } else if (key.equals(seekBarKey(13))) {
                MetalSetOneRight.this.crash2Volume = sharedPreferences.getInt(seekBarKey(13), maxVolume);
                if (!active) return;
                player.playSound(crash2Id, MetalSetOneRight.this.crash2Volume);
            } else if (key.equals(seekBarKey(14))) {
                MetalSetOneRight.this.crash3Volume = sharedPreferences.getInt(seekBarKey(14), maxVolume);
                if (!active) return;
                player.playSound(crash3Id, MetalSetOneRight.this.crash3Volume);
            } else if (key.equals(seekBarKey(15))) {
                MetalSetOneRight.this.chokeVolume = sharedPreferences.getInt(seekBarKey(15), maxVolume);
                if (!active) return;
                player.playSound(chokeId, MetalSetOneRight.this.chokeVolume);
            } else if (key.equals(seekBarKey(16))) {
                MetalSetOneRight.this.cymbal2Volume = sharedPreferences.getInt(seekBarKey(16), maxVolume);
                if (!active) return;
                player.playSound(cymbal2Id, MetalSetOneRight.this.cymbal2Volume);
            } else if (key.equals(seekBarKey(17))) {
                MetalSetOneRight.this.bellVolume = sharedPreferences.getInt(seekBarKey(17), maxVolume);
                if (!active) return;
                player.playSound(bellId, MetalSetOneRight.this.bellVolume);
            } else if (key.equals(seekBarKey(18))) {
                MetalSetOneRight.this.chineseVolume = sharedPreferences.getInt(seekBarKey(18), maxVolume);
                if (!active) return;
                player.playSound(chineseId, MetalSetOneRight.this.chineseVolume);
            }
        }
    };

    // Preference key of one drum's volume seek bar in this drum set
    private String seekBarKey(int index) {
        // Index 3, for example, gives the activity's local class name, then "_SeekBar_", then
        // PrefKeys.keys[3]; because the class name is part of the key, an activity with another
        // class name reads and writes different keys.
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[index];
    }

    /**
     * Only flips active; it does not change the stream volume or stop a sound that is already
     * playing.
     */
    @Override
    public final void setMuted(boolean paused) {
        active = !paused;
    }

    /**
     * Starts false, so no preview plays until setMuted(false) is called.
     */
    private boolean active;

    /**
     * Builds the whole screen in one pass: window and layout, music stream range, background
     * volume load, button handlers, player and sample loading, the ad request and finally one
     * touch listener per pad.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView or Android throws, so the
        // title is removed and fullscreen is set before the layout goes in.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drumset_2);

        // Detect the max volume for the device
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream's level at start; the options handler reads it again before it uses the
        // value.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Reads all 18 saved volumes off the main thread; a pad touched before this thread reaches
        // its field plays at whatever that field holds at the moment, which is 0 at first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PrefsHelper.getInstance is called here first; the static getVolume calls below rely on
                // it having run.
                MetalSetOneRight.this.prefs = PrefsHelper.getInstance(MetalSetOneRight.this);
                // Indexes 1 to 18 follow the same order as prefListener's branches; with no saved
                // value a drum gets maxVolume, so on a stream whose maximum is 15 it starts at 15.
                MetalSetOneRight.this.hiOpenVolume = PrefsHelper.getVolume(seekBarKey(1), maxVolume);
                MetalSetOneRight.this.hihatVolume = PrefsHelper.getVolume(seekBarKey(2), maxVolume);
                MetalSetOneRight.this.snareVolume = PrefsHelper.getVolume(seekBarKey(3), maxVolume);
                MetalSetOneRight.this.rimshotVolume = PrefsHelper.getVolume(seekBarKey(4), maxVolume);
                MetalSetOneRight.this.sidestickVolume = PrefsHelper.getVolume(seekBarKey(5), maxVolume);
                MetalSetOneRight.this.bassVolume = PrefsHelper.getVolume(seekBarKey(6), maxVolume);
                MetalSetOneRight.this.tom1Volume = PrefsHelper.getVolume(seekBarKey(7), maxVolume);
                MetalSetOneRight.this.tom2Volume = PrefsHelper.getVolume(seekBarKey(8), maxVolume);
                MetalSetOneRight.this.tom3Volume = PrefsHelper.getVolume(seekBarKey(9), maxVolume);
                MetalSetOneRight.this.tom4Volume = PrefsHelper.getVolume(seekBarKey(10), maxVolume);
                MetalSetOneRight.this.tom5Volume = PrefsHelper.getVolume(seekBarKey(11), maxVolume);
                MetalSetOneRight.this.cymbal1Volume = PrefsHelper.getVolume(seekBarKey(12), maxVolume);
                MetalSetOneRight.this.crash2Volume = PrefsHelper.getVolume(seekBarKey(13), maxVolume);
                MetalSetOneRight.this.crash3Volume = PrefsHelper.getVolume(seekBarKey(14), maxVolume);
                MetalSetOneRight.this.chokeVolume = PrefsHelper.getVolume(seekBarKey(15), maxVolume);
                MetalSetOneRight.this.cymbal2Volume = PrefsHelper.getVolume(seekBarKey(16), maxVolume);
                MetalSetOneRight.this.bellVolume = PrefsHelper.getVolume(seekBarKey(17), maxVolume);
                MetalSetOneRight.this.chineseVolume = PrefsHelper.getVolume(seekBarKey(18), maxVolume);
            }
        }).start();

        // Home starts MainActivity with request code 0 and a custom transition, clears the
        // "mySharedPrefsFilename" preference file and finishes this activity, so it is removed
        // from the back stack.
        Button homeButton = findViewById(R.id.button1);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // commit writes the cleared file synchronously, so the clear is done before finish
                // runs.
                SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
        // Switch hand opens MetalSetOneLeft in the same way home opens MainActivity, with the same
        // transition, preference clear and finish.
        Button switchHandButton = findViewById(R.id.button7);
        switchHandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MetalSetOneLeft.class);
                startActivityForResult(intent, 0);

                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
        // Declared final so the API 24 placement code inside the click handler can read this
        // button's position and size.
        final Button optionsButton = findViewById(R.id.button6);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every press inflates a fresh options_menu view and popup, so the seek bar and
                // volume rows are rebuilt from current values each time.
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.options_menu, null);
                // Created without the focusable argument, unlike the load popup, and stored in
                // optionsPopup so onDestroy can close it.
                final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                optionsPopup = popupWindow;
                // The first three buttons choose reverbMode 1, 2 or 3; each shows its toast and
                // closes the popup, and the change takes effect on the next pad touch.
                popupView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                popupView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                popupView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                // The next two buttons set rimshotMode, which only the two rimshot pads read.
                popupView.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                popupView.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        rimshotMode = 2;
                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                popupView.findViewById(R.id.button120).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        {
                            //Start Recording
                            try {
                                // The popup closes only when recording starts without an
                                // exception. On failure the stack trace is printed, a toast says so and the popup
                                // stays open.
                                player.startRecording();
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // Stops recording first and playback second; if either call throws, the stack
                // trace is printed, no toast is shown and the popup stays open.
                popupView.findViewById(R.id.button121).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        {
                            //Stop Recording
                            try {
                                player.stopRecording();
                                player.stopPlayback();
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Replaces the options popup with the record list: the options popup is dismissed
                // first, then loadinput is inflated into a separate popup.
                popupView.findViewById(R.id.button122).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.loadinput, null);
                        // The fourth argument makes this popup focusable, so it takes focus while
                        // shown, unlike the options popup.
                        loadPopup = new PopupWindow(popupView, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, true);
                        // Fetched each time the button is pressed, so a record deleted earlier
                        // does not appear in the new list.
                        final ArrayList<SavedRecord> recordsList = player.getRecordsList();
                        // With no records the popup is never shown; only the toast appears.
                        if (recordsList.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(MetalSetOneRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        } else {
                            // recordsList is final, so the delete and play handlers read the same
                            // list that fills the adapter.
                            final RecordListAdapter adapter = new RecordListAdapter(MetalSetOneRight.this, recordsList);
                            // In the loadinput layout, buttonloaded1 closes, buttonloaded2 plays
                            // and buttonloaded3 deletes.
                            final ListView listView = popupView.findViewById(R.id.listViewload1);
                            final Button playButton = popupView.findViewById(R.id.buttonloaded2);
                            Button closeButton = popupView.findViewById(R.id.buttonloaded1);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    loadPopup.dismiss();
                                }
                            });
                            final Button deleteButton = popupView.findViewById(R.id.buttonloaded3);
                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Deletes by the name at selectedIndex. The list and
                                    // adapter are not refreshed, because the popup closes right
                                    // away.
                                    player.deleteRecord(recordsList.get(selectedIndex).name);
                                    loadPopup.dismiss();
                                }
                            });
                            playButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Playback errors are shown in a toast, and the popup closes
                                    // either way.
                                    try {
                                        // Playback is looked up by name; after a tap on the third
                                        // row, for example, selectedIndex is 2 and that record's
                                        // name is passed.
                                        player.playRecording(recordsList.get(selectedIndex).name);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    loadPopup.dismiss();
                                }
                            });
                            listView.setAdapter(adapter);
                            // A row tap stores its position for the play and delete handlers and
                            // makes both buttons visible.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    selectedIndex = position;
                                    deleteButton.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.VISIBLE);
                                }
                            });
                            // Centres the list over the window.
                            loadPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        }
                    }
                });
                // Re-reads the stream range and level on each open, so a change made with the
                // hardware keys since onCreate shows on the bar.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SeekBar seekBar = popupView.findViewById(R.id.VolBar0);
                // The bar spans 0 to maxVolume, so one step is one stream level; on a maximum of
                // 15, progress 7 sets level 7.
                seekBar.setMax(maxVolume);
                seekBar.setProgress(savedVolume);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Flag 0 sets the level without showing the system volume panel;
                        // setProgress above runs before this listener is attached, so opening the
                        // popup does not write the volume.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // Pressing this button is the only place in the popup that unregisters
                // prefListener; a popup closed any other way leaves it registered until this
                // button is pressed later or onDestroy runs.
                popupView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PrefsHelper.unregisterListener(prefListener);
                        popupWindow.dismiss();
                    }
                });
                // Rows come from SoundOptionsAdapter, which receives this activity twice, as
                // context and as the MuteListener whose setMuted toggles previews, plus maxVolume
                // as the range.
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(MetalSetOneRight.this));
                recyclerView.setAdapter(new SoundOptionsAdapter(MetalSetOneRight.this, maxVolume, MetalSetOneRight.this));
                // Registered after the rows are set up, so preference changes made while the popup
                // is open reach prefListener and its previews.
                PrefsHelper.registerListener(prefListener);
                popupWindow.setOutsideTouchable(true);
                // API 24 alone takes this path: the popup is placed with showAtLocation from
                // optionsButton's window position instead of showAsDropDown.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    optionsButton.getLocationInWindow(location);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + optionsButton.getWidth(), location[1] + optionsButton.getHeight());
                } else {
                    // On every other API level the popup drops below the button, shifted 30 pixels
                    // to the left.
                    popupWindow.showAsDropDown(optionsButton, -30, 0);
                }
            }
        });

        // Hardware volume keys adjust the music stream while this screen is in front, the same
        // stream the options seek bar sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must exist before the loadSound calls below, which fill in every sample id used by the
        // pad listeners.
        player = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());

        // Dry samples: the reverb-capable pads play these when reverbMode is 1, and the other pads
        // play theirs in every mode.
        snareId = player.loadSound(R.raw.snare_1m);
        bassId = player.loadSound(R.raw.bassmetal_1);
        tom1Id = player.loadSound(R.raw.tom_1m);
        tom2Id = player.loadSound(R.raw.tom_2m);
        tom3Id = player.loadSound(R.raw.tom_3m);
        tom4Id = player.loadSound(R.raw.tom_4m);
        tom5Id = player.loadSound(R.raw.tom_5m);
        chineseId = player.loadSound(R.raw.chinese_1);
        cymbal1Id = player.loadSound(R.raw.cymbal_1j);
        cymbal2Id = player.loadSound(R.raw.cymbal_2j);
        sidestickId = player.loadSound(R.raw.sidestick_1);
        chokeId = player.loadSound(R.raw.choke_1j);
        bellId = player.loadSound(R.raw.bell_1j);
        rimshotId = player.loadSound(R.raw.rimshot_1);
        crash2Id = player.loadSound(R.raw.crash_2);
        crash3Id = player.loadSound(R.raw.crash_3);

        // The two hi-hat samples have no room or hall variant, so the hi-hat pads ignore
        // reverbMode.
        hiOpenId = player.loadSound(R.raw.hiopen_1r);
        hihatId = player.loadSound(R.raw.hihat_1r);

        // Room variants for the eight reverb-capable drums, played when reverbMode is 2.
        snareRoomId = player.loadSound(R.raw.snare_1_room);
        bassRoomId = player.loadSound(R.raw.bassdrum_1m_room);
        tom1RoomId = player.loadSound(R.raw.tom_1_room);
        tom2RoomId = player.loadSound(R.raw.tom_2_room);
        tom3RoomId = player.loadSound(R.raw.tom_3_room);
        tom4RoomId = player.loadSound(R.raw.tom_4_room);
        tom5RoomId = player.loadSound(R.raw.tom_5_room);
        rimshotRoomId = player.loadSound(R.raw.rimshot_1_room);

        // Hall variants for the same eight drums, played when reverbMode is 3.
        snareHallId = player.loadSound(R.raw.snare_1_hall);
        bassHallId = player.loadSound(R.raw.bassdrum_1m_hall);
        tom1HallId = player.loadSound(R.raw.tom_1_hall);
        tom2HallId = player.loadSound(R.raw.tom_2_hall);
        tom3HallId = player.loadSound(R.raw.tom_3_hall);
        tom4HallId = player.loadSound(R.raw.tom_4_hall);
        tom5HallId = player.loadSound(R.raw.tom_5_hall);
        rimshotHallId = player.loadSound(R.raw.rimshot_1_hall);

        // "npa" set to "1" is the AdMob extra that requests non-personalized ads; it is added only
        // when MainActivity.nonPersonalizedAds is true, otherwise an empty bundle is sent.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);

        ImageView snarePad;
        snarePad = findViewById(R.id.imageView11);
        // Each pad listener acts only on ACTION_DOWN, so a tap sounds once when the finger lands;
        // returning true claims the gesture, and the later move and up events return false and
        // play nothing.
        snarePad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The switch matches this pad's own id, the only view this listener is
                    // attached to, so the case always runs; the three reverb tests then pick one
                    // of the dry, room or hall snare ids.
                    switch (v.getId()) {
                        case R.id.imageView11:
                            if (reverbMode == 1) {
                                // A zero id is skipped rather than passed to playSound.
                                if (snareId != 0) player.playSound(snareId, snareVolume);
                            }

                            if (reverbMode == 2) {
                                if (snareRoomId != 0) player.playSound(snareRoomId, snareVolume);
                            }

                            if (reverbMode == 3) {
                                if (snareHallId != 0) player.playSound(snareHallId, snareVolume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView bassdrumPad;
        // This pad and the second bass pad, imageView18, play the same bass samples at the same
        // bassVolume.
        bassdrumPad = findViewById(R.id.imageView16);
        bassdrumPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {

                        case R.id.imageView16:
                            if (reverbMode == 1) {
                                if (bassId != 0) player.playSound(bassId, bassVolume);
                            }

                            if (reverbMode == 2) {
                                if (bassRoomId != 0) player.playSound(bassRoomId, bassVolume);
                            }

                            if (reverbMode == 3) {
                                if (bassHallId != 0) player.playSound(bassHallId, bassVolume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView tom2Pad;
        // Pad view ids do not follow drum order: tom1 is imageView9, tom2 imageView3, tom3
        // imageView4, tom4 imageView13 and tom5 imageView19.
        tom2Pad = findViewById(R.id.imageView3);
        tom2Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView3:
                            if (reverbMode == 1) {
                                if (tom2Id != 0) player.playSound(tom2Id, tom2Volume);
                            }

                            if (reverbMode == 2) {
                                if (tom2RoomId != 0) player.playSound(tom2RoomId, tom2Volume);
                            }

                            if (reverbMode == 3) {
                                if (tom2HallId != 0) player.playSound(tom2HallId, tom2Volume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView tom3Pad;
        tom3Pad = findViewById(R.id.imageView4);
        tom3Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView4:
                            if (reverbMode == 1) {
                                if (tom3Id != 0) player.playSound(tom3Id, tom3Volume);
                            }

                            if (reverbMode == 2) {
                                if (tom3RoomId != 0) player.playSound(tom3RoomId, tom3Volume);
                            }

                            if (reverbMode == 3) {
                                if (tom3HallId != 0) player.playSound(tom3HallId, tom3Volume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView tom5Pad;
        tom5Pad = findViewById(R.id.imageView19);
        tom5Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView19:
                            if (reverbMode == 1) {
                                if (tom5Id != 0) player.playSound(tom5Id, tom5Volume);
                            }

                            if (reverbMode == 2) {
                                if (tom5RoomId != 0) player.playSound(tom5RoomId, tom5Volume);
                            }

                            if (reverbMode == 3) {
                                if (tom5HallId != 0) player.playSound(tom5HallId, tom5Volume);
                            }
                            break;
                    }
                    return true;

                } else {
                    return false;
                }
            }
        });

        ImageView hiHatPad;
        hiHatPad = findViewById(R.id.imageView20);
        // The hi-hat, cymbal, crash, chinese, choke, bell and sidestick pads call playSound
        // directly, with no zero-id check and no reverb choice.
        hiHatPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(hihatId, hihatVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView cymbal1Pad;
        cymbal1Pad = findViewById(R.id.imageView2);
        cymbal1Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(cymbal1Id, cymbal1Volume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView cymbal2Pad;
        cymbal2Pad = findViewById(R.id.imageView6);
        cymbal2Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(cymbal2Id, cymbal2Volume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView crash3Pad;
        crash3Pad = findViewById(R.id.imageView14);
        crash3Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(crash3Id, crash3Volume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView bassdrum2Pad;
        bassdrum2Pad = findViewById(R.id.imageView18);
        // A second bass pad with the same logic and the same samples as imageView16, so either
        // image triggers the bass drum.
        bassdrum2Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView18:
                            if (reverbMode == 1) {
                                if (bassId != 0) player.playSound(bassId, bassVolume);
                            }

                            if (reverbMode == 2) {
                                if (bassRoomId != 0) player.playSound(bassRoomId, bassVolume);
                            }

                            if (reverbMode == 3) {
                                if (bassHallId != 0) player.playSound(bassHallId, bassVolume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView tom4Pad;
        tom4Pad = findViewById(R.id.imageView13);
        tom4Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView13:
                            if (reverbMode == 1) {
                                if (tom4Id != 0) player.playSound(tom4Id, tom4Volume);
                            }

                            if (reverbMode == 2) {
                                if (tom4RoomId != 0) player.playSound(tom4RoomId, tom4Volume);
                            }

                            if (reverbMode == 3) {
                                if (tom4HallId != 0) player.playSound(tom4HallId, tom4Volume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView crash2Pad;
        crash2Pad = findViewById(R.id.imageView5);
        crash2Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(crash2Id, crash2Volume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView tom1Pad;
        tom1Pad = findViewById(R.id.imageView9);
        tom1Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView9:
                            if (reverbMode == 1) {
                                if (tom1Id != 0) player.playSound(tom1Id, tom1Volume);
                            }

                            if (reverbMode == 2) {
                                if (tom1RoomId != 0) player.playSound(tom1RoomId, tom1Volume);
                            }

                            if (reverbMode == 3) {
                                if (tom1HallId != 0) player.playSound(tom1HallId, tom1Volume);
                            }
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView chinesePad;
        chinesePad = findViewById(R.id.imageView8);
        chinesePad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(chineseId, chineseVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView hiOpenPad;
        hiOpenPad = findViewById(R.id.imageView15);
        hiOpenPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(hiOpenId, hiOpenVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView chokePad;
        chokePad = findViewById(R.id.imageView1);
        chokePad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(chokeId, chokeVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView bellPad;
        bellPad = findViewById(R.id.imageView7);
        bellPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(bellId, bellVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView rimshotPad;
        rimshotPad = findViewById(R.id.imageView10);
        // The rimshot pad plays either the rimshot or the snare sample, chosen by rimshotMode, in
        // the variant chosen by reverbMode.
        rimshotPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView10:
                            // Each of the three blocks tests rimshotMode and one reverbMode value;
                            // rimshotMode 2 with reverbMode 3 plays snareHallId at snareVolume,
                            // while rimshotMode 1 with reverbMode 2 plays rimshotRoomId at
                            // rimshotVolume.
                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0) player.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimshotId != 0) player.playSound(rimshotId, rimshotVolume);
                                }
                            }


                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0) player.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimshotRoomId != 0)
                                        player.playSound(rimshotRoomId, rimshotVolume);
                                }
                            }


                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0) player.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimshotHallId != 0)
                                        player.playSound(rimshotHallId, rimshotVolume);
                                }
                            }

                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView rimshot2Pad;
        rimshot2Pad = findViewById(R.id.imageView12);
        // A second rimshot pad with the same logic, so both rimshot images follow rimshotMode and
        // reverbMode in the same way.
        rimshot2Pad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView12:
                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0) player.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimshotId != 0) player.playSound(rimshotId, rimshotVolume);
                                }
                            }


                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0) player.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimshotRoomId != 0)
                                        player.playSound(rimshotRoomId, rimshotVolume);
                                }
                            }


                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0) player.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimshotHallId != 0)
                                        player.playSound(rimshotHallId, rimshotVolume);
                                }
                            }

                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView sidestickPad;
        sidestickPad = findViewById(R.id.imageView17);
        // Sidestick has a single sample and plays it in every reverb and rimshot mode.
        sidestickPad.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(sidestickId, sidestickVolume);

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Tears down in order: the player, the volume listener, any running loop and finally the last
     * options popup.
     */
    public void onDestroy() {
        super.onDestroy();
        // Hands back the player's resources; no code in this class uses player after this call.
        player.release();
        // Removes the volume listener in case the options popup was closed without its dismiss
        // button.
        PrefsHelper.unregisterListener(prefListener);
        // LoopPlayer is static, so a running loop is stopped and released here; the empty catch
        // swallows any exception it throws, so the popup cleanup below still runs.
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }

        // optionsPopup holds the last options popup opened in the click handler.
        if (optionsPopup != null) {
            // Dismissing here stops the popup window from staying attached after this activity's
            // window is gone.
            optionsPopup.dismiss();
            optionsPopup = null;
        }
    }

    /**
     * Routes the loop menu: stop and the music player item each stop any running loop and then
     * play R.raw.nosound; every loop item stops the running loop and picks its own raw resource;
     * any other id returns false without touching LoopPlayer.
     */
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Assigned on every path that reaches LoopPlayer.play, because the default case returns
        // before that call.
        int sound;
        int itemId = menuItem.getItemId();
        // Stop is tested first, then the music player item, then the loop switch.
        if (itemId != R.id.stopplay_id) {
            if (itemId != R.id.mp3_id) {
                // Loop item ids map to resources in groups: loop1 to loop12 give loop_1r to
                // loop_12r, loop13 to loop24 give loop_1m to loop_12m, loop25 to loop32 give
                // loop_1bj to loop_8bj and loop33 to loop40 give loop_1dub to loop_8dub;
                // loop27_id, for example, plays loop_3bj.
                switch (itemId) {
                    case R.id.loop10_id:
                        // A running loop is stopped and released before the new resource is
                        // chosen, so the old loop ends before the next starts; the empty catch
                        // lets the new loop start even if that cleanup throws.
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_10r;
                        break;
                    case R.id.loop11_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_11r;
                        break;
                    case R.id.loop12_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_12r;
                        break;
                    case R.id.loop13_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_1m;
                        break;
                    case R.id.loop14_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_2m;
                        break;
                    case R.id.loop15_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_3m;
                        break;
                    case R.id.loop16_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_4m;
                        break;
                    case R.id.loop17_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_5m;
                        break;
                    case R.id.loop18_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_6m;
                        break;
                    case R.id.loop19_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_7m;
                        break;
                    case R.id.loop1_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_1r;
                        break;
                    case R.id.loop20_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_8m;
                        break;
                    case R.id.loop21_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_9m;
                        break;
                    case R.id.loop22_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_10m;
                        break;
                    case R.id.loop23_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_11m;
                        break;
                    case R.id.loop24_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_12m;
                        break;
                    case R.id.loop25_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_1bj;
                        break;
                    case R.id.loop26_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_2bj;
                        break;
                    case R.id.loop27_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_3bj;
                        break;
                    case R.id.loop28_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_4bj;
                        break;
                    case R.id.loop29_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_5bj;
                        break;
                    case R.id.loop2_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_2r;
                        break;
                    case R.id.loop30_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_6bj;
                        break;
                    case R.id.loop31_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_7bj;
                        break;
                    case R.id.loop32_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_8bj;
                        break;
                    case R.id.loop33_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_1dub;
                        break;
                    case R.id.loop34_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_2dub;
                        break;
                    case R.id.loop35_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_3dub;
                        break;
                    case R.id.loop36_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_4dub;
                        break;
                    case R.id.loop37_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_5dub;
                        break;
                    case R.id.loop38_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_6dub;
                        break;
                    case R.id.loop39_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_7dub;
                        break;
                    case R.id.loop3_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_3r;
                        break;
                    case R.id.loop40_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_8dub;
                        break;
                    case R.id.loop4_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_4r;
                        break;
                    case R.id.loop5_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_5r;
                        break;
                    case R.id.loop6_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_6r;
                        break;
                    case R.id.loop7_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_7r;
                        break;
                    case R.id.loop8_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_8r;
                        break;
                    case R.id.loop9_id:
                        try {
                            if (LoopPlayer.isPlaying()) {
                                LoopPlayer.stop();
                                LoopPlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        sound = R.raw.loop_9r;
                        break;
                    // Any other item is left to the caller, and a running loop keeps playing.
                    default:
                        return false;
                }
            } else {
                // Opens a music player app in a new task; if no app handles the action, the
                // exception is printed and the method goes on to stop the loop.
                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                // The music player path still calls LoopPlayer.play, with R.raw.nosound, after
                // stopping the running loop.
                sound = R.raw.nosound;
            }
        } else {
            try {
                if (LoopPlayer.isPlaying()) {
                    LoopPlayer.stop();
                    LoopPlayer.release();
                }
            } catch (Exception e) {
            }
            // Stop also ends in LoopPlayer.play with R.raw.nosound rather than returning early.
            sound = R.raw.nosound;
        }
        // Every path that gets here hands exactly one raw resource to LoopPlayer, with this
        // activity as the context.
        LoopPlayer.play(this, sound);
        return true;
    }

    /**
     * Leaving the screen stops any loop, so none keeps playing in the background; no code in this
     * class restarts it on return, and player.onPause runs last.
     */
    public void onPause() {
        super.onPause();
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }
        player.onPause();
    }

    /**
     * Required because the activity implements OnTouchListener; the pads use their own listeners,
     * and returning false would leave any event this receives to other handlers.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds the loop menu from R.menu.popup_metal, anchored to the given view; with this activity
     * as listener, each choice goes to onMenuItemClick.
     */
    public void showPopUp(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.getMenuInflater().inflate(R.menu.popup_metal, popupMenu.getMenu());
        popupMenu.show();
    }
}
