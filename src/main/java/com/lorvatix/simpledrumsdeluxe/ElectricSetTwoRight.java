/*
 * Runs one electronic drum kit screen in which each pad image plays a preloaded sample through a
 * DrumPlayer when a finger goes down on it. onCreate loads every sample, reads the per-pad volumes
 * from preferences on a background thread, and wires the back, side-switch and settings buttons
 * plus one touch listener per pad. The settings popup sets two shared mode fields, reverbMode and
 * rimshotMode. Every snare, bass, tom and rimshot pad reads those fields on each hit to pick its
 * dry, room or hall sample. The popup also drives recording, saved-record playback and the music
 * stream volume, and while it is open a preference listener keeps the volume fields in step with
 * stored values. A popup menu starts, swaps or stops a background loop through the static
 * LoopPlayer, which onPause and onDestroy also stop.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
 * The activity itself is handed to SoundOptionsAdapter and to the loop PopupMenu, so it also
 * serves as their MuteListener and menu-click callback. Its own onTouch does nothing, because each
 * pad gets its own anonymous listener.
 */
public class ElectricSetTwoRight extends Activity implements OnTouchListener, OnMenuItemClickListener, MuteListener {

    private PrefsHelper prefs;
    /**
     * Sample ids returned by player.loadSound for the dry (no reverb) kit. Each pad hands one of
     * them to playSound. The reverb-aware pads skip an id equal to 0, while the cymbal, hi-hat,
     * effect and sidestick pads pass their id without that check.
     */
    private int snareId;
    private int bassId;
    private int fx3Id;
    private int tom1Id;
    private int tom2Id;
    private int tom3Id;
    private int tom4Id;
    private int hihatCloseId;
    private int cym1Id;
    private int cym2Id;
    private int cym3Id;
    private int hihatOpenId;
    private int sidestickId;
    private int fx1Id;
    private int fx2Id;
    private int rimshotId;
    private int fx4Id;
    private int cym4Id;
    /**
     * Room variants exist only for snare, bass, the four toms and rimshot. They are played only
     * while reverbMode is 2.
     */
    private int snareRoomId;
    private int bassRoomId;
    private int tom1RoomId;
    private int tom2RoomId;
    private int tom3RoomId;
    private int tom4RoomId;
    private int rimshotRoomId;
    /**
     * Hall variants cover the same seven drums as the room set and are played only while
     * reverbMode is 3.
     */
    private int snareHallId;
    private int bassHallId;
    private int tom1HallId;
    private int tom2HallId;
    private int tom3HallId;
    private int tom4HallId;
    private int rimshotHallId;
    /**
     * One volume per pad type, shared by its dry, room and hall samples. Each is loaded from an
     * int preference that defaults to maxVolume, so it holds a whole stream-step value such as 0
     * to 15 on a stream whose maximum is 15.
     */
    private float snareVolume;
    private float bassVolume;
    private float rimshotVolume;
    private float sidestickVolume;
    private float fx3Volume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom4Volume;
    private float hihatOpenVolume;
    private float hihatCloseVolume;
    private float cym1Volume;
    private float cym4Volume;
    private float cym3Volume;
    private float cym2Volume;
    private float fx2Volume;
    private float fx1Volume;
    private float fx4Volume;
    /**
     * Reverb selection: 1 dry, 2 room, 3 hall. Only the three reverb buttons in the options popup
     * change it, and it is a plain field, so every new instance of this activity starts at 1.
     */
    int reverbMode = 1;
    /**
     * 1 lets the rimshot pads play the rimshot samples. 2 makes those same pads play the snare
     * samples at snareVolume instead.
     */
    int rimshotMode = 1;
    /**
     * Replaced by the newest popup each time the settings button is clicked, and dismissed and
     * cleared in onDestroy.
     */
    PopupWindow optionsPopup;
    /**
     * The saved-records popup. It is rebuilt on every load click and read by that popup's exit,
     * delete and load listeners.
     */
    PopupWindow loadPopup;
    /**
     * Created in onCreate, then used for every sample load, pad hit, recording call and records
     * lookup. onPause and onDestroy also forward to it.
     */
    DrumPlayer player;
    AudioManager audioManager;
    /**
     * List position last tapped in the saved-records popup. The delete and load buttons index into
     * that popup's recordings list with it, and it is not reset between popups.
     */
    int selectedIndex = 0;
    /**
     * Starts false. Only setMuted changes it, and while it is false a volume change in the
     * preferences updates the field without playing a preview.
     */
    private boolean active;
    /**
     * Music stream volume, read in onCreate and again each time the options popup opens, and used
     * as the starting position of the volume seek bar.
     */
    private int currentVolume;
    /**
     * Maximum of the music stream. It is the default for every pad-volume preference, the seek
     * bar's max and the value passed to SoundOptionsAdapter.
     */
    private int maxVolume;

