/*
 * Runs a touch drum kit screen where each pad image plays a sample through a DrumPlayer at a
 * per-pad volume read from preferences. The snare, bass drum, tom and rimshot pads choose a dry,
 * room or hall sample from the shared reverbMode field. An options popup changes reverbMode and
 * rimshotMode, starts and stops recording, opens a list of saved records, sets the music-stream
 * volume and hosts per-sound settings. While that popup is open, a preference listener keeps the
 * volume fields current and can preview each change. A popup menu starts or stops background loops
 * through LoopPlayer's static methods, and onPause and onDestroy stop any loop that is playing.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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
 * The three interfaces are served by setMuted for MuteListener, onMenuItemClick for the loop popup
 * menu, and an onTouch that consumes nothing for OnTouchListener; the drum pads get their own
 * anonymous touch listeners in onCreate instead.
 */
public class BasicSetLeft extends Activity implements OnTouchListener, OnMenuItemClickListener, MuteListener {
    /**
     * Created near the end of onCreate and used by every pad, both recording buttons and the load
     * popup; onDestroy releases it, so nothing should call into it after that.
     */
    DrumPlayer soundPlayer;
    /**
     * Holds the most recent options popup: each tap on the options button builds a new window and
     * overwrites this reference, and onDestroy dismisses whatever it still points to.
     */
    PopupWindow menuPopup;
    /**
     * The record picker opened from the load button; it is a field rather than a local so its
     * Cancel, Delete and Load handlers, built later, can close it.
     */
    PopupWindow loadPopup;
    /**
     * Set to 1, 2 or 3 by the No Reverb, Room Reverb and Hall Reverb buttons; the reverb-capable
     * pads compare it against exactly these three values, so any other value would leave those
     * pads silent.
     */
    int reverbMode = 1;
    /**
     * 1 is set by RimShot On and makes both rimshot pads play rimshot samples at rimshotVolume; 2
     * is set by RimShot Off and makes them play the snare sample of the current reverb mode at
     * snareVolume.
     */
    int rimshotMode = 1;
    /**
     * Per-sound volumes passed as the second argument of playSound; the loader thread in onCreate
     * fills them and prefsListener refreshes them, and until first assigned they hold the initial
     * 0.
     */
    private float hiopenVolume;
    private float hihatVolume;
    private float hifootVolume;
    private float snareVolume;
    private float rimshotVolume;
    private float sidestickVolume;
    private float bassdrumVolume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom4Volume;
    private float cymbal1Volume;
    private float crashVolume;
    private float chokeVolume;
    private float cymbal2Volume;
    private float bellVolume;
    /**
     * Ids returned by DrumPlayer.loadSound for the dry samples; the reverb-capable pads skip
     * playing when their chosen id is 0, while the other pads pass their id on unchecked.
     */
    private int snareId;
    private int bassdrumId;
    private int tom2Id;
    private int tom3Id;
    private int tom4Id;
    private int hihatId;
    private int cymbal1Id;
    private int cymbal2Id;
    private int hiopenId;
    private int sidestickId;
    private int chokeId;
    private int bellId;
    /**
     * The music stream's largest volume index, read in onCreate and again whenever the options
     * popup opens; it is the seek bar's upper bound and the fallback volume when a slider
     * preference is missing.
     */
    private int maxVolume;
    /**
     * The music stream's current index, used only as the volume seek bar's starting position.
     */
    private int systemVolume;
    private int rimshotId;
    private int crashId;
    private int hifootId;
    /**
     * Room and hall variants exist only for the snare, bass drum, three toms and rimshot; hi-hats,
     * cymbals, crash, choke, bell and side stick play their dry id whatever reverbMode holds.
     */
    private int snareRoomId;
    private int bassdrumRoomId;
    private int tom2RoomId;
    private int tom3RoomId;
    private int tom4RoomId;
    private int rimshotRoomId;
    private int snareHallId;
    private int bassdrumHallId;
    private int tom2HallId;
    private int tom3HallId;
    private int tom4HallId;
    private int rimshotHallId;
    /**
     * Index into the list shown by the load popup, set when a row is tapped; opening the popup
     * does not reset it, so it keeps its previous value until a row in the new list is tapped.
     */
    int selectedRecord = 0;
    AudioManager audioManager;
    private PrefsHelper prefsHelper;
    /**
     * Starts false, so preference changes update the volume fields silently until setMuted(false)
     * is called; while true, each slider change also plays that sound's dry sample as a preview.
     */
    private boolean interactive;

