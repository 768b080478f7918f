/*
 * Runs one full-screen drum-kit screen. onCreate loads dry, room and hall samples into a
 * DrumPlayer, reads each instrument's saved volume on a background thread, and wires each drum
 * image so a finger-down plays the sample chosen by reverbMode and rimShotMode at that
 * instrument's volume. An options popup changes those modes, the music-stream volume and the
 * per-instrument volumes, and drives recording and playback of saved records through the same
 * player. Per-instrument volumes live in preferences under keys built by label; prefListener
 * copies each change into the matching field and previews it unless setMuted has turned previews
 * off. A popup menu picks a backing loop for the static LoopPlayer, which onPause and onDestroy
 * stop; onDestroy also releases the player and unregisters the listener.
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
 * Implements OnMenuItemClickListener itself so showPopUp can pass this activity to the loop menu,
 * and MuteListener so the sound-options adapter can switch volume previews on and off through
 * setMuted.
 */
public class RockSetOneRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {

	/**
	 * Assigned only by the background loader in onCreate; the volume reads themselves go through
	 * PrefsHelper's static methods.
	 */
	private PrefsHelper     prefs;
	/**
	 * Obtained in onCreate and fetched again each time the options popup opens; the popup's volume
	 * bar writes the music stream through it.
	 */
	AudioManager      audioManager;
	/**
	 * maxVolume is the music stream's top step and has three uses: the fallback for unset
	 * instrument volumes, the max of the popup's volume bar, and a value handed to
	 * SoundOptionsAdapter. currentVolume only seeds that bar's starting position.
	 */
	private int       maxVolume, currentVolume;

	/**
	 * Separator placed between the activity's local class name and the per-instrument key in
	 * label.
	 */
	final static String SEEK_BAR_STRING = "_SeekBar_";

	// get unique string based on current view context for SeekBar values
	private String label(int id) {
		// Example: label(3) is the local class name, then "_SeekBar_", then PrefKeys.keys[3].
		// Calls use indexes 1 to 18, so keys must hold at least nineteen entries, and each index
		// must mean the same instrument in the loader thread and in prefListener.
		return this.getLocalClassName() + SEEK_BAR_STRING +
				PrefKeys.keys[id];
	}

	// variables to hold values from seekbars
	private float snareVolume, bassDrumVolume, rimshotVolume, sidestickVolume;
	/**
	 * Held as float and passed straight to playSound; the stored values are integers read from
	 * preferences and widened on assignment.
	 */
	private float tom1Volume, tom2Volume, tom3Volume, tom4Volume, tom5Volume,
			hiopenVolume, hihatVolume, cymbal1Volume, splashVolume, cymbal2Volume,
			bellVolume, chokeVolume, cowbellVolume, chineseVolume;

	/**
	 * 1 plays dry samples, 2 the room set and 3 the hall set, matching the No, Room and Hall
	 * Reverb buttons. Only snare, bass drum, toms and rimshot have variants, so the other pads
	 * ignore this mode.
	 */
	int reverbMode = 1;
	/**
	 * 1 lets both rimshot pads play rimshot samples; 2, set by RimShot Off, makes them play the
	 * snare samples at snareVolume instead.
	 */
	int rimShotMode = 1;

	/**
	 * Sample ids returned by player.loadSound for the dry set. Pads with reverb variants skip a
	 * zero id; the single-sample pads pass their id to playSound without a check.
	 */
	private int snareId, bassDrumId, tom1Id, tom2Id, tom3Id, tom4Id, tom5Id, splashId, cymbal1Id,
			cymbal2Id, bellId, chokeId, cowbellId, sidestickId, chineseId, rimshotId,
			hiopenId, hihatId;

	/**
	 * Room-reverb variants, used when reverbMode is 2.
	 */
	private int snareRoomId, bassDrumRoomId, tom1RoomId, tom2RoomId, tom3RoomId,
			tom4RoomId, tom5RoomId, rimshotRoomId;

	/**
	 * Hall-reverb variants, used when reverbMode is 3.
	 */
	private int snareHallId, bassDrumHallId, tom1HallId, tom2HallId, tom3HallId,
			tom4HallId, tom5HallId, rimshotHallId;

	// sound previews on volume changes only play while not muted
	private boolean active;

