/*
 * Runs one drum-kit screen where each drum image plays a preloaded sample through a DrumPlayer
 * when a finger first touches it, at a per-drum volume kept in preferences. onCreate starts a
 * background thread that reads the fourteen volumes, wires the navigation and options buttons,
 * loads 24 samples into the player, and attaches one touch listener per drum image. The options
 * popup sets the shared reverbMode and rimShotMode fields, which the touch listeners read to
 * choose a dry, room or hall sample. The popup also drives recording and saved-record playback,
 * and it registers prefListener so that volume changes update the fields and play a preview. A
 * separate PopupMenu starts backing loops on the static LoopPlayer, and onPause and onDestroy stop
 * them.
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
 * The activity is also the PopupMenu click listener used by showPopUp, and the MuteListener whose
 * setMuted call gates the previews in prefListener. Its own onTouch implementation returns false
 * and does nothing; each drum image gets its own anonymous listener in onCreate instead.
 */
public class BluesJazzRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * This field is fetched in onCreate and fetched again each time the options popup opens. The
     * volume slider's listener writes the music stream volume through whichever instance is
     * current.
     */
    AudioManager audioManager;

    private PrefsHelper prefs;

    /**
     * This is the music stream's maximum index. It is the fallback volume for every drum whose
     * preference is unset, and it is also the top of the slider scales. For example, on a device
     * whose music stream maximum is 15, an unadjusted drum is played with 15.0f.
     */
    private int maxVolume;
    /**
     * This value is used only to place the popup's volume slider at the stream's current level. It
     * is refreshed each time the popup opens.
     */
    private int currentVolume;
    /**
     * The per-drum volumes are floats, but they are filled from int preferences, so they always
     * hold whole numbers between 0 and maxVolume as stored. Until the prefs thread has assigned
     * them, they keep the Java default of 0.
     */
    private float hiOpenVolume;
    private float hihatVolume;
    private float hiFootVolume;
    private float snareVolume;
    private float rimShotVolume;
    private float sideStickVolume;
    private float kickVolume;
    private float tom2Volume;
    private float tom4Volume;
    private float cymbal1Volume;
    private float crashVolume;
    private float bellVolume;
    private float chokeVolume;
    private float cymbal2Volume;

    /**
     * This flag starts false by Java default, so changing a volume plays no preview until
     * setMuted(false) has been called at least once.
     */
    private boolean soundEnabled;

    @Override
    public void setMuted(boolean muted) {
        soundEnabled = !muted;
    }

    /**
     * This listener is registered when the options popup opens, and it is unregistered by the
     * popup's dismiss button and in onDestroy. For each of the fourteen slider keys it reloads the
     * matching volume field and, if sound is enabled, plays that drum's dry sample as a preview.
     * The prefs parameter shadows the activity's prefs field inside this method.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Each branch rebuilds the key with the same index used at startup, so index n here
            // must match the index the prefs thread uses for the same drum. For example, the value
            // stored under index 7 becomes kickVolume.
            if (key.equals(buildPrefKey(1))) {
                // The default of maxVolume applies only if the key has been removed, because the
                // listener fires only for keys that have just been written.
                hiOpenVolume = prefs.getInt(buildPrefKey(1), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                // The preview always uses the dry sample, hiOpenId here, whatever reverbMode is
                // set.
                player.playSound(hiOpenId, hiOpenVolume);

            } else if (key.equals(buildPrefKey(2))) {
                hihatVolume = prefs.getInt(buildPrefKey(2), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(hihatId, hihatVolume);

            } else if (key.equals(buildPrefKey(3))) {
                hiFootVolume = prefs.getInt(buildPrefKey(3), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(hiFootId, hiFootVolume);

            } else if (key.equals(buildPrefKey(4))) {
                snareVolume = prefs.getInt(buildPrefKey(4), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(snareId, snareVolume);

            } else if (key.equals(buildPrefKey(5))) {
                rimShotVolume = prefs.getInt(buildPrefKey(5), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(rimShotId, rimShotVolume);

            } else if (key.equals(buildPrefKey(6))) {
                sideStickVolume = prefs.getInt(buildPrefKey(6), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(sideStickId, sideStickVolume);

            } else if (key.equals(buildPrefKey(7))) {
                kickVolume = prefs.getInt(buildPrefKey(7), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(kickId, kickVolume);

            } else if (key.equals(buildPrefKey(8))) {
                tom2Volume = prefs.getInt(buildPrefKey(8), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(tom2Id, tom2Volume);

            } else if (key.equals(buildPrefKey(9))) {
                tom4Volume = prefs.getInt(buildPrefKey(9), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(tom4Id, tom4Volume);

            } else if (key.equals(buildPrefKey(10))) {
                cymbal1Volume = prefs.getInt(buildPrefKey(10), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(cymbal1Id, cymbal1Volume);

            } else if (key.equals(buildPrefKey(11))) {
                crashVolume = prefs.getInt(buildPrefKey(11), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                // Index 11 maps to the crash, whose sample is stored in crash3Id, so crashVolume
                // and crash3Id travel together in this branch.
                player.playSound(crash3Id, crashVolume);

            } else if (key.equals(buildPrefKey(12))) {
                chokeVolume = prefs.getInt(buildPrefKey(12), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(chokeId, chokeVolume);

            } else if (key.equals(buildPrefKey(13))) {
                cymbal2Volume = prefs.getInt(buildPrefKey(13), maxVolume);
                if (!soundEnabled) {
                    return;
                }
                player.playSound(cymbal2Id, cymbal2Volume);

            } else if (key.equals(buildPrefKey(14))) {
                // The bell branch tests soundEnabled positively instead of returning early, but
                // the effect is the same: the volume is always stored, and the preview plays only
                // when sound is on.
                bellVolume = prefs.getInt(buildPrefKey(14), maxVolume);
                if (soundEnabled) {
                    player.playSound(bellId, bellVolume);
                }
            }
        }
    };

    /**
     * Builds a preference key per activity class and drum index. getLocalClassName returns the
     * class name relative to the package. For example, with id 4 this activity produces
     * "BluesJazzRight_SeekBar_" followed by PrefKeys.keys[4]. This keeps its volumes apart from
     * those of other drum-set activities that use the same PrefKeys table. The id must be a valid
     * index into PrefKeys.keys.
     */
    private String buildPrefKey(int id) {
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[id];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes a few lines later;
        // requesting them afterwards throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drumset_1);

        // The stream maximum is read before the prefs thread starts, because that thread uses
        // maxVolume as the default for every drum.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The fourteen volumes are read off the main thread. Touches that arrive before run()
        // finishes use whatever each field holds at that moment, which is 0 until the field has
        // been assigned.
        Thread prefsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The PrefsHelper instance is stored in prefs, while the volume reads go through
                // the static getVolume. The keys use the same indices 1 to 14 as prefListener.
                prefs = PrefsHelper.getInstance(BluesJazzRight.this);
                hiOpenVolume = PrefsHelper.getVolume(buildPrefKey(1), maxVolume);
                hihatVolume = PrefsHelper.getVolume(buildPrefKey(2), maxVolume);
                hiFootVolume = PrefsHelper.getVolume(buildPrefKey(3), maxVolume);
                snareVolume = PrefsHelper.getVolume(buildPrefKey(4), maxVolume);
                rimShotVolume = PrefsHelper.getVolume(buildPrefKey(5), maxVolume);
                sideStickVolume = PrefsHelper.getVolume(buildPrefKey(6), maxVolume);
                kickVolume = PrefsHelper.getVolume(buildPrefKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(buildPrefKey(8), maxVolume);
                tom4Volume = PrefsHelper.getVolume(buildPrefKey(9), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(buildPrefKey(10), maxVolume);
                crashVolume = PrefsHelper.getVolume(buildPrefKey(11), maxVolume);
                chokeVolume = PrefsHelper.getVolume(buildPrefKey(12), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(buildPrefKey(13), maxVolume);
                bellVolume = PrefsHelper.getVolume(buildPrefKey(14), maxVolume);
            }
        });
        prefsThread.start();

        // This button is final because the menu listener below captures it to anchor the popup.
        final Button btnShowMenu = findViewById(R.id.button6);

        Button btnShowMain = findViewById(R.id.button1);
        // Opens MainActivity with a custom transition, then wipes the "mySharedPrefsFilename"
        // preferences file and finishes this screen, so pressing back does not return here.
        btnShowMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);

                overridePendingTransition(R.animator.animation1, R.animator.animation2);

                // commit writes synchronously, so the file is already empty when finish runs.
                // clear removes every key in that file, not only keys belonging to this screen.
                SharedPreferences pref = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();

                finish();
            }
        });
        Button btnShowLeft = findViewById(R.id.button7);
        // Switches to the BluesJazzLeft screen in the same way as the main button: start, animate,
        // clear the shared preferences file, then finish.
        btnShowLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), BluesJazzLeft.class);
                startActivityForResult(intent, 0);

                overridePendingTransition(R.animator.animation1, R.animator.animation2);

                SharedPreferences pref = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();

                finish();
            }
        });

        // Every press inflates a fresh options layout and a new non-focusable PopupWindow, and
        // wires all of its buttons again. None of the listeners below outlives that window except
        // prefListener, which is a field.
        btnShowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                View layout = inflater.inflate(R.layout.options_menu, null);
                final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The newest window is kept so onDestroy can dismiss it. Older windows from
                // earlier presses are not tracked.
                menuPopup = window;

                //Reverb Buttons and listeners
                //No Reverb Button
                Button btnNoReverb = layout.findViewById(R.id.button1);
                // reverbMode chooses the sample variant the drum listeners play: 1 is dry, 2 is
                // room and 3 is hall. It takes effect on the next tap, and each choice closes the
                // popup after a toast.
                btnNoReverb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });
                //Room Reverb Button
                Button btnRoomReverb = layout.findViewById(R.id.button2);
                btnRoomReverb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });
                //Hall Reverb Button
                Button btnHallReverb = layout.findViewById(R.id.button3);
                btnHallReverb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });

                //RimShot Buttons and listeners
                //RimShot On Button
                Button btnRimShotOn = layout.findViewById(R.id.button4);
                // rimShotMode 1 makes the rim-shot pads play rim-shot samples, and mode 2 makes
                // them play the snare samples at the snare's volume.
                btnRimShotOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rimShotMode = 1;
                        if (rimShotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });
                //RimShot Off Button
                Button btnRimShotOff = layout.findViewById(R.id.button5);
                btnRimShotOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rimShotMode = 2;
                        if (rimShotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });

                //Recording Buttons and Listeners
                //Start Recording Button
                Button btnStartRec = layout.findViewById(R.id.button120);
                btnStartRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Errors from the player are logged and shown. The popup stays open when
                            // starting fails, because dismiss comes after the call.
                            player.startRecording();
                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }

                });
                //Stop Recording Button
                Button btnStopRec = layout.findViewById(R.id.button121);
                // Both stopRecording and stopPlayback are called, so one button ends whichever is
                // active. If either call throws, the stack trace is printed, no toast appears, and
                // the popup stays open because dismiss is skipped.
                btnStopRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            player.stopRecording();
                            player.stopPlayback();
                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                // Load Recording Button
                Button btnLoadRec = layout.findViewById(R.id.button122);
                // The options popup is closed first. A second popup listing the saved records for
                // this player is then built and shown in the middle of the screen.
                btnLoadRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();

                        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popUpView = layoutInflater.inflate(R.layout.loadinput, null); // inflating popup layout
                        // The fourth argument makes this popup focusable, so it receives key and
                        // touch focus unlike the options popup. The new window replaces whatever
                        // loadPopup held before.
                        loadPopup = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //Creation of popup

                        final ArrayList<SavedRecord> list = player.getRecordsList();
                        // When there are no records, the new window has never been shown, so
                        // dismiss only discards it, and a toast explains why nothing opened.
                        if (list.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(BluesJazzRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        } else {

                            RecordListAdapter adapter;
                            adapter = new RecordListAdapter(BluesJazzRight.this, list);
                            ListView listView = popUpView.findViewById(R.id.listViewload1);
                            final Button playBtn = popUpView.findViewById(R.id.buttonloaded2);
                            Button cancelBtn = popUpView.findViewById(R.id.buttonloaded1);
                            final Button deleteBtn = popUpView.findViewById(R.id.buttonloaded3);
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPopup.dismiss();

                                }
                            });
                            // Deletes the record at selectedRecord, which is set only by item taps
                            // on the list and otherwise keeps its last value. The list and adapter
                            // are not refreshed; the popup just closes.
                            deleteBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    player.deleteRecord(list.get(selectedRecord).name);
                                    loadPopup.dismiss();

                                }
                            });
                            // Plays by record name through the player, taking the name from the
                            // list entry at selectedRecord.
                            playBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A failed playback is shown in a toast. The popup closes either way.
                                    try {
                                        player.playRecording(list.get(selectedRecord).name);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();

                                    }
                                    loadPopup.dismiss();
                                }
                            });
                            listView.setAdapter(adapter);
                            // Remembers the tapped position for the delete and play buttons and
                            // makes both of them visible.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    selectedRecord = position;
                                    deleteBtn.setVisibility(View.VISIBLE);
                                    playBtn.setVisibility(View.VISIBLE);
                                }
                            });
                            loadPopup.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
                        }
                    }


                });

                //Volume Seekbar
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The stream values are read again so the slider reflects any change made with the
                // hardware keys since onCreate.
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SeekBar volumeBar = layout.findViewById(R.id.VolBar0);
                // The slider's range matches the stream's own index range, for example 0 to 15.
                // The progress is set before the listener is attached, so the initial positioning
                // does not write the volume back.
                volumeBar.setMax(maxVolume);
                volumeBar.setProgress(currentVolume);
                volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // The progress is applied directly as the stream index. Flags 0 means no
                        // system volume UI is shown while dragging.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

                Button dismiss = layout.findViewById(R.id.dismiss);
                // The listener is unregistered before the window closes, so volume previews stop
                // with this button. Closing the popup by an outside touch leaves the listener
                // registered until the popup's dismiss button or onDestroy runs.
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsHelper.unregisterListener(prefListener);
                        window.dismiss();
                    }
                });

                // The list of per-drum volume sliders has a fixed size and nested scrolling turned
                // off, so it does not compete with the popup's own scrolling.
                RecyclerView seekBars = layout.findViewById(R.id.recyclerView);
                seekBars.setHasFixedSize(true);
                seekBars.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BluesJazzRight.this);
                seekBars.setLayoutManager(layoutManager);
                // The adapter is given the activity twice, as its context and as the third
                // argument, together with maxVolume as the slider scale.
                SoundOptionsAdapter adapter = new SoundOptionsAdapter(BluesJazzRight.this, maxVolume, BluesJazzRight.this);
                seekBars.setAdapter(adapter);

                // Registration happens on every press, so values written while the popup is open
                // reach prefListener.
                PrefsHelper.registerListener(prefListener);

                window.setOutsideTouchable(true);

                // On API 24 exactly, the popup is placed by window coordinates at the menu
                // button's lower-right corner. For example, a button at (600, 40) that is 100 wide
                // and 80 high gives a top-left of (700, 120). Other versions drop the popup below
                // the button, shifted 30 pixels left.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int location[] = new int[2];

                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    btnShowMenu.getLocationInWindow(location);

                    window.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + btnShowMenu.getWidth(), location[1] + btnShowMenu.getHeight());
                } else {
                    window.showAsDropDown(btnShowMenu, -30, 0);
                }
            }
        });


        // Hardware volume keys on this screen adjust the music stream, the same stream the slider
        // controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // One player serves this activity, built with the application context and the activity's
        // simple class name. It must exist before the touch listeners and popup buttons call it,
        // which is why it is created in onCreate.
        player = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());

        // Connect to and prepare sound files

        snareId = player.loadSound(R.raw.snare_1j);
        // Each loadSound call returns an id that the listeners later pass to playSound. The fields
        // start at 0, which the reverb-aware listeners treat as not loaded.
        kickId = player.loadSound(R.raw.bassdrum_1j);
        tom2Id = player.loadSound(R.raw.tom_2j);
        tom4Id = player.loadSound(R.raw.tom_4j);
        cymbal1Id = player.loadSound(R.raw.cymbal_1j);
        cymbal2Id = player.loadSound(R.raw.cymbal_2j);
        sideStickId = player.loadSound(R.raw.sidestick_1);
        chokeId = player.loadSound(R.raw.choke_1j);
        bellId = player.loadSound(R.raw.bell_1j);
        rimShotId = player.loadSound(R.raw.rimshot_1j);
        crash3Id = player.loadSound(R.raw.crash_3);
        hiOpenId = player.loadSound(R.raw.hiopen_1r);
        hihatId = player.loadSound(R.raw.hihat_1r);
        hiFootId = player.loadSound(R.raw.hifoot_1);
        // Only the snare, kick, the two toms and the rim shot have room and hall variants, which
        // gives 14 dry samples plus 5 room and 5 hall samples, 24 in all. The other drums ignore
        // reverbMode.
        snareRoomId = player.loadSound(R.raw.snare_1j_room);
        kickRoomId = player.loadSound(R.raw.bassdrum_1j_room);
        tom2RoomId = player.loadSound(R.raw.tom_2j_room);
        tom4RoomId = player.loadSound(R.raw.tom_4j_room);
        rimShotRoomId = player.loadSound(R.raw.rimshot_1j_room);
        snareHallId = player.loadSound(R.raw.snare_1j_hall);
        kickHallId = player.loadSound(R.raw.bassdrum_1j_hall);
        tom2HallId = player.loadSound(R.raw.tom_2j_hall);
        tom4HallId = player.loadSound(R.raw.tom_4j_hall);
        rimShotHallId = player.loadSound(R.raw.rimshot_1j_hall);

        Bundle extras = new Bundle();
        // The npa extra set to "1" asks AdMob for non-personalized ads. It is added only when
        // MainActivity.nonPersonalizedAds is set; otherwise the extras bundle goes out empty.
        if (MainActivity.nonPersonalizedAds)
            extras.putString("npa", "1");

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The banner request is made once per onCreate and does not wait for the sounds or
        // volumes.
        adView.loadAd(adRequest);

        // Find the snare button
        final ImageView snareButton = findViewById(R.id.imageView11);
        // The snare pad plays on first contact only. It picks the dry, room or hall snare by
        // reverbMode and always uses snareVolume.
        snareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Only ACTION_DOWN triggers a hit, so holding, moving or lifting the finger plays
                // nothing. Returning true for it keeps the rest of that gesture on this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        // This listener is attached only to imageView11, so this case always
                        // matches, and the break leads to the shared return true.
                        case R.id.imageView11:

                            /*
                             * Play the snare for the current reverb mode, if that sound
                             * has been loaded (a sound id of 0 means it has not).
                             */

                            if (reverbMode == 1) {
                                if (snareId != 0) {
                                    player.playSound(snareId, snareVolume);
                                }
                            }
                            if (reverbMode == 2) {
                                if (snareRoomId != 0) {
                                    player.playSound(snareRoomId, snareVolume);
                                }
                            }
                            // Exactly one of the three reverbMode tests can hold. For example,
                            // with reverbMode 3 only snareHallId plays. A reverbMode outside 1 to
                            // 3 would play nothing, but the touch would still be consumed.
                            if (reverbMode == 3) {
                                if (snareHallId != 0) {
                                    player.playSound(snareHallId, snareVolume);
                                }
                            }

                            break;

                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the kick button
        final ImageView kickButton = findViewById(R.id.imageView12);
        // The kick pad works like the snare: first contact only, with the variant chosen by
        // reverbMode. For example, reverbMode 2 plays kickRoomId at kickVolume.
        kickButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        case R.id.imageView12:

                            /*
                             * Play the kick for the current reverb mode, if that sound
                             * has been loaded (a sound id of 0 means it has not).
                             */

                            if (reverbMode == 1) {
                                if (kickId != 0) {
                                    player.playSound(kickId, kickVolume);
                                }
                            }
                            if (reverbMode == 2) {
                                if (kickRoomId != 0) {
                                    player.playSound(kickRoomId, kickVolume);
                                }
                            }
                            if (reverbMode == 3) {
                                if (kickHallId != 0) {
                                    player.playSound(kickHallId, kickVolume);
                                }
                            }

                            break;

                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the tom2 button
        final ImageView tom2Button = findViewById(R.id.imageView4);
        // Tom 2 follows the same reverb selection, always at tom2Volume, and the zero-id check
        // skips any variant that did not load.
        tom2Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        case R.id.imageView4:

                            /*
                             * Play tom 2 for the current reverb mode, if that sound
                             * has been loaded (a sound id of 0 means it has not).
                             */


                            if (reverbMode == 1) {
                                if (tom2Id != 0) {
                                    player.playSound(tom2Id, tom2Volume);
                                }
                            }
                            if (reverbMode == 2) {
                                if (tom2RoomId != 0) {
                                    player.playSound(tom2RoomId, tom2Volume);
                                }
                            }
                            if (reverbMode == 3) {
                                if (tom2HallId != 0) {
                                    player.playSound(tom2HallId, tom2Volume);
                                }
                            }

                            break;

                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the hihatClosed button
        final ImageView hihatClosedButton = findViewById(R.id.imageView1);
        //If this button has been touched, do the following
        hihatClosedButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The hi-hat has a single sample, so it ignores reverbMode and plays hihatId
                    // without the zero-id check that the reverb-aware pads use.
                    player.playSound(hihatId, hihatVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }



            }
        }
        );

        // Find the cymbal button
        final ImageView cymbal1Button = findViewById(R.id.imageView3);
        //If this button has been touched, do the following
        cymbal1Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The first cymbal plays its one dry sample at cymbal1Volume regardless of
                    // reverb or rim-shot settings.
                    player.playSound(cymbal1Id, cymbal1Volume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the cymbal2 button
        final ImageView cymbal2Button = findViewById(R.id.imageView5);
        //If this button has been touched, do the following
        cymbal2Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The second cymbal plays cymbal2Id at cymbal2Volume, which is slider index 13
                    // in prefListener.
                    player.playSound(cymbal2Id, cymbal2Volume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the crash button
        final ImageView crashButton = findViewById(R.id.imageView21);
        //If this button has been touched, do the following
        crashButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The crash pad plays crash3Id at crashVolume, the pair that slider index 11
                    // updates.
                    player.playSound(crash3Id, crashVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the tom4 button
        final ImageView tom4Button = findViewById(R.id.imageView22);
        // The tom 4 pad mirrors tom 2, with its own ids and tom4Volume. For example, reverbMode 1
        // plays tom4Id.
        tom4Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        case R.id.imageView22:

                            /*
                             * Play tom 4 for the current reverb mode, if that sound
                             * has been loaded (a sound id of 0 means it has not).
                             */

                            if (reverbMode == 1) {
                                if (tom4Id != 0) {
                                    player.playSound(tom4Id, tom4Volume);
                                }
                            }
                            if (reverbMode == 2) {
                                if (tom4RoomId != 0) {
                                    player.playSound(tom4RoomId, tom4Volume);
                                }
                            }
                            if (reverbMode == 3) {
                                if (tom4HallId != 0) {
                                    player.playSound(tom4HallId, tom4Volume);
                                }
                            }

                            break;

                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }
        }
        );

        // Find the hiOpen button
        final ImageView hiOpenButton = findViewById(R.id.imageView9);
        //If this button has been touched, do the following
        hiOpenButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play the hiOpenId at hiOpenVolume.
                    player.playSound(hiOpenId, hiOpenVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the choke button
        final ImageView chokeButton = findViewById(R.id.imageView2);
        //If this button has been touched, do the following
        chokeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play the choke id at choke volume.
                    player.playSound(chokeId, chokeVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the bell button
        final ImageView bellButton = findViewById(R.id.imageView6);
        //If this button has been touched, do the following
        bellButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play the bell id at bellVolume.
                    player.playSound(bellId, bellVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the rimShot button
        final ImageView rimShotButton = findViewById(R.id.imageView10);
        // The rim-shot pad combines two settings. rimShotMode 2 plays the snare variant at
        // snareVolume, and any other mode plays the rim-shot variant at rimShotVolume, each chosen
        // by reverbMode.
        rimShotButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        case R.id.imageView10:

                            /*
                             * Play the rim shot, or the snare when rim shots are off, for the
                             * current reverb mode if that sound has been loaded
                             * (a sound id of 0 means it has not).
                             */
                            if (rimShotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0) {
                                        player.playSound(snareId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimShotId != 0) {
                                        player.playSound(rimShotId, rimShotVolume);
                                    }
                                }
                            }

                            // Each block pairs a reverbMode with the two rim-shot choices, so
                            // exactly one sample plays per tap. For example, rimShotMode 2 with
                            // reverbMode 2 plays snareRoomId at snareVolume, while rimShotMode 1
                            // with reverbMode 2 plays rimShotRoomId at rimShotVolume.
                            if (rimShotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0) {
                                        player.playSound(snareRoomId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimShotRoomId != 0) {
                                        player.playSound(rimShotRoomId, rimShotVolume);
                                    }
                                }
                            }

                            if (rimShotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0) {
                                        player.playSound(snareHallId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimShotHallId != 0) {
                                        player.playSound(rimShotHallId, rimShotVolume);
                                    }
                                }
                            }


                            // Return true, signaling we've completely handled this event.
                            return true;
                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the rimShot button
        final ImageView rimShotButton2 = findViewById(R.id.imageView14);
        // The second rim-shot pad on imageView14 behaves exactly like the first. Any change to the
        // rim-shot logic needs to be made in both listeners.
        rimShotButton2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    /*
                     *   This is an "ACTION_DOWN" event, which is when
                     *   a finger initially makes contact with a view.
                     */

                    switch (v.getId()) {

                        case R.id.imageView14:

                            /*
                             * Play the rim shot, or the snare when rim shots are off, for the
                             * current reverb mode if that sound has been loaded
                             * (a sound id of 0 means it has not).
                             */
                            if (rimShotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0) {
                                        player.playSound(snareId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimShotId != 0) {
                                        player.playSound(rimShotId, rimShotVolume);
                                    }
                                }
                            }

                            if (rimShotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0) {
                                        player.playSound(snareRoomId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimShotRoomId != 0) {
                                        player.playSound(rimShotRoomId, rimShotVolume);
                                    }
                                }
                            }

                            if (rimShotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0) {
                                        player.playSound(snareHallId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimShotHallId != 0) {
                                        player.playSound(rimShotHallId, rimShotVolume);
                                    }
                                }
                            }


                            // Return true, signaling we've completely handled this event.
                            return true;
                    }

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the sidestick button
        final ImageView sideStickButton = findViewById(R.id.imageView16);
        //If this button has been touched, do the following
        sideStickButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play the side stick id at sideStickVolume.
                    player.playSound(sideStickId, sideStickVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

        // Find the hiFoot button
        final ImageView hiFootButton = findViewById(R.id.imageView20);
        //If this button has been touched, do the following
        hiFootButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play the hi-hat foot id at hiFootVolume.
                    player.playSound(hiFootId, hiFootVolume);

                    // Return true, signaling we've completely handled this event.

                    return true;

                } else {

                    // Not an event we needed to handle. Who knows what it was; pass it along.

                    return false;

                }

            }

        });

    }

    /**
     * The player is package-visible and is created in onCreate. It is released in onDestroy, and
     * its onPause is called from onPause.
     */
    DrumPlayer player;

    /**
     * These fields hold sound ids returned by loadSound. They start at 0 until onCreate assigns
     * them.
     */
    private int snareId;
    private int kickId;
    private int tom2Id;
    private int tom4Id;
    private int hihatId;
    private int cymbal1Id;
    private int cymbal2Id;
    private int hiOpenId;
    private int sideStickId;
    private int chokeId;
    private int bellId;
    private int rimShotId;
    private int crash3Id;
    private int hiFootId;
    /**
     * The room and hall variants are chosen only by the reverb-aware pads, and they share the dry
     * drum's volume field.
     */
    private int snareRoomId;
    private int snareHallId;
    private int kickRoomId;
    private int kickHallId;
    private int tom2RoomId;
    private int tom2HallId;
    private int tom4RoomId;
    private int tom4HallId;
    /**
     * Both modes start at 1, meaning a dry sound with rim shots on. They are reset whenever the
     * activity is recreated, since nothing saves them.
     */
    int reverbMode = 1;
    int rimShotMode = 1;

    private int rimShotRoomId;
    private int rimShotHallId;


    /**
     * Teardown runs after super.onDestroy. It releases the player's sounds, removes the preference
     * listener, stops any backing loop, and closes the newest options popup so the window does not
     * outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        player.release();

        PrefsHelper.unregisterListener(prefListener);

        try {
            // Any exception from the static loop player is swallowed, so teardown continues to the
            // popup dismissal.
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {

        }
        // The null check allows onDestroy to run when the options popup was never opened. Clearing
        // the field drops the reference to the dismissed window.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }


    /**
     * menuPopup is the last options window, and loadPopup is the last saved-record window.
     * selectedRecord is the list position shared by that window's delete and play buttons, and it
     * starts at 0.
     */
    PopupWindow menuPopup;
    PopupWindow loadPopup;
    int selectedRecord = 0;

    /**
     * Maps each loop menu item to a raw resource, stops the loop that is playing, then starts the
     * chosen one with LoopPlayer.play. Items 1 to 12 use the r files, 13 to 24 the m files, 25 to
     * 32 the bj files, and 33 to 40 the dub files. For example, loop30_id gives 30 minus 24, which
     * is loop_6bj.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int res_id;
        switch (item.getItemId()) {
            case R.id.mp3_id:
                // Opens the device's music player in a new task. If no app handles the intent, the
                // stack trace is printed and the method carries on.
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls through to stop the running loop.
            case R.id.stopplay_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Stopping is done by playing the nosound resource after the current loop is
                // stopped. Both the stop item and the music-player item reach this point.
                res_id = R.raw.nosound;
                break;

            // Every loop case repeats the same stop-and-release step before choosing its resource,
            // so a new loop never overlaps the previous one.
            case R.id.loop1_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_1r;
                break;

            case R.id.loop2_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_2r;
                break;
            case R.id.loop3_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_3r;
                break;
            case R.id.loop4_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_4r;
                break;
            case R.id.loop5_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_5r;
                break;
            case R.id.loop6_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_6r;
                break;
            case R.id.loop7_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_7r;
                break;
            case R.id.loop8_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_8r;
                break;
            case R.id.loop9_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_9r;
                break;
            case R.id.loop10_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_10r;
                break;
            case R.id.loop11_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_11r;
                break;
            case R.id.loop12_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_12r;
                break;
            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 13 to 24 restart numbering on the m files. For example, loop17_id gives 17
                // minus 12, which is loop_5m.
                res_id = R.raw.loop_1m;
                break;
            case R.id.loop14_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_2m;
                break;
            case R.id.loop15_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_3m;
                break;
            case R.id.loop16_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_4m;
                break;
            case R.id.loop17_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_5m;
                break;
            case R.id.loop18_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_6m;
                break;
            case R.id.loop19_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_7m;
                break;
            case R.id.loop20_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_8m;
                break;
            case R.id.loop21_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_9m;
                break;
            case R.id.loop22_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_10m;
                break;
            case R.id.loop23_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_11m;
                break;
            case R.id.loop24_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_12m;
                break;
            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 25 to 32 map to loop_1bj through loop_8bj.
                res_id = R.raw.loop_1bj;
                break;

            case R.id.loop26_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_2bj;
                break;
            case R.id.loop27_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_3bj;
                break;
            case R.id.loop28_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_4bj;
                break;
            case R.id.loop29_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_5bj;
                break;
            case R.id.loop30_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_6bj;
                break;
            case R.id.loop31_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_7bj;
                break;
            case R.id.loop32_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_8bj;
                break;
            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 33 to 40 map to loop_1dub through loop_8dub. For example, loop38_id gives
                // 38 minus 32, which is loop_6dub.
                res_id = R.raw.loop_1dub;
                break;
            case R.id.loop34_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_2dub;
                break;
            case R.id.loop35_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_3dub;
                break;
            case R.id.loop36_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_4dub;
                break;
            case R.id.loop37_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_5dub;
                break;
            case R.id.loop38_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_6dub;
                break;
            case R.id.loop39_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_7dub;
                break;
            case R.id.loop40_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                res_id = R.raw.loop_8dub;
                break;
            // Unknown items return false, reporting them as unhandled, and nothing is played.
            default:
                return false;
        }

        //Play the drum loop from res_id
        LoopPlayer.play(this, res_id);

        // Returning true marks the item as handled after the loop has been started.
        return true;
    }

    /**
     * Builds a PopupMenu anchored to the given view from the popup_blues menu resource. This
     * activity is set as its click listener, so selections arrive in onMenuItemClick.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_blues, popup.getMenu());
        popup.show();
    }

    /**
     * Leaving the screen stops and releases any backing loop, swallowing errors, and then lets the
     * drum player pause. The loop is not restarted on resume.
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
        player.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
