/*
 * Runs one drum-kit screen where each drum image plays a preloaded sample through DrumPlayer on
 * touch-down, at a per-sound volume. The snare, bass drum, toms and rim shot can each play a dry,
 * room or hall take. onCreate reads the per-sound volumes on a background thread and loads every
 * sample. It then wires the pads, the navigation buttons and an options popup holding the reverb
 * and rim-shot modes, recording controls, music-stream volume and per-sound volume controls. While
 * that popup's preference listener is registered, a change to one of this screen's volume keys
 * updates the matching field and can play the sound as a preview. A popup menu picks a background
 * loop played by LoopPlayer, which onPause and onDestroy stop, while drumPlayer is paused in
 * onPause and released in onDestroy.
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
import android.view.ViewGroup.LayoutParams;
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
 * The activity is the PopupMenu.OnMenuItemClickListener for the menu that showPopUp builds, and
 * the MuteListener that switches the volume previews on and off. Each pad gets its own anonymous
 * touch listener in onCreate, so the class-level onTouch below is separate from the pad handling.
 */
public class RockSetTwoLeft extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Sample ids returned by drumPlayer.loadSound in onCreate and passed back to
     * drumPlayer.playSound by the touch handlers. The snare, bass drum, toms and rim shot pads
     * skip any take whose id is 0, while the single-take pads pass their id without a check.
     */
    private int snareId;
    private int bassDrumId;
    private int splash2Id;
    private int tom1Id;
    private int tom2Id;
    private int tom3Id;
    private int tom5Id;
    private int splash1Id;
    private int cymbal1Id;
    private int cymbal2Id;
    private int hihatId;
    private int hiOpenId;
    private int sidestickId;
    private int chokeId;
    private int bellId;
    private int rimShotId;
    private int chineseId;
    private int crashId;
    /**
     * Room and hall takes of the snare, bass drum, toms 1, 2, 3 and 5 and the rim shot. A pad
     * picks among its dry id, its Room id and its Hall id by reverbMode.
     */
    private int snareRoomId;
    private int bassDrumRoomId;
    private int tom1RoomId;
    private int tom2RoomId;
    private int tom3RoomId;
    private int tom5RoomId;
    private int rimShotRoomId;
    private int snareHallId;
    private int bassDrumHallId;
    private int tom1HallId;
    private int tom2HallId;
    private int tom3HallId;
    private int tom5HallId;
    private int rimShotHallId;
    /**
     * Per-sound volumes, each shared by a sound's dry, room and hall takes. They hold the float
     * default 0 until initThread has read them, and prefsListener replaces one whenever its key
     * changes. Each value is an int from preferences widened to float, with maxVolume as the
     * fallback.
     */
    private float snareVolume;
    private float bassDrumVolume;
    private float rimShotVolume;
    private float sidestickVolume;
    private float splash2Volume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom5Volume;
    private float hiOpenVolume;
    private float hihatVolume;
    private float cymbal1Volume;
    private float crashVolume;
    private float splash1Volume;
    private float cymbal2Volume;
    private float bellVolume;
    private float chokeVolume;
    private float chineseVolume;
    /**
     * Assigned on initThread from PrefsHelper.getInstance. The volume reads and the listener
     * registration in this class go through PrefsHelper's static methods instead of this
     * reference.
     */
    private PrefsHelper settingsStore;
    /**
     * Gates only the previews in prefsListener; pad touches never check it. As a boolean field it
     * starts false, so previews stay silent until setMuted(false) is called.
     */
    private boolean soundEnabled;
    /**
     * Music-stream volume index and its maximum, read in onCreate and again each time the options
     * popup opens. maxVolume is both the fallback for every per-sound volume and the top of the
     * stream seek bar.
     */
    private int currentVolume;
    private int maxVolume;

    /**
     * 1 selects dry takes, 2 room and 3 hall; the popup buttons set it. Pads with a single take
     * ignore it, and the three-take pads only sound for these three values.
     */
    int reverbMode = 1;
    /**
     * 1 makes both rim pads play the rim shot takes at rimShotVolume. 2 makes them play the
     * matching snare take at snareVolume instead.
     */
    int rimShotMode = 1;

    /**
     * Row of the load popup that Play and Delete act on, set by an item click. Because it is a
     * field, it keeps its value from one opening of the load popup to the next and starts at 0.
     */
    int selectedRecord=0;

    /**
     * Holds the newest options popup so onDestroy can dismiss it.
     */
    PopupWindow optionsPopup;
    /**
     * Holds the newest record list popup, which its Cancel, Delete and Play handlers close.
     */
    PopupWindow loadPopup;

    /**
     * Created before onCreate returns, and every click and touch handler runs only after that, so
     * each of them finds it set. onPause pauses it and onDestroy releases it.
     */
    DrumPlayer drumPlayer;
    /**
     * Assigned in onCreate and again each time the options popup opens; the stream seek bar writes
     * through it.
     */
    AudioManager audioManager;

    /**
     * For position 3 the key is the local class name, then _SeekBar_, then PrefKeys.keys[3]. That
     * one key is what initThread reads into snareVolume and what prefsListener matches to update
     * it, so a changed position list moves volumes between sounds.
     */
    private String getSeekBarKey(int position)
    {
        // Builds a preference key scoped to this activity's class name, so each drum screen keeps
        // its own per-sound volumes. Position picks the entry in PrefKeys.keys, and
        // positions 1 to 18 are the ones read and watched below.
        return getLocalClassName()+"_SeekBar_" + PrefKeys.keys[position];
    }

    /**
     * Called through the MuteListener interface. Passing true silences the previews prefsListener
     * plays; pad sounds do not depend on it.
     */
    @Override
    public final void setMuted(boolean muted)
    {
        soundEnabled = !muted;
    }

    /**
     * PrefsHelper.registerListener attaches this listener each time the options popup opens. Its
     * dismiss button and onDestroy remove it. The changed key is compared with positions 1 to 18
     * in order, and the first match reads the new int with maxVolume as fallback and stores it in
     * that sound's field. If soundEnabled is set, the sound then plays once at the new volume.
     * Keys of other screens or other positions match no branch and change nothing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener=new SharedPreferences.OnSharedPreferenceChangeListener(){
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String updatedKey) {
            // Example: a change to position 1's key sets hiOpenVolume and, when not muted, plays
            // hiOpenId at that volume. Previews always use the dry id, whatever reverbMode is.
            if (updatedKey.equals(getSeekBarKey(1))) {
                // getInt returns an int, so the stored volume is always a whole number. The
                // maxVolume fallback is used only when the key is absent from the preferences
                // passed in.
                hiOpenVolume = sharedPreferences.getInt(getSeekBarKey(1), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(hiOpenId, hiOpenVolume);
            } else if (updatedKey.equals(getSeekBarKey(2))) {
                hihatVolume = sharedPreferences.getInt(getSeekBarKey(2), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(hihatId, hihatVolume);
            } else if (updatedKey.equals(getSeekBarKey(3))) {
                // The snare preview plays snareId even when reverbMode selects the room or hall
                // take for the pad.
                snareVolume = sharedPreferences.getInt(getSeekBarKey(3), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(snareId, snareVolume);
            } else if (updatedKey.equals(getSeekBarKey(4))) {
                // The rim shot preview plays rimShotId even when rimShotMode 2 makes the rim pads
                // play the snare.
                rimShotVolume = sharedPreferences.getInt(getSeekBarKey(4), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(rimShotId, rimShotVolume);
            } else if (updatedKey.equals(getSeekBarKey(5))) {
                sidestickVolume = sharedPreferences.getInt(getSeekBarKey(5), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(sidestickId, sidestickVolume);
            } else if (updatedKey.equals(getSeekBarKey(6))) {
                bassDrumVolume = sharedPreferences.getInt(getSeekBarKey(6), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(bassDrumId, bassDrumVolume);
            } else if (updatedKey.equals(getSeekBarKey(7))) {
                tom1Volume = sharedPreferences.getInt(getSeekBarKey(7), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(tom1Id, tom1Volume);
            } else if (updatedKey.equals(getSeekBarKey(8))) {
                tom2Volume = sharedPreferences.getInt(getSeekBarKey(8), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(tom2Id, tom2Volume);
            } else if (updatedKey.equals(getSeekBarKey(9))) {
                tom3Volume = sharedPreferences.getInt(getSeekBarKey(9), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(tom3Id, tom3Volume);
            } else if (updatedKey.equals(getSeekBarKey(10))) {
                tom5Volume = sharedPreferences.getInt(getSeekBarKey(10), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(tom5Id, tom5Volume);
            } else if (updatedKey.equals(getSeekBarKey(11))) {
                splash1Volume = sharedPreferences.getInt(getSeekBarKey(11), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(splash1Id, splash1Volume);
            } else if (updatedKey.equals(getSeekBarKey(12))) {
                splash2Volume = sharedPreferences.getInt(getSeekBarKey(12), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(splash2Id, splash2Volume);
            } else if (updatedKey.equals(getSeekBarKey(13))) {
                cymbal1Volume = sharedPreferences.getInt(getSeekBarKey(13), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(cymbal1Id, cymbal1Volume);
            } else if (updatedKey.equals(getSeekBarKey(14))) {
                crashVolume = sharedPreferences.getInt(getSeekBarKey(14), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(crashId, crashVolume);
            } else if (updatedKey.equals(getSeekBarKey(15))) {
                chokeVolume = sharedPreferences.getInt(getSeekBarKey(15), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(chokeId, chokeVolume);
            } else if (updatedKey.equals(getSeekBarKey(16))) {
                cymbal2Volume = sharedPreferences.getInt(getSeekBarKey(16), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(cymbal2Id, cymbal2Volume);
            } else if (updatedKey.equals(getSeekBarKey(17))) {
                bellVolume = sharedPreferences.getInt(getSeekBarKey(17), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(bellId, bellVolume);
            } else if (updatedKey.equals(getSeekBarKey(18))) {
                chineseVolume = sharedPreferences.getInt(getSeekBarKey(18), maxVolume);
                if(soundEnabled)
                    drumPlayer.playSound(chineseId, chineseVolume);
            }
        }
    };

    /**
     * Steps run in a fixed order: window setup, then layout inflation, then maxVolume, then
     * initThread and the view wiring, then the samples. Touch and click handlers can only run
     * after this method returns, so the samples loaded at its end are requested before any pad can
     * sound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so the
        // no-title and fullscreen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.drumleft_33);

        // maxVolume must be known before initThread starts, since every volume read there falls
        // back to it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Reads all eighteen volumes off the main thread while onCreate goes on loading samples
        // and wiring views. Nothing joins this thread, so each volume field keeps its default of 0
        // until its read has run.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                settingsStore= PrefsHelper.getInstance(RockSetTwoLeft.this);
                // Positions 1 to 18 here must stay aligned with the branches of prefsListener and
                // with PrefKeys.keys. A key written under one position is read back only
                // under the same one.
                hiOpenVolume = PrefsHelper.getVolume(getSeekBarKey(1),maxVolume);
                hihatVolume = PrefsHelper.getVolume(getSeekBarKey(2), maxVolume);
                snareVolume = PrefsHelper.getVolume(getSeekBarKey(3), maxVolume);
                rimShotVolume = PrefsHelper.getVolume(getSeekBarKey(4),maxVolume);
                sidestickVolume = PrefsHelper.getVolume(getSeekBarKey(5),maxVolume);
                bassDrumVolume = PrefsHelper.getVolume(getSeekBarKey(6),maxVolume);
                tom1Volume = PrefsHelper.getVolume(getSeekBarKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(getSeekBarKey(8),maxVolume);
                tom3Volume = PrefsHelper.getVolume(getSeekBarKey(9),maxVolume);
                tom5Volume = PrefsHelper.getVolume(getSeekBarKey(10),maxVolume);
                splash1Volume = PrefsHelper.getVolume(getSeekBarKey(11), maxVolume);
                splash2Volume = PrefsHelper.getVolume(getSeekBarKey(12),maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(getSeekBarKey(13),maxVolume);
                crashVolume = PrefsHelper.getVolume(getSeekBarKey(14), maxVolume);
                chokeVolume = PrefsHelper.getVolume(getSeekBarKey(15),maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(getSeekBarKey(16),maxVolume);
                bellVolume = PrefsHelper.getVolume(getSeekBarKey(17), maxVolume);
                chineseVolume = PrefsHelper.getVolume(getSeekBarKey(18),maxVolume);
            }
        });
        initThread.start();

        // Returns to MainActivity with request code 0, plays the slide animations and clears every
        // key in the mySharedPrefsFilename preferences file. It then finishes this screen so it
        // leaves the back stack.
        Button backButton = findViewById(R.id.button1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivityForResult(new Intent(v.getContext(), MainActivity.class), 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);

                // commit writes synchronously, so the file is already empty when finish runs;
                // apply would return before the write.
                getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE).edit().clear().commit();

                finish();
            }
        });

        // Moves to RockSetTwoRight with the same animations and the same clearing of
        // mySharedPrefsFilename. It uses plain startActivity, with no request code.
        Button nextButton = findViewById(R.id.button7);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(v.getContext(), RockSetTwoRight.class));
                overridePendingTransition(R.animator.animation1, R.animator.animation2);

                getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE).edit().clear().commit();

                finish();
            }
        });

        // Each click inflates a fresh options layout and PopupWindow, so the handlers of an
        // earlier popup stay bound to that earlier window. Only the newest one is kept in
        // optionsPopup.
        final Button btnDrumOptions = findViewById(R.id.button6);
        btnDrumOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.options_menu, null);
                // Built without the focusable flag, unlike the record list popup further down.
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                optionsPopup = popupWindow;

                // The three reverb buttons set reverbMode to 1, 2 or 3, show the mode's name and
                // close the popup on every click. The pads read reverbMode on each touch, so the
                // change applies from the next tap.
                Button noReverbButton = popupView.findViewById(R.id.button1);
                noReverbButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button roomReverbButton = popupView.findViewById(R.id.button2);
                roomReverbButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button hallReverbButton = popupView.findViewById(R.id.button3);
                hallReverbButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                // RimShot On stores 1 and RimShot Off stores 2 in rimShotMode. Both rim pads read
                // it on each touch, and no sample is reloaded.
                Button rimShotOnButton = popupView.findViewById(R.id.button4);
                rimShotOnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        rimShotMode = 1;
                        if (rimShotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button rimShotOffButton = popupView.findViewById(R.id.button5);
                rimShotOffButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        rimShotMode = 2;
                        if (rimShotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                // The popup closes only after drumPlayer.startRecording has returned normally.
                Button startRecording = popupView.findViewById(R.id.button120);
                startRecording.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Exceptions from the recorder are printed and shown, so a failure
                        // leaves the popup open instead of closing this screen.
                        try {
                            drumPlayer.startRecording();
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Stops recording and then playback, so this single button ends whichever of the
                // two is running. An exception is only printed, and the popup stays open because
                // dismiss is skipped.
                Button stopRecording = popupView.findViewById(R.id.button121);
                stopRecording.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            drumPlayer.stopRecording();
                            drumPlayer.stopPlayback();
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Closes the options popup first, then builds a list popup from
                // drumPlayer.getRecordsList. With an empty list a toast appears instead, and the
                // new popup is dismissed without ever being shown.
                final Button playRecordings = popupView.findViewById(R.id.button122);
                playRecordings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        popupWindow.dismiss();
                        PopupWindow savedPopup;
                        LayoutInflater inflater = (LayoutInflater) getBaseContext().
                                getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.loadinput, null);
                        // The true argument makes this popup focusable, so it takes focus from the
                        // window while open.
                        savedPopup = new PopupWindow(layout,
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                                true);
                        loadPopup = savedPopup;

                        ArrayList<SavedRecord> savedRecords = drumPlayer.getRecordsList();
                        if (savedRecords.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(RockSetTwoLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        } else {
                            RecordListAdapter adapter = new RecordListAdapter(RockSetTwoLeft.this, savedRecords);
                            ListView listView = layout.findViewById(R.id.listViewload1);

                            Button buttonPlay = layout.findViewById(R.id.buttonloaded2);
                            Button buttonCancel = layout.findViewById(R.id.buttonloaded1);
                            Button buttonDelete = layout.findViewById(R.id.buttonloaded3);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    loadPopup.dismiss();
                                }
                            });
                            // Final copies let the anonymous listeners below capture the list and
                            // the two buttons.
                            final ArrayList<SavedRecord> finalSavedRecords = savedRecords;
                            final Button finalButtonDelete = buttonDelete;
                            final Button finalButtonPlay = buttonPlay;
                            // Deletes the record named at selectedRecord and closes the popup. The
                            // list shown here is not updated; the next Play recordings click
                            // fetches a fresh one from drumPlayer.
                            buttonDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    drumPlayer.deleteRecord(finalSavedRecords.get(selectedRecord).name);
                                    loadPopup.dismiss();
                                }
                            });
                            buttonPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    // Any failure in playback is shown in a toast, and the popup closes
                                    // whether or not the record started.
                                    try {
                                        // The record is looked up by name from the list captured
                                        // when this popup was built, at the row last tapped.
                                        drumPlayer.playRecording(finalSavedRecords.get(selectedRecord).name);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    loadPopup.dismiss();
                                }
                            });
                            // Rows come from RecordListAdapter over the same list that Play and
                            // Delete index.
                            listView.setAdapter(adapter);

                            // Remembers the tapped row and makes Delete and Play visible. Example:
                            // tapping the third row sets selectedRecord to 2, and Play then passes
                            // finalSavedRecords.get(2).name to playRecording.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public final void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    selectedRecord = position;
                                    finalButtonDelete.setVisibility(View.VISIBLE);
                                    finalButtonPlay.setVisibility(View.VISIBLE);
                                }
                            });

                            // Centred in the window; reached only when the list has at least one
                            // record.
                            savedPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        }

                    }
                });

                // The stream volume is read again on each open, so the bar starts at the current
                // level even after hardware keys changed it since onCreate.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SeekBar volControl = popupView.findViewById(R.id.VolBar0);
                // The bar's range maps one to one onto the stream's volume indexes. Example: with
                // a maximum of 15, moving the bar to 7 sets the music stream to index 7.
                volControl.setMax(maxVolume);
                // Progress is set before the listener is attached, so this starting value does not
                // write back to the stream.
                volControl.setProgress(currentVolume);
                volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public final void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public final void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Flag 0 sets the volume without showing the system volume panel. The
                        // write happens on every change while dragging, not only when the thumb is
                        // released.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                });

                // Unregisters prefsListener before closing, so volume key changes stop updating
                // fields and playing previews. Closing the popup by an outside touch skips this
                // step, and the listener then stays registered until the next dismiss click or
                // onDestroy.
                Button dismissButton = popupView.findViewById(R.id.dismiss);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PrefsHelper.unregisterListener(prefsListener);
                        popupWindow.dismiss();
                    }
                });


                // The list of per-sound controls inside the popup. setHasFixedSize tells
                // RecyclerView that adapter changes do not alter its own size, and nested
                // scrolling is off, so it does not pass scrolls to an enclosing scrolling parent.
                RecyclerView soundOptionRecyclerView = popupView.findViewById(R.id.recyclerView);
                soundOptionRecyclerView.setHasFixedSize(true);
                soundOptionRecyclerView.setNestedScrollingEnabled(false);
                soundOptionRecyclerView.setLayoutManager(new LinearLayoutManager(RockSetTwoLeft.this));
                // The adapter receives this activity as context, the stream maximum, and this
                // activity once more as a third argument.
                soundOptionRecyclerView.setAdapter(new SoundOptionsAdapter(RockSetTwoLeft.this,maxVolume,RockSetTwoLeft.this));

                // From here until it is unregistered, any change to this screen's volume keys runs
                // prefsListener.
                PrefsHelper.registerListener(prefsListener);

                // Allows touches outside the popup to be reported to it rather than only to the
                // views beneath.
                popupWindow.setOutsideTouchable(true);
                // On API level 24 exactly, the popup is placed at the button's bottom-right corner
                // in window coordinates. Example: a button at 100, 400 that is 80 wide and 60 high
                // puts the popup at 180, 460. On every other level it drops down below the button,
                // shifted 30 pixels left.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    btnDrumOptions.getLocationInWindow(location);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + btnDrumOptions.getWidth(), location[1] + btnDrumOptions.getHeight());
                } else {
                    popupWindow.showAsDropDown(btnDrumOptions, -30,0);
                }
            }
        });

        // While this activity is in front, the hardware volume keys adjust the music stream, the
        // same stream the popup's bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Built with the application context and the simple class name, RockSetTwoLeft. The
        // recording, playback and record-list calls in the options popup all go through this
        // instance.
        drumPlayer = new DrumPlayer(
                getApplicationContext(),
                getClass().getSimpleName());
        // Dry takes of all eighteen sounds. Every pad plays one of these when reverbMode is 1, and
        // the single-take pads always do.
        snareId = drumPlayer.loadSound(R.raw.snare_1m);
        bassDrumId = drumPlayer.loadSound(R.raw.bassdrum_1);
        splash2Id = drumPlayer.loadSound(R.raw.splash_2);
        tom1Id = drumPlayer.loadSound(R.raw.tom_1m);
        tom2Id = drumPlayer.loadSound(R.raw.tom_2m);
        tom3Id = drumPlayer.loadSound(R.raw.tom_3m);
        tom5Id = drumPlayer.loadSound(R.raw.tom_5m);
        splash1Id = drumPlayer.loadSound(R.raw.splash_1);
        cymbal1Id = drumPlayer.loadSound(R.raw.cymbal_1j);
        cymbal2Id = drumPlayer.loadSound(R.raw.cymbal_2j);
        sidestickId = drumPlayer.loadSound(R.raw.sidestick_1);
        chokeId = drumPlayer.loadSound(R.raw.choke_1j);
        bellId = drumPlayer.loadSound(R.raw.bell_1j);
        rimShotId = drumPlayer.loadSound(R.raw.rimshot_1);
        chineseId = drumPlayer.loadSound(R.raw.chinese_1);
        crashId = drumPlayer.loadSound(R.raw.crash_3);
        hiOpenId = drumPlayer.loadSound(R.raw.hiopen_1r);
        hihatId = drumPlayer.loadSound(R.raw.hihat_1r);
        // Room takes of the snare, bass drum, toms 1, 2, 3 and 5 and rim shot, followed by hall
        // takes of the same seven sounds. Only the three-take pads and the rim pads use them.
        snareRoomId = drumPlayer.loadSound(R.raw.snare_1_room);
        bassDrumRoomId = drumPlayer.loadSound(R.raw.bassdrum_1r_room);
        tom1RoomId = drumPlayer.loadSound(R.raw.tom_1_room);
        tom2RoomId = drumPlayer.loadSound(R.raw.tom_2_room);
        tom3RoomId = drumPlayer.loadSound(R.raw.tom_3_room);
        tom5RoomId = drumPlayer.loadSound(R.raw.tom_5_room);
        rimShotRoomId = drumPlayer.loadSound(R.raw.rimshot_1_room);
        snareHallId = drumPlayer.loadSound(R.raw.snare_1_hall);
        bassDrumHallId = drumPlayer.loadSound(R.raw.bassdrum_1r_hall);
        tom1HallId = drumPlayer.loadSound(R.raw.tom_1_hall);
        tom2HallId = drumPlayer.loadSound(R.raw.tom_2_hall);
        tom3HallId = drumPlayer.loadSound(R.raw.tom_3_hall);
        tom5HallId = drumPlayer.loadSound(R.raw.tom_5_hall);
        rimShotHallId = drumPlayer.loadSound(R.raw.rimshot_1_hall);

        // When MainActivity.nonPersonalizedAds is true, the request carries npa set to 1 in the
        // AdMob adapter's extras. Otherwise the extras bundle is sent empty.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdView adView = this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build());

        // Plays on ACTION_DOWN only, so the sound starts as soon as the finger lands. Returning
        // true for that event claims the gesture, so its later events also come here and return
        // false. The switch has a single case, this view's own id.
        ImageView snare = findViewById(R.id.imageView11);
        snare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId() /* to get touched ImageView id**/) {
                        case R.id.imageView11:
                            // At most one of the three checks can match. An id of 0 silences that
                            // take without falling back to another one. Example: reverbMode 3
                            // plays snareHallId at snareVolume.
                            if (reverbMode == 1 && snareId != 0) {
                                drumPlayer.playSound(snareId, snareVolume);
                            }
                            if (reverbMode == 2 && snareRoomId != 0) {
                                drumPlayer.playSound(snareRoomId, snareVolume);
                            }
                            if (reverbMode == 3 && snareHallId != 0) {
                                drumPlayer.playSound(snareHallId, snareVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // One of two pads that play the bass drum, picking the dry, room or hall take by
        // reverbMode at bassDrumVolume.
        ImageView bassdrum = findViewById(R.id.imageView16);
        bassdrum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)/*if you touch Image*/
                {
                    switch (v.getId()) /* to get touched ImageView id**/ {
                        case R.id.imageView16:
                            if (reverbMode == 1 && bassDrumId != 0) {
                                drumPlayer.playSound(bassDrumId, bassDrumVolume);
                            }
                            if (reverbMode == 2 && bassDrumRoomId != 0) {
                                drumPlayer.playSound(bassDrumRoomId, bassDrumVolume);
                            }
                            if (reverbMode == 3 && bassDrumHallId != 0) {
                                drumPlayer.playSound(bassDrumHallId, bassDrumVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // Tom 1 pad, with the same three-way reverbMode choice at tom1Volume.
        ImageView tom1 = findViewById(R.id.imageView3);
        tom1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) /* to get touched ImageView id**/ {
                        case R.id.imageView3:
                            if (reverbMode == 1 && tom1Id != 0) {
                                drumPlayer.playSound(tom1Id, tom1Volume);
                            }
                            if (reverbMode == 2 && tom1RoomId != 0) {
                                drumPlayer.playSound(tom1RoomId, tom1Volume);
                            }
                            if (reverbMode == 3 && tom1HallId != 0) {
                                drumPlayer.playSound(tom1HallId, tom1Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // Tom 2 pad, choosing by reverbMode at tom2Volume.
        ImageView tom2 = findViewById(R.id.imageView4);
        tom2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) /* to get touched ImageView id**/ {
                        case R.id.imageView4:
                            if (reverbMode == 1 && tom2Id != 0) {
                                drumPlayer.playSound(tom2Id, tom2Volume);
                            }
                            if (reverbMode == 2 && tom2RoomId != 0) {
                                drumPlayer.playSound(tom2RoomId, tom2Volume);
                            }
                            if (reverbMode == 3 && tom2HallId != 0) {
                                drumPlayer.playSound(tom2HallId, tom2Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // Tom 5 pad, choosing by reverbMode at tom5Volume.
        ImageView tom5 = findViewById(R.id.imageView19);
        tom5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) /* to get touched ImageView id**/ {
                        case R.id.imageView19:
                            if (reverbMode == 1 && tom5Id != 0) {
                                drumPlayer.playSound(tom5Id, tom5Volume);
                            }
                            if (reverbMode == 2 && tom5RoomId != 0) {
                                drumPlayer.playSound(tom5RoomId, tom5Volume);
                            }
                            if (reverbMode == 3 && tom5HallId != 0) {
                                drumPlayer.playSound(tom5HallId, tom5Volume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // Single-take pad: reverbMode and rimShotMode do not affect it, and its id is passed to
        // playSound without a zero check.
        ImageView hihatClosed = findViewById(R.id.imageView20);
        hihatClosed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(hihatId, hihatVolume);
                    return true;
                }
                return false;
            }
        });

        // Single-take pad for the first cymbal at cymbal1Volume.
        ImageView cymbal1 = findViewById(R.id.imageView2);
        cymbal1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(cymbal1Id, cymbal1Volume);
                    return true;
                }
                return false;
            }
        });

        // Single-take pad for the second cymbal at cymbal2Volume.
        ImageView cymbal2 = findViewById(R.id.imageView6);
        cymbal2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(cymbal2Id, cymbal2Volume);
                    return true;
                }
                return false;
            }
        });

        // Single-take crash pad at crashVolume.
        ImageView crash = findViewById(R.id.imageView14);
        crash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(crashId, crashVolume);
                    return true;
                }
                return false;
            }
        });

        // Second bass drum pad; it uses the same ids and bassDrumVolume as the first, so both pads
        // sound the same.
        ImageView kick = findViewById(R.id.imageView18);
        kick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId() /* to get touched ImageView id**/) {
                        case R.id.imageView18:
                            if (reverbMode == 1 && bassDrumId != 0) {
                                drumPlayer.playSound(bassDrumId, bassDrumVolume);
                            }
                            if (reverbMode == 2 && bassDrumRoomId != 0) {
                                drumPlayer.playSound(bassDrumRoomId, bassDrumVolume);
                            }
                            if (reverbMode == 3 && bassDrumHallId != 0) {
                                drumPlayer.playSound(bassDrumHallId, bassDrumVolume);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                return false;
            }
        });

        // Single-take pad at chineseVolume.
        ImageView chinese = findViewById(R.id.imageView13);
        chinese.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(chineseId, chineseVolume);
                    return true;
                }
                return false;
            }
        });

        // Tom 3 pad, choosing by reverbMode at tom3Volume.
        ImageView tom3 = findViewById(R.id.imageView5);
        tom3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView5:
                            if (reverbMode == 1 && tom3Id != 0) {
                                drumPlayer.playSound(tom3Id, tom3Volume);
                            }
                            if (reverbMode == 2 && tom3RoomId != 0) {
                                drumPlayer.playSound(tom3RoomId, tom3Volume);
                            }
                            if (reverbMode == 3 && tom3HallId != 0) {
                                drumPlayer.playSound(tom3HallId, tom3Volume);
                            }
                            break;
                    }

                    return true;
                }
                return false;
            }
        });

        // Single-take pad for the second splash at splash2Volume.
        ImageView splash2 = findViewById(R.id.imageView9);
        splash2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(splash2Id, splash2Volume);

                    return true;
                }

                return false;
            }
        });

        // Single-take pad for the first splash at splash1Volume.
        ImageView splash1 = findViewById(R.id.imageView8);
        splash1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(splash1Id, splash1Volume);

                    return true;
                }

                return false;
            }
        });

        // Open hi-hat pad, separate from the closed hi-hat, each with its own volume.
        ImageView hihatOpen = findViewById(R.id.imageView15);
        hihatOpen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(hiOpenId, hiOpenVolume);

                    return true;
                }

                return false;
            }
        });

        // Single-take choke pad at chokeVolume.
        ImageView choke = findViewById(R.id.imageView1);
        choke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(chokeId, chokeVolume);
                    return true;
                }

                return false;
            }
        });

        // Single-take bell pad at bellVolume.
        ImageView bell = findViewById(R.id.imageView7);
        bell.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(bellId, bellVolume);

                    return true;
                }

                return false;
            }
        });

        // With rimShotMode 2 this pad plays the snare take for the current reverbMode at
        // snareVolume. Otherwise it plays the rim shot take at rimShotVolume. Example: rimShotMode
        // 2 with reverbMode 2 plays snareRoomId, while rimShotMode 1 with reverbMode 2 plays
        // rimShotRoomId.
        ImageView rimshot = findViewById(R.id.imageView10);
        rimshot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (view.getId()) {
                        case R.id.imageView10:

                            // Each of the three blocks handles one reverbMode, so only one of them
                            // can produce a sound per touch.
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareId != 0) {
                                    drumPlayer.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1 && rimShotId != 0) {
                                    drumPlayer.playSound(rimShotId, rimShotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomId != 0) {
                                    drumPlayer.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2 && rimShotRoomId != 0) {
                                    drumPlayer.playSound(rimShotRoomId, rimShotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallId != 0) {
                                    drumPlayer.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3 && rimShotHallId != 0) {
                                    drumPlayer.playSound(rimShotHallId, rimShotVolume);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Second rim pad, making the same rimShotMode and reverbMode choice as the first.
        ImageView rimshot2 = findViewById(R.id.imageView12);
        rimshot2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (view.getId()) {
                        case R.id.imageView12:
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareId != 0) {
                                    drumPlayer.playSound(snareId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1 && rimShotId != 0) {
                                    drumPlayer.playSound(rimShotId, rimShotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomId != 0) {
                                    drumPlayer.playSound(snareRoomId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2 && rimShotRoomId != 0) {
                                    drumPlayer.playSound(rimShotRoomId, rimShotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallId != 0) {
                                    drumPlayer.playSound(snareHallId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3 && rimShotHallId != 0) {
                                    drumPlayer.playSound(rimShotHallId, rimShotVolume);
                                }
                            }
                    }
                    return true;
                }

                return false;
            }
        });

        // Single-take side stick pad at sidestickVolume. It does not change with rimShotMode.
        ImageView sideStick = findViewById(R.id.imageView17);
        sideStick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    drumPlayer.playSound(sidestickId, sidestickVolume);

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Releases the drum samples, stops and releases a playing loop, dismisses the newest options
     * popup and unregisters prefsListener. Any exception from LoopPlayer is swallowed, so the
     * popup and listener cleanup still run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        drumPlayer.release();
        try {
            // LoopPlayer is static, so a loop started here would keep playing after this screen
            // unless it is stopped.
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e1) {
        }

        // Only the newest options popup is reachable here; it is dismissed and the reference
        // cleared.
        if(optionsPopup!=null){
            optionsPopup.dismiss();
            optionsPopup=null;
        }

        PrefsHelper.unregisterListener(prefsListener);
    }

    /**
     * Returns false, so the activity-level listener never consumes an event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }


    /**
     * Inflates the popup_rock menu over the given anchor view and sends item clicks to
     * onMenuItemClick on this activity.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.popup_rock, popup.getMenu());
        popup.show();
    }

    /**
     * Each loop case first stops and releases any loop that is playing, then picks its raw
     * resource, and LoopPlayer.play starts it after the switch. Ids 1 to 12 map to the r loops, 13
     * to 24 to the m loops, 25 to 32 to bj and 33 to 40 to dub. Example: loop13_id plays
     * R.raw.loop_1m.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int soundToPlay;
        switch (item.getItemId()) {
            case R.id.loop1_id: {
                // Any exception from isPlaying, stop or release is swallowed, so the new loop is
                // still started below.
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_1r;
                break;
            }
            case R.id.loop2_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_2r;
                break;
            }
            case R.id.loop3_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_3r;
                break;
            }
            case R.id.loop4_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_4r;
                break;
            }
            case R.id.loop5_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_5r;
                break;
            }
            case R.id.loop6_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_6r;
                break;
            }
            case R.id.loop7_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_7r;
                break;
            }
            case R.id.loop8_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_8r;
                break;
            }
            case R.id.loop9_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_9r;
                break;
            }
            case R.id.loop10_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_10r;
                break;
            }
            case R.id.loop11_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_11r;
                break;
            }
            case R.id.loop12_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_12r;
                break;
            }
            case R.id.loop13_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_1m;
                break;
            }
            case R.id.loop14_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_2m;
                break;
            }
            case R.id.loop15_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_3m;
                break;
            }
            case R.id.loop16_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_4m;
                break;
            }
            case R.id.loop17_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_5m;
                break;
            }
            case R.id.loop18_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_6m;
                break;
            }
            case R.id.loop19_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_7m;
                break;
            }
            case R.id.loop20_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_8m;
                break;
            }
            case R.id.loop21_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_9m;
                break;
            }
            case R.id.loop22_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_10m;
                break;
            }
            case R.id.loop23_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_11m;
                break;
            }
            case R.id.loop24_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_12m;
                break;
            }
            case R.id.loop25_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_1bj;
                break;
            }
            case R.id.loop26_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_2bj;
                break;
            }
            case R.id.loop27_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_3bj;
                break;
            }
            case R.id.loop28_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_4bj;
                break;
            }
            case R.id.loop29_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_5bj;
                break;
            }
            case R.id.loop30_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_6bj;
                break;
            }
            case R.id.loop31_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_7bj;
                break;
            }
            case R.id.loop32_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_8bj;
                break;
            }
            case R.id.loop33_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_1dub;
                break;
            }
            case R.id.loop34_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_2dub;
                break;
            }
            case R.id.loop35_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_3dub;
                break;
            }
            case R.id.loop36_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_4dub;
                break;
            }
            case R.id.loop37_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_5dub;
                break;
            }
            case R.id.loop38_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_6dub;
                break;
            }
            case R.id.loop39_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_7dub;
                break;
            }
            case R.id.loop40_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.loop_8dub;
                break;
            }
            // Opens the device's music player in a new task. If starting it throws, the exception
            // is printed and the case carries on.
            case R.id.mp3_id: {
                Intent musicPlay = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                musicPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(musicPlay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // falls through: opening the music player also silences the loop
            case R.id.stopplay_id: {
                // Stop plays R.raw.nosound through LoopPlayer after ending the current loop, so
                // both this item and the music player item finish with that resource started.
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e1) {

                }
                soundToPlay = R.raw.nosound;
                break;
            }
            // Unknown ids return false without touching the loop, leaving the click to other
            // handlers.
            default:
                return false;
        }
        // Every case that breaks out of the switch has set soundToPlay first. The loop runs on the
        // static LoopPlayer until a new menu pick, onPause or onDestroy stops it.
        LoopPlayer.play(this, soundToPlay);
        return true;
    }


    /**
     * Stops any playing loop whenever the screen leaves the foreground, then calls
     * drumPlayer.onPause. A swallowed LoopPlayer failure does not keep drumPlayer from pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e1) {

        }
        drumPlayer.onPause();

    }

}