    /**
     * Registered each time the options popup opens. On each preference change it finds which pad
     * key changed, stores the new value in that pad's field and, if previews are active, plays the
     * pad once. Key indices run in this order: 1 and 2 are the hi-hats, 3 snare, 4 rimshot, 5
     * sidestick, 6 bass, 7 to 10 toms, 11 to 14 cymbals and 15 to 18 effects.
     */
    private OnSharedPreferenceChangeListener prefListener = new OnSharedPreferenceChangeListener() {

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Keys are tested in index order and the first match wins. For example, a change to
            // the key built from index 3 updates snareVolume and previews snareId. A key that
            // matches none of the 18 leaves every field unchanged.
            if (key.equals(buildSeekBarKey(1))) {
                // The value is read back from the preferences rather than taken from the sender,
                // with maxVolume as the default if the key has no entry.
                hihatOpenVolume = preferences.getInt(buildSeekBarKey(1), maxVolume);
                if (active) {
                    // The preview always uses the dry sample id, whatever reverbMode is set to.
                    player.playSound(hihatOpenId, hihatOpenVolume);
                }
            } else if (key.equals(buildSeekBarKey(2))) {
                hihatCloseVolume = preferences.getInt(buildSeekBarKey(2), maxVolume);
                if (active) {
                    player.playSound(hihatCloseId, hihatCloseVolume);
                }
            } else if (key.equals(buildSeekBarKey(3))) {
                snareVolume = preferences.getInt(buildSeekBarKey(3), maxVolume);
                if (active) {
                    player.playSound(snareId, snareVolume);
                }
            } else if (key.equals(buildSeekBarKey(4))) {
                rimshotVolume = preferences.getInt(buildSeekBarKey(4), maxVolume);
                if (active) {
                    player.playSound(rimshotId, rimshotVolume);
                }
            } else if (key.equals(buildSeekBarKey(5))) {
                sidestickVolume = preferences.getInt(buildSeekBarKey(5), maxVolume);
                if (active) {
                    player.playSound(sidestickId, sidestickVolume);
                }
            } else if (key.equals(buildSeekBarKey(6))) {
                bassVolume = preferences.getInt(buildSeekBarKey(6), maxVolume);
                // The preview plays bassId, which both bass pads share.
                if (active) {
                    player.playSound(bassId, bassVolume);
                }
            } else if (key.equals(buildSeekBarKey(7))) {
                tom1Volume = preferences.getInt(buildSeekBarKey(7), maxVolume);
                if (active) {
                    player.playSound(tom1Id, tom1Volume);
                }
            } else if (key.equals(buildSeekBarKey(8))) {
                tom2Volume = preferences.getInt(buildSeekBarKey(8), maxVolume);
                if (active) {
                    player.playSound(tom2Id, tom2Volume);
                }
            } else if (key.equals(buildSeekBarKey(9))) {
                tom3Volume = preferences.getInt(buildSeekBarKey(9), maxVolume);
                if (active) {
                    player.playSound(tom3Id, tom3Volume);
                }
            } else if (key.equals(buildSeekBarKey(10))) {
                tom4Volume = preferences.getInt(buildSeekBarKey(10), maxVolume);
                if (active) {
                    player.playSound(tom4Id, tom4Volume);
                }
            } else if (key.equals(buildSeekBarKey(11))) {
                cym1Volume = preferences.getInt(buildSeekBarKey(11), maxVolume);
                if (active) {
                    player.playSound(cym1Id, cym1Volume);
                }
            } else if (key.equals(buildSeekBarKey(12))) {
                cym2Volume = preferences.getInt(buildSeekBarKey(12), maxVolume);
                if (active) {
                    player.playSound(cym2Id, cym2Volume);
                }
            } else if (key.equals(buildSeekBarKey(13))) {
                cym3Volume = preferences.getInt(buildSeekBarKey(13), maxVolume);
                if (active) {
                    player.playSound(cym3Id, cym3Volume);
                }
            } else if (key.equals(buildSeekBarKey(14))) {
                cym4Volume = preferences.getInt(buildSeekBarKey(14), maxVolume);
                if (active) {
                    player.playSound(cym4Id, cym4Volume);
                }
            } else if (key.equals(buildSeekBarKey(15))) {
                fx1Volume = preferences.getInt(buildSeekBarKey(15), maxVolume);
                if (active) {
                    player.playSound(fx1Id, fx1Volume);
                }
            } else if (key.equals(buildSeekBarKey(16))) {
                fx2Volume = preferences.getInt(buildSeekBarKey(16), maxVolume);
                if (active) {
                    player.playSound(fx2Id, fx2Volume);
                }
            } else if (key.equals(buildSeekBarKey(17))) {
                fx3Volume = preferences.getInt(buildSeekBarKey(17), maxVolume);
                if (active) {
                    player.playSound(fx3Id, fx3Volume);
                }
            } else if (key.equals(buildSeekBarKey(18))) {
                fx4Volume = preferences.getInt(buildSeekBarKey(18), maxVolume);
                if (active) {
                    player.playSound(fx4Id, fx4Volume);
                }
            }
        }
    };

    /**
     * Preference key for one pad's volume: this activity's local class name, then "_SeekBar_",
     * then the suffix at index i. Renaming this class or moving it to another package changes
     * every key. Stored volumes would then fall back to maxVolume. i must be a valid index into
     * keys; this class uses 1 through 18.
     */
    private String buildSeekBarKey(int i) {
        // Index 0 of PrefKeys.keys is never used by this class; the listener and the loader both
        // start at 1.
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[i];
    }

    /**
     * MuteListener callback. Passing true turns preference-change previews off, and passing false
     * turns them on.
     */
    @Override
    public final void setMuted(boolean muted) {
        active = !muted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of that line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hides the status bar by setting the fullscreen flag in both the flag value and the mask.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drumset_33e);

        // The player is built from the application context, which outlives this activity, and is
        // given this class's simple name.
        player = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // maxVolume must be read before the loader thread starts, because every getVolume call
        // there uses it as the default.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Reads all eighteen stored volumes off the UI thread. The fields are assigned as each
        // read returns, while onCreate carries on wiring the buttons.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtaining the helper here also sets up the static PrefsHelper.getVolume calls
                // that follow, so this line must stay first in the thread.
                prefs = PrefsHelper.getInstance(ElectricSetTwoRight.this);
                // The index given to buildSeekBarKey here has to match the index the preference
                // listener uses for the same field, or a saved volume would load into one pad and
                // be updated into another.
                hihatOpenVolume = PrefsHelper.getVolume(buildSeekBarKey(1), maxVolume);
                hihatCloseVolume = PrefsHelper.getVolume(buildSeekBarKey(2), maxVolume);
                snareVolume = PrefsHelper.getVolume(buildSeekBarKey(3), maxVolume);
                rimshotVolume = PrefsHelper.getVolume(buildSeekBarKey(4), maxVolume);
                sidestickVolume = PrefsHelper.getVolume(buildSeekBarKey(5), maxVolume);
                bassVolume = PrefsHelper.getVolume(buildSeekBarKey(6), maxVolume);
                tom1Volume = PrefsHelper.getVolume(buildSeekBarKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(buildSeekBarKey(8), maxVolume);
                tom3Volume = PrefsHelper.getVolume(buildSeekBarKey(9), maxVolume);
                tom4Volume = PrefsHelper.getVolume(buildSeekBarKey(10), maxVolume);
                cym1Volume = PrefsHelper.getVolume(buildSeekBarKey(11), maxVolume);
                cym2Volume = PrefsHelper.getVolume(buildSeekBarKey(12), maxVolume);
                cym3Volume = PrefsHelper.getVolume(buildSeekBarKey(13), maxVolume);
                cym4Volume = PrefsHelper.getVolume(buildSeekBarKey(14), maxVolume);
                fx1Volume = PrefsHelper.getVolume(buildSeekBarKey(15), maxVolume);
                fx2Volume = PrefsHelper.getVolume(buildSeekBarKey(16), maxVolume);
                fx3Volume = PrefsHelper.getVolume(buildSeekBarKey(17), maxVolume);
                fx4Volume = PrefsHelper.getVolume(buildSeekBarKey(18), maxVolume);
            }
        }).start();

        // Returns to MainActivity: it starts that screen, applies the slide animation, clears the
        // shared preference file and finishes this activity.
        Button backButton = findViewById(R.id.button1);
        backButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(myIntent, 0);
                // overridePendingTransition applies only to the transition started just before it,
                // so it has to follow the start call.
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // Mode 0 is MODE_PRIVATE. clear followed by commit removes every entry in that
                // file synchronously, before finish runs.
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
        // Opens ElectricSetTwoLeft with the same animation and preference-file clearing as the
        // back button, then finishes this screen.
        Button switchSideButton = findViewById(R.id.button7);
        switchSideButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), ElectricSetTwoLeft.class);
                startActivity(myIntent);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();

            }
        });
        // Builds a new options popup on every click, with reverb, rimshot, recording,
        // saved-records, volume and per-pad sound controls. It is declared final so the API 24
        // branch below can read its position and size.
        final Button settingsButton = findViewById(R.id.button6);
        settingsButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout's root size comes from the
                // WRAP_CONTENT values given to the PopupWindow.
                final View popupView = layoutInflater.inflate(R.layout.options_menu, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Only the latest popup is kept in the field, and onDestroy dismisses that one.
                optionsPopup = popupWindow;
                Button noReverbButton = popupView.findViewById(R.id.button1);
                Button roomReverbButton = popupView.findViewById(R.id.button2);
                Button hallReverbButton = popupView.findViewById(R.id.button3);
                Button rimshotOnButton = popupView.findViewById(R.id.button4);
                Button rimshotOffButton = popupView.findViewById(R.id.button5);
                Button recordButton = popupView.findViewById(R.id.button120);
                Button stopButton = popupView.findViewById(R.id.button121);
                Button loadRecordsButton = popupView.findViewById(R.id.button122);
                // Each reverb button sets reverbMode, which every reverb-aware pad reads on its
                // next hit. The check just after the assignment always holds, so each click shows
                // its toast and closes the popup.
                noReverbButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                    }

                });
                roomReverbButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                    }

                });
                hallReverbButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                    }

                });
                // Sets rimshotMode to 1, so both rimshot pads go back to the rimshot samples.
                rimshotOnButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                    }

                });
                // Sets rimshotMode to 2. From then on both rimshot pads play the snare sample for
                // the current reverb mode, at snareVolume.
                rimshotOffButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        rimshotMode = 2;
                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }

                    }

                });
                // Starts recording pad hits in DrumPlayer. Any failure is printed and shown, and the popup
                // then stays open because dismiss is skipped.
                recordButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        try {
                            player.startRecording();
                            popupWindow.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }

                });
                // Stops recording first and playback second. If stopRecording throws, stopPlayback
                // is skipped as well, the trace is printed and the popup stays open.
                stopButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        try {
                            player.stopRecording();
                            player.stopPlayback();
                            popupWindow.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                // Replaces the options popup with a list of saved records that can be loaded or
                // deleted by name.
                loadRecordsButton.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        // Closed first so the two popups are never shown together.
                        popupWindow.dismiss();
                        LayoutInflater loadInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View loadView = loadInflater.inflate(R.layout.loadinput, null);
                        // The fourth argument makes the popup focusable, so it takes input focus
                        // and key events while it is shown.
                        loadPopup = new PopupWindow(loadView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                        // Captured once per popup. The delete and load listeners below index into
                        // this same list with selectedIndex.
                        final ArrayList<SavedRecord> recordings = player.getRecordsList();
                        // With no records, the popup is never shown; only the toast appears.
                        if(recordings.size() == 0)
                        {
                            loadPopup.dismiss();
                            Toast.makeText(ElectricSetTwoRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        }
                        else{
                            RecordListAdapter adapter = new RecordListAdapter(ElectricSetTwoRight.this, recordings);
                            ListView recordList = loadView.findViewById(R.id.listViewload1);
                            final Button del_btn = loadView.findViewById(R.id.buttonloaded3);
                            final Button load_btn = loadView.findViewById(R.id.buttonloaded2);
                            Button exit_btn = loadView.findViewById(R.id.buttonloaded1);
                            exit_btn.setOnClickListener(new OnClickListener() {

                                public void onClick(View v) {
                                    loadPopup.dismiss();
                                }

                            });
                            del_btn.setOnClickListener(new OnClickListener() {

                                public void onClick(View v) {
                                    // Deletes by the name of the record at selectedIndex, then
                                    // closes the popup. The next load click builds a new list from
                                    // the player.
                                    player.deleteRecord(recordings.get(selectedIndex).name);
                                    loadPopup.dismiss();
                                }

                            });
                            load_btn.setOnClickListener(new OnClickListener() {

                                // Plays the record at the last tapped position in this list.
                                public void onClick(View v) {
                                    try {
                                        // Any playback failure is shown in a toast, and the popup closes
                                        // either way.
                                        player.playRecording(recordings.get(selectedIndex).name);
                                    } catch (Exception ignore) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    loadPopup.dismiss();
                                }

                            });

                            // The adapter is set before the item listener and before the popup is
                            // shown, so the list is filled the first time it appears.
                            recordList.setAdapter(adapter);

                            recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                // Remembers the tapped row and makes the delete and load buttons
                                // visible, so they act on that row.
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    selectedIndex = position;
                                    del_btn.setVisibility(View.VISIBLE);
                                    load_btn.setVisibility(View.VISIBLE);
                                }
                            });
                            // Centered in the window, with no x or y offset.
                            loadPopup.showAtLocation(loadView, Gravity.CENTER, 0, 0);
                        }
                    }

                });
                // Read again on each open, so the seek bar starts at the current music volume,
                // including any change made with the hardware keys. The fields also change, so the
                // preference listener's defaults use the newest maximum.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                SeekBar skBar = popupView.findViewById(R.id.VolBar0);
                skBar.setMax(maxVolume);
                // setProgress runs before the change listener is attached, so opening the popup
                // does not write the volume back to the stream.
                skBar.setProgress(currentVolume);

                // Only onProgressChanged acts. The start and stop tracking callbacks are left
                // empty.
                skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                        // Moves the system music volume with the bar on every progress change,
                        // whether it comes from the user or from code. For example, dragging from
                        // 7 to 10 on a stream whose maximum is 15 sets the stream to 10. Flags 0
                        // means no system volume UI is shown.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

                Button dismiss_btn = popupView.findViewById(R.id.dismiss);
                dismiss_btn.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        // Unregistered before the popup closes, so later preference writes stop
                        // updating the volume fields or playing previews.
                        PrefsHelper.unregisterListener(prefListener);
                        popupWindow.dismiss();
                    }

                });
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's
                // content changes, and nested scrolling is turned off so that scrolling in the
                // list is not handed to any scrolling parent.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(ElectricSetTwoRight.this));
                // The adapter gets this activity twice, once as context and once as the third
                // argument, together with maxVolume for its per-pad controls.
                recyclerView.setAdapter(new SoundOptionsAdapter(ElectricSetTwoRight.this, maxVolume, ElectricSetTwoRight.this));
                // Registered on every open, so volume edits made in the adapter's controls reach
                // the fields through prefListener.
                PrefsHelper.registerListener(prefListener);
                // Touches outside the popup are delivered to it, which lets a tap outside close
                // it.
                popupWindow.setOutsideTouchable(true);
                // Only API level 24 places the popup at computed window coordinates on the decor
                // view, with gravity 0. Every other version anchors it below settingsButton, shifted 30 pixels
                // left.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    final int[] location = new int[2];

                    // Fills location with the button's left and top in window coordinates.
                    settingsButton.getLocationInWindow(location);

                    // Puts the popup's top-left at the button's bottom-right corner. For example,
                    // a button at (100, 40) that is 80 by 60 pixels puts the popup at (180, 100).
                    popupWindow.showAtLocation(getWindow().getDecorView(),
                            0,
                            location[0] + settingsButton.getWidth(),
                            location[1] + settingsButton.getHeight());

                } else {
                    popupWindow.showAsDropDown(settingsButton, -30, 0);
                }
            }
        });
        // While this activity is in front, the hardware volume keys change the music stream, the
        // same stream the seek bar sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Loads 32 samples on the UI thread and stores each returned id in its own field. A touch
        // handler can only play a sample after its field has been assigned here.
        snareId = player.loadSound(R.raw.elc_snare);
        bassId = player.loadSound(R.raw.elc_bass_1);
        fx3Id = player.loadSound(R.raw.elc_fx_3);
        tom1Id = player.loadSound(R.raw.elc_tom_tom_1);
        tom2Id = player.loadSound(R.raw.elc_tom_tom_2);
        tom3Id = player.loadSound(R.raw.elc_tom_tom_3);
        tom4Id = player.loadSound(R.raw.elc_tom_tom_4);
        cym3Id = player.loadSound(R.raw.elc_cym_3);
        cym1Id = player.loadSound(R.raw.elc_cym_1);
        cym2Id = player.loadSound(R.raw.elc_cym_2);
        sidestickId = player.loadSound(R.raw.elc_sidestick);
        fx1Id = player.loadSound(R.raw.elc_fx_1);
        fx2Id = player.loadSound(R.raw.elc_fx_2);
        rimshotId = player.loadSound(R.raw.elc_rimshot);
        fx4Id = player.loadSound(R.raw.elc_fx_4);
        cym4Id = player.loadSound(R.raw.elc_cym_4);
        hihatOpenId = player.loadSound(R.raw.elc_hihat_open);
        hihatCloseId = player.loadSound(R.raw.elc_hihat_close);
        snareRoomId = player.loadSound(R.raw.elc_snare_room);
        bassRoomId = player.loadSound(R.raw.elc_bass_1_room);
        tom1RoomId = player.loadSound(R.raw.elc_tom_tom_1_room);
        tom2RoomId = player.loadSound(R.raw.elc_tom_tom_2_room);
        tom3RoomId = player.loadSound(R.raw.elc_tom_tom_3_room);
        tom4RoomId = player.loadSound(R.raw.elc_tom_tom_4_room);
        rimshotRoomId = player.loadSound(R.raw.elc_rimshot_room);
        snareHallId = player.loadSound(R.raw.elc_snare_hall);
        bassHallId = player.loadSound(R.raw.elc_bass_1_hall);
        tom1HallId = player.loadSound(R.raw.elc_tom_tom_1_hall);
        tom2HallId = player.loadSound(R.raw.elc_tom_tom_2_hall);
        tom3HallId = player.loadSound(R.raw.elc_tom_tom_3_hall);
        tom4HallId = player.loadSound(R.raw.elc_tom_tom_4_hall);
        rimshotHallId = player.loadSound(R.raw.elc_rimshot_hall);

        // Request extras for AdMob. The key "npa" with value "1" asks for non-personalized ads,
        // and it is added only when MainActivity.nonPersonalizedAds is set.
        final Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // Loads a banner into the layout's AdView with the extras attached through the
        // AdMobAdapter network bundle.
        mAdView.loadAd(adRequest);
        // Snare pad. It plays the dry, room or hall snare chosen by reverbMode, always at
        // snareVolume.
        ImageView snareButton = findViewById(R.id.imageView11);
        snareButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Sound plays only on the first finger down. Returning true there claims the
                // gesture, and the move and up events that follow return false without playing
                // anything.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The listener is attached to this one view, so only this case matches.
                    switch (v.getId()) {
                        case R.id.imageView11:
                            // Exactly one of the three mode tests can hold at a time. For example,
                            // with reverbMode 2 only the second test passes, and snareRoomId is
                            // played if it is not 0.
                            if (reverbMode == 1) {
                                if (snareId != 0)
                                    player.playSound(snareId, snareVolume);
                            }
                            if (reverbMode == 2) {
                                if (snareRoomId != 0)
                                    player.playSound(snareRoomId, snareVolume);
                            }
                            if (reverbMode == 3) {
                                if (snareHallId != 0)
                                    player.playSound(snareHallId, snareVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // First of two bass pads. The one on imageView18 below uses the same ids and volume.
        ImageView bassButton = findViewById(R.id.imageView16);
        bassButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView16:
                            // Same selection as the snare pad: mode 1 plays bassId, 2 plays
                            // bassRoomId and 3 plays bassHallId, each at bassVolume.
                            if (reverbMode == 1) {
                                if (bassId != 0)
                                    player.playSound(bassId, bassVolume);
                            }
                            if (reverbMode == 2) {
                                if (bassRoomId != 0)
                                    player.playSound(bassRoomId, bassVolume);
                            }
                            if (reverbMode == 3) {
                                if (bassHallId != 0)
                                    player.playSound(bassHallId, bassVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Tom pads use their own tom id triples with one shared tom volume each, and they follow
        // reverbMode in the same way as the snare.
        ImageView tom1Button = findViewById(R.id.imageView3);
        tom1Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView3:
                            if (reverbMode == 1) {
                                if (tom1Id != 0)
                                    player.playSound(tom1Id, tom1Volume);
                            }
                            if (reverbMode == 2) {
                                if (tom1RoomId != 0)
                                    player.playSound(tom1RoomId, tom1Volume);
                            }
                            if (reverbMode == 3) {
                                if (tom1HallId != 0)
                                    player.playSound(tom1HallId, tom1Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView tom2Button = findViewById(R.id.imageView4);
        tom2Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView4:
                            if (reverbMode == 1) {
                                if (tom2Id != 0)
                                    player.playSound(tom2Id, tom2Volume);
                            }
                            if (reverbMode == 2) {
                                if (tom2RoomId != 0)
                                    player.playSound(tom2RoomId, tom2Volume);
                            }
                            if (reverbMode == 3) {
                                if (tom2HallId != 0)
                                    player.playSound(tom2HallId, tom2Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });

        // Fourth tom. Its listener is attached before the third tom's, which is wired further
        // down.
        ImageView tom4Button = findViewById(R.id.imageView19);
        tom4Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView19:
                            if (reverbMode == 1) {
                                if (tom4Id != 0)
                                    player.playSound(tom4Id, tom4Volume);
                            }
                            if (reverbMode == 2) {
                                if (tom4RoomId != 0)
                                    player.playSound(tom4RoomId, tom4Volume);
                            }
                            if (reverbMode == 3) {
                                if (tom4HallId != 0)
                                    player.playSound(tom4HallId, tom4Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });

        // Closed hi-hat. It has no reverb variants, plays hihatCloseId directly without a zero
        // check, and ignores reverbMode.
        ImageView hihatCloseButton = findViewById(R.id.imageView20);
        hihatCloseButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView20:
                            player.playSound(hihatCloseId, hihatCloseVolume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // The cymbal pads also ignore reverbMode and play only their dry sample.
        ImageView cym1Button = findViewById(R.id.imageView2);
        cym1Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView2:
                            player.playSound(cym1Id, cym1Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });

        ImageView cym2Button = findViewById(R.id.imageView6);
        cym2Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView6:
                            player.playSound(cym2Id, cym2Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView cym4Button = findViewById(R.id.imageView14);
        cym4Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView14:
                            player.playSound(cym4Id, cym4Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Second bass pad, with the same three-way reverb selection and bassVolume as the first.
        ImageView bassButton2 = findViewById(R.id.imageView18);
        bassButton2.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView18:
                            if (reverbMode == 1) {
                                if (bassId != 0)
                                    player.playSound(bassId, bassVolume);
                            }
                            if (reverbMode == 2) {
                                if (bassRoomId != 0)
                                    player.playSound(bassRoomId, bassVolume);
                            }
                            if (reverbMode == 3) {
                                if (bassHallId != 0)
                                    player.playSound(bassHallId, bassVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // The effect pads play only their dry sample at their own volume.
        ImageView fx4Button = findViewById(R.id.imageView13);
        fx4Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView13:
                            player.playSound(fx4Id, fx4Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Third tom, using the tom3 id triple and tom3Volume.
        ImageView tom3Button = findViewById(R.id.imageView5);
        tom3Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView5:
                            if (reverbMode == 1) {
                                if (tom3Id != 0)
                                    player.playSound(tom3Id, tom3Volume);
                            }
                            if (reverbMode == 2) {
                                if (tom3RoomId != 0)
                                    player.playSound(tom3RoomId, tom3Volume);
                            }
                            if (reverbMode == 3) {
                                if (tom3HallId != 0)
                                    player.playSound(tom3HallId, tom3Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView fx3Button = findViewById(R.id.imageView9);
        fx3Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView9:
                            player.playSound(fx3Id, fx3Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView cym3Button = findViewById(R.id.imageView8);
        cym3Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView8:
                            player.playSound(cym3Id, cym3Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Open hi-hat. It has the same direct, reverb-independent play as the closed one.
        ImageView hihatOpenButton = findViewById(R.id.imageView15);
        hihatOpenButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView15:
                            player.playSound(hihatOpenId, hihatOpenVolume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView fx1Button = findViewById(R.id.imageView1);
        fx1Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView1:
                            player.playSound(fx1Id, fx1Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        ImageView fx2Button = findViewById(R.id.imageView7);
        fx2Button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView7:
                            player.playSound(fx2Id, fx2Volume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });

        // First rimshot pad. Each of the three blocks below handles one reverb mode, so at most
        // one sample plays per hit. For example, with rimshotMode 2 and reverbMode 3 it plays
        // snareHallId at snareVolume, and with rimshotMode 1 and reverbMode 2 it plays
        // rimshotRoomId at rimshotVolume.
        ImageView rimshotButton = findViewById(R.id.imageView10);
        rimshotButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView10:
                            // Any rimshotMode other than 2, including the starting value 1, takes
                            // the else branch and plays the rimshot sample.
                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0)
                                        player.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimshotId != 0)
                                        player.playSound(rimshotId, rimshotVolume);
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0)
                                        player.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimshotRoomId != 0)
                                        player.playSound(rimshotRoomId, rimshotVolume);
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0)
                                        player.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimshotHallId != 0)
                                        player.playSound(rimshotHallId, rimshotVolume);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Second rimshot pad, with the same rimshotMode and reverbMode selection as the first.
        ImageView rimshotButton2 = findViewById(R.id.imageView12);
        rimshotButton2.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView12:
                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {
                                    if (snareId != 0)
                                        player.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1) {
                                    if (rimshotId != 0)
                                        player.playSound(rimshotId, rimshotVolume);
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomId != 0)
                                        player.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2) {
                                    if (rimshotRoomId != 0)
                                        player.playSound(rimshotRoomId, rimshotVolume);
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallId != 0)
                                        player.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3) {
                                    if (rimshotHallId != 0)
                                        player.playSound(rimshotHallId, rimshotVolume);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });
        // Sidestick pad. It plays sidestickId at sidestickVolume whatever the reverb or rimshot
        // mode.
        ImageView sidestickButton = findViewById(R.id.imageView17);
        sidestickButton.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView17:
                            player.playSound(sidestickId, sidestickVolume);
                            break;
                        default:
                            break;
                    }
                    return true;
                } else
                    return false;
            }
        });


    }

    /**
     * Activity-level touch callback required by OnTouchListener. Returning false leaves any event
     * it receives for other handlers.
     */
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Teardown order: release the player, stop any running loop, close the last options popup,
     * then remove the preference listener.
     */
    public void onDestroy() {
        super.onDestroy();
        player.release();
        try {
            // The loop is stopped and released only while it is playing. Any exception is
            // swallowed, so the popup and listener cleanup below still runs.
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception ignore) {
        }

        // optionsPopup holds the last options popup opened, so one still showing is closed here.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
        // Unregistered here as well, since the popup's dismiss button may never have been pressed.
        PrefsHelper.unregisterListener(prefListener);
    }

    @Override
    public void onPause() {
        // Stops the background loop whenever the screen leaves the foreground, then passes the
        // pause on to the player.
        super.onPause();
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception ignore) {
        }
        player.onPause();
    }

    /**
     * Builds a fresh PopupMenu from R.menu.popup_rock each time it is called, anchors it to v and
     * sends item clicks to onMenuItemClick.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_rock, popup.getMenu());
        popup.show();
    }

    /**
     * Every handled case first stops and releases any loop that is playing, then names the raw
     * resource to play. The single LoopPlayer.play call at the end starts it, so only one loop
     * runs at a time.
     */
    public boolean onMenuItemClick(MenuItem item) {
        // Starts at 0. Every case that reaches play sets it to a raw resource, and the default
        // case returns before play is called.
        int loopId = 0;
        switch (item.getItemId()) {
            // Items loop1 to loop12 map to loop_1r to loop_12r. For example, loop3_id plays
            // loop_3r.
            case R.id.loop1_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_1r;
                break;
            // Opens the system music player in a new task. If no app handles the intent, the trace
            // is printed and the loop is still stopped by the next case.
            case R.id.mp3_id:
                Intent mIntent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls through: opening the music player also stops the running loop
            case R.id.stopplay_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                // Stopping still ends with a play call, using the nosound resource in place of a
                // loop.
                loopId = R.raw.nosound;
                break;
            // Each remaining loop case repeats the same stop-and-release guard before choosing its
            // resource.
            case R.id.loop2_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_2r;
                break;
            case R.id.loop3_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_3r;
                break;
            case R.id.loop4_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_4r;
                break;
            case R.id.loop5_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_5r;
                break;
            case R.id.loop6_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_6r;
                break;
            case R.id.loop7_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_7r;
                break;
            case R.id.loop8_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_8r;
                break;
            case R.id.loop9_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_9r;
                break;
            case R.id.loop10_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_10r;
                break;
            case R.id.loop11_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_11r;
                break;
            case R.id.loop12_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_12r;
                break;
            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                // Items loop13 to loop24 map to loop_1m to loop_12m. For example, loop14_id gives
                // loop_2m.
                loopId = R.raw.loop_1m;
                break;
            case R.id.loop14_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_2m;
                break;
            case R.id.loop15_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_3m;
                break;
            case R.id.loop16_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_4m;
                break;
            case R.id.loop17_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_5m;
                break;
            case R.id.loop18_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_6m;
                break;
            case R.id.loop19_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_7m;
                break;
            case R.id.loop20_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_8m;
                break;
            case R.id.loop21_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_9m;
                break;
            case R.id.loop22_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_10m;
                break;
            case R.id.loop23_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_11m;
                break;
            case R.id.loop24_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_12m;
                break;
            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                // Items loop25 to loop32 map to loop_1bj to loop_8bj.
                loopId = R.raw.loop_1bj;
                break;
            case R.id.loop26_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_2bj;
                break;
            case R.id.loop27_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_3bj;
                break;
            case R.id.loop28_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_4bj;
                break;
            case R.id.loop29_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_5bj;
                break;
            case R.id.loop30_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_6bj;
                break;
            case R.id.loop31_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_7bj;
                break;
            case R.id.loop32_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_8bj;
                break;
            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                // Items loop33 to loop40 map to loop_1dub to loop_8dub.
                loopId = R.raw.loop_1dub;
                break;
            case R.id.loop34_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_2dub;
                break;
            case R.id.loop35_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_3dub;
                break;
            case R.id.loop36_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_4dub;
                break;
            case R.id.loop37_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_5dub;
                break;
            case R.id.loop38_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_6dub;
                break;
            case R.id.loop39_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_7dub;
                break;
            case R.id.loop40_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception ignore) {
                }
                loopId = R.raw.loop_8dub;
                break;
            default:
                // Returning false reports the item as not handled, and LoopPlayer is not called.
                return false;
        }
        // Reached only from a case that assigned loopId. Every path to here sets it to a real raw
        // resource, never to the initial 0.
        LoopPlayer.play(this, loopId);
        // Reports the click as handled once the chosen loop has been passed to LoopPlayer.
        return true;
    }
}
