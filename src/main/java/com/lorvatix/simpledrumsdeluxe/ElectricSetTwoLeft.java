/*
 * Runs one full-screen drum-kit screen where image views act as pads that play preloaded samples
 * through a DrumPlayer when a finger lands. Snare, bass, toms and rimshot switch between dry, room
 * and hall samples according to reverbMode, and the rimshot pads can swap in the snare according
 * to rimshotMode. Per-pad volumes are read from preferences on a worker thread during onCreate and
 * then kept current by prefsListener, which also previews the changed pad while audible is true. A
 * settings popup sets both modes, drives the music-stream volume, starts or stops recording, and
 * opens a second popup to play or delete saved records. A popup menu picks a backing loop for
 * LoopPlayer; onPause and onDestroy stop a playing loop, and onDestroy also releases the
 * DrumPlayer and removes the preference listener.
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
import android.widget.SeekBar.OnSeekBarChangeListener;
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
 * Implements MuteListener, whose setMuted decides whether prefsListener plays a preview, and
 * PopupMenu.OnMenuItemClickListener, which showPopUp registers so loop menu choices reach
 * onMenuItemClick.
 */
public class ElectricSetTwoLeft extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

	/**
	 * Sample ids returned by soundPlayer.loadSound in onCreate, 32 in all. Pads for snare, bass,
	 * toms and rimshot test their id against zero before playing, and the Room and Hall ids are
	 * the variants those pads pick when reverbMode is 2 or 3.
	 */
	private int snareSound;
	private int bassSound;
	private int fx3Sound;
	private int tom1Sound;
	private int tom2Sound;
	private int tom3Sound;
	private int tom4Sound;
	private int hihatCloseSound;
	private int cym1Sound;
	private int cym2Sound;
	private int cym3Sound;
	private int hihatOpenSound;
	private int sidestickSound;
	private int fx1Sound;
	private int fx2Sound;
	private int rimshotSound;
	private int fx4Sound;
	private int cym4Sound;
	private int snareRoomSound;
	private int bassRoomSound;
	private int tom1RoomSound;
	private int tom2RoomSound;
	private int tom3RoomSound;
	private int tom4RoomSound;
	private int rimshotRoomSound;
	private int snareHallSound;
	private int bassHallSound;
	private int tom1HallSound;
	private int tom2HallSound;
	private int tom3HallSound;
	private int tom4HallSound;
	private int rimshotHallSound;
	/**
	 * Per-pad playback volumes, filled from preferences on the worker thread in onCreate and
	 * updated by prefsListener. They hold stored int values widened to float, with maxVolume as
	 * the fallback when a key has no stored value.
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
	 * Loads and plays the samples and handles recording and record playback; created near the end
	 * of onCreate and released in onDestroy.
	 */
	DrumPlayer soundPlayer;
	AudioManager audioManager;
	/**
	 * Most recent options popup, kept so onDestroy can dismiss it; each settings click replaces it
	 * with a newly inflated window.
	 */
	PopupWindow menuWindow;
	/**
	 * Window listing saved records, built with the four-argument constructor passing true so it
	 * takes focus; recreated on every press of the load button.
	 */
	PopupWindow loadWindow;
	/**
	 * 1 plays the dry samples, 2 the Room samples and 3 the Hall samples on pads that have
	 * variants; set from the options popup and starting at 1 for each new instance.
	 */
	int reverbMode = 1;
	/**
	 * 1 makes the two rimshot pads play rimshot samples, 2 makes them play the snare samples
	 * instead; no other pad reads it.
	 */
	int rimshotMode = 1;
	/**
	 * Row last tapped in the record list, read by the load and delete buttons. Opening a new
	 * record window does not reset it, so it keeps the earlier position until a row is tapped.
	 */
	int selectedIndex = 0;
	/**
	 * Music-stream volume read at creation and again each time the options popup opens; it becomes
	 * the starting position of the volume bar.
	 */
	private int originalVolume;
	/**
	 * Highest music-stream volume step; the volume bar's maximum and the fallback volume for any
	 * pad with no stored value.
	 */
	private int maxVolume;
	private PrefsHelper settings;
	/**
	 * A boolean field starts false, so previews stay silent until setMuted(false) is called; while
	 * false, volume changes still update the fields.
	 */
	private boolean audible;
	/**
	 * Key for one pad's volume: the activity's local class name, then _SeekBar_, then the
	 * PrefKeys.keys entry at codeIdx. Because the class name is part of the key, another activity
	 * class using this scheme reads different entries. This class reads indices 1 to 18; an index
	 * outside PrefKeys.keys throws ArrayIndexOutOfBoundsException.
	 */
	private String prefKey(int codeIdx) {
		return getLocalClassName() + "_SeekBar_" + PrefKeys.keys[codeIdx];
	}

	/**
	 * Inverts the value because the interface reports muting while the field records whether
	 * previews may sound.
	 */
	@Override
	public final void setMuted(boolean muted) {
		audible = !muted;
	}

	/**
	 * Registered through PrefsHelper each time the options popup opens, and unregistered by its
	 * Done button and by onDestroy. It compares the changed key with the 18 pad keys in order and
	 * acts on the first match; a key matching none is ignored.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String keyName) {

			// Worked case: when keyName equals prefKey(7), tom1Volume is reread with maxVolume as
			// fallback, so a stored 9 becomes 9.0f, and tom1Sound plays at 9.0f if audible is
			// true. The preview always uses the dry sample even when reverbMode selects Room or
			// Hall, and the rimshot preview uses rimshotSound whatever rimshotMode holds.
			if (keyName.equals(prefKey(1))) {
				hihatOpenVolume = sharedPrefs.getInt(prefKey(1), maxVolume);
				if (audible) {
					soundPlayer.playSound(hihatOpenSound, hihatOpenVolume);
				}
			} else if (keyName.equals(prefKey(2))) {
				hihatCloseVolume = sharedPrefs.getInt(prefKey(2), maxVolume);
				if (audible) {
					soundPlayer.playSound(hihatCloseSound, hihatCloseVolume);
				}
			} else if (keyName.equals(prefKey(3))) {
				snareVolume = sharedPrefs.getInt(prefKey(3), maxVolume);
				if (audible) {
					soundPlayer.playSound(snareSound, snareVolume);
				}
			} else if (keyName.equals(prefKey(4))) {
				rimshotVolume = sharedPrefs.getInt(prefKey(4), maxVolume);
				if (audible) {
					soundPlayer.playSound(rimshotSound, rimshotVolume);
				}
			} else if (keyName.equals(prefKey(5))) {
				sidestickVolume = sharedPrefs.getInt(prefKey(5), maxVolume);
				if (audible) {
					soundPlayer.playSound(sidestickSound, sidestickVolume);
				}
			} else if (keyName.equals(prefKey(6))) {
				bassVolume = sharedPrefs.getInt(prefKey(6), maxVolume);
				if (audible) {
					soundPlayer.playSound(bassSound, bassVolume);
				}
			} else if (keyName.equals(prefKey(7))) {
				tom1Volume = sharedPrefs.getInt(prefKey(7), maxVolume);
				if (audible) {
					soundPlayer.playSound(tom1Sound, tom1Volume);
				}
			} else if (keyName.equals(prefKey(8))) {
				tom2Volume = sharedPrefs.getInt(prefKey(8), maxVolume);
				if (audible) {
					soundPlayer.playSound(tom2Sound, tom2Volume);
				}
			} else if (keyName.equals(prefKey(9))) {
				tom3Volume = sharedPrefs.getInt(prefKey(9), maxVolume);
				if (audible) {
					soundPlayer.playSound(tom3Sound, tom3Volume);
				}
			} else if (keyName.equals(prefKey(10))) {
				tom4Volume = sharedPrefs.getInt(prefKey(10), maxVolume);
				if (audible) {
					soundPlayer.playSound(tom4Sound, tom4Volume);
				}
			} else if (keyName.equals(prefKey(11))) {
				cym1Volume = sharedPrefs.getInt(prefKey(11), maxVolume);
				if (audible) {
					soundPlayer.playSound(cym1Sound, cym1Volume);
				}
			} else if (keyName.equals(prefKey(12))) {
				cym2Volume = sharedPrefs.getInt(prefKey(12), maxVolume);
				if (audible) {
					soundPlayer.playSound(cym2Sound, cym2Volume);
				}
			} else if (keyName.equals(prefKey(13))) {
				cym3Volume = sharedPrefs.getInt(prefKey(13), maxVolume);
				if (audible) {
					soundPlayer.playSound(cym3Sound, cym3Volume);
				}
			} else if (keyName.equals(prefKey(14))) {
				cym4Volume = sharedPrefs.getInt(prefKey(14), maxVolume);
				if (audible) {
					soundPlayer.playSound(cym4Sound, cym4Volume);
				}
			} else if (keyName.equals(prefKey(15))) {
				fx1Volume = sharedPrefs.getInt(prefKey(15), maxVolume);
				if (audible) {
					soundPlayer.playSound(fx1Sound, fx1Volume);
				}
			} else if (keyName.equals(prefKey(16))) {
				fx2Volume = sharedPrefs.getInt(prefKey(16), maxVolume);
				if (audible) {
					soundPlayer.playSound(fx2Sound, fx2Volume);
				}
			} else if (keyName.equals(prefKey(17))) {
				fx3Volume = sharedPrefs.getInt(prefKey(17), maxVolume);
				if (audible) {
					soundPlayer.playSound(fx3Sound, fx3Volume);
				}
			} else if (keyName.equals(prefKey(18))) {
				fx4Volume = sharedPrefs.getInt(prefKey(18), maxVolume);
				if (audible) {
					soundPlayer.playSound(fx4Sound, fx4Volume);
				}

			}
		}
	};

	/**
	 * Sets up the window, starts reading the volumes, wires the navigation and options buttons,
	 * loads all 32 samples, requests an ad and attaches the pad listeners. The volume fields are
	 * written by the worker thread while the rest of this method carries on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView or the framework throws; together
		// with the fullscreen flag it hides the title bar and status bar for the drum layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drumleft_33e);
		// maxVolume is read here, before the worker thread starts, because that thread passes it
		// as the fallback for every volume.
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Reads the 18 stored volumes away from the main thread; each result is written straight
		// into its field.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				// The instance call comes before the static getVolume calls, which read through it.
				settings = PrefsHelper.getInstance(ElectricSetTwoLeft.this);
					// Index order matches the listener: 1 and 2 hi-hats, 3 snare, 4 rimshot, 5
					// sidestick, 6 bass, 7 to 10 toms, 11 to 14 cymbals and 15 to 18 effects.
					hihatOpenVolume = PrefsHelper.getVolume(prefKey(1), maxVolume);
					hihatCloseVolume = PrefsHelper.getVolume(prefKey(2), maxVolume);
					snareVolume = PrefsHelper.getVolume(prefKey(3), maxVolume);
					rimshotVolume = PrefsHelper.getVolume(prefKey(4), maxVolume);
					sidestickVolume = PrefsHelper.getVolume(prefKey(5), maxVolume);
					bassVolume = PrefsHelper.getVolume(prefKey(6), maxVolume);
					tom1Volume = PrefsHelper.getVolume(prefKey(7), maxVolume);
					tom2Volume = PrefsHelper.getVolume(prefKey(8), maxVolume);
					tom3Volume = PrefsHelper.getVolume(prefKey(9), maxVolume);
					tom4Volume = PrefsHelper.getVolume(prefKey(10), maxVolume);
					cym1Volume = PrefsHelper.getVolume(prefKey(11), maxVolume);
					cym2Volume = PrefsHelper.getVolume(prefKey(12), maxVolume);
					cym3Volume = PrefsHelper.getVolume(prefKey(13), maxVolume);
					cym4Volume = PrefsHelper.getVolume(prefKey(14), maxVolume);
					fx1Volume = PrefsHelper.getVolume(prefKey(15), maxVolume);
					fx2Volume = PrefsHelper.getVolume(prefKey(16), maxVolume);
					fx3Volume = PrefsHelper.getVolume(prefKey(17), maxVolume);
					fx4Volume = PrefsHelper.getVolume(prefKey(18), maxVolume);
			}
		}).start();

		// Returns to MainActivity: starts it, applies the two transition animations, clears the
		// mySharedPrefsFilename preferences file and finishes this screen.
		Button backButton = findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), MainActivity.class);

				startActivityForResult(intent, 0);

				// overridePendingTransition has to follow the start call for its animations to
				// replace the default transition of this switch.
				overridePendingTransition(R.animator.animation1,
						R.animator.animation2);
				// clear() removes every entry in that file, not only this screen's, and commit()
				// writes it synchronously on the main thread before finish() runs.
				SharedPreferences settings = getBaseContext()
						.getSharedPreferences("mySharedPrefsFilename", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();

				finish();

			}
		});

		// Switches to ElectricSetTwoRight with the same animations and the same clearing of
		// mySharedPrefsFilename, then finishes, so Back does not return to this side.
		Button switchSideButton = findViewById(R.id.button7);
		switchSideButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ElectricSetTwoRight.class);

				startActivity(intent);

				overridePendingTransition(R.animator.animation1,
						R.animator.animation2);
				SharedPreferences settings = getBaseContext()
						.getSharedPreferences("mySharedPrefsFilename", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();

				finish();

			}
		});

		// Opens the options popup. Each click builds everything again: layout, window, button
		// listeners, volume bar and adapter, and prefsListener is registered once more.
		final Button settingsbutton = findViewById(R.id.button6);
		settingsbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);

				// Inflated with a null parent, so the root layout parameters in the XML are not
				// applied; the window size comes from the WRAP_CONTENT arguments instead.
				final View menuView = layoutInflater.inflate(
						R.layout.options_menu, null);
				// This local window shadows the field of the same name. The dismiss calls below
				// close this popup, and the field keeps it for onDestroy.
				final PopupWindow menuWindow = new PopupWindow(menuView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				ElectricSetTwoLeft.this.menuWindow = menuWindow;

				Button noReverbButton = menuView.findViewById(R.id.button1);
				Button roomReverbButton = menuView.findViewById(R.id.button2);
				Button hallReverbButton = menuView.findViewById(R.id.button3);
				Button rimshotOnButton = menuView.findViewById(R.id.button4);
				Button rimshotOffButton = menuView.findViewById(R.id.button5);
				Button recordButton = menuView
						.findViewById(R.id.button120);
				Button stopButton = menuView
						.findViewById(R.id.button121);
				Button loadRecordsButton = menuView
						.findViewById(R.id.button122);

				// Each reverb and rimshot button sets one mode field, shows a short toast naming
				// the choice and closes the popup; the new mode takes effect on the next pad
				// touch.
				noReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						reverbMode = 1;
						if (reverbMode == 1) {

							Toast.makeText(
									getApplicationContext(), "No Reverb",
									Toast.LENGTH_SHORT).show();

							menuWindow.dismiss();

						}

					}
				});

				roomReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						reverbMode = 2;
						if (reverbMode == 2) {

							Toast.makeText(
									getApplicationContext(), "Room Reverb",
									Toast.LENGTH_SHORT).show();

							menuWindow.dismiss();

						}

					}
				});
				hallReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						reverbMode = 3;
						if (reverbMode == 3) {

							Toast.makeText(
									getApplicationContext(), "Hall Reverb",
									Toast.LENGTH_SHORT).show();

							menuWindow.dismiss();
						}

					}

				});
				// rimshotMode is read only by the two rimshot pads, so these buttons change
				// nothing on the other pads.
				rimshotOnButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						rimshotMode = 1;
						if (rimshotMode == 1) {

							Toast.makeText(
									getApplicationContext(), "RimShot On",
									Toast.LENGTH_SHORT).show();

							menuWindow.dismiss();

						}

					}
				});

				rimshotOffButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						rimshotMode = 2;
						if (rimshotMode == 2) {

							Toast.makeText(
									getApplicationContext(), "RimShot Off",
									Toast.LENGTH_SHORT).show();

							menuWindow.dismiss();

						}

					}
				});
				// If recording fails to start, the exception is printed, a toast says so and the
				// popup stays open.
				recordButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{
							soundPlayer.startRecording();
							menuWindow.dismiss();
						}
						catch(Exception e){
						    e.printStackTrace();
						    Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
						}


					}

				});
				// Stops recording and then playback in one press. If stopRecording throws,
				// stopPlayback is skipped, the popup stays open and only a stack trace is printed.
				stopButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{
							soundPlayer.stopRecording();
							soundPlayer.stopPlayback();
							menuWindow.dismiss();
						} catch(Exception e){
							e.printStackTrace();
						}


					}
				});

				// Replaces the options popup with the record list: the options window closes
				// first, then a focusable window is built from the loadinput layout. The local
				// menuView here shadows the options view of the enclosing click.
				loadRecordsButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						menuWindow.dismiss();
						final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);

						final View menuView = layoutInflater.inflate(
								R.layout.loadinput, null);
						// Built before the record check, so with an empty list it is dismissed
						// without ever having been shown.
						loadWindow = new PopupWindow(menuView,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, true);
						final ArrayList<SavedRecord> records;
						// Empty case: with zero records the user gets a long toast and no window,
						// and the adapter, list and buttons below are built only when at least one
						// record exists.
						records = soundPlayer.getRecordsList();
						if(records.size() == 0){
                            loadWindow.dismiss();
                            Toast.makeText(ElectricSetTwoLeft.this,"No Records For This Drum Set", Toast.LENGTH_LONG).show();
                            return;
                        }
						// The adapter and the load and delete buttons share the records list
						// captured here, so positions in the list view match indices into it.
						RecordListAdapter adapter = new RecordListAdapter(ElectricSetTwoLeft.this, records);
						ListView listLoadInput = (ListView) menuView
								.findViewById(R.id.listViewload1);

						Button loadButton = menuView
								.findViewById(R.id.buttonloaded2);
						Button cancelButton = menuView
								.findViewById(R.id.buttonloaded1);
						final Button deleteButton = menuView
								.findViewById(R.id.buttonloaded3);
						cancelButton
								.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        loadWindow.dismiss();

                                    }
								});

						// Deletes the record at selectedIndex through soundPlayer and closes the
						// window; the shown list is not rebuilt, and the next load press fetches a
						// fresh list from soundPlayer.
						deleteButton
								.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										soundPlayer.deleteRecord(records.get(selectedIndex).name);
										loadWindow.dismiss();
									}
								});

						// records.get(selectedIndex) runs inside the try, so an
						// IndexOutOfBoundsException ends in the same toast as a playback failure.
						// Example: a list of 2 with selectedIndex 5 shows the toast and closes the
						// window.
						loadButton
								.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										// Playback errors are shown in a toast, and the window closes
										// either way.
										try {
                                            soundPlayer.playRecording(records.get(selectedIndex).name);
                                        } catch (Exception e){
                                            Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();

                                        }
                                        loadWindow.dismiss();


									}
								});

						listLoadInput.setAdapter(adapter);

						// A tap stores the position and makes the load and delete buttons visible,
						// so both act on the row the user picked.
						AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								selectedIndex = position;

								deleteButton.setVisibility(View.VISIBLE);
								loadButton.setVisibility(View.VISIBLE);

							}

						};
						listLoadInput.setOnItemClickListener(itemListener);

						// Shown centred on the screen with no offset; because the window was built
						// as focusable it takes input until dismissed.
						loadWindow.showAtLocation(menuView, Gravity.CENTER, 0, 0);

					}

				});

				// Reread on every opening so the bar starts at the current music volume, which can
				// change through the hardware keys after onCreate.
				audioManager = (AudioManager) ElectricSetTwoLeft.this
						.getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				originalVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				SeekBar volBar = menuView.findViewById(R.id.VolBar0);
				// The bar range 0 to maxVolume matches the stream's volume steps one to one: with
				// a maximum of 15, dragging to 7 sets the music stream to step 7.
				volBar.setMax(maxVolume);
				volBar.setProgress(originalVolume);
				// The listener is attached after setProgress, so placing the initial position does
				// not call setStreamVolume.
				volBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						// Flags 0 apply the change without showing the system volume panel or
						// playing a feedback sound.
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress,
								0);
					}
				});
				// button done
				Button dismissButton = menuView.findViewById(R.id.dismiss);
				dismissButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Pairs with the registerListener call further down in this click, so
						// after Done, volume changes no longer trigger previews.
						PrefsHelper.unregisterListener(prefsListener);
						menuWindow.dismiss();

					}
				});

				// Rows come from SoundOptionsAdapter, which receives this activity twice and the
				// maxVolume value just reread above.
				RecyclerView list = menuView.findViewById(R.id.recyclerView);

				list.setHasFixedSize(true);
				list.setNestedScrollingEnabled(false);
				list.setLayoutManager(new LinearLayoutManager(ElectricSetTwoLeft.this));

				SoundOptionsAdapter adapter = new SoundOptionsAdapter(ElectricSetTwoLeft.this, maxVolume, ElectricSetTwoLeft.this);
				list.setAdapter(adapter);
				// Registered after the adapter is attached, on each opening; onDestroy unregisters
				// it as well.
				PrefsHelper.registerListener(prefsListener);

				// Lets this popup, which was built without focus, receive touch events that land
				// outside its bounds.
				menuWindow.setOutsideTouchable(true);

				// On API 24 alone the popup uses absolute window coordinates: the button's
				// getLocationInWindow position plus its width and height. A button at (100, 40)
				// sized 80 by 60 puts the popup's top-left at (180, 100), the button's lower-right
				// corner. Other versions anchor it below the button with showAsDropDown, shifted
				// 30 pixels left.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
					int[] location = new int[2];
					settingsbutton.getLocationInWindow(location);
					// Popup will be displayed below the button
					menuWindow.showAtLocation((ElectricSetTwoLeft.this).getWindow().getDecorView(),  Gravity.NO_GRAVITY, (location[0] + settingsbutton.getWidth()), (location[1] + settingsbutton.getHeight()));

				} else {
					// just below the button.
					menuWindow.showAsDropDown(settingsbutton,
							-30, 0);
				}

			}

		});

		// Hardware volume keys on this screen then adjust the music stream, the same stream the
		// volume bar sets.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Built with the application context rather than the activity, and with the simple class
		// name ElectricSetTwoLeft as its second argument.
		soundPlayer = new DrumPlayer(getApplicationContext(), this.getClass().getSimpleName());


		// loadSound is called once per sample, on the main thread, before the ad request and the
		// pad listeners. The first 18 ids back the pads directly; the seven Room and seven Hall
		// ids are reached only through reverbMode.
		snareSound = soundPlayer.loadSound(R.raw.elc_snare);
		bassSound = soundPlayer.loadSound(R.raw.elc_bass_1);
		fx3Sound = soundPlayer.loadSound(R.raw.elc_fx_3);
		tom1Sound = soundPlayer.loadSound(R.raw.elc_tom_tom_1);
		tom2Sound = soundPlayer.loadSound(R.raw.elc_tom_tom_2);
		tom3Sound = soundPlayer.loadSound(R.raw.elc_tom_tom_3);
		tom4Sound = soundPlayer.loadSound(R.raw.elc_tom_tom_4);
		cym3Sound = soundPlayer.loadSound(R.raw.elc_cym_3);
		cym1Sound = soundPlayer.loadSound(R.raw.elc_cym_1);
		cym2Sound = soundPlayer.loadSound(R.raw.elc_cym_2);
		sidestickSound = soundPlayer.loadSound(R.raw.elc_sidestick);
		fx1Sound = soundPlayer.loadSound(R.raw.elc_fx_1);
		fx2Sound = soundPlayer.loadSound(R.raw.elc_fx_2);
		rimshotSound = soundPlayer.loadSound(R.raw.elc_rimshot);
		fx4Sound = soundPlayer.loadSound(R.raw.elc_fx_4);
		cym4Sound = soundPlayer.loadSound(R.raw.elc_cym_4);
		hihatOpenSound = soundPlayer.loadSound(R.raw.elc_hihat_open);
		hihatCloseSound = soundPlayer.loadSound(R.raw.elc_hihat_close);
		// Room and Hall variants exist only for snare, bass, the four toms and rimshot; hi-hats,
		// cymbals, effects and sidestick have a single sample each.
		snareRoomSound = soundPlayer.loadSound(R.raw.elc_snare_room);
		bassRoomSound = soundPlayer.loadSound(R.raw.elc_bass_1_room);
		tom1RoomSound = soundPlayer.loadSound(R.raw.elc_tom_tom_1_room);
		tom2RoomSound = soundPlayer.loadSound(R.raw.elc_tom_tom_2_room);
		tom3RoomSound = soundPlayer.loadSound(R.raw.elc_tom_tom_3_room);
		tom4RoomSound = soundPlayer.loadSound(R.raw.elc_tom_tom_4_room);
		rimshotRoomSound = soundPlayer.loadSound(R.raw.elc_rimshot_room);
		snareHallSound = soundPlayer.loadSound(R.raw.elc_snare_hall);
		bassHallSound = soundPlayer.loadSound(R.raw.elc_bass_1_hall);
		tom1HallSound = soundPlayer.loadSound(R.raw.elc_tom_tom_1_hall);
		tom2HallSound = soundPlayer.loadSound(R.raw.elc_tom_tom_2_hall);
		tom3HallSound = soundPlayer.loadSound(R.raw.elc_tom_tom_3_hall);
		tom4HallSound = soundPlayer.loadSound(R.raw.elc_tom_tom_4_hall);
		rimshotHallSound = soundPlayer.loadSound(R.raw.elc_rimshot_hall);

		// An empty extras bundle gives a normal request; when MainActivity.nonPersonalizedAds is
		// true, npa set to 1 is added, the AdMob flag for non-personalised ads.
		Bundle extras = new Bundle();
		if (!MainActivity.nonPersonalizedAds) {
		} else {
			extras.putString("npa", "1");
		}
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build());

		// Pad listeners share one pattern: on ACTION_DOWN they play and return true, claiming the
		// gesture so later events of that touch go to the same view; any other action returns
		// false. Sound starts when the finger lands, not when it lifts.
		ImageView snareButton = this.findViewById(R.id.imageView11);
		snareButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView11) {
						// The three checks are exclusive on reverbMode, so at most one sample
						// plays; reverbMode 2 plays snareRoomSound at snareVolume, and a zero id
						// plays nothing in that mode. All three variants share the pad's single
						// volume.
						if (reverbMode == 1 && snareSound != 0) {
							soundPlayer.playSound(snareSound, snareVolume);
						}
						if (reverbMode == 2 && snareRoomSound != 0) {
							soundPlayer.playSound(snareRoomSound, snareVolume);
						}
						if (reverbMode == 3 && snareHallSound != 0) {
							soundPlayer.playSound(snareHallSound, snareVolume);
						}
					}
					return true;

				}
				return false;

			}
		});
		// Bass pad; a second pad at imageView18 further down plays the same bass samples at the
		// same volume.
		ImageView bassButton = this.findViewById(R.id.imageView16);
		bassButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView16) {
						if (reverbMode == 1 && bassSound != 0) {
							soundPlayer.playSound(bassSound, bassVolume);
						}
						if (reverbMode == 2 && bassRoomSound != 0) {
							soundPlayer.playSound(bassRoomSound, bassVolume);
						}
						if (reverbMode == 3 && bassHallSound != 0) {
							soundPlayer.playSound(bassHallSound, bassVolume);
						}
					}
					return true;

				}
				return false;

			}
		});
		ImageView tom1Button = this.findViewById(R.id.imageView3);
		tom1Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView3) {
						if (reverbMode == 1 && tom1Sound != 0) {
							soundPlayer.playSound(tom1Sound, tom1Volume);
						}
						if (reverbMode == 2 && tom1RoomSound != 0) {
							soundPlayer.playSound(tom1RoomSound, tom1Volume);
						}
						if (reverbMode == 3 && tom1HallSound != 0) {
							soundPlayer.playSound(tom1HallSound, tom1Volume);
						}
					}
					return true;

				}
				return false;

			}
		});
		ImageView tom2Button = this.findViewById(R.id.imageView4);
		tom2Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView4) {
						if (reverbMode == 1 && tom2Sound != 0) {

							soundPlayer.playSound(tom2Sound, tom2Volume);

						}
						if (reverbMode == 2 && tom2RoomSound != 0) {
							soundPlayer.playSound(tom2RoomSound, tom2Volume);

						}
						if (reverbMode == 3 && tom2HallSound != 0) {

							soundPlayer.playSound(tom2HallSound, tom2Volume);

						}
					}
					return true;

				}
				return false;

			}
		});
		ImageView tom4Button = this.findViewById(R.id.imageView19);
		tom4Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView19) {
						if (reverbMode == 1 && tom4Sound != 0) {
							soundPlayer.playSound(tom4Sound, tom4Volume);
						}
						if (reverbMode == 2 && tom4RoomSound != 0) {
							soundPlayer.playSound(tom4RoomSound, tom4Volume);
						}
						if (reverbMode == 3 && tom4HallSound != 0) {
							soundPlayer.playSound(tom4HallSound, tom4Volume);
						}
					}
					return true;

				}
				return false;

			}
		});

		// Hi-hat, cymbal, effect and sidestick pads play their one sample without reading
		// reverbMode or testing the id against zero.
		ImageView hihatCloseButton = this.findViewById(R.id.imageView20);
		hihatCloseButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {

                    soundPlayer.playSound(hihatCloseSound, hihatCloseVolume);
					return true;
				}
				return false;

			}
		});
		ImageView cym1Button = this.findViewById(R.id.imageView2);
		cym1Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(cym1Sound, cym1Volume);
					return true;
				}
				return false;

			}
		});
		ImageView cym2Button = this.findViewById(R.id.imageView6);
		cym2Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(cym2Sound, cym2Volume);
					return true;
				}
				return false;

			}
		});
		ImageView cym4Button = this.findViewById(R.id.imageView14);
		cym4Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(cym4Sound, cym4Volume);
					return true;
				}
				return false;

			}
		});
		// Second bass pad, identical to the one at imageView16 apart from the id it checks.
		ImageView bassButton2 = this.findViewById(R.id.imageView18);
		bassButton2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView18) {
						if (reverbMode == 1 && bassSound != 0) {
							soundPlayer.playSound(bassSound, bassVolume);
						}
						if (reverbMode == 2 && bassRoomSound != 0) {
							soundPlayer.playSound(bassRoomSound, bassVolume);
						}
						if (reverbMode == 3 && bassHallSound != 0) {
							soundPlayer.playSound(bassHallSound, bassVolume);
						}
					}
					return true;

				}
				return false;

			}
		});
		ImageView fx4Button = this.findViewById(R.id.imageView13);
		fx4Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(fx4Sound, fx4Volume);
					return true;
				}
				return false;

			}
		});
		ImageView tom3Button = this.findViewById(R.id.imageView5);
		tom3Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView5) {
						if (reverbMode == 1 && tom3Sound != 0) {
							soundPlayer.playSound(tom3Sound, tom3Volume);
						}
						if (reverbMode == 2 && tom3RoomSound != 0) {
							soundPlayer.playSound(tom3RoomSound, tom3Volume);
						}
						if (reverbMode == 3 && tom3HallSound != 0) {

							soundPlayer.playSound(tom3HallSound, tom3Volume);
						}
					}
					return true;

				}
				return false;

			}
		});
		ImageView fx3Button = this.findViewById(R.id.imageView9);
		fx3Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(fx3Sound, fx3Volume);
					return true;
				}
				return false;

			}
		});
		ImageView cym3Button = this.findViewById(R.id.imageView8);
		cym3Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(cym3Sound, cym3Volume);
					return true;
				}
				return false;

			}
		});
		ImageView hihatOpenButton = this.findViewById(R.id.imageView15);
		hihatOpenButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(hihatOpenSound, hihatOpenVolume);
					return true;
				}
				return false;

			}
		});
		ImageView fx1Button = this.findViewById(R.id.imageView1);
		fx1Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(fx1Sound, fx1Volume);
					return true;
				}
				return false;

			}
		});
		ImageView fx2Button = this.findViewById(R.id.imageView7);
		fx2Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(fx2Sound, fx2Volume);
					return true;
				}
				return false;

			}
		});

		// Rimshot pad. Each of the three blocks handles one reverbMode value, so at most one
		// sample plays. Worked case: rimshotMode 2 with reverbMode 3 skips the first two blocks
		// and plays snareHallSound at snareVolume; rimshotMode 1 with the same reverbMode plays
		// rimshotHallSound at rimshotVolume.
		ImageView rimshotButton = this.findViewById(R.id.imageView10);
		rimshotButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView10) {


						// rimshotMode 2 swaps in both the snare sample and the snare volume; any
						// other value, including the default 1, uses the rimshot sample and
						// volume.
						if (rimshotMode == 2) {
							if (reverbMode == 1 && snareSound != 0) {
                                soundPlayer.playSound(snareSound, snareVolume);
							}
						} else if (reverbMode == 1 && rimshotSound != 0) {
                            soundPlayer.playSound(rimshotSound, rimshotVolume);
						}

						if (rimshotMode == 2) {
							if (reverbMode == 2 && snareRoomSound != 0) {
                                soundPlayer.playSound(snareRoomSound, snareVolume);
							}
						} else if (reverbMode == 2 && rimshotRoomSound != 0) {
                            soundPlayer.playSound(rimshotRoomSound, rimshotVolume);
						}
						if (rimshotMode == 2) {
							if (reverbMode == 3 && snareHallSound != 0) {
                                soundPlayer.playSound(snareHallSound, snareVolume);
							}
						} else if (reverbMode == 3 && rimshotHallSound != 0) {
                            soundPlayer.playSound(rimshotHallSound, rimshotVolume);
						}
					}
					return true;

				}
				return false;

			}
		});
		// Second rimshot pad with the same logic as imageView10, so both follow rimshotMode and
		// reverbMode identically.
		ImageView rimshotButton2 = this.findViewById(R.id.imageView12);
		rimshotButton2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					int viewId = v.getId();
					if (viewId == R.id.imageView12) {


						if (rimshotMode == 2) {
							if (reverbMode == 1 && snareSound != 0) {
                                soundPlayer.playSound(snareSound, snareVolume);
							}
						} else if (reverbMode == 1 && rimshotSound != 0) {
                            soundPlayer.playSound(rimshotSound, rimshotVolume);
						}

						if (rimshotMode == 2) {
							if (reverbMode == 2 && snareRoomSound != 0) {
                                soundPlayer.playSound(snareRoomSound, snareVolume);
							}
						} else if (reverbMode == 2 && rimshotRoomSound != 0) {
                            soundPlayer.playSound(rimshotRoomSound, rimshotVolume);
						}
						if (rimshotMode == 2) {
							if (reverbMode == 3 && snareHallSound != 0) {
                                soundPlayer.playSound(snareHallSound, snareVolume);
							}
						} else if (reverbMode == 3 && rimshotHallSound != 0) {
                            soundPlayer.playSound(rimshotHallSound, rimshotVolume);
						}
					}
					return true;

				}
				return false;

			}
		});
		// Sidestick always plays its own sample at sidestickVolume, whatever rimshotMode is.
		ImageView sidestickButton = this.findViewById(R.id.imageView17);
		sidestickButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(sidestickSound, sidestickVolume);
					return true;
				}
				return false;

			}
		});
	}
	/**
	 * Teardown order: the base call, then the sample player is released, a playing loop is stopped
	 * and released, the options popup is closed and the preference listener is removed. Exceptions
	 * from the loop player are swallowed so the later steps still run.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		soundPlayer.release();
		try{
			if (LoopPlayer.isPlaying()) {
				LoopPlayer.stop();
				LoopPlayer.release();
			}
		} catch(Exception c){}
		// The null check covers a screen where the options popup was never opened; clearing the
		// field afterwards drops the reference to the window.
		if(menuWindow!=null){
			menuWindow.dismiss();
			menuWindow=null;
		}
		PrefsHelper.unregisterListener(prefsListener);
	}

	/**
	 * Creates a new PopupMenu anchored to v on every call, inflates R.menu.popup_rock into it and
	 * routes item clicks to onMenuItemClick.
	 */
	public void showPopUp(View v){
		PopupMenu popup = new PopupMenu(this, v);
		popup.setOnMenuItemClickListener(this);
		
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_rock,popup.getMenu());
		popup.show();
	}
	/**
	 * Maps a menu item to a raw loop resource and hands it to LoopPlayer. Each loop case first
	 * stops and releases a loop that is playing, swallowing errors, so the old loop ends before
	 * the new one starts. Items 1 to 12 use the r loops, 13 to 24 the m loops, 25 to 32 the bj
	 * loops and 33 to 40 the dub loops, each group numbered from 1; for example loop14_id gives
	 * loop_2m.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		int loopId;

		switch (id) {
			// Every loop case uses the same stop-and-release guard; only the resource assigned
			// after it differs.
			case R.id.loop1_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_1r;
                break;
			case R.id.loop2_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_2r;
                break;
			case R.id.loop3_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_3r;
                break;
			case R.id.loop4_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_4r;
                break;
			case R.id.loop5_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_5r;
                break;
			case R.id.loop6_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_6r;
                break;
			case R.id.loop7_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_7r;
                break;
			case R.id.loop8_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_8r;
                break;
			case R.id.loop9_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_9r;
                break;
			case R.id.loop10_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_10r;
                break;
			case R.id.loop11_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_11r;
                break;
			case R.id.loop12_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_12r;
                break;

			case R.id.loop13_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_1m;
                break;
			case R.id.loop14_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_2m;
                break;
			case R.id.loop15_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_3m;
                break;
			case R.id.loop16_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_4m;
                break;
			case R.id.loop17_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_5m;
                break;
			case R.id.loop18_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_6m;
                break;
			case R.id.loop19_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_7m;
                break;
			case R.id.loop20_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_8m;
                break;
			case R.id.loop21_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_9m;
                break;
			case R.id.loop22_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_10m;
                break;
			case R.id.loop23_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_11m;
                break;
			case R.id.loop24_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_12m;
                break;

			case R.id.loop25_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_1bj;
                break;
			case R.id.loop26_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_2bj;
                break;
			case R.id.loop27_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_3bj;
                break;
			case R.id.loop28_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_4bj;
                break;
			case R.id.loop29_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_5bj;
                break;
			case R.id.loop30_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_6bj;
                break;
			case R.id.loop31_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_7bj;
                break;
			case R.id.loop32_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_8bj;
                break;

			case R.id.loop33_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_1dub;
                break;
			case R.id.loop34_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_2dub;
                break;
			case R.id.loop35_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_3dub;
                break;
			case R.id.loop36_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_4dub;
                break;
			case R.id.loop37_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_5dub;
                break;
			case R.id.loop38_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_6dub;
                break;
			case R.id.loop39_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_7dub;
                break;
			case R.id.loop40_id:
                try{
                    if (LoopPlayer.isPlaying()) {
                        LoopPlayer.stop();
                        LoopPlayer.release();
                    }
                } catch(Exception e){}
				loopId = R.raw.loop_8dub;
                break;
			// Stop sets loopId to the nosound resource and then stops and releases the current
			// loop.
			case R.id.stopplay_id:
				loopId = R.raw.nosound;
                try{
                    if (LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
				} catch(Exception e){}
                break;

			// Opens the device music player with FLAG_ACTIVITY_NEW_TASK; if starting it throws,
			// the stack trace is printed and the loop is still stopped below, with loopId set to
			// nosound as for stop.
			case R.id.mp3_id:
                loopId = R.raw.nosound;
                Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
		        try{
					if (LoopPlayer.isPlaying()) {
						LoopPlayer.stop();
						LoopPlayer.release();
					}
				} catch(Exception e){}
                break;
			// Unknown items report the click as not handled and leave LoopPlayer untouched.
			default:
				return false;
		}
        // Reached by every handled case with loopId set, including stop and mp3.
        LoopPlayer.play(this, loopId);
		return true;
	}

	/**
	 * Leaving the screen stops a playing loop; soundPlayer.onPause still runs afterwards because
	 * exceptions from the loop calls are caught.
	 */
	public void onPause(){
		super.onPause();
		try{
			if (LoopPlayer.isPlaying()) {
				LoopPlayer.stop();
				LoopPlayer.release();
			}
		} catch(Exception e){}
		soundPlayer.onPause();
	}
	/**
	 * Touch callback required by View.OnTouchListener; it returns false, so it never consumes an
	 * event, and the pads use their own listeners.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}



}
