/*
 * Runs one drum-kit screen that plays a sampled sound each time one of its image views is touched,
 * through a single DrumPlayer created in onCreate. Touch handlers read two shared mode fields,
 * reverbMode and rimshotMode, to choose between dry, room and hall samples and between rimshot and
 * snare samples. Each drum's volume is read from preferences on a background thread at startup and
 * updated by a preference listener while the options popup is registered. The options popup also
 * sets the music stream volume, starts and stops recording, and lists saved records for playback
 * or deletion. A popup menu starts looping backing tracks through LoopPlayer, and onPause and
 * onDestroy stop that loop and release the DrumPlayer.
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

import java.util.ArrayList;

/**
 * The activity's own onTouch plays nothing and returns false; every drum view gets its own
 * anonymous listener in onCreate. PopupMenu.OnMenuItemClickListener serves the loop menu built by
 * showPopUp, and MuteListener lets the volume list adapter switch the preview sound on and off.
 */
public class MetalSetTwoRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

    /**
     * Reverb choice read by the snare, bass drum, tom and rim pad handlers: 1 plays dry samples, 2
     * room samples, 3 hall samples. Each handler tests the three values with separate ifs, so any
     * other value plays nothing on those pads.
     */
    int reverbMode = 1;
    /**
     * Rim pad behaviour: 2 makes both rim pads play the snare sample set, and any other value,
     * including the starting 1, makes them play the rimshot sample set.
     */
    int rimshotMode = 1;
    /**
     * Index into the list shown in the records popup. The item click listener writes it, and the
     * Load and Delete buttons read it to pick the record name passed to drumSounds.
     */
    int selectedRecord = 0;
    /**
     * Assigned in onCreate after the button listeners are wired but before any drum listener is
     * attached. It loads the samples and returns their ids, plays them, records and replays takes,
     * and is released in onDestroy.
     */
    DrumPlayer drumSounds;
    /**
     * Highest index of STREAM_MUSIC. It serves both as the seek bar's maximum and as the default
     * volume for any drum with no stored value, so the volume fields share the stream's index
     * scale.
     */
    private int maxVolume;
    /**
     * Music stream index read when the activity starts and again each time the options popup
     * opens; it only seeds the seek bar's starting position.
     */
    private int currentVolume;
    AudioManager audioManager;
    /**
     * Per-drum playback volumes, kept as floats and passed straight to drumSounds.playSound. Java
     * starts them at 0.0f, and they take stored values once the loader thread in onCreate has run.
     */
    private float hiOpenVolume;
    private float hiHatVolume;
    private float snareVolume;
    private float rimshotVolume;
    private float sideStickVolume;
    private float bassDrumVolume;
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
    /**
     * Sample ids returned by drumSounds.loadSound. The room and hall variants exist only for
     * snare, bass drum, toms and rimshot, and the handlers for those drums skip the play call when
     * the chosen id is 0.
     */
    private int roomSnareId;
    private int snareId;
    private int bassDrumId;
    private int roomBassDrumId;
    private int roomTom1Id;
    private int roomTom2Id;
    private int roomTom3Id;
    private int roomTom5Id;
    private int roomRimshotId;
    private int hallSnareId;
    private int hallBassDrumId;
    private int hallTom1Id;
    private int hallTom2Id;
    private int hallTom3Id;
    private int hallTom5Id;
    private int hallRimshotId;
    /**
     * Dry tom ids, played when reverbMode is 1; tom 4 has no field or sample here, so the
     * numbering runs 1, 2, 3, 5.
     */
    private int tom1Id;
    private int tom2Id;
    private int tom3Id;
    private int tom5Id;
    /**
     * Ids for hi-hats, cymbals, crashes, splash, choke, bell, side stick and china. Their handlers
     * play these directly, with no reverb choice and no check for 0.
     */
    private int hiHatId;
    private int cymbal1Id;
    private int cymbal2Id;
    private int splashId;
    private int hiOpenId;
    private int sideStickId;
    private int chokeId;
    private int bellId;
    private int rimshotId;
    private int crash2Id;
    private int crash3Id;
    private int crash4Id;
    private int chineseId;
    /**
     * Records popup, rebuilt each time the list button is pressed. The Cancel, Delete and Load
     * listeners dismiss whichever popup this field holds when they run.
     */
    PopupWindow recordsPopup;
    /**
     * Starts false, so the preference listener plays no preview until the volume list adapter
     * calls setMuted(false).
     */
    private boolean soundEnabled;
    /**
     * Most recent options popup, kept so onDestroy can dismiss it and its window does not outlive
     * the activity.
     */
    PopupWindow menuPopup;
    /**
     * Holds the helper's singleton, fetched first on the loader thread before the helper's static
     * volume reads run.
     */
    private com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper settings;

    /**
     * Keeps the volume fields in step with stored settings while the options popup's volume list
     * is editing them. It is registered each time the options popup opens and unregistered by the
     * popup's Dismiss button and in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        // Compares the changed key against prefKey(1) to prefKey(19) in order and updates only the
        // first matching drum; a key that matches none, such as one from another drum set's
        // prefix, is ignored. Each branch rereads the value with maxVolume as its default, so a
        // removed key sets that drum back to full volume.
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals(MetalSetTwoRight.this.prefKey(1))) {
                // The stored int is widened to float; for example a stored 10 on a stream whose
                // maximum is 15 gives hiOpenVolume 10.0f.
                MetalSetTwoRight.this.hiOpenVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(1), MetalSetTwoRight.this.maxVolume);
                // While sound is enabled, each volume change plays the drum once at its new
                // level as audible feedback. setMuted turns this off, so a batch of
                // changes from the volume list does not fire a burst of sounds.
                if (soundEnabled) {
                    drumSounds.playSound(hiOpenId, hiOpenVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(2))) {
                MetalSetTwoRight.this.hiHatVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(2), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(hiHatId, hiHatVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(3))) {
                MetalSetTwoRight.this.snareVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(3), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(snareId, snareVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(4))) {
                MetalSetTwoRight.this.rimshotVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(4), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    // The preview plays the dry rimshot sample whatever rimshotMode and reverbMode
                    // are set to, and the other previews below likewise play only the dry sample.
                    drumSounds.playSound(rimshotId, rimshotVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(5))) {
                MetalSetTwoRight.this.sideStickVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(5), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(sideStickId, sideStickVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(6))) {
                MetalSetTwoRight.this.bassDrumVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(6), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(bassDrumId, bassDrumVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(7))) {
                MetalSetTwoRight.this.tom1Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(7), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(tom1Id, tom1Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(8))) {
                MetalSetTwoRight.this.tom2Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(8), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(tom2Id, tom2Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(9))) {
                MetalSetTwoRight.this.tom3Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(9), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(tom3Id, tom3Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(10))) {
                MetalSetTwoRight.this.tom5Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(10), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(tom5Id, tom5Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(11))) {
                MetalSetTwoRight.this.splashVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(11), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(splashId, splashVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(12))) {
                MetalSetTwoRight.this.cymbal1Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(12), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(cymbal1Id, cymbal1Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(13))) {
                MetalSetTwoRight.this.crash2Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(13), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(crash2Id, crash2Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(14))) {
                MetalSetTwoRight.this.crash3Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(14), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(crash3Id, crash3Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(15))) {
                MetalSetTwoRight.this.crash4Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(15), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(crash4Id, crash4Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(16))) {
                MetalSetTwoRight.this.chokeVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(16), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(chokeId, chokeVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(17))) {
                MetalSetTwoRight.this.cymbal2Volume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(17), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(cymbal2Id, cymbal2Volume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(18))) {
                MetalSetTwoRight.this.bellVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(18), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(bellId, bellVolume);
                }
            } else if (key.equals(MetalSetTwoRight.this.prefKey(19))) {
                MetalSetTwoRight.this.chineseVolume = sharedPreferences.getInt(MetalSetTwoRight.this.prefKey(19), MetalSetTwoRight.this.maxVolume);
                if (soundEnabled) {
                    drumSounds.playSound(chineseId, chineseVolume);
                }
            }
        }

    };

    /**
     * Order matters here: window features must be requested before setContentView, maxVolume must
     * exist before the loader thread uses it as a default, and drumSounds must be assigned before
     * any touch or popup listener can fire. Views are looked up from drumset_22 by id, and each
     * drum view gets its own listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the title and
        // fullscreen setup come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumset_22);

        // maxVolume is set here, before the loader thread starts, because every getVolume call in
        // that thread uses it as its default.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Reads all nineteen stored volumes off the main thread. The thread runs alongside the
        // rest of onCreate, so a tap that lands before it finishes plays at that field's starting
        // 0.0f.
        new Thread(new Runnable() {
            public final void run() {
                // The helper's singleton must exist before the static getVolume calls below are made,
                // so this assignment stays first in the runnable.
                settings	=	com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getInstance(MetalSetTwoRight.this);
                // Each getVolume call takes the key for one drum index and falls back to
                // maxVolume, matching the default used by the preference listener.
                MetalSetTwoRight.this.hiOpenVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(1), maxVolume);
                MetalSetTwoRight.this.hiHatVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(2), maxVolume);
                MetalSetTwoRight.this.snareVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(3), maxVolume);
                MetalSetTwoRight.this.rimshotVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(4), maxVolume);
                MetalSetTwoRight.this.sideStickVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(5), maxVolume);
                MetalSetTwoRight.this.bassDrumVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(6), maxVolume);
                MetalSetTwoRight.this.tom1Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(7), maxVolume);
                MetalSetTwoRight.this.tom2Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(8), maxVolume);
                MetalSetTwoRight.this.tom3Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(9), maxVolume);
                MetalSetTwoRight.this.tom5Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(10), maxVolume);
                MetalSetTwoRight.this.splashVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(11), maxVolume);
                MetalSetTwoRight.this.cymbal1Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(12), maxVolume);
                MetalSetTwoRight.this.crash2Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(13), maxVolume);
                MetalSetTwoRight.this.crash3Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(14), maxVolume);
                MetalSetTwoRight.this.crash4Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(15), maxVolume);
                MetalSetTwoRight.this.chokeVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(16), maxVolume);
                MetalSetTwoRight.this.cymbal2Volume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(17), maxVolume);
                MetalSetTwoRight.this.bellVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(18), maxVolume);
                MetalSetTwoRight.this.chineseVolume = com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.getVolume(MetalSetTwoRight.this.prefKey(19), maxVolume);
            }
        }).start();

        // Leaves for the main menu: starts MainActivity with request code 0, applies the two
        // transition animations, empties a named preference file, then finishes this activity so
        // it is not left on the back stack.
        Button mainMenuButton = findViewById(R.id.button1);
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // Opens the preference file by this name in private mode; clear removes every key
                // in it, and commit writes synchronously, so the file is empty before finish runs.
                SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        // Switches to the MetalSetTwoLeft activity with the same animation, preference clearing
        // and finish sequence as the main menu button.
        Button otherHandButton = findViewById(R.id.button7);
        otherHandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MetalSetTwoLeft.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
        // Each press builds a new options popup from options_menu, wires its controls, registers
        // the preference listener and shows it next to this button.
        final Button optionsButton = findViewById(R.id.button6);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.options_menu, null);
                // Sized to its content and created with the three-argument constructor, so this
                // popup is not focusable, unlike the records popup.
                final PopupWindow window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                menuPopup = window;
                Button buttonReverb1 = popupView.findViewById(R.id.button1);
                buttonReverb1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new mode applies from the next tap on a reverb-aware drum; the toast
                        // confirms the choice and the popup closes.
                        reverbMode = 1;
                        if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb",
                                    Toast.LENGTH_SHORT).show();
                            window.dismiss();
                        }
                    }

                });
                Button buttonReverb2 = popupView.findViewById(R.id.button2);
                buttonReverb2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reverbMode = 2;
                        if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb",

                                    Toast.LENGTH_SHORT).show();

                            window.dismiss();
                        }
                    }

                });
                Button buttonReverb3 = popupView.findViewById(R.id.button3);
                buttonReverb3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reverbMode = 3;
                        if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb",

                                    Toast.LENGTH_SHORT).show();

                            window.dismiss();
                        }
                    }

                });
                Button buttonRimshot1 = popupView.findViewById(R.id.button4);
                buttonRimshot1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mode 1 lets both rim pads play the rimshot sample set for the current
                        // reverbMode.
                        rimshotMode = 1;
                        if (rimshotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On",

                                    Toast.LENGTH_SHORT).show();

                            window.dismiss();
                        }
                    }

                });
                Button buttonRimshot2 = popupView.findViewById(R.id.button5);
                buttonRimshot2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mode 2 sends both rim pads to the snare sample set, using snareVolume
                        // instead of rimshotVolume.
                        rimshotMode = 2;
                        if (rimshotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off",

                                    Toast.LENGTH_SHORT).show();

                            window.dismiss();
                        }
                    }

                });
                // Starts recording through the DrumPlayer. Any exception is printed and shown, and in
                // that case the popup stays open, because dismiss is inside the try.
                Button buttonRecord = popupView.findViewById(R.id.button120);
                buttonRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            drumSounds.startRecording();

                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Stops recording and then playback. If stopRecording throws, stopPlayback is
                // skipped, the popup stays open and the exception is only printed.
                Button buttonStop = popupView.findViewById(R.id.button121);
                buttonStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            drumSounds.stopRecording();
                            drumSounds.stopPlayback();


                            window.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Closes the options popup before opening the records popup, so only one of the
                // two is on screen at a time.
                Button buttonRecordList = popupView.findViewById(R.id.button122);
                buttonRecordList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View recordListPopupView = inflater.inflate(R.layout.loadinput, null);
                        // Created focusable, unlike the options popup, so it takes key input while
                        // it is shown.
                        recordsPopup = new PopupWindow(recordListPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                        // An empty list shows a toast and returns before any listener is set, so
                        // the popup is never shown; dismissing a popup that was never shown is
                        // harmless.
                        final ArrayList<SavedRecord> records = drumSounds.getRecordsList();
                        if (records.size() == 0) {
                            recordsPopup.dismiss();
                            Toast.makeText(MetalSetTwoRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The adapter and the Load and Delete listeners share the same records
                        // list, so a list position maps directly to the entry whose name they use.
                        RecordListAdapter adapter = new RecordListAdapter(MetalSetTwoRight.this, records);
                        final ListView recordsListView = recordListPopupView.findViewById(R.id.listViewload1);
                        final Button loadButton = recordListPopupView.findViewById(R.id.buttonloaded2);
                        Button buttonCancel = recordListPopupView.findViewById(R.id.buttonloaded1);
                        final Button buttonDelete = recordListPopupView.findViewById(R.id.buttonloaded3);

                        buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recordsPopup.dismiss();
                            }
                        });

                        buttonDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deletes by the selected entry's name and closes the popup
                                // without refreshing the list; pressing the list button again
                                // rebuilds it from drumSounds.
                                drumSounds.deleteRecord(records.get(selectedRecord).name);
                                recordsPopup.dismiss();
                            }
                        });

                        loadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Any failure while starting playback is shown in a toast, and the
                                    // popup is still dismissed afterwards.
                                    drumSounds.playRecording(records.get(selectedRecord).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                }
                                recordsPopup.dismiss();
                            }
                        });
                        // Selecting a row stores its position and reveals the Delete and Load
                        // buttons, whose listeners read that position when pressed.
                        recordsListView.setAdapter(adapter);

                        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                selectedRecord = position;
                                buttonDelete.setVisibility(View.VISIBLE);
                                loadButton.setVisibility(View.VISIBLE);
                            }
                        });

                        // Shown centred on the screen with no offset; Cancel, Load and Delete all
                        // close it through the recordsPopup field.
                        recordsPopup.showAtLocation(recordListPopupView, Gravity.CENTER, 0, 0);
                    }
                });
                // Reread each time the popup opens so the seek bar starts at the stream's current
                // index, including changes made with the hardware volume keys since onCreate.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SeekBar volumeSeekBar = popupView.findViewById(R.id.VolBar0);
                // The bar's range is 0 to maxVolume, so each progress step is one stream index;
                // with a maximum of 15, progress 7 sets index 7.
                volumeSeekBar.setMax(maxVolume);
                volumeSeekBar.setProgress(currentVolume);
                // The listener is attached after setProgress, so seeding the bar with
                // currentVolume does not itself call setStreamVolume.
                volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Flag 0 changes the music stream volume without showing the system volume
                        // panel or playing a sound; it runs for every change, whether from the
                        // user or not.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

                // Unregisters the preference listener and then closes the popup. Besides
                // onDestroy, this is the only place the listener is removed.
                Button buttonDismiss = popupView.findViewById(R.id.dismiss);
                buttonDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.unregisterListener(prefListener);
                        window.dismiss();
                    }
                });

                // Per-drum volume list inside the options popup.
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
                // The list's size does not depend on its items, and nested scrolling is off so the
                // list scrolls by itself inside the popup.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(MetalSetTwoRight.this));
                // The volume list gets this activity as its MuteListener, so it can call
                // setMuted while it changes stored volumes.
                recyclerView.setAdapter(new SoundOptionsAdapter(MetalSetTwoRight.this, maxVolume, MetalSetTwoRight.this));
                // From here on, each stored volume change updates the matching field, and plays a
                // preview while soundEnabled is true.
                com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.registerListener(prefListener);

                // Closes the popup window when touch outside.
                window.setOutsideTouchable(true);

                // Shows the popup window.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    // On API 24 the popup is placed at an absolute window position just below and
                    // to the right of the button; for example, a button at (100, 200) that is 80
                    // by 40 gives (180, 240). Other versions drop it below the button shifted 30
                    // pixels left.
                    int[] locations = new int[2];
                    optionsButton.getLocationInWindow(locations);

                    window.showAtLocation(MetalSetTwoRight.this.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, locations[0] + optionsButton.getWidth(), locations[1]
                            + optionsButton.getHeight());
                } else {
                    window.showAsDropDown(optionsButton, -30, 0);
                }
            }
        });

        // While this activity is in front, the hardware volume keys adjust the music stream, the
        // same stream the seek bar sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The simple class name, "MetalSetTwoRight", is passed to the player together with the
        // application context.
        drumSounds = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());

        // Dry samples come first; each returned id is stored in its field and used by the touch
        // handlers and the preference previews.
        snareId = drumSounds.loadSound(R.raw.snare_1m);

        bassDrumId = drumSounds.loadSound(R.raw.bassmetal_1);

        tom1Id = drumSounds.loadSound(R.raw.tom_1m);

        tom2Id = drumSounds.loadSound(R.raw.tom_2m);

        tom3Id = drumSounds.loadSound(R.raw.tom_3m);

        // tom3Id is reassigned here from the same resource, so it ends up holding the id from this
        // second load.
        tom3Id = drumSounds.loadSound(R.raw.tom_3m);

        tom5Id = drumSounds.loadSound(R.raw.tom_5m);

        splashId = drumSounds.loadSound(R.raw.splash_1);

        cymbal1Id = drumSounds.loadSound(R.raw.cymbal_1j);

        cymbal2Id = drumSounds.loadSound(R.raw.cymbal_2j);

        sideStickId = drumSounds.loadSound(R.raw.sidestick_1);
        chokeId = drumSounds.loadSound(R.raw.choke_1j);
        bellId = drumSounds.loadSound(R.raw.bell_1j);
        rimshotId = drumSounds.loadSound(R.raw.rimshot_1);
        crash2Id = drumSounds.loadSound(R.raw.crash_2);
        crash3Id = drumSounds.loadSound(R.raw.crash_3);
        hiOpenId = drumSounds.loadSound(R.raw.hiopen_1r);
        hiHatId = drumSounds.loadSound(R.raw.hihat_1r);
        crash4Id = drumSounds.loadSound(R.raw.crash_4);
        chineseId = drumSounds.loadSound(R.raw.chinese_1);
        // Room variants for the reverbMode 2 branches; only snare, bass drum, toms and rimshot
        // have them.
        roomSnareId = drumSounds.loadSound(R.raw.snare_1_room);
        roomBassDrumId = drumSounds.loadSound(R.raw.bassdrum_1m_room);
        roomTom1Id = drumSounds.loadSound(R.raw.tom_1_room);
        roomTom2Id = drumSounds.loadSound(R.raw.tom_2_room);
        roomTom3Id = drumSounds.loadSound(R.raw.tom_3_room);
        roomTom5Id = drumSounds.loadSound(R.raw.tom_5_room);
        roomRimshotId = drumSounds.loadSound(R.raw.rimshot_1_room);
        // Hall variants for the reverbMode 3 branches, covering the same drums as the room set.
        hallSnareId = drumSounds.loadSound(R.raw.snare_1_hall);
        hallBassDrumId = drumSounds.loadSound(R.raw.bassdrum_1m_hall);
        hallTom1Id = drumSounds.loadSound(R.raw.tom_1_hall);
        hallTom2Id = drumSounds.loadSound(R.raw.tom_2_hall);
        hallTom3Id = drumSounds.loadSound(R.raw.tom_3_hall);
        hallTom5Id = drumSounds.loadSound(R.raw.tom_5_hall);
        hallRimshotId = drumSounds.loadSound(R.raw.rimshot_1_hall);

        // When MainActivity.nonPersonalizedAds is true, the extra "npa" = "1" is attached to the
        // AdMob request; otherwise the bundle stays empty.
        Bundle extras = new Bundle();
        if (MainActivity.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);

        // Plays only on ACTION_DOWN and returns true to consume that event; other actions return
        // false. The id check matches because this listener is set only on this view.
        ImageView snare = findViewById(R.id.imageView11);
        snare.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView11) {

                        // The three reverb tests are separate ifs, not an else chain, but only one
                        // of them can match a given reverbMode value.
                        if (reverbMode == 1) {
                            if (snareId != 0) {
                                drumSounds.playSound(snareId, snareVolume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomSnareId != 0) {
                                drumSounds.playSound(roomSnareId, snareVolume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallSnareId != 0) {
                                drumSounds.playSound(hallSnareId, snareVolume);
                            }
                        }
                    }


                    return true;
                }
                return false;
            }
        });

        // The bass drum pad follows the snare's pattern, with the bass drum's dry, room or hall id
        // and bassDrumVolume for all three.
        ImageView bassDrum = findViewById(R.id.imageView16);
        bassDrum.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView16) {
                        if (reverbMode == 1) {
                            if (bassDrumId != 0) {
                                drumSounds.playSound(bassDrumId, bassDrumVolume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomBassDrumId != 0) {
                                drumSounds.playSound(roomBassDrumId, bassDrumVolume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallBassDrumId != 0) {
                                drumSounds.playSound(hallBassDrumId, bassDrumVolume);
                            }
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        // Tom 2 and the tom pads below pair each reverb variant with that tom's single volume
        // field.
        ImageView tom2 = findViewById(R.id.imageView3);
        tom2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView3) {
                        if (reverbMode == 1) {
                            if (tom2Id != 0) {
                                drumSounds.playSound(tom2Id, tom2Volume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomTom2Id != 0) {
                                drumSounds.playSound(roomTom2Id, tom2Volume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallTom2Id != 0) {
                                drumSounds.playSound(hallTom2Id, tom2Volume);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        ImageView tom3 = findViewById(R.id.imageView4);
        tom3.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView4) {
                        if (reverbMode == 1) {
                            if (tom3Id != 0) {
                                drumSounds.playSound(tom3Id, tom3Volume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomTom3Id != 0) {
                                drumSounds.playSound(roomTom3Id, tom3Volume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallTom3Id != 0) {
                                drumSounds.playSound(hallTom3Id, tom3Volume);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        ImageView tom5 = findViewById(R.id.imageView19);
        tom5.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView19) {
                        if (reverbMode == 1) {
                            if (tom5Id != 0) {
                                drumSounds.playSound(tom5Id, tom5Volume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomTom5Id != 0) {
                                drumSounds.playSound(roomTom5Id, tom5Volume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallTom5Id != 0) {
                                drumSounds.playSound(hallTom5Id, tom5Volume);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Hi-hat and the cymbal-type pads below play their one sample directly on ACTION_DOWN,
        // with no reverb choice and no check for id 0.
        ImageView hiHat = findViewById(R.id.imageView20);
        hiHat.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(hiHatId, hiHatVolume);

                    return true;
                }
                return false;
            }
        });

        ImageView Cymbal1 = findViewById(R.id.imageView2);
        Cymbal1.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(cymbal1Id, cymbal1Volume);

                    return true;
                }
                return false;
            }
        });

        ImageView Cymbal2 = findViewById(R.id.imageView6);
        Cymbal2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(cymbal2Id, cymbal2Volume);

                    return true;
                }
                return false;
            }
        });
        ImageView crash4 = findViewById(R.id.imageView14);
        crash4.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(crash4Id, crash4Volume);

                    return true;
                }
                return false;
            }
        });

        // A second view for the bass drum, using the same samples and bassDrumVolume as the first,
        // so a tap on either plays the same sound.
        ImageView bassDrumRack = findViewById(R.id.imageView18);
        bassDrumRack.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView18) {
                        if (reverbMode == 1) {
                            if (bassDrumId != 0) {
                                drumSounds.playSound(bassDrumId, bassDrumVolume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomBassDrumId != 0) {
                                drumSounds.playSound(roomBassDrumId, bassDrumVolume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallBassDrumId != 0) {
                                drumSounds.playSound(hallBassDrumId, bassDrumVolume);
                            }
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        ImageView crash3 = findViewById(R.id.imageView5);
        crash3.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(crash3Id, crash3Volume);

                    return true;
                }
                return false;
            }
        });

        // Tom 1 is on this view and follows the same three-way reverb selection as the other toms.
        ImageView tom1rack = findViewById(R.id.imageView9);
        tom1rack.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView9) {
                        if (reverbMode == 1) {
                            if (tom1Id != 0) {
                                drumSounds.playSound(tom1Id, tom1Volume);
                            }
                        }
                        if (reverbMode == 2) {
                            if (roomTom1Id != 0) {
                                drumSounds.playSound(roomTom1Id, tom1Volume);
                            }
                        }
                        if (reverbMode == 3) {
                            if (hallTom1Id != 0) {
                                drumSounds.playSound(hallTom1Id, tom1Volume);
                            }
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        ImageView splash = findViewById(R.id.imageView8);
        splash.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(splashId, splashVolume);

                    return true;
                }

                return false;
            }
        });

        ImageView hiOpen = findViewById(R.id.imageView15);
        hiOpen.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(hiOpenId, hiOpenVolume);

                    return true;
                }

                return false;
            }
        });

        ImageView Choke = findViewById(R.id.imageView1);
        Choke.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(chokeId, chokeVolume);

                    return true;
                }

                return false;
            }
        });

        ImageView Bell = findViewById(R.id.imageView7);
        Bell.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(bellId, bellVolume);

                    return true;
                }

                return false;
            }
        });

        // Picks one of six samples from the two modes. For example, rimshotMode 2 with reverbMode
        // 3 plays hallSnareId at snareVolume, while rimshotMode 1 with reverbMode 2 plays
        // roomRimshotId at rimshotVolume. Any rimshotMode other than 2 takes the else branches.
        ImageView rimshot = findViewById(R.id.imageView10);
        rimshot.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView10) {
                        // Each of the three if/else pairs covers one reverbMode, so at most one of
                        // the six inner play calls runs per tap.
                        if (rimshotMode == 2) {
                            if (reverbMode == 1) {
                                if (snareId != 0) {
                                    drumSounds.playSound(snareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 1) {
                                if (rimshotId != 0) {
                                    drumSounds.playSound(rimshotId, rimshotVolume);
                                }
                            }
                        }
                        if (rimshotMode == 2) {
                            if (reverbMode == 2) {
                                if (roomSnareId != 0) {
                                    drumSounds.playSound(roomSnareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 2) {
                                if (roomRimshotId != 0) {
                                    drumSounds.playSound(roomRimshotId, rimshotVolume);
                                }
                            }
                        }
                        if (rimshotMode == 2) {
                            if (reverbMode == 3) {
                                if (hallSnareId != 0) {
                                    drumSounds.playSound(hallSnareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 3) {
                                if (hallRimshotId != 0) {
                                    drumSounds.playSound(hallRimshotId, rimshotVolume);
                                }
                            }
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        // A second rim pad on a different view, with the same six-way sample choice as the first.
        ImageView rimshot2 = findViewById(R.id.imageView12);
        rimshot2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (v.getId() == R.id.imageView12) {
                        if (rimshotMode == 2) {
                            if (reverbMode == 1) {
                                if (snareId != 0) {
                                    drumSounds.playSound(snareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 1) {
                                if (rimshotId != 0) {
                                    drumSounds.playSound(rimshotId, rimshotVolume);
                                }
                            }
                        }
                        if (rimshotMode == 2) {
                            if (reverbMode == 2) {
                                if (roomSnareId != 0) {
                                    drumSounds.playSound(roomSnareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 2) {
                                if (roomRimshotId != 0) {
                                    drumSounds.playSound(roomRimshotId, rimshotVolume);
                                }
                            }
                        }
                        if (rimshotMode == 2) {
                            if (reverbMode == 3) {
                                if (hallSnareId != 0) {
                                    drumSounds.playSound(hallSnareId, snareVolume);
                                }
                            }
                        } else {
                            if (reverbMode == 3) {
                                if (hallRimshotId != 0) {
                                    drumSounds.playSound(hallRimshotId, rimshotVolume);
                                }
                            }
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        // Side stick has no room or hall variant, so it plays the dry sample whatever reverbMode
        // is.
        ImageView sideStick = findViewById(R.id.imageView17);
        sideStick.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(sideStickId, sideStickVolume);

                    return true;
                }

                return false;
            }
        });

        ImageView Crash2 = findViewById(R.id.imageView222);
        Crash2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(crash2Id, crash2Volume);

                    return true;
                }
                return false;
            }
        });
        ImageView chinese = findViewById(R.id.imageView111);
        chinese.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    drumSounds.playSound(chineseId, chineseVolume);

                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Called by the volume list adapter, which got this activity as its MuteListener; muted true
     * clears soundEnabled and stops preview sounds from the preference listener.
     */
    @Override
    public final void setMuted(boolean isMuted) {
        soundEnabled = !isMuted;
    }

    /**
     * If LoopPlayer reports it is playing, the loop is stopped and released, and any exception
     * from those calls is ignored; drumSounds is then paused. The loop is not restarted when the
     * activity resumes.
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
        // Runs after the loop handling, so a failure there cannot stop drumSounds from being
        // paused.
        drumSounds.onPause();
    }

    /**
     * Releases drumSounds, removes the preference listener, stops any loop and dismisses the last
     * options popup, in that order.
     */
    public void onDestroy() {
        super.onDestroy();
        drumSounds.release();
        com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper.unregisterListener(prefListener);
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        } catch (Exception e) {
        }

        // Only the last options popup is kept in menuPopup, so earlier ones are not dismissed
        // here; the records popup is not dismissed here either.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Returns false, leaving every event unconsumed; the drum views use their own anonymous
     * listeners instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds a new popup_metal menu anchored to the given view on each call and sends the chosen
     * item to onMenuItemClick on this activity.
     */
    public void showPopUp(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_metal, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Every known item first stops and releases any playing loop, then picks a track; after the
     * switch the chosen track is passed to LoopPlayer.play. The stop and music player items select
     * R.raw.nosound, and an unknown id returns false without calling LoopPlayer.
     */
    public boolean onMenuItemClick(MenuItem item) {
        // Starts as R.raw.nosound; every case that reaches the play call below assigns its own
        // track, so this start value is overwritten.
        int track_id = R.raw.nosound;
        switch (item.getItemId()) {
            case R.id.stopplay_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.nosound;
                break;
            }
            case R.id.mp3_id: {
                // Asks the system to open a music player in a new task; if no activity can handle
                // it, the exception is printed and the loop handling still goes ahead.
                Intent launchMp3Intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                launchMp3Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(launchMp3Intent);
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
                track_id = R.raw.nosound;
                break;
            }
            // Items loop1 to loop40 map in order to four groups of ten, twelve, eight and eight
            // raw loops; for example, loop13_id selects loop_1m and loop33_id selects loop_1dub.
            case R.id.loop1_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_1r;
                break;
            }
            case R.id.loop2_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_2r;
                break;
            }
            case R.id.loop3_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_3r;
                break;
            }
            case R.id.loop4_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_4r;
                break;
            }
            case R.id.loop5_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_5r;
                break;
            }
            case R.id.loop6_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_6r;
                break;
            }
            case R.id.loop7_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_7r;
                break;
            }
            case R.id.loop8_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_8r;
                break;
            }
            case R.id.loop9_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_9r;
                break;
            }
            case R.id.loop10_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_10r;
                break;
            }
            case R.id.loop11_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_11r;
                break;
            }
            case R.id.loop12_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_12r;
                break;
            }
            case R.id.loop13_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_1m;
                break;
            }
            case R.id.loop14_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_2m;
                break;
            }
            case R.id.loop15_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_3m;
                break;
            }
            case R.id.loop16_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_4m;
                break;
            }
            case R.id.loop17_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_5m;
                break;
            }
            case R.id.loop18_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_6m;
                break;
            }
            case R.id.loop19_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_7m;
                break;
            }
            case R.id.loop20_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_8m;
                break;
            }
            case R.id.loop21_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_9m;
                break;
            }
            case R.id.loop22_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_10m;
                break;
            }
            case R.id.loop23_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_11m;
                break;
            }
            case R.id.loop24_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_12m;
                break;
            }
            case R.id.loop25_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_1bj;
                break;
            }
            case R.id.loop26_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_2bj;
                break;
            }
            case R.id.loop27_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_3bj;
                break;
            }
            case R.id.loop28_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_4bj;
                break;
            }
            case R.id.loop29_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_5bj;
                break;
            }
            case R.id.loop30_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_6bj;
                break;
            }
            case R.id.loop31_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_7bj;
                break;
            }
            case R.id.loop32_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_8bj;
                break;
            }
            case R.id.loop33_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_1dub;
                break;
            }
            case R.id.loop34_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_2dub;
                break;
            }
            case R.id.loop35_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_3dub;
                break;
            }
            case R.id.loop36_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_4dub;
                break;
            }
            case R.id.loop37_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_5dub;
                break;
            }
            case R.id.loop38_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_6dub;
                break;
            }
            case R.id.loop39_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_7dub;
                break;
            }
            case R.id.loop40_id: {
                try {
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch (Exception e) {
                }
                track_id = R.raw.loop_8dub;
                break;
            }
            default: {
                return false;
            }
        }
        // Reached only by known items, after any previous loop has been stopped and released, so
        // only one loop plays at a time.
        LoopPlayer.play(MetalSetTwoRight.this, track_id);
        return true;
    }

    /**
     * Builds the preference key for one drum's volume from this activity's local class name, the
     * fixed "_SeekBar_" infix and PrefKeys.keys at the given index. Each drum set therefore keeps
     * its own volume settings. The listener and the startup loader must pass the same index for
     * the same drum, or a slider would change one drum while another drum plays.
     */
    private String prefKey(int index) {
        // This class only ever passes indexes 1 to 19, so entry 0 of PrefKeys.keys is never used
        // to build a key here.
        return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[index];
    }

}
