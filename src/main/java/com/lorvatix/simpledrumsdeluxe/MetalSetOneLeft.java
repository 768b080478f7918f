/*
 * Runs one playable drum-kit screen. onCreate loads the kit's samples into a DrumPlayer, reads
 * each pad's saved volume on a background thread, and gives each pad view a touch listener that
 * plays a sample when a finger goes down. Two mode fields, set from the options popup, steer those
 * listeners: reverbMode picks the dry, room or hall copy of drums that have one, and rimshotMode
 * lets the rimshot pads play the snare instead. The same popup drives recording, playback and
 * deletion of saved records, the media volume, and per-pad volume rows. Changes to the pad-volume
 * preferences reach prefsListener, which updates the cached volumes and, while running is true,
 * plays a preview. Background loops are chosen through showPopUp and onMenuItemClick; onPause and
 * onDestroy stop a playing loop, and onDestroy also releases the DrumPlayer.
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
import android.view.MenuInflater;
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
 * Implements MuteListener so the SoundOptionsAdapter built in the options popup can turn previews
 * on and off. It also implements PopupMenu.OnMenuItemClickListener so the loop menu from showPopUp
 * reports its choices back to this activity.
 */
public class MetalSetOneLeft extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Holds the loaded samples, the recording state and the saved records for this kit. It is
     * created near the end of onCreate, after the button listeners that use it, which works
     * because those listeners only read it once the user presses something.
     */
    DrumPlayer soundPlayer;



    /**
     * Sample ids returned by soundPlayer.loadSound for the dry kit. Pads for drums that have room
     * and hall copies skip playback when the id they would use is 0; the other pads play their id
     * without that check.
     */
    private int snareSoundId;
    private int bassdrumSoundId;
    private int tom1SoundId;
    private int tom2SoundId;
    private int tom3SoundId;
    private int tom4SoundId;
    private int tom5SoundId;
    private int hiHatSoundId;
    private int cymbal1SoundId;
    private int cymbal2SoundId;
    private int chineseSoundId;
    private int hiOpenSoundId;
    private int sidestickSoundId;
    private int chokeSoundId;
    private int bellSoundId;
    private int rimshotSoundId;
    private int crash2SoundId;
    private int crash3SoundId;

    /**
     * Room copies, used when reverbMode is 2. Only the snare, bass drum, five toms and rimshot
     * have them, so the cymbal, hi-hat, bell, choke, chinese and sidestick pads sound dry in every
     * mode.
     */
    private int snareRoomSoundId;
    private int bassdrumRoomSoundId;
    private int tom1RoomSoundId;
    private int tom2RoomSoundId;
    private int tom3RoomSoundId;
    private int tom4RoomSoundId;
    private int tom5RoomSoundId;
    private int rimshotRoomSoundId;

    /**
     * Hall copies, used when reverbMode is 3, for the same eight drums as the room set.
     */
    private int snareHallSoundId;
    private int bassdrumHallSoundId;
    private int tom1HallSoundId;
    private int tom2HallSoundId;
    private int tom3HallSoundId;
    private int tom4HallSoundId;
    private int tom5HallSoundId;
    private int rimshotHallSoundId;

    /**
     * Holds the most recent options popup so onDestroy can dismiss it. The click listener also
     * keeps a final local copy, which its nested listeners close over.
     */
    PopupWindow optionsPopup;

    /**
     * Per-pad volumes passed to playSound. The loader thread in onCreate fills them once, and
     * prefsListener updates them afterwards whenever the matching preference key changes. Until
     * the thread has stored a value, a field keeps its default of 0.
     */
    private float snareVolume;
    private float bassdrumVolume;
    private float rimshotVolume;
    private float sidestickVolume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom4Volume;
    private float tom5Volume;
    private float hiOpenVolume;
    private float hiHatVolume;
    private float cymbal1Volume;
    private float crash2Volume;
    private float crash3Volume;
    private float cymbal2Volume;
    private float bellVolume;
    private float chokeVolume;
    private float chineseVolume;

    /**
     * Values follow the option buttons' toasts: 1 no reverb, 2 room, 3 hall. Pads with reverb
     * copies test each of the three values in turn, so any other value plays nothing on those
     * pads.
     */
    int reverbMode = 1;
    /**
     * Values follow the toasts: 1 rimshot on, 2 rimshot off. With 2, both rimshot pads play the
     * snare sample at snareVolume; any other value plays the rimshot sample at rimshotVolume.
     */
    int rimshotMode = 1;

    /**
     * Kept in a field because the close, delete and play listeners dismiss this popup after the
     * onClick that built it has returned.
     */
    PopupWindow loadPopup;

    /**
     * Range and current level of STREAM_MUSIC, read in onCreate and again each time the options
     * popup opens. maxVolume is also the default prefsListener's getInt returns when a pad key has
     * no stored value.
     */
    private int maxVolume;
    private int originalVolume;
    private PrefsHelper prefsHelper;
    AudioManager audioManager;
    /**
     * Row of the record list last tapped; the delete and play buttons index the list with it. It
     * is not reset when a new list popup opens, so it keeps the previous selection until a row is
     * tapped.
     */
    int selectedRecordIndex = 0;

    /**
     * Written by setMuted and read by prefsListener on the main thread.
     */
    private boolean running;

    /**
     * Inverts its argument: setMuted(true) stops prefsListener's previews and setMuted(false)
     * allows them. Because running starts as false, no preview plays before the first
     * setMuted(false).
     */
    @Override
    public final void setMuted(boolean paused) {
        running = !paused;
    }

    /**
     * Builds the whole screen. requestWindowFeature must run before setContentView; Android throws
     * if a window feature is requested after the content has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Without Title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Full Screeen

        setContentView(R.layout.drumleft_2);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read here so the popup and the volume defaults have a range. The options popup reads
        // both values again each time it opens.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Load the saved pad volumes in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The helper instance is created here. The static getVolume calls below, and later
                // registerListener and unregisterListener, rely on it.
                prefsHelper = PrefsHelper.getInstance(MetalSetOneLeft.this);
                // Indices 1 to 18 each stand for one pad through getPrefKey, with the same
                // numbering prefsListener uses. For example, index 3 lands in snareVolume both
                // here and there.
                hiOpenVolume = PrefsHelper.getVolume(getPrefKey(1), maxVolume);
                hiHatVolume = PrefsHelper.getVolume(getPrefKey(2), maxVolume);
                snareVolume = PrefsHelper.getVolume(getPrefKey(3), maxVolume);
                rimshotVolume = PrefsHelper.getVolume(getPrefKey(4), maxVolume);
                sidestickVolume = PrefsHelper.getVolume(getPrefKey(5), maxVolume);
                bassdrumVolume = PrefsHelper.getVolume(getPrefKey(6), maxVolume);
                tom1Volume = PrefsHelper.getVolume(getPrefKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(getPrefKey(8), maxVolume);
                tom3Volume = PrefsHelper.getVolume(getPrefKey(9), maxVolume);
                tom4Volume = PrefsHelper.getVolume(getPrefKey(10), maxVolume);
                tom5Volume = PrefsHelper.getVolume(getPrefKey(11), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(getPrefKey(12), maxVolume);
                crash2Volume = PrefsHelper.getVolume(getPrefKey(13), maxVolume);
                crash3Volume = PrefsHelper.getVolume(getPrefKey(14), maxVolume);
                chokeVolume = PrefsHelper.getVolume(getPrefKey(15), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(getPrefKey(16), maxVolume);
                bellVolume = PrefsHelper.getVolume(getPrefKey(17), maxVolume);
                chineseVolume = PrefsHelper.getVolume(getPrefKey(18), maxVolume);
            }
        }).start();

        Button homeButton = findViewById(R.id.button1);

        // Returns to MainActivity. The transition animation is set right after the start call,
        // then the preference file is emptied, and finish closes this screen last.
        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Started for a result with request code 0, but this activity finishes a few lines
                // below, so it is gone by the time any result would come back.
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // clear followed by commit empties every key in this file synchronously: commit
                // writes before it returns, unlike apply. So the file is empty before finish runs.
                final SharedPreferences sharedPref = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPref.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Switches to MetalSetOneRight. As with homeButton, it clears "mySharedPrefsFilename" and
        // finishes this activity.
        Button switchHandButton = findViewById(R.id.button7);

        switchHandButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MetalSetOneRight.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                final SharedPreferences sharedPref = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPref.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Each press inflates a fresh options popup and wires all its controls again. The
        // listeners, the slider and the adapter are rebuilt on every open rather than reused.
        final Button optionsButton = findViewById(R.id.button6);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.options_menu, null);
                // The nested listeners close over this final local. The field assignment just
                // below lets onDestroy reach the same instance.
                final PopupWindow optionsPopup = new PopupWindow(
                        popupView,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                MetalSetOneLeft.this.optionsPopup = optionsPopup;
               

                Button noReverbButton = popupView.findViewById(R.id.button1);

                noReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each mode button stores its value, confirms with a toast and closes the
                        // popup. Pad listeners read reverbMode at touch time, so the new mode
                        // applies from the next tap.
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(),
                                    "No Reverb", Toast.LENGTH_SHORT).show();
                            optionsPopup.dismiss();
                        }

                     
                    }
                });

                Button roomReverbButton = popupView.findViewById(R.id.button2);

                roomReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Room mode: the eight drums with room copies switch to their Room ids.
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(),
                                    "Room Reverb", Toast.LENGTH_SHORT).show();
                            optionsPopup.dismiss();
                        }
                    }
                });
                Button hallReverbButton = popupView.findViewById(R.id.button3);

                hallReverbButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Hall mode: the same eight drums switch to their Hall ids.
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(),
                                    "Hall Reverb", Toast.LENGTH_SHORT).show();
                            optionsPopup.dismiss();

                        }
                    }
                });

                Button rimshotOnButton = popupView.findViewById(R.id.button4);

                rimshotOnButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Lets the two rimshot pads play rimshot samples again.
                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(),
                                    "RimShot On", Toast.LENGTH_SHORT).show();
                            optionsPopup.dismiss();
                        }

                    }
                });

                Button rimshotOffButton = popupView.findViewById(R.id.button5);

                rimshotOffButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Makes the two rimshot pads play the snare sample for the current reverb
                        // mode instead.
                        rimshotMode = 2;
                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(),
                                    "RimShot Off", Toast.LENGTH_SHORT).show();
                            optionsPopup.dismiss();
                        }

                    }
                });

                Button buttonRecord = popupView.findViewById(R.id.button120);

                buttonRecord.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // When startRecording throws, the exception is printed and shown, and the popup stays
                        // open, because dismiss comes after the call.
                        try {
                            soundPlayer.startRecording();


                            // Reached only when startRecording returns normally.
                            optionsPopup.dismiss();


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
                            // stopRecording runs before stopPlayback, so a recording in progress
                            // and a record playing both end here. If stopRecording throws,
                            // stopPlayback is skipped. Either failure is only printed, with no
                            // toast, and the popup stays open.
                            soundPlayer.stopRecording();
                            soundPlayer.stopPlayback();
                            optionsPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                Button buttonLOAD = popupView.findViewById(R.id.button122);
                buttonLOAD.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The options popup closes first, so it is gone even when the record list
                        // turns out to be empty.
                        optionsPopup.dismiss();

                        LayoutInflater layoutInflater
                                = (LayoutInflater) getBaseContext()
                                .getSystemService(LAYOUT_INFLATER_SERVICE);


                        final View popupView = layoutInflater.inflate(R.layout.loadinput, null);

                        // The fourth argument makes the window focusable, so it receives key
                        // input, including back, while it is shown.
                        loadPopup = new PopupWindow(
                                popupView,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, true);
                        // The list is read once per opening. Delete closes the popup, so the next
                        // opening reads a fresh list.
                        final ArrayList<SavedRecord> list = soundPlayer.getRecordsList();

                        // With no records, the popup is dismissed before it is ever shown. A toast
                        // reports the empty state, and the method returns before any button is
                        // wired.
                        if (list.size() == 0) {
                            loadPopup.dismiss();
                            Toast.makeText(MetalSetOneLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The adapter shows the same list object that the delete and play
                        // listeners index with selectedRecordIndex.
                        RecordListAdapter adapter = new RecordListAdapter(MetalSetOneLeft.this, list);
                        ListView listView = popupView.findViewById(R.id.listViewload1);

                        final Button playButton = popupView.findViewById(R.id.buttonloaded2);
                        Button closeButton = popupView.findViewById(R.id.buttonloaded1);
                        final Button deleteButton = popupView.findViewById(R.id.buttonloaded3);

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                loadPopup.dismiss();
                            }
                        });

                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Deletes the record named at selectedRecordIndex, then closes.
                                // The adapter's list is not updated; the popup closes instead.
                                soundPlayer.deleteRecord(list.get(selectedRecordIndex).name);
                                loadPopup.dismiss();
                            }
                        });
                        playButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Playback failures are shown in a toast, and the popup is dismissed
                                // either way.
                                try {
                                    soundPlayer.playRecording(list.get(selectedRecordIndex).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                }

                                loadPopup.dismiss();


                            }
                        });

                        // Row taps go to the listener below. Delete and play act on whichever row
                        // was tapped last.
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view,
                                                    int position, long id) {
                                // Stores the tapped row and makes the delete and play buttons
                                // visible.
                                selectedRecordIndex = position;
                                deleteButton.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                            }

                        });

                        loadPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                    }
                });


                // Read again on every opening, so the slider starts at the current music volume
                // even if the hardware keys changed it after onCreate.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                SeekBar volBar = popupView.findViewById(R.id.VolBar0);
                // Set the max value
                volBar.setMax(maxVolume);
                // Set the progress value to the current value
                volBar.setProgress(originalVolume);
                // The listener is attached after setProgress, so placing the thumb at the start
                // does not call setStreamVolume. Flag 0 changes the volume without showing the
                // system volume UI.
                volBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Only progress changes matter, so the start and end of a drag do nothing.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Apply the change
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

                // Unregisters prefsListener before closing, pairing with the registerListener call
                // further down in this click handler. A dismissal by an outside touch does not
                // pass through here; onDestroy also unregisters.
                Button dismiss = popupView.findViewById(R.id.dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsHelper.unregisterListener(prefsListener);
                        optionsPopup.dismiss();
                    }
                });


                // Rows for the per-pad volumes. setHasFixedSize tells RecyclerView that item
                // changes do not change its own size. Nested scrolling is turned off, so the list
                // does not take part in a parent's scrolling.
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                recyclerView.setLayoutManager(new LinearLayoutManager(MetalSetOneLeft.this));

                // The adapter gets this activity as its MuteListener, which is how setMuted is
                // reached.
                SoundOptionsAdapter soundOptionsAdapter = new SoundOptionsAdapter(MetalSetOneLeft.this, maxVolume, MetalSetOneLeft.this);


                recyclerView.setAdapter(soundOptionsAdapter);
                // Registered on every opening. From now on, changes to the preferences PrefsHelper
                // watches reach prefsListener, which stores the new volume and may preview it.
                PrefsHelper.registerListener(prefsListener);

                // A tap outside the popup closes it.
                optionsPopup.setOutsideTouchable(true);

                // On API 24 exactly, the popup is placed at absolute window coordinates: the
                // button's position from getLocationInWindow plus its width and height, which
                // gives its bottom-right corner. Example: a 100 by 50 button at (20, 400) puts the
                // popup's corner at (120, 450).
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

                    int[] location = new int[2];


                    v.getLocationInWindow(location);



                    optionsPopup.showAtLocation(MetalSetOneLeft.this.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] + v.getHeight());

                } else {

                    // Every other API level anchors the popup below the button, shifted 30 pixels
                    // left.
                    optionsPopup.showAsDropDown(v, -30, 0);

                }
            }
        });

        // While this screen is in front, the hardware volume keys adjust the music stream, the
        // same stream the slider controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The player gets the application context and the simple class name, MetalSetOneLeft. All
        // sample ids below are stored before any pad listener is attached.
        soundPlayer = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());
        snareSoundId = soundPlayer.loadSound(R.raw.snare_1m);
        bassdrumSoundId = soundPlayer.loadSound(R.raw.bassmetal_1);
        tom1SoundId = soundPlayer.loadSound(R.raw.tom_1m);
        tom2SoundId = soundPlayer.loadSound(R.raw.tom_2m);
        tom3SoundId = soundPlayer.loadSound(R.raw.tom_3m);
        tom4SoundId = soundPlayer.loadSound(R.raw.tom_4m);
        tom5SoundId = soundPlayer.loadSound(R.raw.tom_5m);
        chineseSoundId = soundPlayer.loadSound(R.raw.chinese_1);
        cymbal1SoundId = soundPlayer.loadSound(R.raw.cymbal_1j);
        cymbal2SoundId = soundPlayer.loadSound(R.raw.cymbal_2j);
        sidestickSoundId = soundPlayer.loadSound(R.raw.sidestick_1);
        chokeSoundId = soundPlayer.loadSound(R.raw.choke_1j);
        bellSoundId = soundPlayer.loadSound(R.raw.bell_1j);
        rimshotSoundId = soundPlayer.loadSound(R.raw.rimshot_1);
        crash2SoundId = soundPlayer.loadSound(R.raw.crash_2);
        crash3SoundId = soundPlayer.loadSound(R.raw.crash_3);
        hiOpenSoundId = soundPlayer.loadSound(R.raw.hiopen_1r);
        hiHatSoundId = soundPlayer.loadSound(R.raw.hihat_1r);
        // Room and hall copies exist for eight drums each. reverbMode picks among the three sets
        // at touch time.
        snareRoomSoundId = soundPlayer.loadSound(R.raw.snare_1_room);
        bassdrumRoomSoundId = soundPlayer.loadSound(R.raw.bassdrum_1m_room);
        tom1RoomSoundId = soundPlayer.loadSound(R.raw.tom_1_room);
        tom2RoomSoundId = soundPlayer.loadSound(R.raw.tom_2_room);
        tom3RoomSoundId = soundPlayer.loadSound(R.raw.tom_3_room);
        tom4RoomSoundId = soundPlayer.loadSound(R.raw.tom_4_room);
        tom5RoomSoundId = soundPlayer.loadSound(R.raw.tom_5_room);
        rimshotRoomSoundId = soundPlayer.loadSound(R.raw.rimshot_1_room);
        snareHallSoundId = soundPlayer.loadSound(R.raw.snare_1_hall);
        bassdrumHallSoundId = soundPlayer.loadSound(R.raw.bassdrum_1m_hall);
        tom1HallSoundId = soundPlayer.loadSound(R.raw.tom_1_hall);
        tom2HallSoundId = soundPlayer.loadSound(R.raw.tom_2_hall);
        tom3HallSoundId = soundPlayer.loadSound(R.raw.tom_3_hall);
        tom4HallSoundId = soundPlayer.loadSound(R.raw.tom_4_hall);
        tom5HallSoundId = soundPlayer.loadSound(R.raw.tom_5_hall);
        rimshotHallSoundId = soundPlayer.loadSound(R.raw.rimshot_1_hall);


        // Setting the npa extra to 1 asks AdMob for non-personalized ads when
        // MainActivity.nonPersonalizedAds is true. Otherwise the extras bundle goes out empty.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);

        // Drum pads share one pattern. On ACTION_DOWN a pad plays the sample for the current
        // reverbMode, skipping an id of 0, and returns true to take the touch; any other action
        // returns false. The switch has a single case because the listener is attached only to
        // this view.
        ImageView snarePad = findViewById(R.id.imageView11);
        snarePad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView11:


                            // Example: with reverbMode 2 only the second test passes, and
                            // snareRoomSoundId plays at snareVolume. All three sets share that one
                            // volume.
                            if (reverbMode == 1) {

                                if (snareSoundId != 0) {
                                    soundPlayer.playSound(snareSoundId, snareVolume);
                                }
                            }
                            if (reverbMode == 2) {

                                if (snareRoomSoundId != 0) {
                                    soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                }
                            }
                            if (reverbMode == 3) {

                                if (snareHallSoundId != 0) {
                                    soundPlayer.playSound(snareHallSoundId, snareVolume);
                                }
                            }


                            break;

                    }

                    return true;
                }

                return false;
            }
        });

        // Same pattern with the bass drum ids, all at bassdrumVolume.
        ImageView bassdrumPad = findViewById(R.id.imageView16);
        bassdrumPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView16:


                            if (reverbMode == 1) {

                                if (bassdrumSoundId != 0) {
                                    soundPlayer.playSound(bassdrumSoundId, bassdrumVolume);
                                }

                            }
                            if (reverbMode == 2) {

                                if (bassdrumRoomSoundId != 0) {
                                    soundPlayer.playSound(bassdrumRoomSoundId, bassdrumVolume);
                                }

                            }
                            if (reverbMode == 3) {

                                if (bassdrumHallSoundId != 0) {
                                    soundPlayer.playSound(bassdrumHallSoundId, bassdrumVolume);
                                }

                            }

                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Tom pads follow the same pattern. Each reads its own three ids and its own volume.
        ImageView tom2Pad = findViewById(R.id.imageView3);
        tom2Pad.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView3:


                            if (reverbMode == 1) {

                                if (tom2SoundId != 0)
                                    soundPlayer.playSound(tom2SoundId, tom2Volume);

                            }
                            if (reverbMode == 2) {

                                if (tom2RoomSoundId != 0)
                                    soundPlayer.playSound(tom2RoomSoundId, tom2Volume);

                            }
                            if (reverbMode == 3) {

                                if (tom2HallSoundId != 0)
                                    soundPlayer.playSound(tom2HallSoundId, tom2Volume);

                            }

                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Third tom, same three-way choice.
        ImageView tom3Pad = findViewById(R.id.imageView4);
        tom3Pad.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView4:
                            if (reverbMode == 1) {

                                if (tom3SoundId != 0)
                                    soundPlayer.playSound(tom3SoundId, tom3Volume);

                            }
                            if (reverbMode == 2) {

                                if (tom3RoomSoundId != 0)
                                    soundPlayer.playSound(tom3RoomSoundId, tom3Volume);

                            }
                            if (reverbMode == 3) {

                                if (tom3HallSoundId != 0)
                                    soundPlayer.playSound(tom3HallSoundId, tom3Volume);

                            }
                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Fifth tom, same three-way choice.
        ImageView tom5Pad = findViewById(R.id.imageView19);
        tom5Pad.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView19:
                            if (reverbMode == 1) {

                                if (tom5SoundId != 0)
                                    soundPlayer.playSound(tom5SoundId, tom5Volume);

                            }
                            if (reverbMode == 2) {

                                if (tom5RoomSoundId != 0)
                                    soundPlayer.playSound(tom5RoomSoundId, tom5Volume);

                            }
                            if (reverbMode == 3) {

                                if (tom5HallSoundId != 0)
                                    soundPlayer.playSound(tom5HallSoundId, tom5Volume);

                            }

                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Hi-hat and cymbal pads have no reverb copies and no zero check. They play their dry id
        // at their own volume on every finger down, whatever reverbMode is.
        ImageView hiHatPad = findViewById(R.id.imageView20);
        hiHatPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(hiHatSoundId, hiHatVolume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at cymbal1Volume.
        ImageView cymbal1Pad = findViewById(R.id.imageView2);
        cymbal1Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(cymbal1SoundId, cymbal1Volume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at cymbal2Volume.
        ImageView cymbal2Pad = findViewById(R.id.imageView6);
        cymbal2Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(cymbal2SoundId, cymbal2Volume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at crash3Volume.
        ImageView crash3Pad = findViewById(R.id.imageView14);
        crash3Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(crash3SoundId, crash3Volume);

                    return true;
                }

                return false;
            }
        });

        // A second bass drum pad that plays exactly what bassdrumPad plays, with the same ids and
        // bassdrumVolume.
        ImageView bassdrum2Pad = findViewById(R.id.imageView18);
        bassdrum2Pad.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView18:

                            if (reverbMode == 1) {

                                if (bassdrumSoundId != 0) {
                                    soundPlayer.playSound(bassdrumSoundId, bassdrumVolume);
                                }

                            }
                            if (reverbMode == 2) {

                                if (bassdrumRoomSoundId != 0) {
                                    soundPlayer.playSound(bassdrumRoomSoundId, bassdrumVolume);
                                }

                            }
                            if (reverbMode == 3) {

                                if (bassdrumHallSoundId != 0) {
                                    soundPlayer.playSound(bassdrumHallSoundId, bassdrumVolume);
                                }

                            }


                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Fourth tom, same three-way choice.
        ImageView tom4Pad = findViewById(R.id.imageView13);
        tom4Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView13:

                            if (reverbMode == 1) {

                                if (tom4SoundId != 0)
                                    soundPlayer.playSound(tom4SoundId, tom4Volume);

                            }
                            if (reverbMode == 2) {

                                if (tom4RoomSoundId != 0)
                                    soundPlayer.playSound(tom4RoomSoundId, tom4Volume);

                            }
                            if (reverbMode == 3) {

                                if (tom4HallSoundId != 0)
                                    soundPlayer.playSound(tom4HallSoundId, tom4Volume);

                            }

                            break;
                    }

                    return true;
                }

                return false;
            }

        });

        // Dry only, at crash2Volume.
        ImageView crash2Pad = findViewById(R.id.imageView5);
        crash2Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(crash2SoundId, crash2Volume);

                    return true;
                }

                return false;
            }
        });

        // First tom, same three-way choice.
        ImageView tom1Pad = findViewById(R.id.imageView9);
        tom1Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (v.getId()) {
                        case R.id.imageView9:
                            if (reverbMode == 1) {

                                if (tom1SoundId != 0)
                                    soundPlayer.playSound(tom1SoundId, tom1Volume);

                            }
                            if (reverbMode == 2) {

                                if (tom1RoomSoundId != 0)
                                    soundPlayer.playSound(tom1RoomSoundId, tom1Volume);

                            }
                            if (reverbMode == 3) {

                                if (tom1HallSoundId != 0)
                                    soundPlayer.playSound(tom1HallSoundId, tom1Volume);

                            }

                            break;
                    }


                    return true;
                }

                return false;
            }
        });

        // Dry only, at chineseVolume.
        ImageView chinesePad = findViewById(R.id.imageView8);
        chinesePad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(chineseSoundId, chineseVolume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at hiOpenVolume.
        ImageView hiOpenPad = findViewById(R.id.imageView15);
        hiOpenPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(hiOpenSoundId, hiOpenVolume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at chokeVolume.
        ImageView chokePad = findViewById(R.id.imageView1);

        chokePad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(chokeSoundId, chokeVolume);

                    return true;
                }

                return false;
            }
        });

        // Dry only, at bellVolume.
        ImageView bellPad = findViewById(R.id.imageView7);

        bellPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(bellSoundId, bellVolume);

                    return true;
                }

                return false;
            }
        });

        // Three independent checks, one per reverbMode, each choosing snare or rimshot by
        // rimshotMode. Example: rimshotMode 2 with reverbMode 3 passes only the third block and
        // plays snareHallSoundId at snareVolume. rimshotMode 1 with reverbMode 1 plays
        // rimshotSoundId at rimshotVolume.
        ImageView rimshotPad = findViewById(R.id.imageView10);

        rimshotPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView10:

                            // rimshotMode 2 borrows both the snare sample and snareVolume; any
                            // other value takes the rimshot branch.
                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {

                                    if (snareSoundId != 0) {
                                        soundPlayer.playSound(snareSoundId, snareVolume);
                                    }
                                }

                            } else {
                                if (reverbMode == 1) {

                                    if (rimshotSoundId != 0) {
                                        soundPlayer.playSound(rimshotSoundId, rimshotVolume);
                                    }
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {

                                    if (snareRoomSoundId != 0) {
                                        soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 2) {

                                    if (rimshotRoomSoundId != 0) {
                                        soundPlayer.playSound(rimshotRoomSoundId, rimshotVolume);
                                    }
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {

                                    if (snareHallSoundId != 0) {
                                        soundPlayer.playSound(snareHallSoundId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 3) {

                                    if (rimshotHallSoundId != 0) {
                                        soundPlayer.playSound(rimshotHallSoundId, rimshotVolume);
                                    }
                                }
                            }
                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Second rimshot pad, with the same choice of samples and volumes as rimshotPad.
        ImageView rimshot2Pad = findViewById(R.id.imageView12);

        rimshot2Pad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.imageView12:

                            if (rimshotMode == 2) {
                                if (reverbMode == 1) {

                                    if (snareSoundId != 0) {
                                        soundPlayer.playSound(snareSoundId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 1) {

                                    if (rimshotSoundId != 0) {
                                        soundPlayer.playSound(rimshotSoundId, rimshotVolume);
                                    }
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 2) {

                                    if (snareRoomSoundId != 0) {
                                        soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 2) {

                                    if (rimshotRoomSoundId != 0) {
                                        soundPlayer.playSound(rimshotRoomSoundId, rimshotVolume);
                                    }
                                }
                            }
                            if (rimshotMode == 2) {
                                if (reverbMode == 3) {

                                    if (snareHallSoundId != 0) {
                                        soundPlayer.playSound(snareHallSoundId, snareVolume);
                                    }
                                }
                            } else {
                                if (reverbMode == 3) {

                                    if (rimshotHallSoundId != 0) {
                                        soundPlayer.playSound(rimshotHallSoundId, rimshotVolume);
                                    }
                                }
                            }

                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // Sidestick plays its dry sample in every reverb mode.
        ImageView sidestickPad = findViewById(R.id.imageView17);

        sidestickPad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    soundPlayer.playSound(sidestickSoundId, sidestickVolume);

                    return true;
                }

                return false;
            }
        });

    }

    /**
     * super.onDestroy runs first. Then the DrumPlayer is released and prefsListener unregistered,
     * so neither is left in use after the activity is gone.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        soundPlayer.release();
        PrefsHelper.unregisterListener(prefsListener);

        try {

            // A loop is stopped and released only while it is playing. Any exception from
            // LoopPlayer is swallowed, so the popup cleanup below still runs.
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }

        } catch (Exception e) {

        }
        // The field holds the last options popup built in the click listener, so one still
        // showing is closed here.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }

    }

    /**
     * Each handled item first stops and releases a playing loop, then sets id to a raw resource
     * that LoopPlayer.play starts after the switch. The stop item and the music-player item both
     * pick R.raw.nosound, so they also end with a play call. Unknown items return false, which
     * reports them as not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id;
        switch (item.getItemId()) {
            // Stop: the running loop ends here, and nosound is then played in its place.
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
            // Items map to files by position: loop1 to loop12 pick loop_1r to loop_12r, loop13 to
            // loop24 pick loop_1m to loop_12m, loop25 to loop32 pick loop_1bj to loop_8bj, and
            // loop33 to loop40 pick loop_1dub to loop_8dub. Example: loop14_id gives loop_2m,
            // since 14 minus 12 is 2.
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

            // Second group starts here: loop13_id plays loop_1m.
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

            // Third group: loop25_id plays loop_1bj, up to loop32_id and loop_8bj.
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
            // Fourth group: loop33_id plays loop_1dub, up to loop40_id and loop_8dub.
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
            // Opens the system music player in a new task. If no activity handles the intent,
            // startActivity throws; the exception is printed and the case goes on to stop any loop
            // and select nosound.
            case R.id.mp3_id:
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
                id = R.raw.nosound;
                break;
            default:
                return false;
        }
        // Reached by every handled item, with this activity as the context and the raw id chosen
        // above.
        LoopPlayer.play(this, id);

        return true;
    }

    /**
     * Returns false, so wherever this listener is attached it leaves the touch to other handlers.
     * Each pad uses its own listener from onCreate instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Leaving the screen ends any loop and passes the pause on to the DrumPlayer. The activity is
     * still alive, so the player is not released here.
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
        // Runs after the loop has been handled, even when LoopPlayer threw.
        soundPlayer.onPause();
    }

    /**
     * Builds a new PopupMenu anchored to v on each call, fills it from popup_metal and sends item
     * clicks to onMenuItemClick.
     */
    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(com.lorvatix.simpledrumsdeluxe.R.menu.popup_metal, popup.getMenu());
        popup.show();
    }

    /**
     * Keeps the cached pad volumes in step with the preferences. The changed key is compared with
     * getPrefKey(1) to getPrefKey(18). On a match, the int is read again (maxVolume if absent) and
     * stored in that pad's volume field; only while running is true, the pad's dry sample is then
     * played as a preview. A key that matches none changes nothing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {


            // Example: a change to the index 3 key stores the new value in snareVolume. If running
            // is true, snareSoundId then plays at that value, whatever reverbMode is.
            if (key.equals(getPrefKey(1))) {
                hiOpenVolume = sharedPreferences.getInt(getPrefKey(1), maxVolume);
                // The volume is stored before this check, so a change made while muted still
                // applies to the next tap.
                if (!running) {

                    return;
                }
                soundPlayer.playSound(hiOpenSoundId, hiOpenVolume);
            } else if (key.equals(getPrefKey(2))) {
                hiHatVolume = sharedPreferences.getInt(getPrefKey(2), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(hiHatSoundId, hiHatVolume);
            } else if (key.equals(getPrefKey(3))) {
                snareVolume = sharedPreferences.getInt(getPrefKey(3), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(snareSoundId, snareVolume);
            } else if (key.equals(getPrefKey(4))) {
                // The preview uses rimshotSoundId even when rimshotMode 2 makes the pads play the
                // snare.
                rimshotVolume = sharedPreferences.getInt(getPrefKey(4), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(rimshotSoundId, rimshotVolume);
            } else if (key.equals(getPrefKey(5))) {
                sidestickVolume = sharedPreferences.getInt(getPrefKey(5), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(sidestickSoundId, sidestickVolume);
            } else if (key.equals(getPrefKey(6))) {
                bassdrumVolume = sharedPreferences.getInt(getPrefKey(6), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(bassdrumSoundId, bassdrumVolume);
            } else if (key.equals(getPrefKey(7))) {
                tom1Volume = sharedPreferences.getInt(getPrefKey(7), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(tom1SoundId, tom1Volume);
            } else if (key.equals(getPrefKey(8))) {
                tom2Volume = sharedPreferences.getInt(getPrefKey(8), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(tom2SoundId, tom2Volume);
            } else if (key.equals(getPrefKey(9))) {
                tom3Volume = sharedPreferences.getInt(getPrefKey(9), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(tom3SoundId, tom3Volume);
            } else if (key.equals(getPrefKey(10))) {
                tom4Volume = sharedPreferences.getInt(getPrefKey(10), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(tom4SoundId, tom4Volume);
            } else if (key.equals(getPrefKey(11))) {
                tom5Volume = sharedPreferences.getInt(getPrefKey(11), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(tom5SoundId, tom5Volume);
            } else if (key.equals(getPrefKey(12))) {
                cymbal1Volume = sharedPreferences.getInt(getPrefKey(12), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(cymbal1SoundId, cymbal1Volume);
            } else if (key.equals(getPrefKey(13))) {
                crash2Volume = sharedPreferences.getInt(getPrefKey(13), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(crash2SoundId, crash2Volume);
            } else if (key.equals(getPrefKey(14))) {
                crash3Volume = sharedPreferences.getInt(getPrefKey(14), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(crash3SoundId, crash3Volume);
            } else if (key.equals(getPrefKey(15))) {
                chokeVolume = sharedPreferences.getInt(getPrefKey(15), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(chokeSoundId, chokeVolume);
            } else if (key.equals(getPrefKey(16))) {
                cymbal2Volume = sharedPreferences.getInt(getPrefKey(16), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(cymbal2SoundId, cymbal2Volume);
            } else if (key.equals(getPrefKey(17))) {
                bellVolume = sharedPreferences.getInt(getPrefKey(17), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(bellSoundId, bellVolume);
            } else if (key.equals(getPrefKey(18))) {
                chineseVolume = sharedPreferences.getInt(getPrefKey(18), maxVolume);
                if (!running) {

                    return;
                }
                soundPlayer.playSound(chineseSoundId, chineseVolume);
            }


        }
    };

    /**
     * Joins the activity's class name (getLocalClassName drops the application package), the
     * literal _SeekBar_ and the entry of PrefKeys.keys at index. With application package
     * com.lorvatix.simpledrumsdeluxe, index 3 gives MetalSetOneLeft_SeekBar_ followed by
     * PrefKeys.keys[3], and an activity with another class name gets different keys. This class
     * uses indices 1 to 18.
     */
    private String getPrefKey(int index) {
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[index];
    }

}