	@Override
	public void setMuted(boolean mute) {
		// A boolean field starts false, so previews stay off until setMuted(false) is called;
		// prefListener still stores new volumes while previews are off.
		active = !mute;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which the framework enforces by
		// throwing, so the title bar is removed and fullscreen set before the layout is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drumset_3);

		// maxVolume must be read here, before the loader thread starts, because that thread passes
		// it as the fallback for every instrument volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// get seekbar values
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread; until it finishes, the volume fields hold their initial
				// 0. Index 1 is the open hi-hat and 18 the china, the same index order that
				// prefListener tests.
				prefs = PrefsHelper.getInstance(RockSetOneRight.this);
				hiopenVolume = PrefsHelper.getVolume(label(1), maxVolume);
				hihatVolume = PrefsHelper.getVolume(label(2), maxVolume);
				snareVolume = PrefsHelper.getVolume(label(3), maxVolume);
				rimshotVolume = PrefsHelper.getVolume(label(4), maxVolume);
				sidestickVolume = PrefsHelper.getVolume(label(5), maxVolume);
				bassDrumVolume = PrefsHelper.getVolume(label(6), maxVolume);
				tom1Volume = PrefsHelper.getVolume(label(7), maxVolume);
				tom2Volume = PrefsHelper.getVolume(label(8), maxVolume);
				tom3Volume = PrefsHelper.getVolume(label(9), maxVolume);
				tom4Volume = PrefsHelper.getVolume(label(10), maxVolume);
				tom5Volume = PrefsHelper.getVolume(label(11), maxVolume);
				splashVolume = PrefsHelper.getVolume(label(12), maxVolume);
				cymbal1Volume = PrefsHelper.getVolume(label(13), maxVolume);
				chokeVolume = PrefsHelper.getVolume(label(14), maxVolume);
				cymbal2Volume = PrefsHelper.getVolume(label(15), maxVolume);
				bellVolume = PrefsHelper.getVolume(label(16), maxVolume);
				cowbellVolume = PrefsHelper.getVolume(label(17), maxVolume);
				chineseVolume = PrefsHelper.getVolume(label(18), maxVolume);
			}
		}).start();

		// back button to MainActivity
		Button backButton = findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 0 launches MainActivity; this activity then wipes a preferences
				// file and calls finish, so it does not stay on the back stack.
				Intent intent = new Intent(v.getContext(), MainActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.animation1, R.animator.animation2);
				// commit writes synchronously before finish runs, and clear removes every entry in
				// that named file, not only this screen's.
				SharedPreferences mPrefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mPrefs.edit();
				mEditor.clear().commit();
				finish();
			}
		});

		Button switchSideButton = findViewById(R.id.button7);
		switchSideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same sequence as the back button, but it opens RockSetOneLeft, with the same
				// transition and the same preference clear.
				Intent intent = new Intent(v.getContext(), RockSetOneLeft.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.animation1, R.animator.animation2);
				SharedPreferences mPrefs = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mPrefs.edit();
				mEditor.clear().commit();
				finish();
			}
		});


		// Declared final because the click handler reads the button's position and size to place
		// the popup.
		final Button optionsButton = findViewById(R.id.button6);
		optionsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) RockSetOneRight.this
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.options_menu, null);
				// The three-argument constructor leaves the popup non-focusable. The reference is
				// also kept in menuPopup so onDestroy can dismiss it if it is still showing.
				final PopupWindow window = new PopupWindow(popupView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				menuPopup = window;

				Button noReverbButton = popupView.findViewById(R.id.button1);
				noReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Each mode button assigns its mode, and the check right after always
						// holds, so every tap shows its toast and closes the popup. The new mode
						// takes effect on the next pad touch.
						reverbMode = 1;
						if (reverbMode == 1) {
							Toast.makeText(getApplicationContext(),
									"No Reverb", Toast.LENGTH_SHORT).show();
							window.dismiss();
						}
					}
				});
				Button roomReverbButton = popupView.findViewById(R.id.button2);
				roomReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						reverbMode = 2;
						if (reverbMode == 2) {
							Toast.makeText(getApplicationContext(),
									"Room Reverb", Toast.LENGTH_SHORT).show();
							window.dismiss();
						}
					}
				});
				Button hallReverbButton = popupView.findViewById(R.id.button3);
				hallReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						reverbMode = 3;
						if (reverbMode == 3) {
							Toast.makeText(getApplicationContext(),
									"Hall Reverb", Toast.LENGTH_SHORT).show();
							window.dismiss();
						}
					}
				});
				Button rimShotOnButton = popupView.findViewById(R.id.button4);
				rimShotOnButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The two rimshot buttons work the same way on rimShotMode, which only the
						// two rimshot pads read.
						rimShotMode = 1;
						if (rimShotMode == 1) {
							Toast.makeText(getApplicationContext(),
									"RimShot On", Toast.LENGTH_SHORT).show();
							window.dismiss();
						}
					}
				});
				Button rimShotOffButton = popupView.findViewById(R.id.button5);
				rimShotOffButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						rimShotMode = 2;
						if (rimShotMode == 2) {
							Toast.makeText(getApplicationContext(),
									"RimShot Off", Toast.LENGTH_SHORT).show();
							window.dismiss();
						}
					}
				});
				Button recordButton = popupView.findViewById(R.id.button120);
				recordButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try {
							// On success the popup closes. If startRecording throws, the trace is
							// printed, a toast is shown and the popup stays open.
							player.startRecording();
							window.dismiss();
						} catch (final Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
						}
					}
				});

				Button stopButton = popupView.findViewById(R.id.button121);
				stopButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Stops recording and any record playback in one tap. A throw from
							// stopRecording skips stopPlayback, and any failure is only printed
							// and leaves the popup open.
							player.stopRecording();
							player.stopPlayback();
							window.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				final Button loadRecordsButton = popupView.findViewById(R.id.button122);
				loadRecordsButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						// The options popup closes before the record list opens, so only one of
						// them shows at a time.
						window.dismiss();
						LayoutInflater layoutInflater = (LayoutInflater) RockSetOneRight.this
								.getBaseContext().getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View popupView = layoutInflater.inflate(R.layout.loadinput, null);
						// Passing true makes this popup focusable, unlike the options popup, so it
						// takes input focus while it is open.
						loadPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						// Fetched again each time the list opens; the adapter and the Delete and
						// Load handlers all share this one list.
						final ArrayList<SavedRecord> list = player.getRecordsList();
						// With no saved records the new popup is never shown; dismiss does nothing
						// on a window that is not showing, and the toast tells the user why.
						if (list.size() == 0) {
							loadPopup.dismiss();
							Toast.makeText(RockSetOneRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
							return;
						}
						RecordListAdapter listAdapter = new RecordListAdapter(
								RockSetOneRight.this, list);
						ListView recordList = popupView.findViewById(R.id.listViewload1);
						final Button loadButton = popupView.findViewById(R.id.buttonloaded2);
						final Button cancelButton = popupView.findViewById(R.id.buttonloaded1);
						final Button deleteButton = popupView.findViewById(R.id.buttonloaded3);
						cancelButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View v) {
								loadPopup.dismiss();
							}
						});
						deleteButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View v) {
								// Uses selectedIndex from the row click to pass that entry's name
								// to deleteRecord, then closes the popup without rebuilding the
								// list.
								player.deleteRecord(list.get(selectedIndex).name);
								loadPopup.dismiss();
							}
						});
						loadButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View v) {
								try {
									// Plays the selected record by name; a failure shows a toast,
									// and the popup closes either way.
									player.playRecording(list.get(selectedIndex).name);
								} catch (Exception ex) {
									Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
								}
								loadPopup.dismiss();
							}
						});

						recordList.setAdapter(listAdapter);
						recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Delete and Load are made visible here once a row is picked,
								// which is also what sets selectedIndex for them.
								selectedIndex = position;
								deleteButton.setVisibility(View.VISIBLE);
								loadButton.setVisibility(View.VISIBLE);
							}
						});
						loadPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
					}
				});

				// Read again on each open so the bar starts at the current stream volume even if
				// the hardware keys changed it after onCreate.
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				SeekBar volumeBar = popupView.findViewById(R.id.VolBar0);
				volumeBar.setMax(maxVolume);
				// setProgress runs before the listener is attached, so opening the popup does not
				// write the volume back to the stream.
				volumeBar.setProgress(currentVolume);

				volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Every progress change sets the music stream volume directly, whether or
						// not the user made it; flags 0 shows no system volume UI. Example: with
						// maxVolume 15, dragging the bar to 7 sets step 7 of 15.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								progress, 0);
					}
				});
				Button dismissButton = popupView.findViewById(R.id.dismiss);
				dismissButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Drops prefListener before closing, so volume changes stop reaching the
						// fields and previews; registerListener below adds it again on the next
						// open.
						PrefsHelper.unregisterListener(prefListener);

						window.dismiss();
					}
				});

				// setHasFixedSize tells RecyclerView its own size does not change with the
				// adapter's contents, and nested scrolling is off so it passes no scroll to a
				// parent.
				RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
				recyclerView.setHasFixedSize(true);
				recyclerView.setNestedScrollingEnabled(false);
				recyclerView.setLayoutManager(new LinearLayoutManager(RockSetOneRight.this));
				// Receives maxVolume and this activity twice, as context and as the third
				// argument; the activity's setMuted is what switches volume previews.
				SoundOptionsAdapter soundOptionsListAdapter = new SoundOptionsAdapter(RockSetOneRight.this, maxVolume, RockSetOneRight.this);
				recyclerView.setAdapter(soundOptionsListAdapter);

				// Registered while the options popup is open, so changes made in it reach the
				// volume fields at once.
				PrefsHelper.registerListener(prefListener);

				window.setOutsideTouchable(true);
				// on Android 7.0 the popup is placed explicitly
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
					int[] windowPos = new int[2];
					optionsButton.getLocationInWindow(windowPos);
					int x, y;
					// x is taken from windowPos[0] and y adds the button's height to windowPos[1];
					// with windowPos {40, 100} and a height of 60, the popup goes to (40 + width, 160).
					x = windowPos[0];
					y = windowPos[1] + optionsButton.getHeight();
					window.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
							x + optionsButton.getWidth(), y);
				} else {
					// On other versions the popup drops down under the button, shifted 30 pixels
					// to the left.
					window.showAsDropDown(optionsButton, -30, 0);
				}
			}
		});

		// hardware volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// DrumPlayer initialize
		player = new DrumPlayer(this.getApplicationContext(),
				getClass().getSimpleName());

		// load sounds; each call returns the sample id used for playback
		snareId = player.loadSound(R.raw.snare_1m);

		bassDrumId = player.loadSound(R.raw.bassdrum_1);

		tom1Id = player.loadSound(R.raw.tom_1m);

		tom2Id = player.loadSound(R.raw.tom_2m);

		tom3Id = player.loadSound(R.raw.tom_3m);

		tom4Id = player.loadSound(R.raw.tom_4m);

		tom5Id = player.loadSound(R.raw.tom_5m);

		splashId = player.loadSound(R.raw.splash_1);

		cymbal1Id = player.loadSound(R.raw.cymbal_1j);

		cymbal2Id = player.loadSound(R.raw.cymbal_2j);

		cowbellId = player.loadSound(R.raw.cowbell_1);

		sidestickId = player.loadSound(R.raw.sidestick_1);

		chineseId = player.loadSound(R.raw.chinese_1);

		chokeId = player.loadSound(R.raw.choke_1j);

		bellId = player.loadSound(R.raw.bell_1j);

		rimshotId = player.loadSound(R.raw.rimshot_1);

		hiopenId = player.loadSound(R.raw.hiopen_1r);

		hihatId = player.loadSound(R.raw.hihat_1r);

		// Room and hall variants are all loaded up front, so switching reverbMode never needs a
		// reload.
		snareRoomId = player.loadSound(R.raw.snare_1_room);

		bassDrumRoomId = player.loadSound(R.raw.bassdrum_1r_room);

		tom1RoomId = player.loadSound(R.raw.tom_1_room);

		tom2RoomId = player.loadSound(R.raw.tom_2_room);

		tom3RoomId = player.loadSound(R.raw.tom_3_room);

		tom4RoomId = player.loadSound(R.raw.tom_4_room);

		tom5RoomId = player.loadSound(R.raw.tom_5_room);

		rimshotRoomId = player.loadSound(R.raw.rimshot_1_room);

		snareHallId = player.loadSound(R.raw.snare_1_hall);

		bassDrumHallId = player.loadSound(R.raw.bassdrum_1r_hall);

		tom1HallId = player.loadSound(R.raw.tom_1_hall);

		tom2HallId = player.loadSound(R.raw.tom_2_hall);

		tom3HallId = player.loadSound(R.raw.tom_3_hall);

		tom4HallId = player.loadSound(R.raw.tom_4_hall);

		tom5HallId = player.loadSound(R.raw.tom_5_hall);

		rimshotHallId = player.loadSound(R.raw.rimshot_1_hall);

		// banner request
		Bundle extras = new Bundle();
		if(MainActivity.nonPersonalizedAds) { // request non-personalized ads
			extras.putString("npa", "1");
		}
		AdView adView = findViewById(R.id.adView);
		// The extras bundle is empty when non-personalized ads are not requested, so the request
		// is sent without the npa flag.
		adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

		ImageView snare = findViewById(R.id.imageView11);
		snare.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN plays, so one tap triggers once. Returning true claims the
				// gesture so its later events come to this listener, while any other action
				// returns false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					// The switch only matches imageView11, because this listener is attached to
					// that view alone.
					switch (id) {
					case R.id.imageView11:
						// reverbMode holds a single value, so at most one of these three branches
						// plays, and a zero sample id is skipped. Example: with reverbMode 2 and
						// snareRoomId 5, only id 5 plays, at snareVolume.
						if (reverbMode == 1 && snareId != 0) {
							player.playSound(snareId, snareVolume);
						}
						if (reverbMode == 2 && snareRoomId != 0) {
							player.playSound(snareRoomId, snareVolume);
						}
						if (reverbMode == 3 && snareHallId != 0) {
							player.playSound(snareHallId, snareVolume);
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

		ImageView bass = findViewById(R.id.imageView16);
		bass.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView16:

						if (reverbMode == 1 && bassDrumId != 0) {
							player.playSound(bassDrumId, bassDrumVolume);
						}
						if (reverbMode == 2 && bassDrumRoomId != 0) {
							player.playSound(bassDrumRoomId, bassDrumVolume);
						}
						if (reverbMode == 3 && bassDrumHallId != 0) {
							player.playSound(bassDrumHallId, bassDrumVolume);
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

		ImageView tom2 = findViewById(R.id.imageView3);
		tom2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView3:
						if (reverbMode == 1 && tom2Id != 0) {
							player.playSound(tom2Id, tom2Volume);
						}
						if (reverbMode == 2 && tom2RoomId != 0) {
							player.playSound(tom2RoomId, tom2Volume);
						}
						if (reverbMode == 3 && tom2HallId != 0) {
							player.playSound(tom2HallId, tom2Volume);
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

		ImageView tom3 = findViewById(R.id.imageView5);
		tom3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView5:
						if (reverbMode == 1 && tom3Id != 0) {
							player.playSound(tom3Id, tom3Volume);
						}
						if (reverbMode == 2 && tom3RoomId != 0) {
							player.playSound(tom3RoomId, tom3Volume);
						}
						if (reverbMode == 3 && tom3HallId != 0) {
							player.playSound(tom3HallId, tom3Volume);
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

		ImageView tom5 = findViewById(R.id.imageView19);
		tom5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView19:
						if (reverbMode == 1 && tom5Id != 0) {
							player.playSound(tom5Id, tom5Volume);
						}
						if (reverbMode == 2 && tom5RoomId != 0) {
							player.playSound(tom5RoomId, tom5Volume);
						}
						if (reverbMode == 3 && tom5HallId != 0) {
							player.playSound(tom5HallId, tom5Volume);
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

		ImageView hihat = findViewById(R.id.imageView20);
		hihat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Like the other single-sample pads (cymbals, cowbell, splash, china, open
					// hi-hat, choke, bell and side stick), this plays one sample whatever
					// reverbMode holds, with no zero-id check.
					player.playSound(hihatId, hihatVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView cymbal1 = findViewById(R.id.imageView2);
		cymbal1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(cymbal1Id, cymbal1Volume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView cymbal2 = findViewById(R.id.imageView6);
		cymbal2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(cymbal2Id, cymbal2Volume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView cowbell = findViewById(R.id.imageView14);
		cowbell.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(cowbellId, cowbellVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView bass2 = findViewById(R.id.imageView18);
		bass2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					// A second image that plays the same bass drum samples at the same volume as
					// imageView16.
					case R.id.imageView18:
						if (reverbMode == 1 && bassDrumId != 0) {
							player.playSound(bassDrumId, bassDrumVolume);
						}
						if (reverbMode == 2 && bassDrumRoomId != 0) {
							player.playSound(bassDrumRoomId, bassDrumVolume);
						}
						if (reverbMode == 3 && bassDrumHallId != 0) {
							player.playSound(bassDrumHallId, bassDrumVolume);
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
		ImageView tom4 = findViewById(R.id.imageView13);
		tom4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView13:
						if (reverbMode == 1 && tom4Id != 0) {
							player.playSound(tom4Id, tom4Volume);
						}
						if (reverbMode == 2 && tom4RoomId != 0) {
							player.playSound(tom4RoomId, tom4Volume);
						}
						if (reverbMode == 3 && tom4HallId != 0) {
							player.playSound(tom4HallId, tom4Volume);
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
		ImageView splash = findViewById(R.id.imageView4);
		splash.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(splashId, splashVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView tom1 = findViewById(R.id.imageView9);
		tom1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView9:
						if (reverbMode == 1 && tom1Id != 0) {
							player.playSound(tom1Id, tom1Volume);
						}
						if (reverbMode == 2 && tom1RoomId != 0) {
							player.playSound(tom1RoomId, tom1Volume);
						}
						if (reverbMode == 3 && tom1HallId != 0) {
							player.playSound(tom1HallId, tom1Volume);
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
		ImageView chinese = findViewById(R.id.imageView8);
		chinese.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(chineseId, chineseVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView hiopen = findViewById(R.id.imageView15);
		hiopen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(hiopenId, hiopenVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView choke = findViewById(R.id.imageView1);
		choke.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(chokeId, chokeVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView bell = findViewById(R.id.imageView7);
		bell.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(bellId, bellVolume);
				} else {
					return false;
				}
				return true;
			}
		});
		ImageView rimshot = findViewById(R.id.imageView10);
		rimshot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					case R.id.imageView10:
						// With rimShotMode 2 the pad plays snare samples at snareVolume; otherwise
						// it plays rimshot samples at rimshotVolume. Each of the three blocks
						// covers one reverbMode, so at most one sound plays. Example: rimShotMode
						// 2 and reverbMode 3 reach only snareHallId.
						if (rimShotMode == 2) {
							if (reverbMode == 1 && snareId != 0) {
								player.playSound(snareId, snareVolume);
							}
						} else {
							if (reverbMode == 1 && rimshotId != 0) {
								player.playSound(rimshotId, rimshotVolume);
							}
						}
						if (rimShotMode == 2) {
							if (reverbMode == 2 && snareRoomId != 0) {
								player.playSound(snareRoomId, snareVolume);
							}
						} else {
							if (reverbMode == 2 && rimshotRoomId != 0) {
								player.playSound(rimshotRoomId, rimshotVolume);
							}
						}
						if (rimShotMode == 2) {
							if (reverbMode == 3 && snareHallId != 0) {
								player.playSound(snareHallId, snareVolume);
							}
						} else {
							if (reverbMode == 3 && rimshotHallId != 0) {
								player.playSound(rimshotHallId, rimshotVolume);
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
		ImageView rimshot2 = findViewById(R.id.imageView12);
		rimshot2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int id = v.getId();
					switch (id) {
					// Same selection as imageView10, so two views trigger the rimshot.
					case R.id.imageView12:
						if (rimShotMode == 2) {
							if (reverbMode == 1 && snareId != 0) {
								player.playSound(snareId, snareVolume);
							}
						} else {
							if (reverbMode == 1 && rimshotId != 0) {
								player.playSound(rimshotId, rimshotVolume);
							}
						}
						if (rimShotMode == 2) {
							if (reverbMode == 2 && snareRoomId != 0) {
								player.playSound(snareRoomId, snareVolume);
							}
						} else {
							if (reverbMode == 2 && rimshotRoomId != 0) {
								player.playSound(rimshotRoomId, rimshotVolume);
							}
						}
						if (rimShotMode == 2) {
							if (reverbMode == 3 && snareHallId != 0) {
								player.playSound(snareHallId, snareVolume);
							}
						} else {
							if (reverbMode == 3 && rimshotHallId != 0) {
								player.playSound(rimshotHallId, rimshotVolume);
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
		ImageView sideStick = findViewById(R.id.imageView17);
		sideStick.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					player.playSound(sidestickId, sidestickVolume);
				} else {
					return false;
				}
				return true;
			}
		});

	}

	/**
	 * Created together with the activity instance, so label can use the class name when a change
	 * arrives. It is registered through PrefsHelper only while the options popup is open.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
					// Tests the changed key against each instrument's label in the loader's index
					// order, and a key that matches none is ignored. getInt returns maxVolume when
					// the entry is missing. The new volume is stored before the active check, so
					// later taps use it even while previews are muted.
					if (key.equals(label(1))) {
						hiopenVolume = preferences.getInt(label(1), maxVolume);
						if(!active) return;
						// Previews always use the dry sample, whatever reverbMode is.
						player.playSound(hiopenId, hiopenVolume);
					} else if (key.equals(label(2))) {
						hihatVolume = preferences.getInt(label(2), maxVolume);
						if(!active) return;
						player.playSound(hihatId, hihatVolume);
					} else if (key.equals(label(3))) {
						snareVolume = preferences.getInt(label(3), maxVolume);
						if(!active) return;
						player.playSound(snareId, snareVolume);
					} else if (key.equals(label(4))) {
						rimshotVolume = preferences.getInt(label(4), maxVolume);
						if(!active) return;
						// The rimshot preview uses rimshotId even when rimShotMode 2 sends the
						// rimshot pad taps to the snare.
						player.playSound(rimshotId, rimshotVolume);
					} else if (key.equals(label(5))) {
						sidestickVolume = preferences.getInt(label(5), maxVolume);
						if(!active) return;
						player.playSound(sidestickId, sidestickVolume);
					} else if (key.equals(label(6))) {
						bassDrumVolume = preferences.getInt(label(6), maxVolume);
						if(!active) return;
						player.playSound(bassDrumId, bassDrumVolume);
					} else if (key.equals(label(7))) {
						tom1Volume = preferences.getInt(label(7), maxVolume);
						if(!active) return;
						player.playSound(tom1Id, tom1Volume);
					} else if (key.equals(label(8))) {
						tom2Volume = preferences.getInt(label(8), maxVolume);
						if(!active) return;
						player.playSound(tom2Id, tom2Volume);
					} else if (key.equals(label(9))) {
						tom3Volume = preferences.getInt(label(9), maxVolume);
						if(!active) return;
						player.playSound(tom3Id, tom3Volume);
					} else if (key.equals(label(10))) {
						tom4Volume = preferences.getInt(label(10), maxVolume);
						if(!active) return;
						player.playSound(tom4Id, tom4Volume);
					} else if (key.equals(label(11))) {
						tom5Volume = preferences.getInt(label(11), maxVolume);
						if(!active) return;
						player.playSound(tom5Id, tom5Volume);
					} else if (key.equals(label(12))) {
						splashVolume = preferences.getInt(label(12), maxVolume);
						if(!active) return;
						player.playSound(splashId, splashVolume);
					} else if (key.equals(label(13))) {
						cymbal1Volume = preferences.getInt(label(13), maxVolume);
						if(!active) return;
						player.playSound(cymbal1Id, cymbal1Volume);
					} else if (key.equals(label(14))) {
						chokeVolume = preferences.getInt(label(14), maxVolume);
						if(!active) return;
						player.playSound(chokeId, chokeVolume);
					} else if (key.equals(label(15))) {
						cymbal2Volume = preferences.getInt(label(15), maxVolume);
						if(!active) return;
						player.playSound(cymbal2Id, cymbal2Volume);
					} else if (key.equals(label(16))) {
						bellVolume = preferences.getInt(label(16), maxVolume);
						if(!active) return;
						player.playSound(bellId, bellVolume);
					} else if (key.equals(label(17))) {
						cowbellVolume = preferences.getInt(label(17), maxVolume);
						if(!active) return;
						player.playSound(cowbellId, cowbellVolume);
					}   else if (key.equals(label(18))) {
						chineseVolume = preferences.getInt(label(18), maxVolume);
						if(!active) return;
						player.playSound(chineseId, chineseVolume);
					}

				}
			};

	/**
	 * Created in onCreate, and used by the pad handlers, the popup actions, prefListener and the
	 * lifecycle methods below.
	 */
	DrumPlayer player;
	/**
	 * Set when the options popup opens; only onDestroy reads it, to dismiss the popup.
	 */
	PopupWindow menuPopup;
	/**
	 * The record-list popup; its Load, Delete and Cancel buttons dismiss it.
	 */
	PopupWindow loadPopup;
	/**
	 * Row picked in the record list; read by that popup's Delete and Load buttons.
	 */
	int selectedIndex;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player's samples, then unregisters prefListener so no later preference
		// change triggers a preview.
		player.release();
		PrefsHelper.unregisterListener(prefListener);
		try {
			// LoopPlayer is static, so it is stopped and released only if it is playing. Any
			// exception from it is ignored so the menu popup is still dismissed afterwards.
			if (LoopPlayer.isPlaying()) {
				LoopPlayer.stop();
				LoopPlayer.release();
			}
		} catch (Exception ex) {
		}
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
	}

	public void showPopUp(View view) {
        // Builds the loop menu from popup_rock, anchored at the given view; item taps go to
        // onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.popup_rock, popup.getMenu());
        popup.show();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so this activity-level handler never consumes an event; each pad uses its
		// own listener from onCreate.
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Maps the forty loop items to raw resources: items 1–12 to loop_1r–loop_12r, 13–24 to
		// loop_1m–loop_12m, 25–32 to loop_1bj–loop_8bj and 33–40 to loop_1dub–loop_8dub.
		int loopId = 0;
        switch (item.getItemId()) {
            case R.id.loop1_id:
                loopId = R.raw.loop_1r;
                break;
            case R.id.loop2_id:
                loopId = R.raw.loop_2r;
                break;
            case R.id.loop3_id:
                loopId = R.raw.loop_3r;
                break;
            case R.id.loop4_id:
                loopId = R.raw.loop_4r;
                break;
            case R.id.loop5_id:
                loopId = R.raw.loop_5r;
                break;
            case R.id.loop6_id:
                loopId = R.raw.loop_6r;
                break;
            case R.id.loop7_id:
                loopId = R.raw.loop_7r;
                break;
            case R.id.loop8_id:
                loopId = R.raw.loop_8r;
                break;
            case R.id.loop9_id:
                loopId = R.raw.loop_9r;
                break;
            case R.id.loop10_id:
                loopId = R.raw.loop_10r;
                break;
            case R.id.loop11_id:
                loopId = R.raw.loop_11r;
                break;
            case R.id.loop12_id:
                loopId = R.raw.loop_12r;
                break;
            case R.id.loop13_id:
                loopId = R.raw.loop_1m;
                break;
            case R.id.loop14_id:
                loopId = R.raw.loop_2m;
                break;
            case R.id.loop15_id:
                loopId = R.raw.loop_3m;
                break;
            case R.id.loop16_id:
                loopId = R.raw.loop_4m;
                break;
            case R.id.loop17_id:
                loopId = R.raw.loop_5m;
                break;
            case R.id.loop18_id:
                loopId = R.raw.loop_6m;
                break;
            case R.id.loop19_id:
                loopId = R.raw.loop_7m;
                break;
            case R.id.loop20_id:
                loopId = R.raw.loop_8m;
                break;
            case R.id.loop21_id:
                loopId = R.raw.loop_9m;
                break;
            case R.id.loop22_id:
                loopId = R.raw.loop_10m;
                break;
            case R.id.loop23_id:
                loopId = R.raw.loop_11m;
                break;
            case R.id.loop24_id:
                loopId = R.raw.loop_12m;
                break;
            case R.id.loop25_id:
                loopId = R.raw.loop_1bj;
                break;
            case R.id.loop26_id:
                loopId = R.raw.loop_2bj;
                break;
            case R.id.loop27_id:
                loopId = R.raw.loop_3bj;
                break;
            case R.id.loop28_id:
                loopId = R.raw.loop_4bj;
                break;
            case R.id.loop29_id:
                loopId = R.raw.loop_5bj;
                break;
            case R.id.loop30_id:
                loopId = R.raw.loop_6bj;
                break;
            case R.id.loop31_id:
                loopId = R.raw.loop_7bj;
                break;
            case R.id.loop32_id:
                loopId = R.raw.loop_8bj;
                break;
            case R.id.loop33_id:
                loopId = R.raw.loop_1dub;
                break;
            case R.id.loop34_id:
                loopId = R.raw.loop_2dub;
                break;
            case R.id.loop35_id:
                loopId = R.raw.loop_3dub;
                break;
            case R.id.loop36_id:
                loopId = R.raw.loop_4dub;
                break;
            case R.id.loop37_id:
                loopId = R.raw.loop_5dub;
                break;
            case R.id.loop38_id:
                loopId = R.raw.loop_6dub;
                break;
            case R.id.loop39_id:
                loopId = R.raw.loop_7dub;
                break;
            case R.id.loop40_id:
                loopId = R.raw.loop_8dub;
                break;
            case R.id.mp3_id:
                {
                    // Opens a music player app in a new task. If starting it throws, the trace is
                    // printed and the case still falls through to stop the loop.
                    Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // falls through: the running loop is stopped as well
            case R.id.stopplay_id:
                loopId = R.raw.nosound;
                break;
            default:
                // An unknown item returns here, before the stop below, so the current loop keeps
                // playing.
                return false;
        }
        try {
            if (LoopPlayer.isPlaying()) {
                LoopPlayer.stop();
                LoopPlayer.release();
            }
        }
        catch (Exception ex) {
        }
        // Every menu path that reaches here has set loopId, so a loop always starts after the
        // previous one is stopped and released; stop and play pick the raw nosound resource
        // instead of leaving the loop silent.
        LoopPlayer.play(this, loopId);
        return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops the backing loop, ignoring any error it raises; the DrumPlayer
		// is told about the pause last.
		try {
			if (LoopPlayer.isPlaying()) {
				LoopPlayer.stop();
				LoopPlayer.release();
			}
		} catch (Exception ex) {
		}
		player.onPause();
	}
}
