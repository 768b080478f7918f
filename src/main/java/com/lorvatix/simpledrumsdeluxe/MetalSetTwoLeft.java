/*
 * Full-screen drum-kit screen. A finger-down on each drum or cymbal image plays a DrumPlayer
 * sample at that sound's volume. For snare, bass, toms and rimshot, reverbMode picks a dry, room
 * or hall sample, and rimshotMode 2 swaps the rimshot for a snare. A background thread in onCreate
 * loads nineteen volumes from preferences, and prefListener keeps them current while the options
 * popup has it registered. That popup also sets the music stream volume, records, and plays or
 * deletes saved records. A popup menu starts and stops backing loops on the static LoopPlayer,
 * which onPause and onDestroy stop.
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
 * Handles its own loop-menu item clicks (showPopUp registers it) and takes mute changes through
 * setMuted. Its View.OnTouchListener method consumes nothing, because every drum image gets its
 * own anonymous listener in onCreate.
 */
public class MetalSetTwoLeft extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Loads, plays and records the drum samples. It is created near the end of onCreate, paused in
     * onPause and released in onDestroy. Click and touch listeners that use it are written before
     * it is assigned. That works because no click or touch is delivered until onCreate has
     * returned.
     */
    DrumPlayer player;
    /**
     * The options popup opened most recently, kept only so onDestroy can dismiss it. Each press of
     * the options button builds a new PopupWindow and overwrites this reference, so an older popup
     * that is still showing can no longer be reached here.
     */
    PopupWindow popup;

    /**
     * Assigned in onCreate and again each time the options popup opens. The volume seek bar writes
     * the music stream level through it.
     */
    AudioManager audioManager;
    /**
     * The saved-record list window, replaced each time the list is opened. Its Cancel, Delete and
     * Load handlers dismiss through this field, so they always act on the most recent list window.
     */
    PopupWindow listPopup;
    /**
     * Music stream maximum and current levels, read in onCreate and again whenever the options
     * popup opens. maxVolume is the default for every stored volume, the seek bar range and an
     * argument to the sound-options adapter. currentVolume only sets where the seek bar thumb
     * starts.
     */
    private int maxVolume, currentVolume;

    /**
     * Sample ids returned by player.loadSound for the dry kit. Touch handlers pass them to
     * playSound, and prefListener plays them as previews. Handlers for snare, bass, toms and
     * rimshot play an id only when it is non-zero; the cymbal-type handlers pass their id
     * unchecked.
     */
    private int snareSound;
    private int bassSound;
    private int tom1Sound;
    private int tom2Sound;
    private int tom3Sound;
    private int tom5Sound;
    private int hihatSound;
    private int cymbal1Sound;
    private int cymbal2Sound;
    private int splashSound;
    private int hiOpenSound;
    private int sidestickSound;
    private int chokeSound;
    private int bellSound;
    private int rimshotSound;
    private int crash2Sound;
    private int crash3Sound;
    private int crash4Sound;
    private int chineseSound;

    /**
     * Room variants, used when reverbMode is 2. Cymbals, hi-hats, splash, bell, choke, sidestick
     * and chinese have no variant and play the same sample in every mode.
     */
    private int snareRoomSound;
    private int bassRoomSound;
    private int tom1RoomSound;
    private int tom2RoomSound;
    private int tom3RoomSound;
    private int tom5RoomSound;
    private int rimshotRoomSound;

    /**
     * Hall variants, used when reverbMode is 3. Each plays at the same volume field as its dry
     * sample, so one volume setting covers all three variants of a drum.
     */
    private int snareHallSound;
    private int bassHallSound;
    private int tom1HallSound;
    private int tom2HallSound;
    private int tom3HallSound;
    private int tom5HallSound;
    private int rimshotHallSound;

    /**
     * Per-sound play volumes, each shared by a sound's dry, room and hall sample. They hold 0
     * until the onCreate thread sets them from PrefsHelper.getVolume. After that, prefListener
     * overwrites them with the stored int widened to float.
     */
    private float hiOpenVolume;
    private float hihatVolume;
    private float snareVolume;
    private float rimshotVolume;

    private float sidestickVolume;
    private float bassVolume;

    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom5Volume;

    private float splashVolume;
    private float cymbal1Volume;
    private float crash2Volume;
    private float crash3Volume;
    private float crash4Volume;
    private float chokeVolume;
    private float cymbal2Volume;
    private float bellVolume;
    private float chineseVolume;

    private PrefsHelper prefs;


    /**
     * 1 plays dry samples, 2 room and 3 hall, matching the toasts of the three reverb buttons.
     * Only those buttons assign it, so it is always 1, 2 or 3. Each reverb-aware handler therefore
     * plays at most one variant per touch.
     */
    int reverbMode = 1;
    /**
     * With 1, the two rimshot images play the rimshot samples. With 2, set by the "RimShot Off"
     * button, they play the snare samples at snareVolume instead.
     */
    int rimshotMode = 1;

    /**
     * Position in the record list of the last row tapped. It starts at 0 and keeps its value when
     * the list is closed and opened again, since nothing but a row tap assigns it.
     */
    int selectedRecord = 0;

    /**
     * Gates only the preview play in prefListener. It stays false until setMuted(false) is called,
     * so until then stored volume changes update the fields without any sound.
     */
    private boolean soundEnabled;

    // Preference key of the volume seek bar for the sound at the given index
    private String prefKey(int i) { return this.getLocalClassName() + "_SeekBar_" + PrefKeys.keys[i]; }

    /**
     * Muting affects only the previews that prefListener plays after a volume change. Drum touches
     * read soundEnabled nowhere and keep playing.
     */
    @Override
    public final void setMuted(boolean isMuted) {
        this.soundEnabled = !isMuted;
    }

    /**
     * Steps in order: set up the window, start the volume-loading thread, wire the navigation and
     * options buttons, load every sample, request an ad, then attach a touch listener to each drum
     * image. All of this runs on the UI thread except the volume reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the full-screen flag are set before setContentView, because
        // requestWindowFeature has to be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.drumleft_22);

        // STREAM_MUSIC is the stream whose maximum bounds the stored volumes.
        // setVolumeControlStream later binds the hardware keys to the same stream, and the seek
        // bar writes it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        (new Thread(new Runnable() {
            // Runs off the UI thread, so drum touches can arrive before it finishes; until then
            // each volume field is 0 and sounds are played at 0. The PrefsHelper instance is
            // fetched first, then the static getVolume reads run in index order.
            public final void run() {
                MetalSetTwoLeft.this.prefs = PrefsHelper.getInstance(MetalSetTwoLeft.this);
                // Indices 1 to 19 of PrefKeys.keys map to the volume fields in this order.
                // The same index-to-field order is repeated in prefListener, and both places must
                // change together.
                MetalSetTwoLeft.this.hiOpenVolume = PrefsHelper.getVolume(prefKey(1), maxVolume);
                MetalSetTwoLeft.this.hihatVolume = PrefsHelper.getVolume(prefKey(2), maxVolume);
                MetalSetTwoLeft.this.snareVolume = PrefsHelper.getVolume(prefKey(3), maxVolume);
                MetalSetTwoLeft.this.rimshotVolume = PrefsHelper.getVolume(prefKey(4), maxVolume);
                MetalSetTwoLeft.this.sidestickVolume = PrefsHelper.getVolume(prefKey(5), maxVolume);
                MetalSetTwoLeft.this.bassVolume = PrefsHelper.getVolume(prefKey(6), maxVolume);
                MetalSetTwoLeft.this.tom1Volume = PrefsHelper.getVolume(prefKey(7), maxVolume);
                MetalSetTwoLeft.this.tom2Volume = PrefsHelper.getVolume(prefKey(8), maxVolume);
                MetalSetTwoLeft.this.tom3Volume = PrefsHelper.getVolume(prefKey(9), maxVolume);
                MetalSetTwoLeft.this.tom5Volume = PrefsHelper.getVolume(prefKey(10), maxVolume);
                MetalSetTwoLeft.this.splashVolume = PrefsHelper.getVolume(prefKey(11), maxVolume);
                MetalSetTwoLeft.this.cymbal1Volume = PrefsHelper.getVolume(prefKey(12), maxVolume);
                MetalSetTwoLeft.this.crash2Volume = PrefsHelper.getVolume(prefKey(13), maxVolume);
                MetalSetTwoLeft.this.crash3Volume = PrefsHelper.getVolume(prefKey(14), maxVolume);
                MetalSetTwoLeft.this.crash4Volume = PrefsHelper.getVolume(prefKey(15), maxVolume);
                MetalSetTwoLeft.this.chokeVolume = PrefsHelper.getVolume(prefKey(16), maxVolume);
                MetalSetTwoLeft.this.cymbal2Volume = PrefsHelper.getVolume(prefKey(17), maxVolume);
                MetalSetTwoLeft.this.bellVolume = PrefsHelper.getVolume(prefKey(18), maxVolume);
                MetalSetTwoLeft.this.chineseVolume = PrefsHelper.getVolume(prefKey(19), maxVolume);
            }
        })).start();

        // Returns to MainActivity. The transition override follows startActivityForResult directly
        // so it applies to this switch. A named preferences file is then emptied before this
        // activity finishes.
        final Button mainMenuButton = findViewById(R.id.button1);
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent myIntent = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(myIntent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // clear() then commit() empties only this named file, and commit writes
                // synchronously before finish() runs, unlike apply().
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Same sequence as the main-menu button (start, transition, clear the named file, finish),
        // but it opens MetalSetTwoRight.
        final Button otherHandButton = findViewById(R.id.button7);
        otherHandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent myIntent = new Intent(v.getContext(), MetalSetTwoRight.class);
                startActivityForResult(myIntent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Each press builds a fresh options popup with fresh listeners. From one press to the
        // next, only the fields popup, listPopup, audioManager, maxVolume and currentVolume carry
        // over.
        final Button optionsButton = findViewById(R.id.button6);

        optionsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout root's own layout params are not
                // applied. The PopupWindow sizes the view to wrap its content instead.
                final View popupView = inflater.inflate(R.layout.options_menu, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup = popupWindow;

                // The three reverb buttons and two rimshot buttons each set one mode field,
                // confirm with a toast and close the popup. The touch handlers read the mode
                // fields on every tap, so a change takes effect on the next hit with no sample
                // reloading.
                Button buttonReverb1 = popupView.findViewById(R.id.button1);
                buttonReverb1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "No Reverb": snare, bass, toms and both rimshot images go back to their
                        // dry samples.
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button buttonReverb2 = popupView.findViewById(R.id.button2);
                buttonReverb2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Room Reverb": mode 2 makes the reverb-aware handlers use the room
                        // samples loaded in onCreate.
                        reverbMode = 2;

                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button buttonReverb3 = popupView.findViewById(R.id.button3);
                buttonReverb3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Hall Reverb": mode 3 selects the hall samples, still at each drum's
                        // single volume field.
                        reverbMode = 3;

                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button buttonRimshot1 = popupView.findViewById(R.id.button4);
                buttonRimshot1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 1 makes both rimshot images play the rimshot sample of the current
                        // reverb mode at rimshotVolume.
                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button buttonRimshot2 = popupView.findViewById(R.id.button5);
                buttonRimshot2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 2 makes both rimshot images play the snare sample of the current
                        // reverb mode at snareVolume.
                        rimshotMode = 2;

                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });

                Button buttonRecord = popupView.findViewById(R.id.button120);

                buttonRecord.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Exceptions from the player are printed and shown, and the popup stays open.
                        try {

                            // The popup is dismissed only after startRecording returns normally.
                            // If it throws, the next line is skipped.
                            player.startRecording();
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                Button buttonStop = popupView.findViewById(R.id.button121);

                buttonStop.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        try {


                            // Recording stops before playback stops. If stopRecording throws,
                            // stopPlayback and the dismiss are skipped, the popup stays open, and
                            // the only trace is the printed stack trace, with no toast.
                            player.stopRecording();
                            player.stopPlayback();
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Swaps the options popup for a list of the player's saved records, with Cancel,
                // Delete and Load buttons.
                Button buttonRecordList = popupView.findViewById(R.id.button122);

                buttonRecordList.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) {
                        // The options popup is closed first, so only the list window is on screen.
                        popupWindow.dismiss();

                        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                        final View recordListPopupView = inflater.inflate(R.layout.loadinput,null);

                        // Created focusable, so the list window takes key and touch input and a
                        // back press can close it.
                        listPopup = new PopupWindow(recordListPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        // Fetched from the player on every opening. The adapter and the Delete and
                        // Load handlers all index this same list object.
                        final ArrayList<SavedRecord> recordsList = player.getRecordsList();

                        // With no records the window is dismissed without ever being shown, and
                        // only the toast appears.
                        if(recordsList.size() == 0) {
                            listPopup.dismiss();
                            Toast.makeText(MetalSetTwoLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                        }
                        else {
                            final RecordListAdapter recordsAdapter = new RecordListAdapter(MetalSetTwoLeft.this, recordsList);

                            final ListView recordsListView = recordListPopupView.findViewById(R.id.listViewload1);
                            final Button buttonLoad = recordListPopupView.findViewById(R.id.buttonloaded2);
                            final Button buttonCancel = recordListPopupView.findViewById(R.id.buttonloaded1);
                            final Button buttonDelete = recordListPopupView.findViewById(R.id.buttonloaded3);

                            // Cancel only closes the window. selectedRecord is left as it was.
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listPopup.dismiss();
                                }
                            });

                            buttonDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes by the name of the entry at selectedRecord, then
                                    // closes the window. This list and its adapter are not
                                    // changed; the next opening asks the player for the list
                                    // again.
                                    player.deleteRecord(recordsList.get(selectedRecord).name);
                                    listPopup.dismiss();
                                }
                            });

                            // Plays the record at selectedRecord by name; the window closes
                            // whether or not playing succeeded.
                            buttonLoad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Failures while playing a record are shown in a toast, and the list
                                    // still closes.
                                    try {
                                        player.playRecording(recordsList.get(selectedRecord).name);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    listPopup.dismiss();
                                }
                            });

                            recordsListView.setAdapter(recordsAdapter);
                            // A row tap stores the position and makes Delete and Load visible. For
                            // example, tapping the third row sets selectedRecord to 2, so both
                            // buttons act on recordsList.get(2).
                            recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    selectedRecord = position;
                                    buttonDelete.setVisibility(View.VISIBLE);
                                    buttonLoad.setVisibility(View.VISIBLE);
                                }
                            });

                            // Shown centred in the window with no offset.
                            listPopup.showAtLocation(recordListPopupView, Gravity.CENTER, 0, 0);
                        }


                    }
                });

                /**
                 * VOLUME
                 */
                audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

                // Read again here so the seek bar reflects changes made with the hardware keys
                // since onCreate.
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                SeekBar volumeSeekBar = popupView.findViewById(R.id.VolBar0);
                volumeSeekBar.setMax(maxVolume);
                // The progress is set before a listener exists, so this first value is not written
                // back to the stream. For example, with a maximum of 15 and a level of 7, the
                // thumb starts near the middle.
                volumeSeekBar.setProgress(currentVolume);
                volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser is ignored, so every progress change sets the stream level.
                        // Flags 0 changes the level without showing the system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                Button buttonDismiss = popupView.findViewById(R.id.dismiss);
                buttonDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Undoes the registration made when this popup opened, before closing it.
                        // A popup closed by an outside touch does not run this, and the listener
                        // stays registered until a dismiss-button press or onDestroy.
                        PrefsHelper.unregisterListener(prefListener);

                        popupWindow.dismiss();

                    }
                });

                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                // setHasFixedSize lets the list skip relayout of itself when item contents change.
                // Disabling nested scrolling stops it from sharing scroll gestures with a
                // scrolling parent.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(MetalSetTwoLeft.this));
                recyclerView.setAdapter(new SoundOptionsAdapter(MetalSetTwoLeft.this, maxVolume, MetalSetTwoLeft.this));

                // Each opening registers the same prefListener instance that the dismiss button
                // and onDestroy unregister. That single shared instance is what lets the
                // unregister calls match it.
                PrefsHelper.registerListener(prefListener);

                // Lets a touch outside the popup close it.
                popupWindow.setOutsideTouchable(true);
                // API 24 uses a fixed placement from the button's window location instead of a
                // dropdown, beside and below the button.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    optionsButton.getLocationInWindow(location);
                    popupWindow.showAtLocation(MetalSetTwoLeft.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0]+ optionsButton.getWidth(), location[1]+ optionsButton.getHeight());
                } else {
                    // Dropped down from the options button, shifted 30 pixels to the left.
                    popupWindow.showAsDropDown(optionsButton, -30, 0);
                }
            }
        });

        // Hardware volume keys adjust the music stream, the same stream the options seek bar
        // controls, while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Built with the application context, so the player holds no reference to this activity.
        // It also gets the simple class name, "MetalSetTwoLeft".
        this.player = new DrumPlayer(this.getApplicationContext(), this.getClass().getSimpleName());
        // Loading runs on the UI thread before any drum touch listener is attached. Each returned
        // id is kept in its field and later passed back to playSound.
        this.snareSound = this.player.loadSound(R.raw.snare_1m);
        this.bassSound = this.player.loadSound(R.raw.bassmetal_1);
        this.tom1Sound = this.player.loadSound(R.raw.tom_1m);
        this.tom2Sound = this.player.loadSound(R.raw.tom_2m);
        this.tom3Sound = this.player.loadSound(R.raw.tom_3m);
        this.tom3Sound = this.player.loadSound(R.raw.tom_3m);
        this.tom5Sound = this.player.loadSound(R.raw.tom_5m);
        this.splashSound = player.loadSound(R.raw.splash_1);
        this.cymbal1Sound = player.loadSound(R.raw.cymbal_1j);
        this.cymbal2Sound = player.loadSound(R.raw.cymbal_2j);
        this.sidestickSound = player.loadSound(R.raw.sidestick_1);
        this.chokeSound = player.loadSound(R.raw.choke_1j);
        this.bellSound = player.loadSound(R.raw.bell_1j);
        this.rimshotSound = player.loadSound(R.raw.rimshot_1);
        this.crash2Sound = player.loadSound(R.raw.crash_2);
        this.crash3Sound = player.loadSound(R.raw.crash_3);
        this.hiOpenSound = player.loadSound(R.raw.hiopen_1r);
        this.hihatSound = player.loadSound(R.raw.hihat_1r);
        this.crash4Sound = player.loadSound(R.raw.crash_4);
        this.chineseSound = player.loadSound(R.raw.chinese_1);



        // Room and hall variants are loaded only for snare, bass, the four toms and rimshot. These
        // are the only sounds whose handlers switch on reverbMode.
        this.snareRoomSound = this.player.loadSound(R.raw.snare_1_room);
        this.bassRoomSound = this.player.loadSound(R.raw.bassdrum_1m_room);
        this.tom1RoomSound = this.player.loadSound(R.raw.tom_1_room);
        this.tom2RoomSound = this.player.loadSound(R.raw.tom_2_room);
        this.tom3RoomSound = this.player.loadSound(R.raw.tom_3_room);
        this.tom5RoomSound = this.player.loadSound(R.raw.tom_5_room);
        this.rimshotRoomSound = this.player.loadSound(R.raw.rimshot_1_room);

        this.snareHallSound = this.player.loadSound(R.raw.snare_1_hall);
        this.bassHallSound = this.player.loadSound(R.raw.bassdrum_1m_hall);
        this.tom1HallSound = this.player.loadSound(R.raw.tom_1_hall);
        this.tom2HallSound = this.player.loadSound(R.raw.tom_2_hall);
        this.tom3HallSound = this.player.loadSound(R.raw.tom_3_hall);
        this.tom5HallSound = this.player.loadSound(R.raw.tom_5_hall);
        this.rimshotHallSound = this.player.loadSound(R.raw.rimshot_1_hall);

        // The extras bundle stays empty unless MainActivity.nonPersonalizedAds is set. In that
        // case it carries "npa" set to "1" for the AdMob adapter.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        AdView mAdView = this.findViewById(R.id.adView);
        // One ad request is built and loaded for each creation of this activity.
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
        mAdView.loadAd(adRequest);


        /*
         * - CYMBAL 2 -------------------------------------------------------
         */
        ImageView cymbal2 = this.findViewById(R.id.imageView6);
        // Cymbals, hi-hats, splash, bell, sidestick, choke and chinese all follow this pattern. An
        // ACTION_DOWN plays their single sample at the current volume and returns true to claim
        // the gesture; any other action returns false.
        cymbal2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getAction is compared unmasked, so only a plain ACTION_DOWN matches. Move, up,
                // cancel and pointer actions fall through to false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                            player.playSound(cymbal2Sound, cymbal2Volume);
                            return true;
                }
                return false;
            }

        });
        /*
         * - END CYMBAL 2 -------------------------------------------------------
         */

        /*
         * - CRASH 4 -------------------------------------------------------
         */
        ImageView crash4 = this.findViewById(R.id.imageView14);
        // Plays crash4Sound at crash4Volume. There is no reverb choice and no non-zero check for
        // this cymbal.
        crash4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                            player.playSound(crash4Sound, crash4Volume);
                            return true;
                }
                return false;
            }

        });
        /*
         * - END CRASH 4 -------------------------------------------------------
         */

        /*
         * - BASS -------------------------------------------------------
         */
        ImageView bassDrumRack = this.findViewById(R.id.imageView18);
        // This image and the second bass image play the same bass samples at bassVolume. The
        // variant is chosen from reverbMode at the moment of the touch.
        bassDrumRack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The listener is attached only to this view, so this id check passes
                        // here. A view with another id would have its touch consumed without
                        // sound.
                        if (v.getId() != R.id.imageView18) {
                            return true;
                        }
                        // Example: after "Room Reverb", reverbMode is 2, so only the second block
                        // runs and plays bassRoomSound at bassVolume. A zero id skips the play,
                        // but the touch is still consumed by the return below.
                        if(reverbMode == 1) {
                            if(bassSound != 0) {
                                player.playSound(bassSound, bassVolume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(bassRoomSound != 0) {
                                player.playSound(bassRoomSound, bassVolume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(bassHallSound != 0) {
                                player.playSound(bassHallSound, bassVolume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });
        /*
         * - END BASS -------------------------------------------------------
         */

        /*
         * - BASS 2 -------------------------------------------------------
         */
        ImageView bassDrum = this.findViewById(R.id.imageView16);
        // Second touch target for the bass drum, with exactly the same sample selection and volume
        // as the first.
        bassDrum.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView16) {
                            return true;
                        }
                        if(reverbMode == 1) {
                            if(bassSound != 0) {
                                player.playSound(bassSound, bassVolume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(bassRoomSound != 0) {
                                player.playSound(bassRoomSound, bassVolume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(bassHallSound != 0) {
                                player.playSound(bassHallSound, bassVolume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });
        /*
         * - END BASS2-------------------------------------------------------
         */

        /*
         * - CRASH 3 -------------------------------------------------------
         */
        ImageView crash3 = this.findViewById(R.id.imageView5);
        // Plays crash3Sound at crash3Volume, independent of reverbMode and rimshotMode.
        crash3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                player.playSound(crash3Sound, crash3Volume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END CRASH 3 -------------------------------------------------------
         */

        /*
         * - CYMBAL 1 -------------------------------------------------------
         */
        ImageView cymbal1 = this.findViewById(R.id.imageView2);
        // Plays cymbal1Sound at cymbal1Volume. The cymbal samples have no room or hall variant.
        cymbal1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                player.playSound(cymbal1Sound, cymbal1Volume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END CYMBAL 1-------------------------------------------------------
         */

        /*
         * - HIHAT OPEN -------------------------------------------------------
         */
        ImageView hiOpen = this.findViewById(R.id.imageView15);
        // The open and closed hi-hat images are separate targets with separate samples and
        // volumes. Nothing here stops the open sample when the closed one is hit.
        hiOpen.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                player.playSound(hiOpenSound, hiOpenVolume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END HIHAT OPEN -------------------------------------------------------
         */

        /*
         * - HIHAT -------------------------------------------------------
         */
        ImageView hiHat = this.findViewById(R.id.imageView20);
        hiHat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                player.playSound(hihatSound, hihatVolume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END HIHAT-------------------------------------------------------
         */

        /*
         * - BELL -------------------------------------------------------
         */
        ImageView bell = this.findViewById(R.id.imageView7);
        // Plays bellSound at bellVolume, whatever the mode fields hold.
        bell.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        player.playSound(bellSound, bellVolume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END BELL -------------------------------------------------------
         */

        /*
         * - SPLASH -------------------------------------------------------
         */
        ImageView splash = this.findViewById(R.id.imageView8);
        // Plays splashSound at splashVolume, whatever the mode fields hold.
        splash.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                            player.playSound(splashSound, splashVolume);
                            return true;
                }
                return false;
            }

        });
        /*
         * - END SPLASH -------------------------------------------------------
         */

        /*
         * - CRASH 2 -------------------------------------------------------
         */
        ImageView crash2 = this.findViewById(R.id.imageView222);
        // Plays crash2Sound at crash2Volume, whatever the mode fields hold.
        crash2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                player.playSound(crash2Sound, crash2Volume);
                                return true;
                }
                return false;
            }

        });
        /*
         * - END CRASH 2 -------------------------------------------------------
         */

        /*
         * - RIMSHOT -------------------------------------------------------
         */
        ImageView rimshot = this.findViewById(R.id.imageView10);
        // Three independent blocks, one per reverb mode. In each, rimshotMode chooses between the
        // snare and the rimshot sample. Since reverbMode holds one value at a time, at most one
        // block plays.
        rimshot.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView10) {
                            return true;
                        }
                        // Trace for the dry mode: rimshotMode 2 with reverbMode 1 plays snareSound
                        // at snareVolume. rimshotMode 1 with reverbMode 1 reaches the else branch
                        // and plays rimshotSound at rimshotVolume.
                        if(rimshotMode == 2) {
                            if (reverbMode == 1) {
                                if (snareSound != 0) {
                                    player.playSound(snareSound, snareVolume);
                                }
                            }
                        } else if(reverbMode == 1) {
                            if(rimshotSound != 0){
                                player.playSound(rimshotSound, rimshotVolume);
                            }


                        }
                        // Room mode: rimshotMode 1 with reverbMode 2 plays rimshotRoomSound, and
                        // rimshotMode 2 plays snareRoomSound instead. In each case the volume
                        // comes from the sample actually chosen.
                        if(rimshotMode == 2) {
                            if (reverbMode == 2) {
                                if (snareRoomSound != 0) {
                                    player.playSound(snareRoomSound, snareVolume);
                                }
                            }
                        } else if(reverbMode == 2) {
                            if(rimshotRoomSound != 0) {
                                player.playSound(rimshotRoomSound, rimshotVolume);
                            }
                        }
                        // Hall mode: for example, rimshotMode 2 with reverbMode 3 plays
                        // snareHallSound at snareVolume.
                        if(rimshotMode == 2) {
                            if (reverbMode == 3) {
                                if (snareHallSound != 0) {
                                    player.playSound(snareHallSound, snareVolume);
                                }
                            }
                        } else if(reverbMode == 3) {
                            if(rimshotHallSound != 0) {
                                player.playSound(rimshotHallSound, rimshotVolume);
                            }
                        }
                        // Returned whether or not a sample played, so the gesture is always
                        // consumed on ACTION_DOWN.
                        return true;
                }
                return false;
            }

        });
        /*
         * - END RIMSHOT -------------------------------------------------------
         */

        /*
         * - RIMSHOT 2 -------------------------------------------------------
         */
        ImageView rimshot2 = this.findViewById(R.id.imageView12);
        // Second rimshot image, with the same rimshotMode and reverbMode selection as the first.
        rimshot2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView12) {
                            return true;
                        }
                                if(rimshotMode == 2) {
                                    if (reverbMode == 1) {
                                        if (snareSound != 0) {
                                            player.playSound(snareSound, snareVolume);
                                        }
                                    }
                                } else if(reverbMode == 1) {
                                    if(rimshotSound != 0){
                                        player.playSound(rimshotSound, rimshotVolume);
                                    }


                                }
                            if(rimshotMode == 2) {
                                if (reverbMode == 2) {
                                    if (snareRoomSound != 0) {
                                        player.playSound(snareRoomSound, snareVolume);
                                    }
                                }
                            } else if(reverbMode == 2) {
                                if(rimshotRoomSound != 0) {
                                    player.playSound(rimshotRoomSound, rimshotVolume);
                                }
                            }
                            if(rimshotMode == 2) {
                                if (reverbMode == 3) {
                                    if (snareHallSound != 0) {
                                        player.playSound(snareHallSound, snareVolume);
                                    }
                                }
                            } else if(reverbMode == 3) {
                                if(rimshotHallSound != 0) {
                                    player.playSound(rimshotHallSound, rimshotVolume);
                                }
                            }
                                return true;
                }
                return false;
            }

        });
        /*
         * - END RIMSHOT 2 -------------------------------------------------------
         */

        /*
         * - SIDESTICK -------------------------------------------------------
         */
        ImageView sideStick = this.findViewById(R.id.imageView17);
        // The sidestick has its own single sample and volume, and neither rimshotMode nor
        // reverbMode affects it.
        sideStick.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        player.playSound(sidestickSound, sidestickVolume);
                        return true;
                }
                return false;
            }

        });
        /*
         * - END SIDESTICK-------------------------------------------------------
         */

        /*
         * - CHOKE-------------------------------------------------------
         */
        ImageView choke = this.findViewById(R.id.imageView1);
        // Plays chokeSound. This handler does not stop any cymbal sample that is still ringing.
        choke.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        player.playSound(chokeSound, chokeVolume);
                        return true;
                }
                return false;
            }

        });
        /*
         * - END CHOKE-------------------------------------------------------
         */

        /*
         * - CHINESE-------------------------------------------------------
         */
        ImageView chinese = this.findViewById(R.id.imageView111);
        // Plays chineseSound at chineseVolume on finger-down.
        chinese.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        player.playSound(chineseSound, chineseVolume);
                        return true;
                }
                return false;
            }

        });
        /*
         * - END Chinese-------------------------------------------------------
         */

        /*
         * - FLOOR TOM 1-------------------------------------------------------
         */
        ImageView tom1 = this.findViewById(R.id.imageView9);
        // Floor tom 1: reverbMode picks tom1Sound, tom1RoomSound or tom1HallSound, all at
        // tom1Volume, and a zero id is skipped.
        tom1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView9) {
                            return true;
                        }

                        if(reverbMode == 1) {
                            if(tom1Sound != 0) {
                                player.playSound(tom1Sound, tom1Volume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(tom1RoomSound != 0) {
                                player.playSound(tom1RoomSound, tom1Volume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(tom1HallSound != 0) {
                                player.playSound(tom1HallSound, tom1Volume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });
        /*
         * - END FLOOR TOM 1-------------------------------------------------------
         */

        /*
         * - FLOOR TOM 5-------------------------------------------------------
         */
        ImageView tom5 = this.findViewById(R.id.imageView19);
        // Floor tom 5 follows the same three-way choice as tom 1, using its own samples and
        // tom5Volume.
        tom5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView19) {
                            return true;
                        }
                        if(reverbMode == 1) {
                            if(tom5Sound != 0) {
                                player.playSound(tom5Sound, tom5Volume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(tom5RoomSound != 0) {
                                player.playSound(tom5RoomSound, tom5Volume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(tom5HallSound != 0) {
                                player.playSound(tom5HallSound, tom5Volume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });
        /*
         * - END FLOOR TOM 5-------------------------------------------------------
         */


        /*
         * - TOM 2-------------------------------------------------------
         */
        ImageView tom2 = this.findViewById(R.id.imageView3);
        // Tom 2: for example, reverbMode 3 plays tom2HallSound at tom2Volume.
        tom2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView3) {
                            return true;
                        }
                        if(reverbMode == 1) {
                            if(tom2Sound != 0) {
                                player.playSound(tom2Sound, tom2Volume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(tom2RoomSound != 0) {
                                player.playSound(tom2RoomSound, tom2Volume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(tom2HallSound != 0) {
                                player.playSound(tom2HallSound, tom2Volume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });


        /*
         * - END TOM 2-------------------------------------------------------
         */

        /*
         * - TOM 3-------------------------------------------------------
         */
        ImageView tom3 = this.findViewById(R.id.imageView4);
        // Tom 3 uses the same dry, room or hall choice at tom3Volume.
        tom3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView4) {
                            return true;
                        }
                        if(reverbMode == 1) {
                            if(tom3Sound != 0) {
                                player.playSound(tom3Sound, tom3Volume);
                            }
                        }
                        if(reverbMode == 2) {
                            if(tom3RoomSound != 0) {
                                player.playSound(tom3RoomSound, tom3Volume);
                            }
                        }
                        if(reverbMode == 3) {
                            if(tom3HallSound != 0) {
                                player.playSound(tom3HallSound, tom3Volume);
                            }
                        }
                        return true;
                }
                return false;
            }

        });
        /*
         * - END TOM 3-------------------------------------------------------
         */



        /*
         * - SNARE-------------------------------------------------------
         */
        ImageView snare = this.findViewById(R.id.imageView11);
        // reverbMode picks the snare variant at snareVolume; rimshotMode has no effect on this
        // image. These snare samples are also the ones the rimshot images play when rimshotMode is
        // 2.
        snare.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() != R.id.imageView11) {
                            return true;
                        }
                                if(reverbMode == 1) {
                                    if(snareSound != 0) {
                                        player.playSound(snareSound, snareVolume);
                                    }
                                }
                                if(reverbMode == 2) {
                                    if(snareRoomSound != 0) {
                                        player.playSound(snareRoomSound, snareVolume);
                                    }
                                }
                                if(reverbMode == 3) {
                                    if(snareHallSound != 0) {
                                        player.playSound(snareHallSound, snareVolume);
                                    }
                                }
                                return true;
                }
                return false;
            }

        });


        /*
         * - END SNARE-------------------------------------------------------
         */

    }

    /**
     * Built when the instance is constructed, before onCreate, so every register and unregister
     * call sees the same object. On a change to one of the nineteen keys, it reads the stored int
     * (default maxVolume), widens it into that sound's volume field and, unless muted, plays the
     * dry sample as a preview. A key not in the list matches no branch and changes nothing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            // Example: a change to prefKey(3) sets snareVolume and plays snareSound. The dry
            // sample is used even when reverbMode 3 would make a tap play snareHallSound.
            if (key.equals(prefKey(1))) {
                hiOpenVolume = prefs.getInt(prefKey(1), maxVolume);
                // The field is updated before the mute check, so a change made while muted still
                // applies to the next tap.
                if(!soundEnabled) return;
                player.playSound(hiOpenSound, hiOpenVolume);
            }
            else if (key.equals(prefKey(2))) {
                hihatVolume = prefs.getInt(prefKey(2), maxVolume);
                if(!soundEnabled) return;
                player.playSound(hihatSound, hihatVolume);
            }
            else if (key.equals(prefKey(3))) {
                snareVolume = prefs.getInt(prefKey(3), maxVolume);
                if(!soundEnabled) return;
                player.playSound(snareSound, snareVolume);
            }
            else if (key.equals(prefKey(4))) {
                // The rimshot preview uses the dry rimshot sample even when rimshotMode 2 makes
                // taps play the snare instead.
                rimshotVolume = prefs.getInt(prefKey(4), maxVolume);
                if(!soundEnabled) return;
                player.playSound(rimshotSound, rimshotVolume);
            }
            else if (key.equals(prefKey(5))) {
                sidestickVolume = prefs.getInt(prefKey(5), maxVolume);
                if(!soundEnabled) return;
                player.playSound(sidestickSound, sidestickVolume);
            }
            else if (key.equals(prefKey(6))) {
                // Bass changes preview the dry bassSound, although both bass images play the room
                // or hall sample in modes 2 and 3.
                bassVolume = prefs.getInt(prefKey(6), maxVolume);
                if(!soundEnabled) return;
                player.playSound(bassSound, bassVolume);
            }
            else if (key.equals(prefKey(7))) {
                tom1Volume = prefs.getInt(prefKey(7), maxVolume);
                if(!soundEnabled) return;
                player.playSound(tom1Sound, tom1Volume);
            }
            else if (key.equals(prefKey(8))) {
                tom2Volume = prefs.getInt(prefKey(8), maxVolume);
                if(!soundEnabled) return;
                player.playSound(tom2Sound, tom2Volume);
            }
            else if (key.equals(prefKey(9))) {
                tom3Volume = prefs.getInt(prefKey(9), maxVolume);
                if(!soundEnabled) return;
                player.playSound(tom3Sound, tom3Volume);
            }
            else if (key.equals(prefKey(10))) {
                tom5Volume = prefs.getInt(prefKey(10), maxVolume);
                if(!soundEnabled) return;
                player.playSound(tom5Sound, tom5Volume);
            }
            else if (key.equals(prefKey(11))) {
                splashVolume = prefs.getInt(prefKey(11), maxVolume);
                if(!soundEnabled) return;
                player.playSound(splashSound, splashVolume);
            }
            else if (key.equals(prefKey(12))) {
                cymbal1Volume = prefs.getInt(prefKey(12), maxVolume);
                if(!soundEnabled) return;
                player.playSound(cymbal1Sound, cymbal1Volume);
            }
            else if (key.equals(prefKey(13))) {
                crash2Volume = prefs.getInt(prefKey(13), maxVolume);
                if(!soundEnabled) return;
                player.playSound(crash2Sound, crash2Volume);
            }
            else if (key.equals(prefKey(14))) {
                crash3Volume = prefs.getInt(prefKey(14), maxVolume);
                if(!soundEnabled) return;
                player.playSound(crash3Sound, crash3Volume);
            }
            else if (key.equals(prefKey(15))) {
                crash4Volume = prefs.getInt(prefKey(15), maxVolume);
                if(!soundEnabled) return;
                player.playSound(crash4Sound, crash4Volume);
            }
            else if (key.equals(prefKey(16))) {
                chokeVolume = prefs.getInt(prefKey(16), maxVolume);
                if(!soundEnabled) return;
                player.playSound(chokeSound, chokeVolume);
            }
            else if (key.equals(prefKey(17))) {
                cymbal2Volume = prefs.getInt(prefKey(17), maxVolume);
                if(!soundEnabled) return;
                player.playSound(cymbal2Sound, cymbal2Volume);
            }
            else if (key.equals(prefKey(18))) {
                bellVolume = prefs.getInt(prefKey(18), maxVolume);
                if(!soundEnabled) return;
                player.playSound(bellSound, bellVolume);
            }
            else if (key.equals(prefKey(19))) {
                // Index 19 is the last volume, matching the last read in onCreate. Adding a sound
                // needs a branch here and a read there, both using the same index.
                chineseVolume = prefs.getInt(prefKey(19), maxVolume);
                if(!soundEnabled) return;
                player.playSound(chineseSound, chineseVolume);
            }
        }
    };


	/**
	 * Releases the player and unregisters prefListener, which covers a popup closed without its
	 * dismiss button. It then stops a playing loop and closes the last options popup.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();


		// The player is released after super.onDestroy; after this, its sample ids are not used
		// again by this activity.
		player.release();
		PrefsHelper.unregisterListener(prefListener);

		// LoopPlayer is driven through static calls, so its loop is not bound to this activity's
		// lifetime and is stopped here. Any exception while stopping is ignored, so the popup is
		// still dismissed.
		try {
		if (LoopPlayer.isPlaying()) {
			LoopPlayer.stop();
			LoopPlayer.release();
		}}
		catch (Exception e) {

		}

		// popup holds the last options popup opened; the list popup is a separate field.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

    /**
     * Returns false so an event passed here would not be consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
    /**
     * Builds a new PopupMenu from R.menu.popup_metal on every call, anchored on the given view.
     * This activity receives the item clicks in onMenuItemClick.
     */
    public void showPopUp(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_metal, popup.getMenu());
        popup.show();
    }

    /**
     * Each loop item first stops and releases the current loop, then picks a raw resource. After
     * the switch that resource is played. Example: loop27_id selects loop_3bj, the third entry of
     * the group that begins at item 25.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // -1 marks an item this switch does not handle. Returning false then reports the click as
        // unhandled, and nothing is played.
        int id = -1;

        switch (item.getItemId()) {
            // Items 1 to 12 pick loop_1r to loop_12r, the same number as the item.
            case R.id.loop1_id:
                // Exceptions from stopping are ignored, so the new loop is still started.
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
            case R.id.loop13_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 13 to 24 pick loop_1m to loop_12m, numbered as the item minus 12. For
                // example, item 15 gives loop_3m.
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
            case R.id.loop25_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 25 to 32 pick loop_1bj to loop_8bj, numbered as the item minus 24.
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
            case R.id.loop33_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                // Items 33 to 40 pick loop_1dub to loop_8dub, numbered as the item minus 32.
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
            // Stop does not leave LoopPlayer idle. After stopping, it plays R.raw.nosound through
            // the same play call that the loops use.
            case R.id.stopplay_id:
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {

                }
                id = R.raw.nosound;
                break;


            // Opens the device music player. If no app handles this action, startActivity throws,
            // the exception is caught and printed, and the loop is still stopped and replaced with
            // nosound.
            case R.id.mp3_id:
                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);

                // FLAG_ACTIVITY_NEW_TASK starts the music player in a task of its own rather than
                // on top of this activity's stack.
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

                // Like Stop, this leaves nosound playing on LoopPlayer in place of the backing
                // loop.
                id = R.raw.nosound;
                break;
        }
        if(id==-1) return false;
        // Reached only for a handled item, whose case has already stopped any earlier loop. The
        // chosen resource is started with this activity as context.
        LoopPlayer.play(this, id);
        return true;
    }

    /**
     * Leaving the foreground stops and releases a playing loop, then pauses the drum player. No
     * resume handler is present, so the loop does not restart on its own when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        // LoopPlayer exceptions are swallowed so player.onPause below always runs.
        try {
        if (LoopPlayer.isPlaying()) {
            LoopPlayer.stop();
            LoopPlayer.release();
        }
    }
        catch (Exception e) {

        }
        player.onPause();
    }

}
