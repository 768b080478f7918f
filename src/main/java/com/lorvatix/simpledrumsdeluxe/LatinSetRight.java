/*
 * Runs one full-screen Latin drum kit. onCreate loads every sample into a DrumPlayer, reads the
 * saved per-pad volumes on a background thread, and sets each pad image to play its sample on
 * ACTION_DOWN. The snare, bass drum and rimshot pads choose a dry, room or hall sample from
 * reverbMode, and the rimshot pads also check rimshotMode. Both modes, the music-stream volume,
 * recording and a saved-record dialog are reached through an options popup. Each time that popup
 * opens it registers a preference listener, which keeps the cached volumes in step with slider
 * changes and previews the changed pad. A popup menu picks a backing loop for the static
 * LoopPlayer, and onPause and onDestroy stop and release that loop.
 */
package com.lorvatix.simpledrumsdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
 * As a MuteListener, setMuted decides whether slider changes are previewed aloud. As a
 * PopupMenu.OnMenuItemClickListener, the activity receives the loop choices from the menu built in
 * showPopUp.
 */
public class LatinSetRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Reverb selection read at tap time by the snare, bass drum and rimshot pads: 1 is dry (the
     * default), 2 is room and 3 is hall. The other pads either ignore it or play the same sample
     * for every value.
     */
    int reverbMode = 1;
    /**
     * With 1, the default, the rimshot pads play rimshot samples. With 2 they play the snare
     * sample for the current reverb mode instead.
     */
    int rimshotMode = 1;
    /**
     * Row position last tapped in the load dialog, read by its Load and Delete buttons. It starts
     * at 0 and keeps its value from one dialog to the next.
     */
    int selectedRecord = 0;
    /**
     * Ids returned by DrumPlayer.loadSound in onCreate, one per raw resource. Several pad handlers
     * skip playback when their id is 0.
     */
    private int snareSoundId;
    private int bassdrumSoundId;
    private int cowbell2SoundId;
    private int timbales1SoundId;
    private int timbales2SoundId;
    private int conga1SoundId;
    private int conga2SoundId;
    private int hihatSoundId;
    private int cymbal1SoundId;
    private int cymbal2SoundId;
    private int splashSoundId;
    private int hiopenSoundId;
    private int sidestickSoundId;
    private int chokeSoundId;
    private int bellSoundId;
    private int rimshotSoundId;
    private int cowbell3SoundId;
    private int tambourineSoundId;
    /**
     * Room and hall variants are loaded only for snare, bass drum and rimshot, the three sounds
     * that reverbMode switches between.
     */
    private int snareHallSoundId;
    private int bassdrumHallSoundId;
    private int rimshotHallSoundId;
    private int snareRoomSoundId;
    private int bassdrumRoomSoundId;
    private int rimshotRoomSoundId;
    /**
     * Reads the music stream's range and level, and is used by the options slider to set that
     * level.
     */
    AudioManager audioManager;
    /**
     * Top step of STREAM_MUSIC. It is also the fallback per-pad volume when nothing is saved, and
     * the value handed to the sound options adapter.
     */
    private int maxVolume;
    private int currentVolume;
    /**
     * menuPopup keeps the most recent options popup so onDestroy can dismiss it. loadPopup keeps
     * the most recent record dialog so its own buttons can close it.
     */
    PopupWindow menuPopup, loadPopup;
    /**
     * Holds the loaded samples, plays taps and handles recording. It is created in onCreate and
     * released in onDestroy.
     */
    DrumPlayer player;
    /**
     * Cached per-pad volumes on the STREAM_MUSIC step scale. The loader thread in onCreate fills
     * them and preferenceListener refreshes them; until then they hold Java's default of 0.
     */
    private float hiopenVolume, hihatVolume, snareVolume, rimshotVolume, sidestickVolume,
                bassdrumVolume, timbales1Volume, timbales2Volume, cowbell2Volume,
                  cowbell3Volume, conga1Volume, conga2Volume, tambourineVolume, splashVolume,
                  cymbal1Volume, chokeVolume, cymbal2Volume, bellVolume;
    /**
     * Stored as the inverse of setMuted. It starts false, so slider previews stay silent until
     * setMuted(false) has been called.
     */
    private boolean unmuted;
    private PrefsHelper prefsManager;

    /**
     * Builds the per-screen preference key for one instrument slider: the local class name, then
     * "_SeekBar_", then the slot name. Screens therefore keep separate volumes. The index must be
     * a valid position in PrefKeys.keys, and this class uses 1 to 18.
     */
    @NonNull
    private String seekBarKey(int index) {
        // For index 3 the key is getLocalClassName(), then "_SeekBar_", then PrefKeys.keys[3].
        // preferenceListener and the loader thread both use that same key for the snare volume.
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[index];
    }
    @Override
    public final void setMuted(boolean isMuted) {
        // Storing the inverse lets the preview checks read as if (unmuted). Muting silences only
        // those previews; pad taps never check this flag.
        this.unmuted = !isMuted;
    }

    /**
     * Matches each changed per-screen slider key to its pad. It rereads the stored int with
     * maxVolume as the fallback, caches it as a float, and, when unmuted, plays that pad's dry
     * sample at the new level as a preview. Keys outside indexes 1 to 18 match no branch and are
     * ignored.
     */
    @NonNull
    private SharedPreferences.OnSharedPreferenceChangeListener
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(
                @NonNull SharedPreferences sharedPreferences, String key) {

            // The slot order is the same as in the loader thread, so a given index always feeds
            // the same volume field: 1 hiopen, 2 hihat, 3 snare, and so on up to 18 bell.
            if (key.equals(seekBarKey(1))) {
                // getInt returns maxVolume when the key is absent. With a maxVolume of 15 and no
                // stored value, hiopenVolume becomes 15.0f.
                hiopenVolume = sharedPreferences.getInt(
                                    seekBarKey(1),
                                   maxVolume);
                // The preview uses the newly cached value, so the user hears the level they just
                // set.
                if (unmuted) player.playSound(hiopenSoundId, hiopenVolume);
            } else if (key.equals(seekBarKey(2))) {
                hihatVolume = sharedPreferences.getInt(
                                    seekBarKey(2),
                                   maxVolume);
                if (unmuted) player.playSound(hihatSoundId, hihatVolume);
            } else if (key.equals(seekBarKey(3))) {
                snareVolume = sharedPreferences.getInt(
                                    seekBarKey(3),
                                   maxVolume);
                // The snare preview always plays the dry sample, whatever reverbMode is.
                if (unmuted) player.playSound(snareSoundId, snareVolume);
            } else if (key.equals(seekBarKey(4))) {
                rimshotVolume = sharedPreferences.getInt(
                                    seekBarKey(4),
                                   maxVolume);
                // The preview plays the rimshot sample. While rimshotMode is 2, however, the
                // rimshot pads play snare samples at snareVolume, so this value only affects taps
                // while rimshotMode is 1.
                if (unmuted) player.playSound(rimshotSoundId, rimshotVolume);
            } else if (key.equals(seekBarKey(5))) {
                sidestickVolume = sharedPreferences.getInt(
                                    seekBarKey(5),
                                   maxVolume);
                if (unmuted) player.playSound(sidestickSoundId, sidestickVolume);
            } else if (key.equals(seekBarKey(6))) {
                bassdrumVolume = sharedPreferences.getInt(
                                    seekBarKey(6),
                                  maxVolume);
                // bassdrumVolume is shared by both bass drum pads, so this one slider sets them
                // both.
                if (unmuted) player.playSound(bassdrumSoundId, bassdrumVolume);
            } else if (key.equals(seekBarKey(7))) {
                timbales1Volume = sharedPreferences.getInt(
                                    seekBarKey(7),
                                   maxVolume);
                // Timbales, cowbell and conga previews play their single sample, the same one
                // their pads play in every reverb mode.
                if (unmuted) player.playSound(timbales1SoundId, timbales1Volume);
            }else if (key.equals(seekBarKey(8))) {
                timbales2Volume = sharedPreferences.getInt(
                                    seekBarKey(8),
                                   maxVolume);
                if (unmuted) player.playSound(timbales2SoundId, timbales2Volume);
            }else if (key.equals(seekBarKey(9))) {
                cowbell2Volume = sharedPreferences.getInt(
                                    seekBarKey(9),
                                   maxVolume);
                if (unmuted) player.playSound(cowbell2SoundId, cowbell2Volume);
            }else if (key.equals(seekBarKey(10))) {
                cowbell3Volume = sharedPreferences.getInt(
                                    seekBarKey(10),
                                   maxVolume);
                if (unmuted) player.playSound(cowbell3SoundId, cowbell3Volume);
            }else if (key.equals(seekBarKey(11))) {
                conga1Volume = sharedPreferences.getInt(
                                    seekBarKey(11),
                                   maxVolume);
                if (unmuted) player.playSound(conga1SoundId, conga1Volume);
            }else if (key.equals(seekBarKey(12))) {
                conga2Volume = sharedPreferences.getInt(
                                    seekBarKey(12),
                                   maxVolume);
                if (unmuted) player.playSound(conga2SoundId, conga2Volume);
            }else if (key.equals(seekBarKey(13))) {
                tambourineVolume = sharedPreferences.getInt(
                                    seekBarKey(13),
                                   maxVolume);
                if (unmuted) player.playSound(tambourineSoundId, tambourineVolume);
            }else if (key.equals(seekBarKey(14))) {
                splashVolume = sharedPreferences.getInt(
                                    seekBarKey(14),
                                   maxVolume);
                if (unmuted) player.playSound(splashSoundId, splashVolume);
            }else if (key.equals(seekBarKey(15))) {
                cymbal1Volume = sharedPreferences.getInt(
                                    seekBarKey(15),
                                   maxVolume);
                if (unmuted) player.playSound(cymbal1SoundId, cymbal1Volume);
            }else if (key.equals(seekBarKey(16))) {
                chokeVolume = sharedPreferences.getInt(
                                    seekBarKey(16),
                                   maxVolume);
                if (unmuted) player.playSound(chokeSoundId, chokeVolume);
            }else if (key.equals(seekBarKey(17))) {
                cymbal2Volume = sharedPreferences.getInt(
                                    seekBarKey(17),
                                   maxVolume);
                if (unmuted) player.playSound(cymbal2SoundId, cymbal2Volume);
            }else if (key.equals(seekBarKey(18))) {
                // Index 18 is the last slot this class reads.
                bellVolume = sharedPreferences.getInt(
                                    seekBarKey(18),
                                   maxVolume);
                if (unmuted) player.playSound(bellSoundId, bellVolume);
            }
        }
    };


    /**
     * Sets up the screen in a fixed order: window features and layout, the audio stream range, the
     * background volume load, the navigation and options buttons, sample loading, the ad request,
     * and finally the pad handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform rejects it
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=getWindow();
        // The full-screen flag hides the status bar for the kit layout.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
         // The drumset_6 layout supplies every view id looked up below. A missing id would make
         // findViewById return null and the next call on it would fail.
         setContentView(R.layout.drumset_6);


        // maxVolume is set here, before the loader thread starts, because that thread passes it as
        // the fallback for every pad.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Reads the 18 saved volumes off the UI thread. The thread is not joined, so onCreate
        // carries on with the rest of the setup without waiting for it.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Obtaining the instance here comes before the static getVolume calls that follow.
                prefsManager = PrefsHelper.getInstance(LatinSetRight.this);
                // Each call passes the screen-specific key from seekBarKey together with
                // maxVolume, matching the default that preferenceListener uses for the same key.
                hiopenVolume =
                        PrefsHelper.getVolume(seekBarKey(1), maxVolume);
                hihatVolume =
                        PrefsHelper.getVolume(seekBarKey(2), maxVolume);
                snareVolume =
                        PrefsHelper.getVolume(seekBarKey(3), maxVolume);
                rimshotVolume =
                        PrefsHelper.getVolume(seekBarKey(4), maxVolume);
                sidestickVolume =
                        PrefsHelper.getVolume(seekBarKey(5), maxVolume);
                bassdrumVolume =
                        PrefsHelper.getVolume(seekBarKey(6), maxVolume);
                // Slots 7 to 12 cover the timbales, cowbells and congas. Their order must stay in
                // line with the branches in preferenceListener.
                timbales1Volume = PrefsHelper.getVolume(seekBarKey(7), maxVolume);
                timbales2Volume = PrefsHelper.getVolume(seekBarKey(8), maxVolume);
                cowbell2Volume = PrefsHelper.getVolume(seekBarKey(9), maxVolume);
                cowbell3Volume = PrefsHelper.getVolume(seekBarKey(10), maxVolume);
                conga1Volume = PrefsHelper.getVolume(seekBarKey(11), maxVolume);
                conga2Volume = PrefsHelper.getVolume(seekBarKey(12), maxVolume);
                tambourineVolume =
                        PrefsHelper.getVolume(seekBarKey(13), maxVolume);
                splashVolume = PrefsHelper.getVolume(seekBarKey(14), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(seekBarKey(15), maxVolume);
                chokeVolume = PrefsHelper.getVolume(seekBarKey(16), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(seekBarKey(17), maxVolume);
                bellVolume = PrefsHelper.getVolume(seekBarKey(18), maxVolume);}
                 }).start();

        // Returns to MainActivity and finishes this screen after clearing the
        // "mySharedPrefsFilename" preference file. commit writes synchronously, so the clear has
        // finished before finish runs.
        Button homeButton =  findViewById(R.id.button1);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
                // overridePendingTransition only applies when called right after the activity
                // start, which is why it follows startActivityForResult directly.
                overridePendingTransition(R.animator.animation1,R.animator.animation2);
                // Only the named file is cleared. Whether the slider volumes are stored there
                // depends on PrefsHelper.
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit(); finish();
            }
        });

        // Runs the same exit sequence as the home button, but starts LatinSetLeft instead of
        // MainActivity.
        Button switchHandButton =  findViewById(R.id.button7);
        switchHandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LatinSetLeft.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1,R.animator.animation2);
                // This clears the same named preference file as the home button.
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit(); finish();
            }
        });

        // Every tap inflates a new options popup and rebinds all of its controls. Nothing is
        // carried over from an earlier popup except the activity fields they change.
        final Button options =  findViewById(R.id.button6);
        options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView=layoutInflater.inflate(R.layout.options_menu, null);
                // Both dimensions use WRAP_CONTENT, so the popup takes its size from the
                // options_menu layout.
                final PopupWindow popWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Only the newest popup is kept for onDestroy; any earlier one is no longer
                // referenced here.
                menuPopup = popWindow;

                Button noReverbButton = customView.findViewById(R.id.button1);
                noReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The reverb buttons only set the mode. The next snare, bass drum or
                        // rimshot tap reads it, and nothing already playing is changed.
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                Button roomReverbButton = customView.findViewById(R.id.button2);
                roomReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Room mode takes effect on the snare, both bass drum pads and both
                        // rimshot pads.
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                Button hallReverbButton = customView.findViewById(R.id.button3);
                hallReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Hall mode switches the same five pads to their hall samples.
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                Button rimshotOnButton = customView.findViewById(R.id.button4);
                rimshotOnButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Rimshot On restores mode 1, so both rimshot pads play rimshot samples.
                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                Button rimshotOffButton = customView.findViewById(R.id.button5);
                rimshotOffButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Rimshot Off makes both rimshot pads play the snare sample for the
                        // current reverb mode.
                        rimshotMode = 2;
                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popWindow.dismiss();
                        }
                    }
                });

                Button recordButton = customView.findViewById(R.id.button120);
                recordButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // If startRecording throws, the dismiss is skipped, so the popup stays
                        // open alongside the toast.
                        try{
                            player.startRecording();
                            popWindow.dismiss();
                        }catch(Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                Button stopButton = customView.findViewById(R.id.button121);
                stopButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Stops recording and then any playback of a loaded record. If either call
                        // throws, the dismiss is skipped and the error is only printed, with no
                        // toast.
                        try{
                            player.stopRecording();
                            player.stopPlayback();
                            popWindow.dismiss();
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button loadDialogButton = customView.findViewById(R.id.button122);
                loadDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options popup closes first. A focusable dialog is then built from
                        // the loadinput layout; the true flag lets it take focus, so the back key
                        // can close it.
                        popWindow.dismiss();
                        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflater.inflate(R.layout.loadinput, null);
                        loadPopup = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                        // list is final so the button handlers below read the same snapshot the
                        // adapter displays.
                        final ArrayList<SavedRecord> list = player.getRecordsList();
                        // With no records the dialog is never shown. A toast explains this and the
                        // handler returns before any button is bound.
                        if (list.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(LatinSetRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }
                        final RecordListAdapter adapter = new RecordListAdapter(LatinSetRight.this, list);
                        // All four views come from the inflated loadinput layout, not from the
                        // activity's layout.
                        final ListView listView = customView.findViewById(R.id.listViewload1);
                        final Button btnLoad = customView.findViewById(R.id.buttonloaded2);
                        Button btnCancel = customView.findViewById(R.id.buttonloaded1);
                        final Button btnDelete = customView.findViewById(R.id.buttonloaded3);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the dialog and leaves selectedRecord as it is.
                                loadPopup.dismiss();
                            }
                        });
                        // Deletes the entry at selectedRecord in this snapshot, by its name, and
                        // then closes the dialog.
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                player.deleteRecord(list.get(selectedRecord).name);
                                loadPopup.dismiss();
                            }
                        });
                        // Any exception while starting playback is shown in a toast, and the dialog still
                        // closes.
                        btnLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Plays a record by name. For example, after tapping the third
                                    // row selectedRecord is 2, and the name from list.get(2) is
                                    // passed in.
                                    player.playRecording(list.get(selectedRecord).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                }
                                // The dialog closes whether or not playback started.
                                loadPopup.dismiss();
                            }
                        });
                        listView.setAdapter(adapter);
                        // Tapping a row stores its position and reveals Delete and Load, so those
                        // buttons act on the chosen row.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                selectedRecord = position;
                                btnDelete.setVisibility(View.VISIBLE);
                                btnLoad.setVisibility(View.VISIBLE);
                            }
                        });
                        // Shows the dialog centred on the screen with no offset.
                        loadPopup.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    }
                });

                // The stream range and level are read again on each open, so the slider starts at
                // the current system volume even if the hardware keys changed it.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//прогресс бар
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                SeekBar seekbar = customView.findViewById(R.id.VolBar0);
                // The slider runs from 0 to maxVolume, one position for each stream volume step.
                // For example, with a maximum of 15 and a current level of 7, the thumb starts at
                // 7 of 15.
                seekbar.setMax(maxVolume);
                seekbar.setProgress(currentVolume);
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Writes every change straight to STREAM_MUSIC. A flag of 0 means no
                        // system volume panel is shown while dragging.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                });
                // The dismiss button is the control that unregisters the preference listener
                // registered below.
                Button btnDismiss = customView.findViewById(R.id.dismiss);
                btnDismiss.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View V) {
                        // Unregistering here matches the registration made on each open; onDestroy
                        // unregisters again.
                        PrefsHelper.unregisterListener(preferenceListener);
                        popWindow.dismiss();
                    }
                });
                // Lists the per-pad sound options. setHasFixedSize skips relayout when items
                // change, and nested scrolling is turned off so the list does not coordinate its
                // scrolling with a parent.
                RecyclerView recyclerView =
                        customView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(LatinSetRight.this));
                // The adapter receives the activity, maxVolume as the slider range, and the
                // activity again.
                recyclerView.setAdapter(new SoundOptionsAdapter(LatinSetRight.this, maxVolume, LatinSetRight.this));
                // Registered after the adapter is set up. From now on, a change to any of the 18
                // per-screen keys refreshes the cached volume and may play a preview.
                PrefsHelper.registerListener(preferenceListener);
                // A touch outside the popup dismisses it.
                popWindow.setOutsideTouchable(true);
                // On API 24 (VERSION_CODES.N) the popup is placed explicitly, just below and to
                // the right of the button, using the button's window position. On every other
                // version showAsDropDown anchors it under the button, shifted 30 pixels left.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];

                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    options.getLocationInWindow(location);

                    // Show the PopupWindow
                    popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + options.getWidth(), location[1] + options.getHeight());
                } else {
                    popWindow.showAsDropDown(options, -30, 0);
                }
            }
        });

        // On this screen the hardware volume keys adjust STREAM_MUSIC, the same stream the options
        // slider sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The player receives the application context and this class's simple name,
        // "LatinSetRight".
        player = new DrumPlayer(getApplicationContext(), this.getClass().getSimpleName());
        // Samples load one after another in the order below, with the room and hall variants
        // loaded after the dry set.
        snareSoundId = player.loadSound(R.raw.snare_1j);
        bassdrumSoundId = player.loadSound(R.raw.bassdrum_1j);
        cowbell2SoundId = player.loadSound(R.raw.cowbell_2);
        timbales1SoundId = player.loadSound(R.raw.timbales_1);
        timbales2SoundId = player.loadSound(R.raw.timbales_2);
        conga1SoundId = player.loadSound(R.raw.conga_1);
        conga2SoundId = player.loadSound(R.raw.conga_2);
        splashSoundId = player.loadSound(R.raw.splash_1);
        cymbal1SoundId = player.loadSound(R.raw.cymbal_1j);
        cymbal2SoundId = player.loadSound(R.raw.cymbal_2j);
        sidestickSoundId = player.loadSound(R.raw.sidestick_1);
        chokeSoundId = player.loadSound(R.raw.choke_1j);
        bellSoundId = player.loadSound(R.raw.bell_1j);
        rimshotSoundId = player.loadSound(R.raw.rimshot_1j);
        cowbell3SoundId = player.loadSound(R.raw.cowbell_3);
        tambourineSoundId = player.loadSound(R.raw.tambourine_1);
        // The hi-hat samples come from the r-suffixed resources, while most other kit pieces use
        // j-suffixed or unsuffixed ones.
        hiopenSoundId = player.loadSound(R.raw.hiopen_1r);
        hihatSoundId = player.loadSound(R.raw.hihat_1r);
        snareRoomSoundId = player.loadSound(R.raw.snare_1j_room);
        bassdrumRoomSoundId = player.loadSound(R.raw.bassdrum_1j_room);
        rimshotRoomSoundId = player.loadSound(R.raw.rimshot_1j_room);
        snareHallSoundId = player.loadSound(R.raw.snare_1j_hall);
        bassdrumHallSoundId = player.loadSound(R.raw.bassdrum_1j_hall);
        rimshotHallSoundId = player.loadSound(R.raw.rimshot_1j_hall);

        // Setting npa to "1" asks AdMob for non-personalized ads when
        // MainActivity.nonPersonalizedAds is set; otherwise the extras bundle stays empty.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The extras are attached for AdMobAdapter, the adapter that reads the npa key.
        AdRequest adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);


        //click on snare
        ImageView snare;
        // Plays only on ACTION_DOWN and consumes that event by returning true; every other action
        // returns false.
        snare = findViewById(R.id.imageView11);
        snare.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                // Acting only on ACTION_DOWN means a held finger plays once, and the moves and
                // release that follow are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 // The switch on v.getId() can only match this view's own id, because the listener
                 // is attached to this view alone.
                 switch (v.getId()) {
                    case R.id.imageView11:
                         // The three checks are exclusive: reverbMode 1, 2 or 3 picks the dry,
                         // room or hall snare, and any other value plays nothing. A sound id of 0
                         // is skipped.
                         if (reverbMode == 1) {
                             if(snareSoundId!=0)player.playSound(snareSoundId, snareVolume);
                         }

                        if (reverbMode == 2) {
                            if(snareRoomSoundId!=0)player.playSound(snareRoomSoundId, snareVolume);
                        }


                        if (reverbMode == 3) {
                            if(snareHallSoundId!=0)player.playSound(snareHallSoundId, snareVolume);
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

        //click on bassdrum
        ImageView bassdrum;
        // Uses the same reverb selection as the snare with the bass drum samples. A second bass
        // drum pad further down repeats this logic.
        bassdrum = findViewById(R.id.imageView16);
        bassdrum.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                   case R.id.imageView16:
                        if (reverbMode == 1) {
                            if(bassdrumSoundId!=0)player.playSound(bassdrumSoundId, bassdrumVolume);
                        }

                        if (reverbMode == 2) {
                            if(bassdrumRoomSoundId!=0)player.playSound(bassdrumRoomSoundId, bassdrumVolume);
                        }


                        if (reverbMode == 3) {
                            if(bassdrumHallSoundId!=0)player.playSound(bassdrumHallSoundId, bassdrumVolume);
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

        //click on Timbales 1
        ImageView Timbales1;
        // All three reverb branches play the one timbales sample, so reverbMode makes no
        // difference to this pad. A sound id of 0 plays nothing.
        Timbales1 = findViewById(R.id.imageView3);
        Timbales1.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                  case R.id.imageView3:
                         if (reverbMode == 1) {
                             if(timbales1SoundId!=0)player.playSound(timbales1SoundId, timbales1Volume);
                         }

                        if (reverbMode == 2) {
                            if(timbales1SoundId!=0)player.playSound(timbales1SoundId, timbales1Volume);
                        }
                        if (reverbMode == 3) {
                            if(timbales1SoundId!=0)player.playSound(timbales1SoundId, timbales1Volume);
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

        //click on Timbales 2
        ImageView Timbales2 = findViewById(R.id.imageView4);
        // Same as Timbales 1, with the second timbales sample and its own volume.
        Timbales2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                    case R.id.imageView4:
                         if (reverbMode == 1) {
                             if(timbales2SoundId!=0)player.playSound(timbales2SoundId, timbales2Volume);
                         }
                        if (reverbMode == 2) {
                            if(timbales2SoundId!=0)player.playSound(timbales2SoundId, timbales2Volume);
                        }
                        if (reverbMode == 3) {
                            if(timbales2SoundId!=0)player.playSound(timbales2SoundId, timbales2Volume);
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

         //click on Conga 2
        ImageView Conga2 = findViewById(R.id.imageView19);
        // Conga 2 plays its single sample whatever the reverb mode.
        Conga2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                  case R.id.imageView19:
                        if (reverbMode == 1) {
                            if(conga2SoundId!=0)player.playSound(conga2SoundId, conga2Volume);
                        }
                        if (reverbMode == 2) {
                            if(conga2SoundId!=0)player.playSound(conga2SoundId, conga2Volume);
                        }
                        if (reverbMode == 3) {
                            if(conga2SoundId!=0)player.playSound(conga2SoundId, conga2Volume);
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

        //Hi Hat click
        ImageView hihat = findViewById(R.id.imageView20);
        // The hi-hat, like the other single-sample pads below, plays one sample with no reverb
        // choice and no check for an id of 0, and consumes ACTION_DOWN.
        hihat.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {

                  if (event.getAction() == MotionEvent.ACTION_DOWN) {
                      player.playSound(hihatSoundId, hihatVolume);
                    return true;
                 }
                 return false;
              }


        });

        //Cymbal1 click
        ImageView cymbal1 = findViewById(R.id.imageView2);
        // The first cymbal plays its dry sample at cymbal1Volume.
        cymbal1.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(cymbal1SoundId, cymbal1Volume);

                    return true;
                 }
                 return false;
              }
        });

         //Cymbal2 click
        ImageView cymbal2 = findViewById(R.id.imageView6);
        // The second cymbal plays its own sample and volume, separate from the first.
        cymbal2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(cymbal2SoundId, cymbal2Volume);

                    return true;
                 }
                 return false;
              }
        });

         //Tambourine click
        ImageView tambourine = findViewById(R.id.imageView14);
        // The tambourine plays one sample at tambourineVolume.
        tambourine.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(tambourineSoundId, tambourineVolume);


                    return true;
                 }
                 return false;
              }
        });

        //click on BassDrum
        ImageView bassdrum2 = findViewById(R.id.imageView18);
        // A second bass drum pad with the same reverb logic and the shared bassdrumVolume, so both
        // pads follow one slider.
        bassdrum2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                   case R.id.imageView18:
                       if (reverbMode == 1) {
                       if(bassdrumSoundId!=0)player.playSound(bassdrumSoundId, bassdrumVolume);
                         }

                        if (reverbMode == 2) {
                            if(bassdrumRoomSoundId!=0)player.playSound(bassdrumRoomSoundId, bassdrumVolume);
                        }

                        if (reverbMode == 3) {
                            if(bassdrumHallSoundId!=0)player.playSound(bassdrumHallSoundId, bassdrumVolume);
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

        //click on Conga 1
        ImageView Conga1 = findViewById(R.id.imageView13);
        // Conga 1 plays its single sample in every reverb mode.
        Conga1.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                  case R.id.imageView13:
                        if (reverbMode == 1) {
                            if(conga1SoundId!=0)player.playSound(conga1SoundId, conga1Volume);
                        }
                        if (reverbMode == 2) {
                            if(conga1SoundId!=0)player.playSound(conga1SoundId, conga1Volume);
                        }
                        if (reverbMode == 3) {
                            if(conga1SoundId!=0)player.playSound(conga1SoundId, conga1Volume);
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

        //Cowbell 3 click
        ImageView cowbell3 = findViewById(R.id.imageView5);
        // Cowbell 3 plays one sample with no reverb choice.
        cowbell3.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(cowbell3SoundId, cowbell3Volume);
                    return true;
                 }
                 return false;
              }
        });

        //click on Cowbell 2
        ImageView cowbell2 = findViewById(R.id.imageView9);
        // Cowbell 2 keeps the reverb branches, but each of them plays the same dry cowbell sample.
        cowbell2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                   case R.id.imageView9:
                       if (reverbMode == 1) {
                             if(cowbell2SoundId!=0)player.playSound(cowbell2SoundId, cowbell2Volume);
                         }

                        if (reverbMode == 2) {
                            if(cowbell2SoundId!=0)player.playSound(cowbell2SoundId, cowbell2Volume);
                        }

                        if (reverbMode == 3) {
                            if(cowbell2SoundId!=0)player.playSound(cowbell2SoundId, cowbell2Volume);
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

        //Splash click
        ImageView splash = findViewById(R.id.imageView8);
        // The splash plays its single sample at splashVolume.
        splash.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(splashSoundId, splashVolume);

                    return true;
                 }
                 return false;
              }
        });

        //HiOpen click
        ImageView hiopen = findViewById(R.id.imageView15);
        // The open hi-hat plays its sample at hiopenVolume, the volume in slot 1.
        hiopen.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(hiopenSoundId, hiopenVolume);

                    return true;
                 }
                 return false;
              }
        });

       //Choke click
        ImageView choke = findViewById(R.id.imageView1);
        // The choke plays one sample at chokeVolume.
        choke.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(chokeSoundId, chokeVolume);

                    return true;
                 }
                 return false;
              }
        });

        //Bell click
        ImageView bell = findViewById(R.id.imageView7);
        // The bell plays one sample at bellVolume, the volume in slot 18.
        bell.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(bellSoundId, bellVolume);

                    return true;
                 }
                 return false;
              }
        });

         //Rim Shot click
        ImageView rimshot = findViewById(R.id.imageView10);
        // Each of the three blocks tests one reverbMode, so exactly one sample plays for modes 1
        // to 3. For example, rimshotMode 2 with reverbMode 3 plays snareHallSoundId at
        // snareVolume, and rimshotMode 1 with reverbMode 2 plays rimshotRoomSoundId at
        // rimshotVolume.
        rimshot.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                  case R.id.imageView10:
                        // Any rimshotMode other than 2 takes the else branch and plays the rimshot
                        // sample.
                        if (rimshotMode == 2) {
                            if (reverbMode == 1) {
                                if(snareSoundId!=0)player.playSound(snareSoundId, snareVolume);
                            }
                        }
                        else {
                           if (reverbMode == 1) {
                             if(rimshotSoundId!=0)player.playSound(rimshotSoundId, rimshotVolume);
                             }
                                 }

                        if (rimshotMode == 2) {
                            if (reverbMode == 2) {
                            if(snareRoomSoundId!=0)player.playSound(snareRoomSoundId, snareVolume);
                            }
                        }
                        else {
                                    if (reverbMode == 2) {
                            if(rimshotRoomSoundId!=0)player.playSound(rimshotRoomSoundId, rimshotVolume);
                            }
                             }


                        if (rimshotMode == 2) {
                            if (reverbMode == 3) {
                            if(snareHallSoundId!=0)player.playSound(snareHallSoundId, snareVolume);
                            }
                        }
                        else {
                                    if (reverbMode == 3) {
                            if(rimshotHallSoundId!=0)player.playSound(rimshotHallSoundId, rimshotVolume);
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

        //Rim Shot 2 click
        ImageView rimshot2 = findViewById(R.id.imageView12);
        // A second rimshot pad with identical logic, so both pads follow the same two modes and
        // share their volumes.
        rimshot2.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                 switch (v.getId()) {
                  case R.id.imageView12:
                        if (rimshotMode == 2) {
                            if (reverbMode == 1) {
                                if(snareSoundId!=0)player.playSound(snareSoundId, snareVolume);
                            }
                        }
                        else {
                           if (reverbMode == 1) {
                             if(rimshotSoundId!=0)player.playSound(rimshotSoundId, rimshotVolume);
                             }
                                 }

                        if (rimshotMode == 2) {
                            if (reverbMode == 2) {
                            if(snareRoomSoundId!=0)player.playSound(snareRoomSoundId, snareVolume);
                            }
                        }
                        else {
                                    if (reverbMode == 2) {
                            if(rimshotRoomSoundId!=0)player.playSound(rimshotRoomSoundId, rimshotVolume);
                            }
                             }


                        if (rimshotMode == 2) {
                            if (reverbMode == 3) {
                            if(snareHallSoundId!=0)player.playSound(snareHallSoundId, snareVolume);
                            }
                        }
                        else {
                                    if (reverbMode == 3) {
                            if(rimshotHallSoundId!=0)player.playSound(rimshotHallSoundId, rimshotVolume);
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

        //click on sidestick
        ImageView sidestick = findViewById(R.id.imageView17);
        // The sidestick plays one sample at sidestickVolume, with no reverb choice.
        sidestick.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     player.playSound(sidestickSoundId, sidestickVolume);

                     return true;
                 }
                 return false;
              }
        });
    }


    /**
     * Tears down in this order: frees the player's sounds, stops preference callbacks, stops and
     * releases any loop that is playing, and dismisses the newest options popup so its window does
     * not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        player.release();
        // Unregistering here covers the case where the options popup was closed without its
        // dismiss button.
        PrefsHelper.unregisterListener(preferenceListener);
        // Exceptions from LoopPlayer are swallowed so that teardown still reaches the popup
        // dismissal.
        try{
            if(LoopPlayer.isPlaying()){
            LoopPlayer.stop();
            LoopPlayer.release();
            }
        }catch (Exception e){}
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Maps a loop menu item to a raw resource, stops and releases any loop already playing, then
     * starts the new one through LoopPlayer.play. Unknown items return false; handled items return
     * true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // 0 is only a starting value. Every case that reaches the play call below assigns a
        // resource first.
        int loop = 0;

        switch (item.getItemId()) {
            // Every loop case follows the same pattern: pick the resource, then stop and release a
            // playing loop while ignoring errors, so the old loop has stopped before the new one
            // starts.
            case R.id.loop1_id:
                loop = R.raw.loop_1r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop2_id:
                loop = R.raw.loop_2r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop3_id:
                loop = R.raw.loop_3r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop4_id:
                loop = R.raw.loop_4r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop5_id:
                loop = R.raw.loop_5r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop6_id:
                loop = R.raw.loop_6r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop7_id:
                loop = R.raw.loop_7r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop8_id:
                loop = R.raw.loop_8r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop9_id:
                loop = R.raw.loop_9r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            case R.id.loop10_id:
                loop = R.raw.loop_10r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;
            // Opens the device music player in a new task and prints the exception if no activity
            // handles the intent. This case has no break, so execution continues into the stop
            // case below.
            case R.id.mp3_id: {

                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                }
            }

            // Stop plays the nosound resource instead of returning early, so this branch also ends
            // at the shared play call.
            case R.id.stopplay_id:
                loop = R.raw.nosound;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            // Items 11 and 12 map to loop_11r and loop_12r. Their place in the switch does not
            // affect which case matches.
            case R.id.loop11_id:
                loop = R.raw.loop_11r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop12_id:
                loop = R.raw.loop_12r;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            // From loop13_id on, the ids map to other resource sets: 13 to 24 go to loop_1m
            // through loop_12m, 25 to 32 to the bj set, and 33 to 40 to the dub set.
            case R.id.loop13_id:
                loop = R.raw.loop_1m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop14_id:
                loop = R.raw.loop_2m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop15_id:
                loop = R.raw.loop_3m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop16_id:
                loop = R.raw.loop_4m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop17_id:
                loop = R.raw.loop_5m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop18_id:
                loop = R.raw.loop_6m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop19_id:
                loop = R.raw.loop_7m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop20_id:
                loop = R.raw.loop_8m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop21_id:
                loop = R.raw.loop_9m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop22_id:
                loop = R.raw.loop_10m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop23_id:
                loop = R.raw.loop_11m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop24_id:
                loop = R.raw.loop_12m;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop25_id:
                loop = R.raw.loop_1bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop26_id:
                loop = R.raw.loop_2bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop27_id:
                loop = R.raw.loop_3bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop28_id:
                loop = R.raw.loop_4bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop29_id:
                loop = R.raw.loop_5bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop30_id:
                loop = R.raw.loop_6bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop31_id:
                loop = R.raw.loop_7bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop32_id:
                loop = R.raw.loop_8bj;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop33_id:
                loop = R.raw.loop_1dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop34_id:
                loop = R.raw.loop_2dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop35_id:
                loop = R.raw.loop_3dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop36_id:
                loop = R.raw.loop_4dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop37_id:
                loop = R.raw.loop_5dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop38_id:
                loop = R.raw.loop_6dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop39_id:
                loop = R.raw.loop_7dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            case R.id.loop40_id:
                loop = R.raw.loop_8dub;
                try{
                    if(LoopPlayer.isPlaying()){
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                }catch(Exception e) {}
                break;

            // An unknown item id returns here, before any loop is stopped.
            default:
                return false;
        }

        // Starts the chosen loop with the activity as its context.
        LoopPlayer.play(LatinSetRight.this, loop);
        return true;
    }

    /**
     * Leaving the screen stops and releases any loop that is playing, with errors ignored, and
     * then calls player.onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        try{
            if(LoopPlayer.isPlaying()){
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        }catch(Exception e) {}
       // The drum player is paused after the loop has been handled.
       player.onPause();
   }

    /**
     * Returning false leaves the event unconsumed. The pad views use their own listeners, set in
     * onCreate.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    //showing popup menu when tapping on button
    public void showPopUp(View v) {

        // The menu is anchored to the tapped view, and its choices are delivered to
        // onMenuItemClick.
        PopupMenu popup = new PopupMenu(LatinSetRight.this, v);
        popup.setOnMenuItemClickListener(LatinSetRight.this);
        // The popup_reggae menu supplies the loop items, the music player item and the stop item
        // that onMenuItemClick handles.
        popup.getMenuInflater().inflate(R.menu.popup_reggae, popup.getMenu());
        popup.show();
    }

}