    /**
     * Builds a slider preference key by joining this activity's local class name, the fixed
     * "_SeekBar_" text and PrefKeys.keys[id], so id must lie inside that array; this class uses
     * ids 1 to 15, one per sound. Because the class name leads the key, another activity class
     * building keys this way reads and writes its own values.
     */
    private String sliderKey(int id) {
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[id];
    }

    /**
     * Receives every changed preference key but reacts only to the fifteen slider keys, testing
     * them from sliderKey(1) to sliderKey(15). On a match it reads the stored int, defaulting to
     * maxVolume, into the matching float field, then plays a preview only when interactive is
     * true; any other key falls through every branch and is ignored. The options popup registers
     * it when it opens.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (prefs, key) -> {
        // Index map shared with the loader thread: 1 open hi-hat, 2 hi-hat, 3 hi-hat foot, 4
        // snare, 5 rimshot, 6 side stick, 7 bass drum, 8 to 10 toms 2 to 4, 11 cymbal 1, 12 crash,
        // 13 choke, 14 cymbal 2, 15 bell.
        if (key.equals(sliderKey(1))) {

            // The value is stored before the interactive check, so the pads use the new level even
            // when no preview is played.
            hiopenVolume = prefs.getInt(sliderKey(1), maxVolume);

            if (!interactive)
                return;

            // Previews always use the dry id, so with room or hall reverb selected a preview
            // sounds different from what the pad itself plays.
            soundPlayer.playSound(hiopenId, hiopenVolume);
        } else if (key.equals(sliderKey(2))) {
            hihatVolume = prefs.getInt(sliderKey(2), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(hihatId, hihatVolume);
        } else if (key.equals(sliderKey(3))) {
            hifootVolume = prefs.getInt(sliderKey(3), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(hifootId, hifootVolume);
        } else if (key.equals(sliderKey(4))) {
            snareVolume = prefs.getInt(sliderKey(4), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(snareId, snareVolume);
        } else if (key.equals(sliderKey(5))) {
            // The rimshot preview plays the rimshot sample even when rimshotMode is 2, where the
            // rimshot pads play the snare instead.
            rimshotVolume = prefs.getInt(sliderKey(5), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(rimshotId, rimshotVolume);
        } else if (key.equals(sliderKey(6))) {

            sidestickVolume = prefs.getInt(sliderKey(6), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(sidestickId, sidestickVolume);
        } else if (key.equals(sliderKey(7))) {
            bassdrumVolume = prefs.getInt(sliderKey(7), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(bassdrumId, bassdrumVolume);
        } else if (key.equals(sliderKey(8))) {
            tom2Volume = prefs.getInt(sliderKey(8), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(tom2Id, tom2Volume);
        } else if (key.equals(sliderKey(9))) {
            tom3Volume = prefs.getInt(sliderKey(9), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(tom3Id, tom3Volume);
        } else if (key.equals(sliderKey(10))) {
            tom4Volume = prefs.getInt(sliderKey(10), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(tom4Id, tom4Volume);
        } else if (key.equals(sliderKey(11))) {
            cymbal1Volume = prefs.getInt(sliderKey(11), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(cymbal1Id, cymbal1Volume);
        } else if (key.equals(sliderKey(12))) {
            crashVolume = prefs.getInt(sliderKey(12), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(crashId, crashVolume);
        } else if (key.equals(sliderKey(13))) {
            chokeVolume = prefs.getInt(sliderKey(13), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(chokeId, chokeVolume);
        } else if (key.equals(sliderKey(14))) {
            cymbal2Volume = prefs.getInt(sliderKey(14), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(cymbal2Id, cymbal2Volume);
        } else if (key.equals(sliderKey(15))) {
            bellVolume = prefs.getInt(sliderKey(15), maxVolume);

            if (!interactive)
                return;

            soundPlayer.playSound(bellId, bellVolume);
        }
    };

    /**
     * MuteListener callback; onCreate hands this activity to SoundOptionsAdapter as its
     * MuteListener. The flag it inverts is what prefsListener checks, so setMuted(true) turns
     * previews off and setMuted(false) turns them on.
     */
    @Override
    public void setMuted(boolean isMuted) {
        interactive = !isMuted;
    }

