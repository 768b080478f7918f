/*
 * Runs one drum-kit screen on which each drum image plays a preloaded DrumPlayer sound on touch,
 * picking a dry, room or hall sample from reverbMode at that drum's own volume. onCreate reads the
 * drum volumes from preferences on a background thread. prefsListener keeps them in sync once an
 * options popup has registered it, and it also previews the changed drum. The options popup sets
 * reverbMode and rimShotMode, starts and stops recording, opens a popup of saved records and sets
 * the music stream volume. A PopupMenu routed to onMenuItemClick swaps background loops in
 * LoopPlayer; onPause and onDestroy stop the loop, and onDestroy also releases the DrumPlayer.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The first rock drum set's activity. The popup creation and options setup is done by this class.
 */

public class RockSetOneLeft extends Activity implements OnTouchListener, OnMenuItemClickListener, MuteListener {

	// Stores the changed slider volume and plays the matching drum as a preview.
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		// Each branch matches one slider key, stores that drum's new volume in its field, and
		// then, only while active is true, picks the dry sample and that volume for one preview;
		// keys that match no slider return without doing anything.
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// drumPlayer is set in every matching branch, and the unmatched-key branch returns
			// first, so the playSound call at the end is never reached with this initial null.
			DrumPlayer drumPlayer = null;
			int soundId = 0;
			float volume = 0.0f;
			// Slider indices 1 to 18 are the same ones onCreate's thread reads for each drum
			// (index 3 is the snare, index 6 the bass drum), so adding or moving a drum means
			// changing both places together.
			if (key.equals(sliderKey(1))) {
				// The stored int is read with maxVolume as the default, so a slider that was never
				// saved gives the top of the range; if the stream max were 15, an unset hi-hat key
				// yields 15, widened to 15.0f in the float field.
				hiopenVolume = sharedPreferences.getInt(sliderKey(1), maxVolume);
				// The field is updated even while muted; only the preview sound is skipped. active
				// starts false as a boolean field default and turns true only through
				// setMuted(false).
				if (!active) return;
				drumPlayer = player;
				soundId = hiopenDry;
				volume = hiopenVolume;
			} else if (key.equals(sliderKey(2))) {
				// Index 2 is the closed hi-hat; like every branch, it updates the field before the
				// mute check, so taps use the new volume whether or not a preview plays.
				hihatVolume = sharedPreferences.getInt(sliderKey(2), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = hihatDry;
				volume = hihatVolume;
			} else if (key.equals(sliderKey(3))) {
				snareVolume = sharedPreferences.getInt(sliderKey(3), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = snareDry;
				volume = snareVolume;
			} else if (key.equals(sliderKey(4))) {
				rimshotVolume = sharedPreferences.getInt(sliderKey(4), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = rimshotDry;
				volume = rimshotVolume;
			} else if (key.equals(sliderKey(5))) {
				sidestickVolume = sharedPreferences.getInt(sliderKey(5), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = sidestickDry;
				volume = sidestickVolume;
			} else if (key.equals(sliderKey(6))) {
				bassdrumVolume = sharedPreferences.getInt(sliderKey(6), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = bassdrumDry;
				volume = bassdrumVolume;
			} else if (key.equals(sliderKey(7))) {
				tom1Volume = sharedPreferences.getInt(sliderKey(7), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = tom1Dry;
				volume = tom1Volume;
			} else if (key.equals(sliderKey(8))) {
				tom2Volume = sharedPreferences.getInt(sliderKey(8), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = tom2Dry;
				volume = tom2Volume;
			} else if (key.equals(sliderKey(9))) {
				tom3Volume = sharedPreferences.getInt(sliderKey(9), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = tom3Dry;
				volume = tom3Volume;
			} else if (key.equals(sliderKey(10))) {
				tom4Volume = sharedPreferences.getInt(sliderKey(10), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = tom4Dry;
				volume = tom4Volume;
			} else if (key.equals(sliderKey(11))) {
				tom5Volume = sharedPreferences.getInt(sliderKey(11), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = tom5Dry;
				volume = tom5Volume;
			} else if (key.equals(sliderKey(12))) {
				splashVolume = sharedPreferences.getInt(sliderKey(12), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = splashDry;
				volume = splashVolume;
			} else if (key.equals(sliderKey(13))) {
				cymbal1Volume = sharedPreferences.getInt(sliderKey(13), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = cymbal1Dry;
				volume = cymbal1Volume;
			} else if (key.equals(sliderKey(14))) {
				chokeVolume = sharedPreferences.getInt(sliderKey(14), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = chokeDry;
				volume = chokeVolume;
			} else if (key.equals(sliderKey(15))) {
				cymbal2Volume = sharedPreferences.getInt(sliderKey(15), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = cymbal2Dry;
				volume = cymbal2Volume;
			} else if (key.equals(sliderKey(16))) {
				bellVolume = sharedPreferences.getInt(sliderKey(16), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = bellDry;
				volume = bellVolume;
			} else if (key.equals(sliderKey(17))) {
				cowbellVolume = sharedPreferences.getInt(sliderKey(17), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = cowbellDry;
				volume = cowbellVolume;
			} else if (key.equals(sliderKey(18))) {
				chineseVolume = sharedPreferences.getInt(sliderKey(18), maxVolume);
				if (!active) return;
				drumPlayer = player;
				soundId = chineseDry;
				volume = chineseVolume;
			} else {
				return;
			}
			// The preview always uses the dry sample, whatever reverbMode is, at the volume just
			// read, e.g. moving the tom 3 slider to 8 plays tom3Dry at 8.0f.
			drumPlayer.playSound(soundId, volume);
		}
	};

	/**
	 * Sample ids for the room-reverb variants; only the snare (snareRoom is declared further
	 * down), bass drum, five toms and rimshot have them.
	 */
	private int bassdrumRoom;
	private int tom1Room;
	private int tom2Room;
	private int tom3Room;
	private int tom4Room;
	private int tom5Room;
	private int rimshotRoom;
	/**
	 * Sample ids for the hall-reverb variants, covering the same drums as the room set; they are
	 * chosen when reverbMode is 3.
	 */
	private int snareHall;
	private int bassdrumHall;
	private int tom1Hall;
	private int tom2Hall;
	private int tom3Hall;
	private int tom4Hall;
	private int tom5Hall;
	private int rimshotHall;
	/**
	 * Per-drum volumes on the same scale as the music stream, with maxVolume as the default when a
	 * key is unset; onCreate's thread fills them, prefsListener refreshes them, and until the
	 * thread writes them they hold the float default 0.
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
	private float hiopenVolume;
	private float hihatVolume;
	private float cymbal1Volume;
	private float splashVolume;
	private float cymbal2Volume;
	private float bellVolume;
	private float chokeVolume;
	private float cowbellVolume;
	private float chineseVolume;
	/**
	 * Music stream volume when last read; it sets the starting position of the options popup's
	 * volume bar.
	 */
	private int savedVolume;
	/**
	 * Highest music stream volume; it serves both as the volume bar's max and as the default for
	 * every drum volume read.
	 */
	private int maxVolume;
	/**
	 * Gates prefsListener's previews only; taps on the drums ignore it.
	 */
	private boolean active;
    /**
     * Set on the background thread from PrefsHelper.getInstance; the volume reads themselves go
     * through PrefsHelper's static getVolume.
     */
    private PrefsHelper settings;
	/**
	 * Loads every sample and plays the taps and previews; it also records, plays back, lists and
	 * deletes saved records for the options popup.
	 */
	DrumPlayer player;
	/**
	 * The options popup opened most recently; every options click replaces it, and onDestroy
	 * dismisses whichever one it holds.
	 */
	PopupWindow menuPopup;
	AudioManager audioManager;
	/**
	 * Saved-records popup, rebuilt each time the load button is pressed; the cancel, delete and
	 * load handlers dismiss it through this field.
	 */
	PopupWindow loadPopup;
	/**
	 * Ids returned by player.loadSound for the dry samples; the handlers for reverb-capable drums
	 * play only when the chosen id is not 0.
	 */
	private int snareDry;
	private int bassdrumDry;
	private int tom1Dry;
	private int tom2Dry;
	private int tom3Dry;
	private int tom4Dry;
	private int tom5Dry;
	private int hihatDry;
	private int cymbal1Dry;
	private int cymbal2Dry;
	private int cowbellDry;
	private int splashDry;
	private int hiopenDry;
	private int sidestickDry;
	private int chineseDry;
	private int chokeDry;
	private int bellDry;
	private int rimshotDry;
	private int snareRoom;
	/**
	 * 1 is no reverb, 2 room and 3 hall; a handler with reverb variants plays nothing for any
	 * other value, and dry-only drums ignore it.
	 */
	int reverbMode = 1;
	/**
	 * 1 plays the rimshot sample from the rim pads, and 2 plays the snare sample there at the
	 * snare volume instead.
	 */
	int rimShotMode = 1;
	/**
	 * Row last picked in the saved-records list; the delete and load handlers read this field when
	 * their button is pressed.
	 */
	int selectedIndex = 0;

	/**
	 * Builds slider i's preference key from the local class name, "_SeekBar_" and
	 * PrefKeys.keys[i], so the keys are tied to this activity's class name; this class uses
	 * indices 1 to 18, never 0.
	 */
	private String sliderKey(int i) {
		return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[i];
	}

	/**
	 * Reached through the MuteListener passed to SoundOptionsAdapter; switching it changes only
	 * whether prefsListener plays a preview, while volumes keep updating either way.
	 */
	@Override
	public void setMuted(boolean muted) {
		// Inverted on purpose: active means "free to preview", so it is true only while not
		// muted.
		this.active = !muted;
	}

	/**
	 * Sets up a fullscreen layout and reads the music stream range, then starts the volume loading
	 * thread and wires the back, switch-side and options buttons. It then loads every sample,
	 * requests a banner ad and gives each drum image its own touch listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the framework throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drumleft_3);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // maxVolume must be read before the thread below starts, since every volume read there
        // uses it as the default.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The preference reads run off the main thread, so a tap that arrives before they finish
        // plays at the field's default volume of 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                settings = PrefsHelper.getInstance(RockSetOneLeft.this);
                // These indices must match prefsListener's branches for the same drum, e.g. 1 is
                // the open hi-hat and 18 the china cymbal.
                hiopenVolume = PrefsHelper.getVolume(sliderKey(1), maxVolume);
				hihatVolume = PrefsHelper.getVolume(sliderKey(2), maxVolume);
				snareVolume = PrefsHelper.getVolume(sliderKey(3), maxVolume);
				rimshotVolume = PrefsHelper.getVolume(sliderKey(4), maxVolume);
				sidestickVolume = PrefsHelper.getVolume(sliderKey(5), maxVolume);
				bassdrumVolume = PrefsHelper.getVolume(sliderKey(6), maxVolume);
				tom1Volume = PrefsHelper.getVolume(sliderKey(7), maxVolume);
				tom2Volume = PrefsHelper.getVolume(sliderKey(8), maxVolume);
				tom3Volume = PrefsHelper.getVolume(sliderKey(9), maxVolume);
				tom4Volume = PrefsHelper.getVolume(sliderKey(10), maxVolume);
				tom5Volume = PrefsHelper.getVolume(sliderKey(11), maxVolume);
				splashVolume = PrefsHelper.getVolume(sliderKey(12), maxVolume);
				cymbal1Volume = PrefsHelper.getVolume(sliderKey(13), maxVolume);
				chokeVolume = PrefsHelper.getVolume(sliderKey(14), maxVolume);
				cymbal2Volume = PrefsHelper.getVolume(sliderKey(15), maxVolume);
				bellVolume = PrefsHelper.getVolume(sliderKey(16), maxVolume);
				cowbellVolume = PrefsHelper.getVolume(sliderKey(17), maxVolume);
				chineseVolume = PrefsHelper.getVolume(sliderKey(18), maxVolume);
            }
        }).start();

        // Goes back to MainActivity, clears the "mySharedPrefsFilename" preferences file and
        // closes this screen.
        Button backButton = findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), MainActivity.class);
				startActivityForResult(intent, 0);
				// overridePendingTransition has to follow the start call for these animations to
				// apply to this switch.
				overridePendingTransition(R.animator.animation1, R.animator.animation2);
                // Every entry in that file is removed; commit writes synchronously, so the clear
                // is done before finish runs.
                SharedPreferences prefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
		// Opens RockSetOneRight with the same transition and the same clearing of preferences,
		// then closes this screen, so only one side is kept open.
		Button switchSideButton = findViewById(R.id.button7);
		switchSideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), RockSetOneRight.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.animation1, R.animator.animation2);
                SharedPreferences prefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
		// Every click inflates a fresh options_menu popup and rebinds all its listeners and the
		// volume bar; the views come from popupView, not from the activity layout.
		final Button optionsButton = findViewById(R.id.button6);
        optionsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.options_menu, null);
				// WRAP_CONTENT on both axes sizes the popup to its inflated content.
				final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Keeping the reference lets onDestroy dismiss a popup that is still open when the
				// activity goes away.
				menuPopup = popupWindow;
				// Each reverb button stores its mode, confirms with a toast and closes the popup;
				// the new mode applies from the next tap on a reverb-capable drum.
				Button noReverbButton = popupView.findViewById(R.id.button1);
				noReverbButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						reverbMode = 1;
						if (reverbMode == 1) {
                            Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
				Button roomReverbButton = popupView.findViewById(R.id.button2);
				roomReverbButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						reverbMode = 2;
						if (reverbMode == 2) {
                            Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
				Button hallReverbButton = popupView.findViewById(R.id.button3);
				hallReverbButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						reverbMode = 3;
						if (reverbMode == 3) {
                            Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
				// The rimshot buttons work the same way but set rimShotMode, which only the two
				// rim pads read.
				Button rimShotOnButton = popupView.findViewById(R.id.button4);
				rimShotOnButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						rimShotMode = 1;
						if (rimShotMode == 1) {
                            Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
				Button rimShotOffButton = popupView.findViewById(R.id.button5);
				rimShotOffButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						rimShotMode = 2;
						if (rimShotMode == 2) {
                            Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
				// Recording state lives in player; the stop button below ends a recording started
				// here.
				Button recordButton = popupView.findViewById(R.id.button120);
				recordButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
                            // Recording errors are printed and shown, and the popup stays open when
                            // startRecording throws.
                            player.startRecording();
                            popupWindow.dismiss();
                        } catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
						}
					}
				});
				// Stops any recording and any record playback with one press; an exception is only
				// printed, and the popup then stays open.
				Button stopButton = popupView.findViewById(R.id.button121);
				stopButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
                            player.stopRecording();
                            player.stopPlayback();
                            popupWindow.dismiss();
                        } catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Closes the options popup first, then builds a loadinput popup whose last
				// constructor argument, true, makes it focusable, and lists player's saved records
				// in it.
				Button loadRecordsButton = popupView.findViewById(R.id.button122);
				loadRecordsButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						popupWindow.dismiss();
						LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View popupView = layoutInflater.inflate(R.layout.loadinput, null);
						loadPopup = new PopupWindow(popupView,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, true);
						ListView listViewLoad = popupView.findViewById(R.id.listViewload1);
						// The list is final so the delete and load handlers below can capture it
						// and pick entries from it by selectedIndex.
						final ArrayList<SavedRecord> list = player.getRecordsList();
						// With no records the popup is dismissed before it is ever shown and a
						// toast explains why, so none of the buttons below get wired.
						if (list.size() == 0) {
							loadPopup.dismiss();
							Toast.makeText(RockSetOneLeft.this, "No Records For This Drum Set", Toast.LENGTH_LONG)
									.show();
							return;
						}
						// RecordListAdapter shows the records from the same list the handlers
						// index, so a row position and selectedIndex refer to the same record.
						RecordListAdapter adapter = new RecordListAdapter(RockSetOneLeft.this, list);
						final Button loadButton = popupView.findViewById(R.id.buttonloaded2);
						Button cancelButton = popupView.findViewById(R.id.buttonloaded1);
						cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPopup.dismiss();
                            }
                        });
						// Deletes the record named at selectedIndex, then closes the popup;
						// pressing load again builds a new list from player.
						final Button deleteButton = popupView.findViewById(R.id.buttonloaded3);
						deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                player.deleteRecord(list.get(selectedIndex).name);
                                loadPopup.dismiss();
                            }
                        });
						// Plays the record named at selectedIndex through player.
						loadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Failures when playing a record are shown in a toast, and the popup
                                    // closes either way.
                                    player.playRecording(list.get(selectedIndex).name);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                                }
								loadPopup.dismiss();
							}
						});
						listViewLoad.setAdapter(adapter);
						// Picking a row stores its position in selectedIndex and makes the delete
						// and load buttons visible.
						listViewLoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								selectedIndex = position;
								deleteButton.setVisibility(View.VISIBLE);
								loadButton.setVisibility(View.VISIBLE);
							}
						});
						// The records popup is shown centred in the window with no offset.
						loadPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    }
                });
				// These values are read again on each open, so the bar starts at the current
				// stream volume, e.g. a max of 15 with a current 7 places the thumb just under
				// halfway.
				audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				SeekBar bar = popupView.findViewById(R.id.VolBar0);
				bar.setMax(maxVolume);
				bar.setProgress(savedVolume);
				bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					// Flags 0 sets the music stream volume without showing the system volume UI;
					// the listener is attached after setProgress, so the initial position does not
					// trigger it.
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					}
				});
				// The close button unregisters prefsListener before dismissing; onDestroy also
				// unregisters it.
				popupView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrefsHelper.unregisterListener(prefsListener);
						popupWindow.dismiss();
					}
                });
                RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
				// Fixed size and disabled nested scrolling suit a list placed inside a popup.
				recyclerView.setHasFixedSize(true);
				recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(RockSetOneLeft.this));
				// The adapter gets maxVolume as its slider range and this activity as its
				// MuteListener. That lets it switch previews off through setMuted.
				RecyclerView.Adapter adapter = new SoundOptionsAdapter(RockSetOneLeft.this, maxVolume, RockSetOneLeft.this);
				recyclerView.setAdapter(adapter);
                // Registered on every open, so from then on slider changes reach the volume fields
                // and can play previews.
                PrefsHelper.registerListener(prefsListener);
				// A touch outside the popup dismisses it.
				popupWindow.setOutsideTouchable(true);
				// On API 24 the popup is placed at an explicit window position instead of as a drop-down.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
					// location receives the button's top-left corner in window coordinates, and
					// adding its width and height puts the popup at the bottom-right corner; a
					// button at (40, 100) sized 80 by 60 gives (120, 160).
					int[] location = new int[2];
					optionsButton.getLocationInWindow(location);
					popupWindow.showAtLocation(getWindow()
									.getDecorView(),
							Gravity.NO_GRAVITY,
							location[0] + optionsButton.getWidth(),
							location[1] + optionsButton.getHeight());
				} else {
					// An x offset of -30 shifts the drop-down 30 pixels left of the button's left
					// edge.
					popupWindow.showAsDropDown(optionsButton, -30, 0);
				}
			}
		});
        // While this activity is in front, the hardware volume keys change the music stream, the
        // same one the popup bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// DrumPlayer gets the application context and this class's simple name; every sample id
		// below comes from it.
		player = new DrumPlayer(getApplicationContext(),
				getClass().getSimpleName());
		// The order of loading only changes which ids come back; the handlers refer to sounds only
		// through these fields.
		snareDry = player.loadSound(R.raw.snare_1m);
		bassdrumDry = player.loadSound(R.raw.bassdrum_1);
		tom1Dry = player.loadSound(R.raw.tom_1m);
		tom2Dry = player.loadSound(R.raw.tom_2m);
		tom3Dry = player.loadSound(R.raw.tom_3m);
		tom4Dry = player.loadSound(R.raw.tom_4m);
		tom5Dry = player.loadSound(R.raw.tom_5m);
		splashDry = player.loadSound(R.raw.splash_1);
		cymbal1Dry = player.loadSound(R.raw.cymbal_1j);
		cymbal2Dry = player.loadSound(R.raw.cymbal_2j);
		cowbellDry = player.loadSound(R.raw.cowbell_1);
		sidestickDry = player.loadSound(R.raw.sidestick_1);
		chineseDry = player.loadSound(R.raw.chinese_1);
		chokeDry = player.loadSound(R.raw.choke_1j);
		bellDry = player.loadSound(R.raw.bell_1j);
		rimshotDry = player.loadSound(R.raw.rimshot_1);
		hiopenDry = player.loadSound(R.raw.hiopen_1r);
		hihatDry = player.loadSound(R.raw.hihat_1r);
		// Room and hall variants are loaded only for the drums whose handlers switch on
		// reverbMode.
		snareRoom = player.loadSound(R.raw.snare_1_room);
		bassdrumRoom = player.loadSound(R.raw.bassdrum_1r_room);
		tom1Room = player.loadSound(R.raw.tom_1_room);
		tom2Room = player.loadSound(R.raw.tom_2_room);
		tom3Room = player.loadSound(R.raw.tom_3_room);
		tom4Room = player.loadSound(R.raw.tom_4_room);
		tom5Room = player.loadSound(R.raw.tom_5_room);
		rimshotRoom = player.loadSound(R.raw.rimshot_1_room);
		snareHall = player.loadSound(R.raw.snare_1_hall);
		bassdrumHall = player.loadSound(R.raw.bassdrum_1r_hall);
		tom1Hall = player.loadSound(R.raw.tom_1_hall);
		tom2Hall = player.loadSound(R.raw.tom_2_hall);
		tom3Hall = player.loadSound(R.raw.tom_3_hall);
		tom4Hall = player.loadSound(R.raw.tom_4_hall);
		tom5Hall = player.loadSound(R.raw.tom_5_hall);
		rimshotHall = player.loadSound(R.raw.rimshot_1_hall);

        // The network extras bundle carries "npa" = "1" only when MainActivity.nonPersonalizedAds
        // is set, which asks the Mobile Ads SDK for non-personalized ads.
        Bundle extras = new Bundle();
        if(MainActivity.nonPersonalizedAds){
            extras.putString("npa", "1");
        }
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // The ad request is built with the extras, so the banner follows the consent flag read at
        // this moment.
        adView.loadAd(adRequest);

		// Each drum handler reacts only to ACTION_DOWN, so a touch plays once; returning true
		// there claims the gesture, and the later events in it return false.
		ImageView snare = findViewById(R.id.imageView11);
        snare.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Checks the view id before playing; the listener is attached only to
                    // imageView11, so a touch on the snare passes it.
                    if (view.getId() != R.id.imageView11) return true;
                    // At most one of the three checks matches the current reverbMode, and a zero
                    // id skips its variant: reverbMode 2 with snareRoom 0 stays silent and does
                    // not fall back to the dry snare.
                    if (reverbMode == 1 && snareDry != 0) {
                        player.playSound(snareDry, snareVolume);
                    }
                    if (reverbMode == 2 && snareRoom != 0) {
                        player.playSound(snareRoom, snareVolume);
                    }
                    if (reverbMode == 3 && snareHall != 0) {
                        player.playSound(snareHall, snareVolume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Same pattern as the snare, using the bass drum samples and bassdrumVolume.
        ImageView bass = findViewById(R.id.imageView16);
        bass.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView16) return true;
                    if (reverbMode == 1 && bassdrumDry != 0) {
                        player.playSound(bassdrumDry, bassdrumVolume);
                    }
                    if (reverbMode == 2 && bassdrumRoom != 0) {
                        player.playSound(bassdrumRoom, bassdrumVolume);
                    }
                    if (reverbMode == 3 && bassdrumHall != 0) {
                        player.playSound(bassdrumHall, bassdrumVolume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tom 2 follows the reverb pattern with its own dry, room and hall ids at tom2Volume.
        ImageView tom2 = findViewById(R.id.imageView3);
        tom2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView3) return true;
                    if (reverbMode == 1 && tom2Dry != 0) {
                        player.playSound(tom2Dry, tom2Volume);
                    }
                    if (reverbMode == 2 && tom2Room != 0) {
                        player.playSound(tom2Room, tom2Volume);
                    }
                    if (reverbMode == 3 && tom2Hall != 0) {
                        player.playSound(tom2Hall, tom2Volume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tom 3 follows the same reverb pattern at tom3Volume.
        ImageView tom3 = findViewById(R.id.imageView5);
        tom3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView5) return true;
                    if (reverbMode == 1 && tom3Dry != 0) {
                        player.playSound(tom3Dry, tom3Volume);
                    }
                    if (reverbMode == 2 && tom3Room != 0) {
                        player.playSound(tom3Room, tom3Volume);
                    }
                    if (reverbMode == 3 && tom3Hall != 0) {
                        player.playSound(tom3Hall, tom3Volume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tom 5 follows the same reverb pattern at tom5Volume.
        ImageView tom5 = findViewById(R.id.imageView19);
        tom5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView19) return true;
                    if (reverbMode == 1 && tom5Dry != 0) {
                        player.playSound(tom5Dry, tom5Volume);
                    }
                    if (reverbMode == 2 && tom5Room != 0) {
                        player.playSound(tom5Room, tom5Volume);
                    }
                    if (reverbMode == 3 && tom5Hall != 0) {
                        player.playSound(tom5Hall, tom5Volume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Dry-only sounds such as the hi-hat ignore reverbMode and play without the zero-id check.
        ImageView hihat = findViewById(R.id.imageView20);
        hihat.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(hihatDry, hihatVolume);
                    return true;
                }
                return false;
            }
        });
        // Cymbal 1 has only a dry sample and plays it at cymbal1Volume on every ACTION_DOWN.
        ImageView cymbal1 = findViewById(R.id.imageView2);
        cymbal1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(cymbal1Dry, cymbal1Volume);
                    return true;
                }
                return false;
            }
        });
        ImageView cymbal2 = findViewById(R.id.imageView6);
        cymbal2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(cymbal2Dry, cymbal2Volume);
                    return true;
                }
                return false;
            }
        });
        ImageView cowbell = findViewById(R.id.imageView14);
        cowbell.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(cowbellDry, cowbellVolume);
                    return true;
                }
                return false;
            }
        });
        // A second bass drum image plays the same bass drum samples and volume as the first.
        ImageView bass2 = findViewById(R.id.imageView18);
        bass2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView18) return true;
                    if (reverbMode == 1 && bassdrumDry != 0) {
                        player.playSound(bassdrumDry, bassdrumVolume);
                    }
                    if (reverbMode == 2 && bassdrumRoom != 0) {
                        player.playSound(bassdrumRoom, bassdrumVolume);
                    }
                    if (reverbMode == 3 && bassdrumHall != 0) {
                        player.playSound(bassdrumHall, bassdrumVolume);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tom 4 follows the reverb pattern at tom4Volume.
        ImageView tom4 = findViewById(R.id.imageView13);
        tom4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView13) return true;
                    if (reverbMode == 1 && tom4Dry != 0) {
                        player.playSound(tom4Dry, tom4Volume);
                    }
                    if (reverbMode == 2 && tom4Room != 0) {
                        player.playSound(tom4Room, tom4Volume);
                    }
                    if (reverbMode == 3 && tom4Hall != 0) {
                        player.playSound(tom4Hall, tom4Volume);
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView splash = findViewById(R.id.imageView4);
        splash.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(splashDry, splashVolume);
                    return true;
                }
                return false;
            }
        });
        // Tom 1 follows the reverb pattern at tom1Volume.
        ImageView tom1 = findViewById(R.id.imageView9);
        tom1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView9) return true;
                    if (reverbMode == 1 && tom1Dry != 0) {
                        player.playSound(tom1Dry, tom1Volume);
                    }
                    if (reverbMode == 2 && tom1Room != 0) {
                        player.playSound(tom1Room, tom1Volume);
                    }
                    if (reverbMode == 3 && tom1Hall != 0) {
                        player.playSound(tom1Hall, tom1Volume);
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView chinese = findViewById(R.id.imageView8);
        chinese.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(chineseDry, chineseVolume);
                    return true;
                }
                return false;
            }
        });
        ImageView hiopen = findViewById(R.id.imageView15);
        hiopen.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(hiopenDry, hiopenVolume);
                    return true;
                }
                return false;
            }
        });
        ImageView choke = findViewById(R.id.imageView1);
        choke.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(chokeDry, chokeVolume);
                    return true;
                }
                return false;
            }
        });
        ImageView bell = findViewById(R.id.imageView7);
        bell.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(bellDry, bellVolume);
                    return true;
                }
                return false;
            }
        });
        // Each of the three blocks handles one reverb mode, so at most one sound plays, and within
        // it rimShotMode 2 swaps in the snare sample at the snare volume: rimShotMode 2 with
        // reverbMode 3 plays snareHall, while rimShotMode 1 with reverbMode 2 plays rimshotRoom at
        // rimshotVolume.
        ImageView rimshot = findViewById(R.id.imageView10);
        rimshot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView10) return true;
                    // Any rimShotMode other than 2 takes the rimshot branch, so the initial 1
                    // means rimshot on.
                    if (rimShotMode == 2) {
                        if (reverbMode == 1 && snareDry != 0) {
                            player.playSound(snareDry, snareVolume);
                        }
                    } else if (reverbMode == 1 && rimshotDry != 0) {
                        player.playSound(rimshotDry, rimshotVolume);
                    }
                    if (rimShotMode == 2) {
                        if (reverbMode == 2 && snareRoom != 0) {
                            player.playSound(snareRoom, snareVolume);
                        }
                    } else if (reverbMode == 2 && rimshotRoom != 0) {
                        player.playSound(rimshotRoom, rimshotVolume);
                    }
                    if (rimShotMode == 2) {
                        if (reverbMode == 3 && snareHall != 0) {
                            player.playSound(snareHall, snareVolume);
                        }
                    } else if (reverbMode == 3 && rimshotHall != 0) {
                        player.playSound(rimshotHall, rimshotVolume);
                    }
                    return true;
                }
                return false;
            }
        });
        // The second rim pad has the same rimShotMode and reverbMode logic, guarded on its own id,
        // imageView12.
        ImageView rimshot2 = findViewById(R.id.imageView12);
        rimshot2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.getId() != R.id.imageView12) return true;
                    if (rimShotMode == 2) {
                        if (reverbMode == 1 && snareDry != 0) {
                            player.playSound(snareDry, snareVolume);
                        }
                    } else if (reverbMode == 1 && rimshotDry != 0) {
                        player.playSound(rimshotDry, rimshotVolume);
                    }
                    if (rimShotMode == 2) {
                        if (reverbMode == 2 && snareRoom != 0) {
                            player.playSound(snareRoom, snareVolume);
                        }
                    } else if (reverbMode == 2 && rimshotRoom != 0) {
                        player.playSound(rimshotRoom, rimshotVolume);
                    }
                    if (rimShotMode == 2) {
                        if (reverbMode == 3 && snareHall != 0) {
                            player.playSound(snareHall, snareVolume);
                        }
                    } else if (reverbMode == 3 && rimshotHall != 0) {
                        player.playSound(rimshotHall, rimshotVolume);
                    }
                    return true;
                }
                return false;
            }
        });
        // The side stick is dry-only and plays at sidestickVolume whatever the rimshot and reverb
        // modes are.
        ImageView sideStick = findViewById(R.id.imageView17);
        sideStick.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    player.playSound(sidestickDry, sidestickVolume);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The activity-level listener consumes nothing; the drum images use their own anonymous
     * listeners set in onCreate.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

	/**
	 * Tears down in order: the sample player, the preference listener, any playing loop, then the
	 * last options popup.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		player.release();
        PrefsHelper.unregisterListener(prefsListener);
        // Failures in loop cleanup are swallowed so the popup dismissal below still runs.
        try {
            if(LoopPlayer.isPlaying()){
				LoopPlayer.stop();
				LoopPlayer.release();
			}
        } catch (Exception e){}
		// menuPopup is cleared after dismissal so the field does not keep the dead popup.
		if(menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

    /**
     * Maps the chosen item to a raw loop resource, stops and releases any playing loop, then plays
     * the chosen loop; the stop and music-player items leave loopId at R.raw.nosound and still
     * reach LoopPlayer.play with it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // R.raw.nosound is what plays when an item picks no loop, e.g. the stop item.
        int loopId = R.raw.nosound;
        switch (item.getItemId()) {
            // Items 1 to 12 use the "r" loops, 13 to 24 the "m" loops, 25 to 32 the "bj" loops and
            // 33 to 40 the "dub" loops; every case stops a playing loop before play starts the new
            // one.
            case R.id.loop1_id:
                loopId = R.raw.loop_1r;
                try {
					// stop and release run only when a loop is playing, and any exception is
					// ignored so the switch still reaches play.
					if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop2_id:
                loopId = R.raw.loop_2r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop3_id:
                loopId = R.raw.loop_3r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop4_id:
                loopId = R.raw.loop_4r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop5_id:
                loopId = R.raw.loop_5r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop6_id:
                loopId = R.raw.loop_6r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop7_id:
                loopId = R.raw.loop_7r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop8_id:
                loopId = R.raw.loop_8r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop9_id:
                loopId = R.raw.loop_9r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop10_id:
                loopId = R.raw.loop_10r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop11_id:
                loopId = R.raw.loop_11r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop12_id:
                loopId = R.raw.loop_12r;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop13_id:
                loopId = R.raw.loop_1m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop14_id:
                loopId = R.raw.loop_2m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop15_id:
                loopId = R.raw.loop_3m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop16_id:
                loopId = R.raw.loop_4m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop17_id:
                loopId = R.raw.loop_5m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop18_id:
                loopId = R.raw.loop_6m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop19_id:
                loopId = R.raw.loop_7m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop20_id:
                loopId = R.raw.loop_8m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop21_id:
                loopId = R.raw.loop_9m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop22_id:
                loopId = R.raw.loop_10m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop23_id:
                loopId = R.raw.loop_11m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop24_id:
                loopId = R.raw.loop_12m;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop25_id:
                loopId = R.raw.loop_1bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop26_id:
                loopId = R.raw.loop_2bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop27_id:
                loopId = R.raw.loop_3bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop28_id:
                loopId = R.raw.loop_4bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop29_id:
                loopId = R.raw.loop_5bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop30_id:
                loopId = R.raw.loop_6bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop31_id:
                loopId = R.raw.loop_7bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop32_id:
                loopId = R.raw.loop_8bj;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop33_id:
                loopId = R.raw.loop_1dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop34_id:
                loopId = R.raw.loop_2dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop35_id:
                loopId = R.raw.loop_3dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop36_id:
                loopId = R.raw.loop_4dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop37_id:
                loopId = R.raw.loop_5dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop38_id:
                loopId = R.raw.loop_6dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop39_id:
                loopId = R.raw.loop_7dub;
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            case R.id.loop40_id:
                loopId = R.raw.loop_8dub;
                try {
                    if(LoopPlayer.isPlaying()){
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            // Stops the current loop only; loopId stays at R.raw.nosound.
            case R.id.stopplay_id:
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){
    			}
                break;
            // Opens the system music player in a new task; if starting it fails, the exception is
            // printed and the loop is still stopped.
            case R.id.mp3_id:
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
                } catch (Exception e){}
                break;
            // Unknown items return false, so they are left unhandled and the current loop keeps
            // playing.
            default:
                return false;
        }
		// Every handled item ends here, so the chosen loop, or nosound, starts after the old one
		// was stopped.
		LoopPlayer.play(RockSetOneLeft.this, loopId);
        return true;
    }

    /**
     * Inflates the popup_rock menu anchored on the given view and sends item clicks to
     * onMenuItemClick through this activity.
     */
    public void showPopUp(View v) {
		PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.popup_rock, popup.getMenu());
		popup.show();
	}

	/**
	 * Leaving the screen stops and releases a playing loop, ignoring failures, and then pauses the
	 * sample player.
	 */
	@Override
	public void onPause() {
		super.onPause();
        try {
            if(LoopPlayer.isPlaying()){
				LoopPlayer.stop();
				LoopPlayer.release();
			}
        } catch (Exception e){}
		// player.onPause runs after the loop cleanup, so an exception there cannot stop the player
		// from being paused.
		player.onPause();
	}
}
