/*
 * Runs one drum kit screen: touching a drum or cymbal image plays a preloaded sample through
 * DrumPlayer, choosing a dry, room or hall variant from reverbMode and a rimshot or snare sample
 * from rimShotMode. Per-drum volumes are read from preferences on a background thread at creation.
 * They are then kept current by a preference listener, which is registered when the options popup
 * opens and removed by that popup's dismiss button or by onDestroy. The options popup also starts
 * and stops recording, lists saved recordings to play or delete, and sets the music stream volume.
 * A popup menu plays backing loops through the static LoopPlayer, which onPause and onDestroy
 * stop.
 */
package com.lorvatix.simpledrumsdeluxe;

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
 * The activity is its own PopupMenu item listener, so loop choices from showPopUp land in
 * onMenuItemClick. As a MuteListener it receives setMuted, which switches the volume previews in
 * prefsListener on or off.
 */
public class BasicSetRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {
    /**
     * Created in onCreate after the views are wired, loads every sample, and serves playback,
     * recording and the saved record list. It is released in onDestroy and paused in onPause.
     */
    DrumPlayer soundEngine;
    /**
     * Holds only the most recent options popup; each tap on the options button builds a new one
     * and overwrites this field, and onDestroy dismisses whatever it holds.
     */
    PopupWindow menuPopup;
    AudioManager audioManager;
    /**
     * Maximum index of the music stream, such as 15 on a device whose stream has fifteen steps; it
     * bounds the volume bar and is the default per-drum volume when no preference is stored.
     */
    private int maxVolume;
    /**
     * Current music stream index, read in onCreate and again each time the options popup opens,
     * where it sets the starting position of the volume bar.
     */
    private int originalVolume;
    /**
     * Kept as a field so the cancel, delete and load buttons built inside the load handler can
     * dismiss the popup that is currently open.
     */
    PopupWindow loadPopup;
    /**
     * Sample ids returned by DrumPlayer.loadSound; the reverb-aware touch handlers skip playing
     * whenever the id they would use is 0.
     */
    private int snareId, bassDrumId, tom2Id, tom3Id, tom4Id, hiHatId, cymbal1Id, cymbal2Id, hiOpenId;
    private int sideStickId, chokeId, bellId, rimshotId, crashId, hiFootId;
    /**
     * Room and hall variants exist only for snare, bass drum, the three toms and rimshot; every
     * other piece plays its single sample whatever reverbMode is.
     */
    private int snareHallId, bassDrumHallId, tom2HallId, tom3HallId, tom4HallId, rimshotHallId;
    private int snareRoomId, bassDrumRoomId, tom2RoomId, tom3RoomId, tom4RoomId, rimshotRoomId;
    /**
     * 1 plays the dry samples, 2 the room samples and 3 the hall samples, matching the toasts
     * shown by the three reverb buttons; only those three values are ever assigned.
     */
    int reverbMode = 1;
    /**
     * 1 lets the rimshot pads play rimshot samples at rimshotVolume; 2 makes them play the snare
     * sample of the current reverb mode at snareVolume.
     */
    int rimShotMode = 1;
    /**
     * Position in the record list last tapped in the load popup; delete and load both read the
     * record at this index from the list built for that popup.
     */
    int selectedRecordIndex = 0;
    /**
     * These volumes stay at the float default 0 until the background thread in onCreate fills
     * them. After that each holds a stored integer on the 0 to maxVolume scale, widened to float,
     * such as 7.0f.
     */
    private float hiOpenVolume;
    private float hiHatVolume;
    private float hiFootVolume;
    private float snareVolume;
    private float rimshotVolume;
    private float sideStickVolume;
    private float bassDrumVolume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom4Volume;
    private float cymbal1Volume;
    private float crashVolume;
    private float chokeVolume;
    private float cymbal2Volume;
    private float bellVolume;
    /**
     * Assigned on the loader thread in onCreate; this class reads the volumes through
     * PrefsHelper's static methods rather than through this instance.
     */
    private PrefsHelper prefsHelper;
    /**
     * Starts false, so changes to per-drum volumes play no preview until setMuted(false) is
     * called.
     */
    private boolean soundEnabled;
    /**
     * Maps each of the fifteen per-drum keys back to its volume field and, when previews are
     * enabled, plays that drum once at the new level; any other key changes nothing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Keys 1 to 15 here match the order used by the loader thread in onCreate, so
                    // a key updates the same field it was loaded into. A missing value falls back
                    // to maxVolume, just as at load time.
                    if (key.equals(getSeekBarPrefKey(1))) {
                        hiOpenVolume = sharedPreferences.getInt(getSeekBarPrefKey(1), maxVolume);
                        // Previews always use the dry sample, whatever reverbMode is set to.
                        if (soundEnabled) soundEngine.playSound(hiOpenId, hiOpenVolume);
                    } else if (key.equals(getSeekBarPrefKey(2))) {
                        hiHatVolume = sharedPreferences.getInt(getSeekBarPrefKey(2), maxVolume);
                        if (soundEnabled) soundEngine.playSound(hiHatId, hiHatVolume);
                    } else if (key.equals(getSeekBarPrefKey(3))) {
                        hiFootVolume = sharedPreferences.getInt(getSeekBarPrefKey(3), maxVolume);
                        if (soundEnabled) soundEngine.playSound(hiFootId, hiFootVolume);
                    } else if (key.equals(getSeekBarPrefKey(4))) {
                        snareVolume = sharedPreferences.getInt(getSeekBarPrefKey(4), maxVolume);
                        if (soundEnabled) soundEngine.playSound(snareId, snareVolume);
                    } else if (key.equals(getSeekBarPrefKey(5))) {
                        rimshotVolume = sharedPreferences.getInt(getSeekBarPrefKey(5), maxVolume);
                        if (soundEnabled) soundEngine.playSound(rimshotId, rimshotVolume);
                    } else if (key.equals(getSeekBarPrefKey(6))) {
                        sideStickVolume = sharedPreferences.getInt(getSeekBarPrefKey(6), maxVolume);
                        if (soundEnabled) soundEngine.playSound(sideStickId, sideStickVolume);
                    } else if (key.equals(getSeekBarPrefKey(7))) {
                        bassDrumVolume = sharedPreferences.getInt(getSeekBarPrefKey(7), maxVolume);
                        if (soundEnabled) soundEngine.playSound(bassDrumId, bassDrumVolume);
                    } else if (key.equals(getSeekBarPrefKey(8))) {
                        tom2Volume = sharedPreferences.getInt(getSeekBarPrefKey(8), maxVolume);
                        if (soundEnabled) soundEngine.playSound(tom2Id, tom2Volume);
                    } else if (key.equals(getSeekBarPrefKey(9))) {
                        tom3Volume = sharedPreferences.getInt(getSeekBarPrefKey(9), maxVolume);
                        if (soundEnabled) soundEngine.playSound(tom3Id, tom3Volume);
                    } else if (key.equals(getSeekBarPrefKey(10))) {
                        tom4Volume = sharedPreferences.getInt(getSeekBarPrefKey(10), maxVolume);
                        if (soundEnabled) soundEngine.playSound(tom4Id, tom4Volume);
                    } else if (key.equals(getSeekBarPrefKey(11))) {
                        cymbal1Volume = sharedPreferences.getInt(getSeekBarPrefKey(11), maxVolume);
                        if (soundEnabled) soundEngine.playSound(cymbal1Id, cymbal1Volume);
                    } else if (key.equals(getSeekBarPrefKey(12))) {
                        crashVolume = sharedPreferences.getInt(getSeekBarPrefKey(12), maxVolume);
                        if (soundEnabled) soundEngine.playSound(crashId, crashVolume);
                    } else if (key.equals(getSeekBarPrefKey(13))) {
                        chokeVolume = sharedPreferences.getInt(getSeekBarPrefKey(13), maxVolume);
                        if (soundEnabled) soundEngine.playSound(chokeId, chokeVolume);
                    } else if (key.equals(getSeekBarPrefKey(14))) {
                        cymbal2Volume = sharedPreferences.getInt(getSeekBarPrefKey(14), maxVolume);
                        if (soundEnabled) soundEngine.playSound(cymbal2Id, cymbal2Volume);
                    } else if (key.equals(getSeekBarPrefKey(15))) {
                        bellVolume = sharedPreferences.getInt(getSeekBarPrefKey(15), maxVolume);
                        if (soundEnabled) soundEngine.playSound(bellId, bellVolume);
                    }
                }
            };

    /**
     * Stores the inverse flag, so setMuted(true) stops previews and setMuted(false) turns them on.
     */
    @Override
    public final void setMuted(boolean isMuted) {
        soundEnabled = !isMuted;
    }