        /**
         * Handlers registered in this method only run after it returns, which is why the options
         * button can use soundPlayer even though soundPlayer is assigned further down.
         */
        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView or the platform throws; with
            // no title bar and FLAG_FULLSCREEN the layout fills the whole screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.drumleft_4);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // maxVolume is set before the thread below starts, and Thread.start makes this write
            // visible to that thread, which uses it as the default for every volume it reads.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Loads the fifteen saved volumes off the main thread; a pad touched before its field
            // is assigned here plays with that field's initial value of 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // prefsHelper is assigned here, but the reads below go through PrefsHelper's static
                    // getFloat.
                    prefsHelper = PrefsHelper.getInstance(BasicSetLeft.this);
                    // Same index order as prefsListener, from the open hi-hat at 1 to the bell at
                    // 15.
                    hiopenVolume = PrefsHelper.getVolume(sliderKey(1), maxVolume);
                    hihatVolume = PrefsHelper.getVolume(sliderKey(2), maxVolume);
                    hifootVolume = PrefsHelper.getVolume(sliderKey(3), maxVolume);
                    snareVolume = PrefsHelper.getVolume(sliderKey(4), maxVolume);
                    rimshotVolume = PrefsHelper.getVolume(sliderKey(5), maxVolume);
                    sidestickVolume = PrefsHelper.getVolume(sliderKey(6), maxVolume);
                    bassdrumVolume = PrefsHelper.getVolume(sliderKey(7), maxVolume);
                    tom2Volume = PrefsHelper.getVolume(sliderKey(8), maxVolume);
                    tom3Volume = PrefsHelper.getVolume(sliderKey(9), maxVolume);
                    tom4Volume = PrefsHelper.getVolume(sliderKey(10), maxVolume);
                    cymbal1Volume = PrefsHelper.getVolume(sliderKey(11), maxVolume);
                    crashVolume = PrefsHelper.getVolume(sliderKey(12), maxVolume);
                    chokeVolume = PrefsHelper.getVolume(sliderKey(13), maxVolume);
                    cymbal2Volume = PrefsHelper.getVolume(sliderKey(14), maxVolume);
                    bellVolume = PrefsHelper.getVolume(sliderKey(15), maxVolume);
                }

            }).start();

            // Returns to MainActivity: it starts that activity, swaps in the two animator
            // resources as the transition, empties the "mySharedPrefsFilename" preference file and
            // finishes this activity.
            final Button mainButton = findViewById(R.id.button1);
            mainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivityForResult(new Intent(v.getContext(), MainActivity.class), 0);
                    // Called right after starting the activity, so the custom animation replaces
                    // the default one for this switch.
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);

                    // clear removes every key in that file, not only keys for this screen, and
                    // commit writes synchronously, so the emptied file is stored before finish
                    // runs.
                    SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.commit();

                    finish();
                }
            });

            // Runs the same sequence as the main button, including clearing
            // "mySharedPrefsFilename", but the activity it starts is BasicSetRight.
            final Button switchSideButton = findViewById(R.id.button7);

            switchSideButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivityForResult(new Intent(v.getContext(), BasicSetRight.class), 0);
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);

                    SharedPreferences settings = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.commit();

                    finish();
                }
            });

            // Each tap inflates a fresh options_menu view and PopupWindow, wires all of its
            // controls, registers prefsListener and shows the window; nothing from an earlier
            // popup is reused.
            final Button options = findViewById(R.id.button6);

            options.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LayoutInflater inflater = (LayoutInflater) BasicSetLeft.this
                            .getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View popView = inflater.inflate(R.layout.options_menu,
                            null);
                    final PopupWindow popWindow = new PopupWindow(popView,
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    menuPopup = popWindow;

                    // Each of the five mode buttons below assigns its mode, shows a short toast
                    // naming the setting and closes the popup; the new mode applies from the next
                    // pad touch.
                    final Button regularReverb = popView
                            .findViewById(R.id.button1);
                    regularReverb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: after this tap a snare touch plays snareId; after Room
                            // Reverb (2) it plays snareRoomId, and after Hall Reverb (3) it plays
                            // snareHallId, all at snareVolume.
                            reverbMode = 1;
                            if (reverbMode == 1) {
                                Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                            }
                        }
                    });

                    final Button roomReverb = popView
                            .findViewById(R.id.button2);
                    roomReverb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reverbMode = 2;
                            if (reverbMode == 2) {
                                Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                            }
                        }
                    });

                    final Button hallReverb = popView
                            .findViewById(R.id.button3);
                    hallReverb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reverbMode = 3;
                            if (reverbMode == 3) {
                                Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                            }

                        }
                    });

                    final Button rimOn = popView
                            .findViewById(R.id.button4);
                    rimOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RimShot On: both rimshot pads go back to rimshot samples, still
                            // following reverbMode for the dry, room or hall choice.
                            rimshotMode = 1;
                            if (rimshotMode == 1) {
                                Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                            }

                        }
                    });

                    final Button rimOff = popView
                            .findViewById(R.id.button5);
                    rimOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // RimShot Off: both rimshot pads now play the snare sample for the
                            // current reverb mode, at snareVolume rather than rimshotVolume.
                            rimshotMode = 2;
                            if (rimshotMode == 2) {
                                Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                            }

                        }
                    });

                    final Button startRec = popView
                            .findViewById(R.id.button120);
                    startRec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If startRecording throws, the popup stays open, the stack trace
                            // is printed and a toast says so.
                            try {
                                soundPlayer.startRecording();
                                popWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    final Button stopRec = popView
                            .findViewById(R.id.button121);
                    stopRec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording is stopped before playback; if either call throws, the
                            // trace is printed and the popup stays open, and when stopRecording
                            // throws, stopPlayback is never reached.
                            try {
                                soundPlayer.stopRecording();
                                soundPlayer.stopPlayback();
                                popWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Swaps the options popup for a record picker; the four-argument constructor
                    // with true makes the picker focusable, unlike the options popup.
                    final Button load = popView
                            .findViewById(R.id.button122);
                    load.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the options popup here does not unregister prefsListener,
                            // because only the dismiss button and onDestroy do that.
                            popWindow.dismiss();
                            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            final View popView = inflater.inflate(R.layout.loadinput,
                                    null);
                            loadPopup = new PopupWindow(popView,
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                            // The handlers below read this list by selectedRecord, so each row
                            // position corresponds to one entry of it.
                            final ArrayList<SavedRecord> list = soundPlayer.getRecordsList();

                            // With no saved records the picker is never shown: dismiss acts on a
                            // window not yet displayed, a toast explains, and the handler returns
                            // before any buttons are wired.
                            if (list.size() == 0) {
                                loadPopup.dismiss();
                                Toast.makeText(BasicSetLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The adapter and the three buttons all come from the freshly inflated
                            // loadinput view, so each opening of the picker gets new ones.
                            final RecordListAdapter adapter = new RecordListAdapter(BasicSetLeft.this, list);
                            ListView recordList = popView.findViewById(R.id.listViewload1);
                            final Button loadButton = popView.findViewById(R.id.buttonloaded2);
                            final Button cancelButton = popView.findViewById(R.id.buttonloaded1);
                            final Button deleteButton = popView.findViewById(R.id.buttonloaded3);

                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPopup.dismiss();
                                }
                            });

                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes the record by the selected entry's name and closes
                                    // the picker; the list held here is not changed, and the next
                                    // load tap asks soundPlayer for a fresh one.
                                    soundPlayer.deleteRecord(list.get(selectedRecord).name);
                                    loadPopup.dismiss();
                                }

                            });

                            loadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A failure to play the chosen recording is shown in a toast,
                                    // and the popup still closes.
                                    try {
                                        soundPlayer.playRecording(list.get(selectedRecord).name);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                    }
                                    loadPopup.dismiss();
                                }
                            });

                            recordList.setAdapter(adapter);

                            recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping a row stores its position for Delete and Load and
                                    // makes both of those buttons visible.
                                    selectedRecord = position;
                                    deleteButton.setVisibility(View.VISIBLE);
                                    loadButton.setVisibility(View.VISIBLE);
                                }
                            });
                            // Shown centred in the window with no offset.
                            loadPopup.showAtLocation(popView, Gravity.CENTER, 0, 0);

                        }
                    });

                    // Read again on each opening so the seek bar starts at the current system
                    // volume, even if hardware keys changed it after onCreate.
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    final SeekBar volumeBar = popView.findViewById(R.id.VolBar0);

                    volumeBar.setMax(maxVolume);
                    volumeBar.setProgress(systemVolume);
                    // The listener is attached after setProgress, so placing the bar at its
                    // starting position does not write the volume back.
                    volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Each progress value is used directly as the stream index, for
                            // example 7 out of a maximum of 15 sets index 7; flags 0 mean no
                            // system volume panel is shown.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });

                    // Unregisters prefsListener before closing, which ends volume tracking and
                    // previews; a popup closed any other way, such as through the load button,
                    // leaves the listener registered.
                    final Button dismiss = popView.findViewById(R.id.dismiss);
                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefsHelper.unregisterListener(prefsListener);
                            popWindow.dismiss();
                        }
                    });

                    // The per-sound settings list receives this activity twice, as context and as
                    // MuteListener, together with maxVolume; nested scrolling is off, so the list
                    // does not take part in its parent's scrolling.
                    final RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(BasicSetLeft.this));
                    recyclerView.setAdapter(new SoundOptionsAdapter(BasicSetLeft.this, maxVolume, BasicSetLeft.this));

                    // The registration lasts until the dismiss button or onDestroy calls
                    // unregisterListener with the same lambda.
                    PrefsHelper.registerListener(prefsListener);

                    popWindow.setOutsideTouchable(true);
                    // On API level 24 exactly, the popup is placed by absolute window coordinates
                    // with its top-left corner at the options button's bottom-right corner. For
                    // example, a button at (40, 100) that is 120 by 60 gives (160, 160). Every
                    // other level uses showAsDropDown below the button, shifted 30 pixels left.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        options.getLocationInWindow(location);
                        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + options.getWidth(), location[1] + options.getHeight());
                    } else popWindow.showAsDropDown(options, -30, 0);
                }
            });

            // Hardware volume keys on this screen now change the music stream, the same stream
            // that the seek bar sets and that maxVolume describes.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Built with the application context and this class's simple name; every listener
            // above that uses it runs only after this assignment.
            soundPlayer = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());

            // Dry samples; each loadSound result is kept so the pads can pass it to playSound.
            snareId = soundPlayer.loadSound(R.raw.snare_1m);
            bassdrumId = soundPlayer.loadSound(R.raw.bassdrum_1);
            tom2Id = soundPlayer.loadSound(R.raw.tom_2m);
            tom3Id = soundPlayer.loadSound(R.raw.tom_3m);
            tom4Id = soundPlayer.loadSound(R.raw.tom_4m);
            cymbal1Id = soundPlayer.loadSound(R.raw.cymbal_1j);
            cymbal2Id = soundPlayer.loadSound(R.raw.cymbal_2j);
            sidestickId = soundPlayer.loadSound(R.raw.sidestick_1);
            chokeId = soundPlayer.loadSound(R.raw.choke_1j);
            bellId = soundPlayer.loadSound(R.raw.bell_1j);
            rimshotId = soundPlayer.loadSound(R.raw.rimshot_1);
            crashId = soundPlayer.loadSound(R.raw.crash_2);
            hiopenId = soundPlayer.loadSound(R.raw.hiopen_1r);
            hihatId = soundPlayer.loadSound(R.raw.hihat_1r);
            hifootId = soundPlayer.loadSound(R.raw.hifoot_1);

            // Room variants for the six reverb-capable sounds, chosen when reverbMode is 2.
            snareRoomId = soundPlayer.loadSound(R.raw.snare_1_room);
            bassdrumRoomId = soundPlayer.loadSound(R.raw.bassdrum_1r_room);
            tom2RoomId = soundPlayer.loadSound(R.raw.tom_2_room);
            tom3RoomId = soundPlayer.loadSound(R.raw.tom_3_room);
            tom4RoomId = soundPlayer.loadSound(R.raw.tom_4_room);
            rimshotRoomId = soundPlayer.loadSound(R.raw.rimshot_1_room);

            // Hall variants for the same six sounds, chosen when reverbMode is 3.
            snareHallId = soundPlayer.loadSound(R.raw.snare_1_hall);
            bassdrumHallId = soundPlayer.loadSound(R.raw.bassdrum_1r_hall);
            tom2HallId = soundPlayer.loadSound(R.raw.tom_2_hall);
            tom3HallId = soundPlayer.loadSound(R.raw.tom_3_hall);
            tom4HallId = soundPlayer.loadSound(R.raw.tom_4_hall);
            rimshotHallId = soundPlayer.loadSound(R.raw.rimshot_1_hall);

            // When MainActivity.nonPersonalizedAds is set, the AdMob network extras carry "npa" =
            // "1", the flag for non-personalized ads; otherwise the bundle stays empty.
            Bundle extras = new Bundle();

            if (MainActivity.nonPersonalizedAds)
                extras.putString("npa", "1");

            AdView ad = findViewById(R.id.adView);
            ad.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

            // Every pad reacts only to ACTION_DOWN, so it sounds on first contact. Returning true
            // there keeps the rest of the gesture coming to this listener, and those later events
            // return false without playing anything, so holding or lifting a finger adds no sound.
            final ImageView snareButton = findViewById(R.id.imageView11);
            snareButton.setOnTouchListener(new OnTouchListener() {
                @Override

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // This listener is attached only to this view, so its single case always
                        // matches. The three reverb tests exclude each other, so at most one
                        // sample plays; for example, reverbMode 2 plays snareRoomId at
                        // snareVolume.
                        switch (v.getId()) {
                            case R.id.imageView11:
                                if ((reverbMode == 1) && (snareId != 0))
                                    soundPlayer.playSound(snareId, snareVolume);
                                if ((reverbMode == 2) && (snareRoomId != 0))
                                    soundPlayer.playSound(snareRoomId, snareVolume);
                                if ((reverbMode == 3) && (snareHallId != 0))
                                    soundPlayer.playSound(snareHallId, snareVolume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView bassdrumButton = findViewById(R.id.imageView12);
            bassdrumButton.setOnTouchListener(new OnTouchListener() {
                @Override

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            case R.id.imageView12:
                                // Bass drum follows the same three-way choice; all three variants
                                // share bassdrumVolume.
                                if ((reverbMode == 1) && (bassdrumId != 0))
                                    soundPlayer.playSound(bassdrumId, bassdrumVolume);
                                if ((reverbMode == 2) && (bassdrumRoomId != 0))
                                    soundPlayer.playSound(bassdrumRoomId, bassdrumVolume);
                                if ((reverbMode == 3) && (bassdrumHallId != 0))
                                    soundPlayer.playSound(bassdrumHallId, bassdrumVolume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView tom2Button = findViewById(R.id.imageView4);
            tom2Button.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            case R.id.imageView4:
                                if ((reverbMode == 1) && (tom2Id != 0))
                                    soundPlayer.playSound(tom2Id, tom2Volume);
                                if ((reverbMode == 2) && (tom2RoomId != 0))
                                    soundPlayer.playSound(tom2RoomId, tom2Volume);
                                if ((reverbMode == 3) && (tom2HallId != 0))
                                    soundPlayer.playSound(tom2HallId, tom2Volume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Pads without reverb variants call playSound directly, with no check that the id is
            // nonzero.
            final ImageView hihatButton = findViewById(R.id.imageView1);
            hihatButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(hihatId, hihatVolume);
                        return true;

                    } else {
                        return false;
                    }
                }
            });

            final ImageView cymbalButton1 = findViewById(R.id.imageView3);
            cymbalButton1.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(cymbal1Id, cymbal1Volume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView cymbalButton2 = findViewById(R.id.imageView5);
            cymbalButton2.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(cymbal2Id, cymbal2Volume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView crashButton = findViewById(R.id.imageView21);
            crashButton.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(crashId, crashVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView tom4Button = findViewById(R.id.imageView22);
            tom4Button.setOnTouchListener(new OnTouchListener() {
                @Override

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            case R.id.imageView22:
                                if ((reverbMode == 1) && (tom4Id != 0))
                                    soundPlayer.playSound(tom4Id, tom4Volume);
                                if ((reverbMode == 2) && (tom4RoomId != 0))
                                    soundPlayer.playSound(tom4RoomId, tom4Volume);
                                if ((reverbMode == 3) && (tom4HallId != 0))
                                    soundPlayer.playSound(tom4HallId, tom4Volume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView hiopenButton = findViewById(R.id.imageView9);
            hiopenButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(hiopenId, hiopenVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView chokeButton = findViewById(R.id.imageView2);
            chokeButton.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(chokeId, chokeVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView bellButton = findViewById(R.id.imageView6);
            bellButton.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(bellId, bellVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Each of the three blocks handles one reverb mode, and rimshotMode decides inside it
            // between snare and rimshot. Trace for rimshotMode 2 and reverbMode 3: the first two
            // blocks match no reverb mode, and the third plays snareHallId at snareVolume. With
            // rimshotMode 1 and reverbMode 3, the same pass plays rimshotHallId at rimshotVolume.
            final ImageView rimshotButton = findViewById(R.id.imageView10);
            rimshotButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            case R.id.imageView10:
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 1) && (snareId != 0))
                                        soundPlayer.playSound(snareId, snareVolume);
                                } else if ((reverbMode == 1) && (rimshotId != 0))
                                    soundPlayer.playSound(rimshotId, rimshotVolume);
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 2) && (snareRoomId != 0))
                                        soundPlayer.playSound(snareRoomId, snareVolume);
                                } else if ((reverbMode == 2) && (rimshotRoomId != 0))
                                    soundPlayer.playSound(rimshotRoomId, rimshotVolume);
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 3) && (snareHallId != 0))
                                        soundPlayer.playSound(snareHallId, snareVolume);
                                } else if ((reverbMode == 3) && (rimshotHallId != 0))
                                    soundPlayer.playSound(rimshotHallId, rimshotVolume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Second rimshot pad, with the same mode logic as the first but attached to
            // imageView14.
            final ImageView rimshotButton2 = findViewById(R.id.imageView14);
            rimshotButton2.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            case R.id.imageView14:
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 1) && (snareId != 0))
                                        soundPlayer.playSound(snareId, snareVolume);
                                } else if ((reverbMode == 1) && (rimshotId != 0))
                                    soundPlayer.playSound(rimshotId, rimshotVolume);
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 2) && (snareRoomId != 0))
                                        soundPlayer.playSound(snareRoomId, snareVolume);
                                } else if ((reverbMode == 2) && (rimshotRoomId != 0))
                                    soundPlayer.playSound(rimshotRoomId, rimshotVolume);
                                if ((rimshotMode == 2)) {
                                    if ((reverbMode == 3) && (snareHallId != 0))
                                        soundPlayer.playSound(snareHallId, snareVolume);
                                } else if ((reverbMode == 3) && (rimshotHallId != 0))
                                    soundPlayer.playSound(rimshotHallId, rimshotVolume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView sideStickButton = findViewById(R.id.imageView16);
            sideStickButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(sidestickId, sidestickVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView hiFootButton = findViewById(R.id.imageView20);
            hiFootButton.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        soundPlayer.playSound(hifootId, hifootVolume);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final ImageView tom3Button = findViewById(R.id.imageView19);
            tom3Button.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        switch (v.getId()) {
                            // Tom 3 follows the same dry, room or hall choice as the other toms,
                            // at tom3Volume.
                            case R.id.imageView19:
                                if ((reverbMode == 1) && (tom3Id != 0))
                                    soundPlayer.playSound(tom3Id, tom3Volume);
                                if ((reverbMode == 2) && (tom3RoomId != 0))
                                    soundPlayer.playSound(tom3RoomId, tom3Volume);
                                if ((reverbMode == 3) && (tom3HallId != 0))
                                    soundPlayer.playSound(tom3HallId, tom3Volume);
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }

        /**
         * Tears down in this order: releases the drum player, unregisters prefsListener (covering
         * a popup closed without its dismiss button), stops a playing loop, and dismisses the last
         * options popup.
         */
        @Override
        public void onDestroy () {
            super.onDestroy();

            soundPlayer.release();
            PrefsHelper.unregisterListener(prefsListener);

            // Any exception from stopping or releasing the loop is swallowed, so teardown still
            // reaches the popup dismissal.
            try {
                if (LoopPlayer.isPlaying()) {
                    LoopPlayer.stop();
                    LoopPlayer.release();
                }
            } catch (Exception e) {
            }

            // Only the most recent options popup is referenced here; windows from earlier taps are
            // not dismissed by this code.
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
        }


        /**
         * Each recognised item stops and releases a playing loop and then picks a raw resource,
         * which the single LoopPlayer.play call after the switch starts. Because a playing loop is
         * stopped first, choosing a new loop replaces the old one. Any other item id returns
         * false, leaving the click unconsumed, and play is skipped.
         */
        @Override
        public boolean onMenuItemClick (MenuItem item){
            int resource;
            switch (item.getItemId()) {
                // Stop: ends a playing loop, and then the nosound resource is passed to
                // LoopPlayer.play like any other choice.
                case R.id.stopplay_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.nosound;
                    break;
                case R.id.mp3_id:
                    // Opens the system music player in a new task; if starting it throws, for
                    // example because no app handles the action, the trace is printed and the loop
                    // handling below still runs.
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
                    resource = R.raw.nosound;
                    break;
                // Item ids map to resources in four runs: loop1 to loop12 use the _r files 1 to
                // 12, loop13 to loop24 the _m files 1 to 12, loop25 to loop32 the _bj files 1 to
                // 8, and loop33 to loop40 the _dub files 1 to 8. For example, loop14_id selects
                // loop_2m.
                case R.id.loop1_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_1r;
                    break;
                case R.id.loop2_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_2r;
                    break;
                case R.id.loop3_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_3r;
                    break;
                case R.id.loop4_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_4r;
                    break;
                case R.id.loop5_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_5r;
                    break;
                case R.id.loop6_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_6r;
                    break;
                case R.id.loop7_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_7r;
                    break;
                case R.id.loop8_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_8r;
                    break;
                case R.id.loop9_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_9r;
                    break;
                case R.id.loop10_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_10r;
                    break;
                case R.id.loop11_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_11r;
                    break;
                case R.id.loop12_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_12r;
                    break;

                // The second run starts here: loop13_id selects loop_1m, and each later id moves
                // one file forward.
                case R.id.loop13_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_1m;
                    break;
                case R.id.loop14_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_2m;
                    break;
                case R.id.loop15_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_3m;
                    break;
                case R.id.loop16_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_4m;
                    break;
                case R.id.loop17_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_5m;
                    break;
                case R.id.loop18_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_6m;
                    break;
                case R.id.loop19_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_7m;
                    break;
                case R.id.loop20_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_8m;
                    break;
                case R.id.loop21_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_9m;
                    break;
                case R.id.loop22_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_10m;
                    break;
                case R.id.loop23_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_11m;
                    break;
                case R.id.loop24_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_12m;
                    break;


                // The third run, eight ids long: loop25_id to loop32_id select loop_1bj to
                // loop_8bj.
                case R.id.loop25_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_1bj;
                    break;
                case R.id.loop26_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_2bj;
                    break;
                case R.id.loop27_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_3bj;
                    break;
                case R.id.loop28_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_4bj;
                    break;
                case R.id.loop29_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_5bj;
                    break;
                case R.id.loop30_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_6bj;
                    break;
                case R.id.loop31_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_7bj;
                    break;
                case R.id.loop32_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_8bj;
                    break;


                // The last run: loop33_id to loop40_id select loop_1dub to loop_8dub.
                case R.id.loop33_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_1dub;
                    break;
                case R.id.loop34_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_2dub;
                    break;
                case R.id.loop35_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_3dub;
                    break;
                case R.id.loop36_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_4dub;
                    break;
                case R.id.loop37_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_5dub;
                    break;
                case R.id.loop38_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_6dub;
                    break;
                case R.id.loop39_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_7dub;
                    break;
                case R.id.loop40_id:
                    try {
                        if (LoopPlayer.isPlaying()) {
                            LoopPlayer.stop();
                            LoopPlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    resource = R.raw.loop_8dub;
                    break;
                default:
                    return false;
            }

            // Every case that reaches this line has set resource, which Java's definite-assignment
            // rule requires because the default branch returns instead.
            LoopPlayer.play(this, resource);
            return true;
        }

        /**
         * Leaving the screen stops and releases a playing loop and then pauses the drum player;
         * the loop does not restart when the screen returns.
         */
        @Override
        public void onPause () {
            super.onPause();

            try {
                if (LoopPlayer.isPlaying()) {
                    LoopPlayer.stop();
                    LoopPlayer.release();
                }
            } catch (Exception e) {
            }

            // Runs after the loop shutdown, whose exceptions are swallowed, so the drum player is
            // paused even if stopping the loop fails.
            soundPlayer.onPause();
        }

        /**
         * Returning false leaves any event passed here unconsumed; the pads respond through their
         * own listeners, not this method.
         */
        @Override
        public boolean onTouch (View v, MotionEvent event){
            return false;
        }

        /**
         * Builds a PopupMenu from R.menu.popup_blues anchored on v, with this activity as its
         * listener so that choices arrive in onMenuItemClick. A public void method taking a View
         * is the signature an android:onClick layout attribute requires.
         */
        public void showPopUp (View v){
            PopupMenu popup = new PopupMenu(this, v);
            popup.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup.getMenuInflater();
            // The menu is inflated into popup.getMenu before show, so every item is present when
            // the popup appears.
            inflater.inflate(R.menu.popup_blues, popup.getMenu());
            popup.show();
        }
    }