    /**
     * Builds and retrieves a key for a SeekBar.
     */
    private String getSeekBarPrefKey(int id) {
        // The key carries the activity's local class name, so each drum set screen keeps its own
        // per-drum volumes. The id indexes PrefKeys.keys directly and must be within
        // that array; this class uses 1 to 15.
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[id];
    }

    /**
     * Sets up a full-screen window, wires every button and pad, loads the samples and requests an
     * ad. The volume loader thread runs in parallel, so taps made before it finishes use volume 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call and
        // the full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumset_4);
        // The stream max and current index read here are read again when the options popup opens.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Load the stored per-drum volumes off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; each getVolume call receives maxVolume as the fallback
                // for a key that has never been saved.
                prefsHelper = PrefsHelper.getInstance(BasicSetRight.this);
                hiOpenVolume = PrefsHelper.getVolume(getSeekBarPrefKey(1), maxVolume);
                hiHatVolume = PrefsHelper.getVolume(getSeekBarPrefKey(2), maxVolume);
                hiFootVolume = PrefsHelper.getVolume(getSeekBarPrefKey(3), maxVolume);
                snareVolume = PrefsHelper.getVolume(getSeekBarPrefKey(4), maxVolume);
                rimshotVolume = PrefsHelper.getVolume(getSeekBarPrefKey(5), maxVolume);
                sideStickVolume = PrefsHelper.getVolume(getSeekBarPrefKey(6), maxVolume);
                bassDrumVolume = PrefsHelper.getVolume(getSeekBarPrefKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(getSeekBarPrefKey(8), maxVolume);
                tom3Volume = PrefsHelper.getVolume(getSeekBarPrefKey(9), maxVolume);
                tom4Volume = PrefsHelper.getVolume(getSeekBarPrefKey(10), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(getSeekBarPrefKey(11), maxVolume);
                crashVolume = PrefsHelper.getVolume(getSeekBarPrefKey(12), maxVolume);
                chokeVolume = PrefsHelper.getVolume(getSeekBarPrefKey(13), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(getSeekBarPrefKey(14), maxVolume);
                bellVolume = PrefsHelper.getVolume(getSeekBarPrefKey(15), maxVolume);
            }
        }).start();

        // The R.id names do not follow the drum names, so the local variable names are the mapping
        // from view to drum used by the touch handlers below.
        ImageView hiopenButton = findViewById(R.id.imageView9);
        Button optionsButton = findViewById(R.id.button6);
        Button mainButton = findViewById(R.id.button1);
        Button switchSideButton = findViewById(R.id.button7);
        ImageView snareButton = findViewById(R.id.imageView11);
        ImageView bassdrumButton = findViewById(R.id.imageView12);
        ImageView tom2Button = findViewById(R.id.imageView4);
        ImageView tom3Button = findViewById(R.id.imageView19);
        ImageView tom4Button = findViewById(R.id.imageView22);
        ImageView sideStickButton = findViewById(R.id.imageView16);
        ImageView rimshotButton = findViewById(R.id.imageView10);
        ImageView crashButton = findViewById(R.id.imageView21);
        ImageView hiFootButton = findViewById(R.id.imageView20);
        ImageView hihatButton = findViewById(R.id.imageView1);
        ImageView cymbalButton1 = findViewById(R.id.imageView3);
        ImageView cymbalButton2 = findViewById(R.id.imageView5);
        ImageView chokeButton = findViewById(R.id.imageView2);
        ImageView bellButton = findViewById(R.id.imageView6);

        mainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens MainActivity, then empties the private preferences file named
                // mySharedPrefsFilename and finishes, so this screen does not stay behind the one
                // it opens.
                startActivityForResult(new Intent(view.getContext(), MainActivity.class), 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // commit writes synchronously, so the file is empty before finish runs.
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
        // Same sequence as the main button but opens BasicSetLeft, the mirrored side of this kit.
        switchSideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(view.getContext(), BasicSetLeft.class), 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Each tap inflates a fresh options view and PopupWindow, wires all its controls,
        // registers the preference listener and shows the popup beside the button.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Open Menu
                PopupWindow popup;
                // The inner buttons capture popup, so each of them closes the popup they belong to
                // and not one opened later.
                final LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View menuView = inflater.inflate(R.layout.options_menu, null);
                popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                menuPopup = popup;


                // The three reverb buttons set reverbMode to 1, 2 or 3, show a toast naming the
                // mode and close the popup; the next pad tap uses the new mode.
                Button regularReverb = menuView.findViewById(R.id.button1);
                regularReverb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                        }
                    }
                });

                Button roomReverb = menuView.findViewById(R.id.button2);
                roomReverb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                        }
                    }
                });

                Button hallReverb = menuView.findViewById(R.id.button3);
                hallReverb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                        }
                    }
                });

                // The two rimshot buttons set rimShotMode to 1 or 2, which the two rimshot pads
                // read on every touch.
                Button rimON = menuView.findViewById(R.id.button4);
                rimON.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        rimShotMode = 1;
                        if (rimShotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                        }
                    }
                });

                Button rimOFF = menuView.findViewById(R.id.button5);
                rimOFF.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        rimShotMode = 2;
                        if (rimShotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                        }
                    }
                });

                Button startrec = menuView.findViewById(R.id.button120);
                startrec.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Any failure to start recording is printed and shown, and the popup then
                            // stays open.
                            soundEngine.startRecording();
                            popup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Recording is stopped before playback; if either call throws, the trace is
                // printed and the popup stays open.
                Button stoprec = menuView.findViewById(R.id.button121);
                stoprec.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            soundEngine.stopRecording();
                            soundEngine.stopPlayback();
                            popup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Closes the options popup first, then builds a focusable load popup that lists
                // the records DrumPlayer returns for this kit.
                Button load = menuView.findViewById(R.id.button122);
                load.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popup.dismiss();
                        final LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View popView = inflater.inflate(R.layout.loadinput, null);
                        // The fourth argument makes the popup focusable, so it takes key and touch
                        // focus while shown.
                        loadPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                        final ArrayList<SavedRecord> list = soundEngine.getRecordsList();
                        // With no records the popup is dismissed without ever being shown, and
                        // only the toast appears.
                        if (list.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(BasicSetRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        } else {
                            RecordListAdapter adapter = new RecordListAdapter(BasicSetRight.this, list);
                            final ListView listView = popView.findViewById(R.id.listViewload1);
                            final Button loadButton = popView.findViewById(R.id.buttonloaded2);
                            Button cancelButton = popView.findViewById(R.id.buttonloaded1);
                            final Button deleteButton = popView.findViewById(R.id.buttonloaded3);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    loadPopup.dismiss();
                                }
                            });
                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Deletes by the name of the record at selectedRecordIndex in
                                    // this popup's list, then closes the popup; the list shown is
                                    // not rebuilt.
                                    soundEngine.deleteRecord(list.get(selectedRecordIndex).name);
                                    loadPopup.dismiss();
                                }
                            });
                            loadButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    try {
                                        // Any exception from playback is turned into a toast, and
                                        // the popup closes whether playback started or not.
                                        soundEngine.playRecording(list.get(selectedRecordIndex).name);
                                    } catch(Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    loadPopup.dismiss();
                                }
                            });
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // Choosing a row stores its position and makes the delete and
                                    // load buttons visible, so those actions apply to the row
                                    // tapped last.
                                    selectedRecordIndex = position;
                                    deleteButton.setVisibility(View.VISIBLE);
                                    loadButton.setVisibility(View.VISIBLE);
                                }
                            });
                            loadPopup.showAtLocation(popView, Gravity.CENTER, 0, 0);
                        }
                    }
                });

                // maxVolume and originalVolume are refreshed on every opening, so the bar reflects
                // any volume change made with the hardware keys since onCreate.
                audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SeekBar volumeBar = menuView.findViewById(R.id.VolBar0);
                volumeBar.setMax(maxVolume);
                volumeBar.setProgress(originalVolume);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every change, whether from the user or not, is written straight to the
                        // music stream; flags 0 means the system volume panel is not shown.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });

                // Unregistering here ends the volume previews. Closing the popup by touching
                // outside does not unregister, and the listener then stays active until the next
                // dismiss button tap or onDestroy.
                Button dismiss = menuView.findViewById(R.id.dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PrefsHelper.unregisterListener(prefsListener);
                        popup.dismiss();
                    }
                });

                // Nested scrolling is disabled so the list scrolls along with the rest of the
                // popup's content; the adapter receives maxVolume as the top of each per-drum
                // volume range.
                RecyclerView recyclerView = menuView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(BasicSetRight.this));
                recyclerView.setAdapter(new SoundOptionsAdapter(BasicSetRight.this, maxVolume, BasicSetRight.this));
                // From here on, per-drum volume changes flow through prefsListener into the volume
                // fields.
                PrefsHelper.registerListener(prefsListener);


                // Touches outside the popup dismiss it.
                popup.setOutsideTouchable(true);
                // On API level 24 exactly, the popup is placed by hand at the button's
                // bottom-right corner in window coordinates; a button at (40, 900) with width 120
                // and height 60 puts the popup's top-left at (160, 960).
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    popup.showAtLocation(BasicSetRight.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] + v.getHeight());
                } else {
                    // On every other API level the popup drops below the button, shifted 30 pixels
                    // to the left.
                    popup.showAsDropDown(v, -30, 0);
                }


            }
            });

        // Hardware volume keys then change the music stream, the same stream the volume bar
        // controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The simple class name is passed to DrumPlayer, which is why the load popup's empty
        // message speaks of records for this drum set. The preference keys use getLocalClassName
        // instead.
        soundEngine = new DrumPlayer(getApplicationContext(), this.getClass().getSimpleName());
        snareId = soundEngine.loadSound(R.raw.snare_1m);
        bassDrumId = soundEngine.loadSound(R.raw.bassdrum_1);
        tom2Id = soundEngine.loadSound(R.raw.tom_2m);
        tom3Id = soundEngine.loadSound(R.raw.tom_3m);
        tom4Id = soundEngine.loadSound(R.raw.tom_4m);
        cymbal1Id = soundEngine.loadSound(R.raw.cymbal_1j);
        cymbal2Id = soundEngine.loadSound(R.raw.cymbal_2j);
        sideStickId = soundEngine.loadSound(R.raw.sidestick_1);
        chokeId = soundEngine.loadSound(R.raw.choke_1j);
        bellId = soundEngine.loadSound(R.raw.bell_1j);
        rimshotId = soundEngine.loadSound(R.raw.rimshot_1);
        crashId = soundEngine.loadSound(R.raw.crash_2);
        hiOpenId = soundEngine.loadSound(R.raw.hiopen_1r);
        hiHatId = soundEngine.loadSound(R.raw.hihat_1r);
        hiFootId = soundEngine.loadSound(R.raw.hifoot_1);
        // Room and hall variants are loaded alongside the dry ones, so a reverb change takes
        // effect on the next tap without any loading.
        snareRoomId = soundEngine.loadSound(R.raw.snare_1_room);
        bassDrumRoomId = soundEngine.loadSound(R.raw.bassdrum_1r_room);
        tom2RoomId = soundEngine.loadSound(R.raw.tom_2_room);
        tom3RoomId = soundEngine.loadSound(R.raw.tom_3_room);
        tom4RoomId = soundEngine.loadSound(R.raw.tom_4_room);
        rimshotRoomId = soundEngine.loadSound(R.raw.rimshot_1_room);
        snareHallId = soundEngine.loadSound(R.raw.snare_1_hall);
        bassDrumHallId = soundEngine.loadSound(R.raw.bassdrum_1r_hall);
        tom2HallId = soundEngine.loadSound(R.raw.tom_2_hall);
        tom3HallId = soundEngine.loadSound(R.raw.tom_3_hall);
        tom4HallId = soundEngine.loadSound(R.raw.tom_4_hall);
        rimshotHallId = soundEngine.loadSound(R.raw.rimshot_1_hall);

        // When MainActivity.nonPersonalizedAds is set, the AdMob extra npa=1 asks for
        // non-personalized ads; otherwise the extras bundle goes out empty.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build());

        // Sound plays only on ACTION_DOWN, so a tap sounds once at touch-down, and each reverb
        // mode picks its own sample.
        snareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView11){
                        // Only one of the three checks can match, because reverbMode holds one
                        // value; with reverbMode 2, only snareRoomId plays, at snareVolume.
                        if(reverbMode==1&&snareId!=0) {
                            soundEngine.playSound(snareId, snareVolume);
                        }
                        if(reverbMode==2&&snareRoomId!=0) {
                            soundEngine.playSound(snareRoomId, snareVolume);
                        }
                        if(reverbMode==3&&snareHallId!=0) {
                            soundEngine.playSound(snareHallId, snareVolume);
                        }
                        // Returning true on the down event claims the gesture, so the rest of the
                        // touch stream comes back to this listener instead of going elsewhere.
                        return true;
                    }else return true;

                }
                // Move and up events return false and play nothing.
                return false;
            }
        });

        bassdrumButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView12) {
                        if(reverbMode==1&&bassDrumId!=0) {
                            soundEngine.playSound(bassDrumId, bassDrumVolume);
                        }
                        if(reverbMode==2&&bassDrumRoomId!=0) {
                            soundEngine.playSound(bassDrumRoomId, bassDrumVolume);
                        }
                        if(reverbMode==3&&bassDrumHallId!=0) {
                            soundEngine.playSound(bassDrumHallId, bassDrumVolume);
                        }
                        return true;
                    }else return true;

                }
                return false;
            }
        });
        tom2Button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView4){
                        if(reverbMode==1&&tom2Id!=0) {
                            soundEngine.playSound(tom2Id, tom2Volume);
                        }
                        if(reverbMode==2&&tom2RoomId!=0) {
                            soundEngine.playSound(tom2RoomId, tom2Volume);
                        }
                        if(reverbMode==3&&tom2HallId!=0) {
                            soundEngine.playSound(tom2HallId, tom2Volume);
                        }
                        return true;
                    }else return true;
                }
                return false;
            }
        });

        // Hi-hat, cymbals, crash, open hi-hat, foot hi-hat, side stick, choke and bell have one
        // sample each. They play on touch-down without a reverb choice and without the id-0 check.
        hihatButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(hiHatId, hiHatVolume);
                    return true;
                } else return false;
            }
        });

        cymbalButton1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(cymbal1Id, cymbal1Volume);
                    return true;
                }else return false;

            }
            });

        cymbalButton2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(cymbal2Id, cymbal2Volume);
                    return true;
                }else return false;

            }
            });

        crashButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(crashId, crashVolume);
                    return true;
                }else return false;

                }
            });

        tom3Button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView19){
                        if(reverbMode==1&&tom3Id!=0) {
                            soundEngine.playSound(tom3Id, tom3Volume);
                        }
                        if(reverbMode==2&&tom3RoomId!=0) {
                            soundEngine.playSound(tom3RoomId, tom3Volume);
                        }
                        if(reverbMode==3&&tom3HallId!=0) {
                            soundEngine.playSound(tom3HallId, tom3Volume);
                        }
                        return true;
                    }else return true;
                    }
                return false;
                    }

        });

        tom4Button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView22){
                        if(reverbMode==1&&tom4Id!=0) {
                            soundEngine.playSound(tom4Id, tom4Volume);
                        }
                        if(reverbMode==2&&tom4RoomId!=0) {
                            soundEngine.playSound(tom4RoomId, tom4Volume);
                        }
                        if(reverbMode==3&&tom4HallId!=0) {
                            soundEngine.playSound(tom4HallId, tom4Volume);
                        }
                            return true;
                    }else return true;
                }
                return false;
                }
            });

        hiopenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(hiOpenId, hiOpenVolume);
                    return true;
                } else return false;

                }
            });

        hiFootButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(hiFootId, hiFootVolume);
                    return true;
                }else return false;

            }
            });

        sideStickButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(sideStickId, sideStickVolume);
                    return true;}
                else return false;

            }
            });

        // Each rimshot branch pairs one reverb mode with both rimshot modes. For example,
        // rimShotMode 2 with reverbMode 3 plays only snareHallId at snareVolume, and rimShotMode 1
        // with reverbMode 1 plays only rimshotId at rimshotVolume.
        rimshotButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView10){
                        // With a reverbMode outside 1 to 3, none of the three pairs would play
                        // anything.
                        if(rimShotMode==2){
                            if(reverbMode==1&&snareId!=0) {
                                soundEngine.playSound(snareId, snareVolume);
                            }
                        }else{
                            if(reverbMode==1&&rimshotId!=0) {
                                soundEngine.playSound(rimshotId, rimshotVolume);
                            }
                        }
                        if(rimShotMode==2){
                            if(reverbMode==2&&snareRoomId!=0) {
                                soundEngine.playSound(snareRoomId, snareVolume);
                            }
                        }else{
                            if(reverbMode==2&&rimshotRoomId!=0) {
                                soundEngine.playSound(rimshotRoomId, rimshotVolume);
                            }
                        }
                        if(rimShotMode==2){
                            if(reverbMode==3&&snareHallId!=0) {
                                soundEngine.playSound(snareHallId, snareVolume);
                            }
                        }else{
                            if(reverbMode==3&&rimshotHallId!=0) {
                                soundEngine.playSound(rimshotHallId, rimshotVolume);
                            }
                        }

                     return true;
                    }else return true;
                }
                return false;
            }

        });

        chokeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(chokeId, chokeVolume);
                    return true;
                }else return false;

            }
            });


        bellButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(bellId, bellVolume);
                    return true;
                }else return false;

                }
            });

        // A second rimshot pad runs the same selection, so both pads follow rimShotMode and
        // reverbMode alike.
        ImageView rimshotButton2 = findViewById(R.id.imageView14);
        rimshotButton2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.imageView14){
                        if(rimShotMode==2){
                            if(reverbMode==1&&snareId!=0) {
                                soundEngine.playSound(snareId, snareVolume);
                            }
                        }else{
                            if(reverbMode==1&&rimshotId!=0) {
                                soundEngine.playSound(rimshotId, rimshotVolume);
                            }
                        }
                        if(rimShotMode==2){
                            if(reverbMode==2&&snareRoomId!=0) {
                                soundEngine.playSound(snareRoomId, snareVolume);
                            }
                        }else{
                            if(reverbMode==2&&rimshotRoomId!=0) {
                                soundEngine.playSound(rimshotRoomId, rimshotVolume);
                            }
                        }
                        if(rimShotMode==2){
                            if(reverbMode==3&&snareHallId!=0) {
                                soundEngine.playSound(snareHallId, snareVolume);
                            }
                        }else{
                            if(reverbMode==3&&rimshotHallId!=0) {
                                soundEngine.playSound(rimshotHallId, rimshotVolume);
                            }
                        }
                    return true;
                    }else return true;
                }
                return false;
            }
        });

    }

    /**
     * Tears down in order: the sound engine, then the preference listener, then any playing loop,
     * then the last options popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the engine must not be used again, and this activity makes no further
        // calls to it.
        soundEngine.release();
        PrefsHelper.unregisterListener(prefsListener);
        try {
            // LoopPlayer is static, so a loop started here would keep playing after this activity
            // is gone unless it is stopped; exceptions from stopping are ignored.
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }
        // Dismissing the stored popup keeps it from outliving the activity window; popups opened
        // earlier are not tracked here.
        if(menuPopup!=null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Loop items first stop and release any loop that is playing, then play their own raw resource
     * through LoopPlayer and return true. Items 1 to 12 map to the r resources, 13 to 24 to the m
     * resources, 25 to 32 to bj and 33 to 40 to dub.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.loop1_id:
                // Stopping first means LoopPlayer never has two loops running; a failure while
                // stopping is ignored, so the new loop still starts.
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                // The activity is passed as the context LoopPlayer plays from.
                LoopPlayer.play(this, R.raw.loop_1r);
                return true;
            case R.id.loop2_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_2r);
                return true;
            case R.id.loop3_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_3r);
                return true;
            case R.id.loop4_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_4r);
                return true;
            case R.id.loop5_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_5r);
                return true;
            case R.id.loop6_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_6r);
                return true;
            case R.id.loop7_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_7r);
                return true;
            case R.id.loop8_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_8r);
                return true;
            case R.id.loop9_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_9r);
                return true;
            case R.id.loop10_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_10r);
                return true;
            case R.id.loop11_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_11r);
                return true;
            case R.id.loop12_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_12r);
                return true;
            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_1m);
                return true;
            case R.id.loop14_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_2m);
                return true;
            case R.id.loop15_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_3m);
                return true;
            case R.id.loop16_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_4m);
                return true;
            case R.id.loop17_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_5m);
                return true;
            case R.id.loop18_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_6m);
                return true;
            case R.id.loop19_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_7m);
                return true;
            case R.id.loop20_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_8m);
                return true;
            case R.id.loop21_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_9m);
                return true;
            case R.id.loop22_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_10m);
                return true;
            case R.id.loop23_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_11m);
                return true;
            case R.id.loop24_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_12m);
                return true;
            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_1bj);
                return true;
            case R.id.loop26_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_2bj);
                return true;
            case R.id.loop27_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_3bj);
                return true;
            case R.id.loop28_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_4bj);
                return true;
            case R.id.loop29_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_5bj);
                return true;
            case R.id.loop30_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_6bj);
                return true;
            case R.id.loop31_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_7bj);
                return true;
            case R.id.loop32_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_8bj);
                return true;
            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_1dub);
                return true;
            case R.id.loop34_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_2dub);
                return true;
            case R.id.loop35_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_3dub);
                return true;
            case R.id.loop36_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_4dub);
                return true;
            case R.id.loop37_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_5dub);
                return true;
            case R.id.loop38_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_6dub);
                return true;
            case R.id.loop39_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_7dub);
                return true;
            case R.id.loop40_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                LoopPlayer.play(this, R.raw.loop_8dub);

                return true;
            // Opens the system music player in a new task; if no app handles the action, the
            // exception is printed and the fall-through still runs.
            case R.id.mp3_id:
                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                // falls through to stop the current loop
            case R.id.stopplay_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }
                catch(Exception e){}
                // After stopping, the nosound resource is started in place of a loop, so
                // LoopPlayer ends up holding that resource.
                LoopPlayer.play(this, R.raw.nosound);
                return true;
            // Returning false leaves unknown items for other handlers.
            default:
                return false;
        }
    }

    /**
     * Pausing stops any loop and pauses the sound engine, so nothing keeps sounding while the
     * screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }
        // Runs after the loop is stopped, and even when stopping threw, because that exception is
        // caught above.
        soundEngine.onPause();
    }

    /**
     * Returns false for any view that uses the activity itself as its touch listener. The pads use
     * their own listeners, set in onCreate.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds the loop menu from R.menu.popup_blues, anchored to the given view, with this activity
     * as the item listener, so each choice goes to onMenuItemClick.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.popup_blues, popup.getMenu());
        popup.show();
    }
}
