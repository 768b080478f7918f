/*
 * Runs a touch-driven drum kit screen. Each drum image plays a preloaded sample through a
 * DrumPlayer at its own volume, and the snare, bass drum, tom and rim pads choose a dry, room or
 * hall sample by reverbMode. onCreate reads the music-stream range, loads the eighteen volumes on
 * a background thread, loads the samples and wires every pad. An options popup, rebuilt on each
 * press, sets the reverb and rimshot modes, records, lists saved records and sets the stream
 * volume. It also registers prefsListener, which updates volumes and, while playbackEnabled is
 * true, previews the drum. A popup menu picks a LoopPlayer loop, which onPause and onDestroy stop.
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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

public class RockSetTwoRight extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MuteListener {
	/**
	 * Holds the options popup built by the latest press of the options button, so onDestroy can
	 * dismiss it if it is still open.
	 */
	PopupWindow optionsPopup;
	/**
	 * Created in onCreate and released in onDestroy; every pad press, recording call and record
	 * lookup goes through it.
	 */
	DrumPlayer soundPlayer;
    /**
     * Music-stream audio service; it is fetched again each time the options popup opens.
     */
    AudioManager audioManager;
    /**
     * Music-stream level, read in onCreate and again whenever the options popup opens; it seeds
     * the popup's volume slider.
     */
    private int currentVolume;
    /**
     * Music-stream maximum. It is the slider's upper bound, it is passed to SoundOptionsAdapter,
     * and it is the default volume for any drum whose key has no stored value.
     */
    private int maxVolume;
    private PrefsHelper prefs;
    
    /**
     * Per-drum playback volumes passed to playSound. They start at 0 until the loader thread in
     * onCreate assigns them, and prefsListener replaces one whenever its key changes; the stored
     * ints are widened to float.
     */
    private float hiHatOpenVolume;
    private float hiHatVolume;
    private float snareVolume;
    private float rimshotVolume;
    private float sideStickVolume;
    private float bassDrumVolume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float tom5Volume;
    private float splash1Volume;
    private float splash2Volume;
    private float cymbal1Volume;
    private float cymbal2Volume;
    private float crashVolume;
    private float chokeVolume;
    private float bellVolume;
    private float chineseVolume;
    /**
     * Sample IDs returned by soundPlayer.loadSound for the dry samples. The reverb-aware pads skip
     * playback when their ID is 0, while the other pads play their ID without that check.
     */
    private int snareId;
    private int bassDrumId;
    private int tom1Id;
    private int tom2Id;
    private int tom3Id;
    private int tom5Id;
    private int splash1Id;
    private int splash2Id;
    private int cymbal1Id;
    private int cymbal2Id;
    private int crashId;
    private int chokeId;
    private int bellId;
    private int sideStickId;
    private int rimshotId;
    private int hiHatId;
    private int hiHatOpenId;
    private int chineseId;
    
    /**
     * Selects the sample variant for the snare, both bass drum pads, the four toms and both rim
     * pads: 1 dry, 2 room, 3 hall. It starts at 1 and is set only by the options popup buttons;
     * all other pads ignore it.
     */
    int reverbMode = 1;
    /**
     * A value of 1 makes both rim pads play rimshot samples at rimshotVolume. A value of 2 makes
     * them play the snare sample for the current reverbMode at snareVolume instead.
     */
    int rimShotMode = 1;
    /**
     * Room-reverb sample IDs, used when reverbMode is 2; only these seven drums have room and hall
     * variants.
     */
    private int snareRoomId;
    private int bassDrumRoomId;
	private int tom1RoomId;
	private int tom2RoomId;
	private int tom3RoomId;
	private int tom5RoomId;
    private int rimshotRoomId;
    /**
     * Hall-reverb sample IDs, used when reverbMode is 3.
     */
    private int snareHallId;
	private int bassDrumHallId;
	private int tom1HallId;
	private int tom2HallId;
	private int tom3HallId;
	private int tom5HallId;
	private int rimshotHallId;
	
	/**
	 * Record list popup; a new one is made each time the play-records button is pressed.
	 */
	PopupWindow loadPopup;
	
    /**
     * Row last tapped in the record list, used by the delete and load buttons. It is an activity
     * field that is not reset when a list opens, so it keeps the previous tap, or 0 before any
     * tap.
     */
    int selectedIndex = 0;
    
    /**
     * Kept in a field so the same object is registered when the options popup opens and is
     * unregistered by the popup's dismiss button or by onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        // Compares the changed key with seekBarKey(1) through seekBarKey(18) in turn. The matching
        // branch rereads that int, defaulting to maxVolume, into the drum's volume field, and only
        // then, if playbackEnabled is true, plays the drum once at the new level as a preview.
        // Previews always use the dry sample ID whatever reverbMode holds, and keys matching none
        // of the 18 are ignored.
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // The index-to-drum mapping here must match the loader thread in onCreate: 1 open
            // hi-hat, 2 hi-hat, 3 snare, 4 rimshot, 5 side stick, 6 bass drum, 7 to 10 toms 1, 2,
            // 3 and 5, 11 and 12 splashes, 13 cymbal 1, 14 crash, 15 choke, 16 cymbal 2, 17 bell,
            // 18 chinese.
            if (key.equals(seekBarKey(1))) {
                hiHatOpenVolume = prefs.getInt(seekBarKey(1), maxVolume);
                // The volume is stored before this check, so a muted change still takes effect on
                // the next pad press.
                if (!playbackEnabled) return;
                soundPlayer.playSound(hiHatOpenId, hiHatOpenVolume);
            } else if (key.equals(seekBarKey(2))) {
                hiHatVolume = prefs.getInt(seekBarKey(2), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(hiHatId, hiHatVolume);
            } else if (key.equals(seekBarKey(3))) {
                snareVolume = prefs.getInt(seekBarKey(3), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(snareId, snareVolume);
            } else if (key.equals(seekBarKey(4))) {
                rimshotVolume = prefs.getInt(seekBarKey(4), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(rimshotId, rimshotVolume);
            } else if (key.equals(seekBarKey(5))) {
                sideStickVolume = prefs.getInt(seekBarKey(5), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(sideStickId, sideStickVolume);
            } else if (key.equals(seekBarKey(6))) {
                bassDrumVolume = prefs.getInt(seekBarKey(6), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(bassDrumId, bassDrumVolume);
            } else if (key.equals(seekBarKey(7))) {
                tom1Volume = prefs.getInt(seekBarKey(7), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(tom1Id, tom1Volume);
            } else if (key.equals(seekBarKey(8))) {
                tom2Volume = prefs.getInt(seekBarKey(8), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(tom2Id, tom2Volume);
            } else if (key.equals(seekBarKey(9))) {
                tom3Volume = prefs.getInt(seekBarKey(9), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(tom3Id, tom3Volume);
            } else if (key.equals(seekBarKey(10))) {
                tom5Volume = prefs.getInt(seekBarKey(10), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(tom5Id, tom5Volume);
            } else if (key.equals(seekBarKey(11))) {
                splash1Volume = prefs.getInt(seekBarKey(11), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(splash1Id, splash1Volume);
            } else if (key.equals(seekBarKey(12))) {
                splash2Volume = prefs.getInt(seekBarKey(12), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(splash2Id, splash2Volume);
            } else if (key.equals(seekBarKey(13))) {
                cymbal1Volume = prefs.getInt(seekBarKey(13), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(cymbal1Id, cymbal1Volume);
            } else if (key.equals(seekBarKey(14))) {
                crashVolume = prefs.getInt(seekBarKey(14), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(crashId, crashVolume);
            } else if (key.equals(seekBarKey(15))) {
                chokeVolume = prefs.getInt(seekBarKey(15), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(chokeId, chokeVolume);
            } else if (key.equals(seekBarKey(16))) {
                cymbal2Volume = prefs.getInt(seekBarKey(16), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(cymbal2Id, cymbal2Volume);
            } else if (key.equals(seekBarKey(17))) {
                bellVolume = prefs.getInt(seekBarKey(17), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(bellId, bellVolume);
            } else if (key.equals(seekBarKey(18))) {
                chineseVolume = prefs.getInt(seekBarKey(18), maxVolume);
                if (!playbackEnabled) return;
                soundPlayer.playSound(chineseId, chineseVolume);
            }
        }
    };
	/**
	 * Sets up the full-screen kit in a fixed order. The volume range is read before the loader
	 * thread starts, the navigation and options buttons are wired, the samples are loaded, the
	 * banner ad is requested, and finally each pad gets its touch listener. The options popup
	 * itself is built only when its button is pressed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN , LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drumset_33);
		// The player gets the application context and the simple class name "RockSetTwoRight".
		soundPlayer = new DrumPlayer(getApplicationContext(), getClass().getSimpleName());
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // maxVolume must be set before the thread below starts, because every volume read there
        // uses it as the default.
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Reads the stored volumes off the main thread; until it finishes, pad presses use the
        // fields' initial value of 0.
        new Thread(new Runnable() {
            public final void run() {
                // The helper instance is obtained on this thread ahead of the static getVolume
                // reads.
                prefs = PrefsHelper.getInstance(RockSetTwoRight.this);
                hiHatOpenVolume = PrefsHelper.getVolume(seekBarKey(1), maxVolume);
                hiHatVolume = PrefsHelper.getVolume(seekBarKey(2), maxVolume);
                snareVolume = PrefsHelper.getVolume(seekBarKey(3), maxVolume);
                rimshotVolume = PrefsHelper.getVolume(seekBarKey(4), maxVolume);
                sideStickVolume = PrefsHelper.getVolume(seekBarKey(5), maxVolume);
                bassDrumVolume = PrefsHelper.getVolume(seekBarKey(6), maxVolume);
                tom1Volume = PrefsHelper.getVolume(seekBarKey(7), maxVolume);
                tom2Volume = PrefsHelper.getVolume(seekBarKey(8), maxVolume);
                tom3Volume = PrefsHelper.getVolume(seekBarKey(9), maxVolume);
                tom5Volume = PrefsHelper.getVolume(seekBarKey(10), maxVolume);
                splash1Volume = PrefsHelper.getVolume(seekBarKey(11), maxVolume);
                splash2Volume = PrefsHelper.getVolume(seekBarKey(12), maxVolume);
                cymbal1Volume = PrefsHelper.getVolume(seekBarKey(13), maxVolume);
                crashVolume = PrefsHelper.getVolume(seekBarKey(14), maxVolume);
                chokeVolume = PrefsHelper.getVolume(seekBarKey(15), maxVolume);
                cymbal2Volume = PrefsHelper.getVolume(seekBarKey(16), maxVolume);
                bellVolume = PrefsHelper.getVolume(seekBarKey(17), maxVolume);
                chineseVolume = PrefsHelper.getVolume(seekBarKey(18), maxVolume);
            }
        }).start();
        // The back button opens MainActivity, then empties the preferences file named below and
        // finishes this screen.
        Button backbutton = findViewById(R.id.button1);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     startActivityForResult(new Intent(v.getContext(), MainActivity.class), 0);
			     overridePendingTransition(R.animator.animation1,R.animator.animation2);
		         // commit writes synchronously, so the file is already empty when finish() runs.
		         SharedPreferences.Editor editor = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE).edit();
		         editor.clear();
		         editor.commit();
		         RockSetTwoRight.this.finish();
			}	 
		});
		// The next button opens RockSetTwoLeft with the same transition, clears the same
		// preferences file and finishes this screen.
		Button nextbutton = findViewById(R.id.button7);
		nextbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    startActivity(new Intent(v.getContext(), RockSetTwoLeft.class));
			     overridePendingTransition(R.animator.animation1,R.animator.animation2);
		         SharedPreferences.Editor editor = getBaseContext().getSharedPreferences("mySharedPrefsFilename", MODE_PRIVATE).edit();
		         editor.clear();
		         editor.commit();
		         RockSetTwoRight.this.finish();
			}	 
		});		
		// Every press inflates a new options layout, wires all of its controls again and shows it;
		// optionsPopup is pointed at this newest popup.
		final Button optionsButton = findViewById(R.id.button6);
		optionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		LayoutInflater layoutInflater 
	     = (LayoutInflater)getBaseContext()
	      .getSystemService(LAYOUT_INFLATER_SERVICE);  		
		View popupView = layoutInflater.inflate(R.layout.options_menu, null);  		
		final PopupWindow popupWindow = new PopupWindow(
			      popupView, 
			      LayoutParams.WRAP_CONTENT,  
			                  LayoutParams.WRAP_CONTENT);  		
		optionsPopup = popupWindow;
		// The three reverb buttons only change reverbMode, confirm with a toast and close the
		// popup. No samples are reloaded: the next pad press picks its ID from the new mode.
		Button noReverbButton = popupView.findViewById(R.id.button1);
        noReverbButton.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) {   //norevscene
              RockSetTwoRight.this.reverbMode = 1;
              if(reverbMode==1){
                  Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                  popupWindow.dismiss(); 
              } 
         }});          
		
		Button roomReverbButton = popupView.findViewById(R.id.button2);
        roomReverbButton.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) {   //reverbroom
              RockSetTwoRight.this.reverbMode = 2;
              if(reverbMode==2){
                 Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                 popupWindow.dismiss();
              }
         }});          
        
		Button hallReverbButton = popupView.findViewById(R.id.button3);
        hallReverbButton.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) {   //reverbhall
	      RockSetTwoRight.this.reverbMode = 3;       
	      if(reverbMode==3){
		    Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
		    popupWindow.dismiss();
	        }
	     }});
        
		// The rimshot on and off buttons set rimShotMode to 1 or 2; both rim pads read it on each
		// press.
		Button rimShotOnButton = popupView.findViewById(R.id.button4);
        rimShotOnButton.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) {   //rimshotson
	      RockSetTwoRight.this.rimShotMode = 1;       
	      if(rimShotMode==1){
		    Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
		    popupWindow.dismiss();
	        }
	     }});
        
		Button rimShotOffButton = popupView.findViewById(R.id.button5);
        rimShotOffButton.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) {   //rimshotsoff
	      RockSetTwoRight.this.rimShotMode = 2;       
	      if(rimShotMode==2){
		    Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
		    popupWindow.dismiss();
	        }
	     }});		
		
		Button startRecording = popupView.findViewById(R.id.button120);
        startRecording.setOnClickListener(new View.OnClickListener() {
		        		     
		            
		   @Override
		   public void onClick(View v) {//RECORD
	         // Recording start and stop failures are printed, and a start failure is shown in a toast;
	         // the popup stays open when the call throws.
	         try {
	        	 soundPlayer.startRecording();
	        	 popupWindow.dismiss();

	         } catch (Exception e) {e.printStackTrace();
	         	Toast.makeText(getApplicationContext(), "Recording could not start", Toast.LENGTH_LONG).show();
	         }		
         }});	
        
		// Stops recording and then playback; any exception is printed and leaves the popup open.
		Button stopRecording = popupView.findViewById(R.id.button121);
        stopRecording.setOnClickListener(new View.OnClickListener() {
		        		     
		             
		   @Override
		   public void onClick(View v) { //STOP
			   try {
				   soundPlayer.stopRecording();
				   soundPlayer.stopPlayback();
		        	 popupWindow.dismiss();

			   } catch (Exception e) {e.printStackTrace();}		
	     }});
		// Closes the options popup and opens a focusable list of the records that soundPlayer
		// reports.
		Button playRecordings = popupView.findViewById(R.id.button122);
        playRecordings.setOnClickListener(new View.OnClickListener() {//LOADER
		        		     
		             
		   @Override
		   public void onClick(View v) {
	popupWindow.dismiss();
	
	LayoutInflater layoutInflater 
    = (LayoutInflater)getBaseContext()
     .getSystemService(LAYOUT_INFLATER_SERVICE); 		
		View loadPopupView = layoutInflater.inflate(R.layout.loadinput, null);  		
	loadPopup = new PopupWindow(
			loadPopupView, 
			      LayoutParams.WRAP_CONTENT, 
			    		          LayoutParams.WRAP_CONTENT,true);	
		// The list is fetched from soundPlayer on each opening, so records made since the last
		// opening appear.
		ArrayList<SavedRecord> arrayOfRecords = soundPlayer.getRecordsList();
		// With no records the popup is never shown; only a toast appears.
		if(arrayOfRecords.size() == 0){
			loadPopup.dismiss();
			Toast.makeText(RockSetTwoRight.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
			return;
		}
		// The adapter is built from the same list that the delete and load buttons index with
		// selectedIndex, so a row position maps straight to a record.
		final RecordListAdapter adapter =  new RecordListAdapter(RockSetTwoRight.this, arrayOfRecords);
		final ListView listView = loadPopupView.findViewById(R.id.listViewload1);
		final Button loadRecordButton = loadPopupView.findViewById(R.id.buttonloaded2);
		final Button cancelButton = loadPopupView.findViewById(R.id.buttonloaded1);
		final Button deleteRecordButton = loadPopupView.findViewById(R.id.buttonloaded3);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadPopup.dismiss();
				
			}
		});
		// Deletes the record at selectedIndex by name and closes the list; the list is rebuilt on
		// the next opening, so no adapter update is needed.
		deleteRecordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				soundPlayer.deleteRecord(arrayOfRecords.get(selectedIndex).name);
				loadPopup.dismiss();
			}
		});		
		loadRecordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                try {
       	         // Playback errors are shown in a toast. The popup closes either way.
       	         soundPlayer.playRecording(arrayOfRecords.get(selectedIndex).name);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Record could not be played", Toast.LENGTH_LONG).show();
                }
                loadPopup.dismiss();
			}
		});
		listView.setAdapter(adapter);
		// A tap stores the 0-based row position and reveals the delete and load buttons; for
		// example, tapping the third row sets selectedIndex to 2.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		selectedIndex = position;
                deleteRecordButton.setVisibility(View.VISIBLE);
                loadRecordButton.setVisibility(View.VISIBLE);
            }
             
        });
		loadPopup.showAtLocation(loadPopupView,Gravity.CENTER,0,0);      
        }
        });
		// Reading these again here lets the slider start at the current stream level each time,
		// including changes made with the hardware keys since onCreate.
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);   
		
		//maximum volume control in device
		RockSetTwoRight.this.maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   
		
		//curernt volume reported from device
		RockSetTwoRight.this.currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		
		// For example, with a stream maximum of 15 and a current level of 7, the slider spans 0 to
		// 15 and starts at 7.
		SeekBar volumeAdjustControl=popupView.findViewById(R.id.VolBar0);   
		
		volumeAdjustControl.setMax(maxVolume);  
		
		volumeAdjustControl.setProgress(currentVolume);
		// The listener is attached after setProgress, so the initial value does not write back to
		// the stream. After that, each change sets the music stream directly, with flags 0 so no
		// system volume panel is requested.
		volumeAdjustControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		
		// Only this button unregisters prefsListener. Closing the popup any other way, such as
		// with a reverb button, leaves it registered until this button is used or onDestroy runs.
		Button dismissButton = popupView.findViewById(R.id.dismiss);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefsHelper.unregisterListener(prefsListener);
				popupWindow.dismiss();
			}
		});		
	    // Shows the per-drum sound options as a vertical list; this activity, which implements
	    // MuteListener, is also handed to the adapter.
	    RecyclerView soundOptionRecyclerView = popupView.findViewById(R.id.recyclerView);
	    soundOptionRecyclerView.setHasFixedSize(true);
		soundOptionRecyclerView.setNestedScrollingEnabled(false);
		soundOptionRecyclerView.setLayoutManager(new LinearLayoutManager(RockSetTwoRight.this));
			
		soundOptionRecyclerView.setAdapter(new SoundOptionsAdapter(RockSetTwoRight.this, maxVolume, RockSetTwoRight.this));
        // Registered on every opening; while it is registered, a stored change to any seekBarKey
        // key updates the matching volume field.
        PrefsHelper.registerListener(prefsListener);
  		popupWindow.setOutsideTouchable(true);

        // On API level 24 exactly, the popup is placed by window coordinates at the options
        // button's bottom-right corner: a button at (100, 50) sized 80 by 40 puts the popup's
        // top-left corner at (180, 90).
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

            int[] location = new int[2];
            // Get the x, y location and store it in the location[] array
            // location[0] = x, location[1] = y.
            optionsButton.getLocationInWindow(location);

            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    location[0]+optionsButton.getWidth(),
                    location[1]+optionsButton.getHeight());
                
     

        }
        else {


		    // On other levels the popup drops below the button, shifted 30 pixels to the left.
		    popupWindow.showAsDropDown(optionsButton,-30,0);  
        }
			}	 
		});			
	    // The hardware volume keys adjust the music stream while this screen is in front.
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
			// Each loadSound returns the ID later passed to playSound. Dry samples are loaded for
			// every pad, then room and hall variants for the snare, bass drum, four toms and
			// rimshot.
			snareId=soundPlayer.loadSound(R.raw.snare_1m);
			bassDrumId=soundPlayer.loadSound(R.raw.bassdrum_1);
			splash2Id=soundPlayer.loadSound(R.raw.splash_2);
			tom1Id=soundPlayer.loadSound(R.raw.tom_1m);
			tom2Id=soundPlayer.loadSound(R.raw.tom_2m);
			tom3Id=soundPlayer.loadSound(R.raw.tom_3m);
			tom5Id=soundPlayer.loadSound(R.raw.tom_5m);
			splash1Id=soundPlayer.loadSound(R.raw.splash_1);
			cymbal1Id=soundPlayer.loadSound(R.raw.cymbal_1j);
			cymbal2Id=soundPlayer.loadSound(R.raw.cymbal_2j);
			sideStickId=soundPlayer.loadSound(R.raw.sidestick_1);
			chokeId=soundPlayer.loadSound(R.raw.choke_1j);
			bellId=soundPlayer.loadSound(R.raw.bell_1j);
			rimshotId=soundPlayer.loadSound(R.raw.rimshot_1);
		    chineseId=soundPlayer.loadSound(R.raw.chinese_1);
		    crashId=soundPlayer.loadSound(R.raw.crash_3);
			hiHatOpenId=soundPlayer.loadSound(R.raw.hiopen_1r);
			hiHatId=soundPlayer.loadSound(R.raw.hihat_1r);
			snareRoomId=soundPlayer.loadSound(R.raw.snare_1_room);
			bassDrumRoomId=soundPlayer.loadSound(R.raw.bassdrum_1r_room);
			tom1RoomId =soundPlayer.loadSound(R.raw.tom_1_room);
			tom2RoomId =soundPlayer.loadSound(R.raw.tom_2_room);
			tom3RoomId =soundPlayer.loadSound(R.raw.tom_3_room);
			tom5RoomId =soundPlayer.loadSound(R.raw.tom_5_room);
			rimshotRoomId=soundPlayer.loadSound(R.raw.rimshot_1_room);
			snareHallId=soundPlayer.loadSound(R.raw.snare_1_hall);
			bassDrumHallId=soundPlayer.loadSound(R.raw.bassdrum_1r_hall);
			tom1HallId =soundPlayer.loadSound(R.raw.tom_1_hall);
			tom2HallId =soundPlayer.loadSound(R.raw.tom_2_hall);
			tom3HallId =soundPlayer.loadSound(R.raw.tom_3_hall);
			tom5HallId =soundPlayer.loadSound(R.raw.tom_5_hall);
			rimshotHallId=soundPlayer.loadSound(R.raw.rimshot_1_hall);
				
		//setup banner
		Bundle extras = new Bundle();
		if (MainActivity.nonPersonalizedAds)
			extras.putString("npa", "1");	
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
				    
	     // Plain pads like this one play one fixed sample on ACTION_DOWN and ignore reverbMode.
	     // They return true so the rest of that touch is delivered here and ignored, which means
	     // each press plays once.
	     ImageView cymbal1 = findViewById(R.id.imageView2); 
	     cymbal1.setOnTouchListener(new View.OnTouchListener() {
		 @Override
		 
		 public boolean onTouch(View v, MotionEvent event) {
		
		 if(event.getAction() == MotionEvent.ACTION_DOWN) 
		 {
			 soundPlayer.playSound(cymbal1Id, cymbal1Volume);
			 return true;
	     }  
		 
         return false;
 }
 });	
    

     // The switch matches this view's own ID, so its case runs on every press. Exactly one
     // reverbMode block runs: for example, mode 2 plays snareRoomId at snareVolume, while a sample
     // ID of 0 plays nothing.
     ImageView snare = findViewById(R.id.imageView11); 
     snare.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView11:
		 if(reverbMode==1){
			 if(snareId!=0){
		        soundPlayer.playSound(snareId, snareVolume);
			 }
	     }	
		 if(reverbMode==2){
			 if(snareRoomId!=0){
		        soundPlayer.playSound(snareRoomId, snareVolume);
			 }
	     }	
		 if(reverbMode==3){
			 if(snareHallId!=0){
		        soundPlayer.playSound(snareHallId, snareVolume);
			 }
	     }	
	     break;
	  }
		 return true;
 }  
	 
     return false;
}
});	
     // Both bass drum pads, this one and imageView18, play the same three samples at
     // bassDrumVolume.
     ImageView bassdrum = findViewById(R.id.imageView16); 
     bassdrum.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView16:
		 if(reverbMode==1){
			 if(bassDrumId!=0){
		        soundPlayer.playSound(bassDrumId, bassDrumVolume);
			}
	    }	

		 if(reverbMode==2){
			 if(bassDrumRoomId!=0){
		        soundPlayer.playSound(bassDrumRoomId, bassDrumVolume);
			}
	    }	

		 if(reverbMode==3){
			 if(bassDrumHallId!=0){
		        soundPlayer.playSound(bassDrumHallId, bassDrumVolume);
			}
	    }	
	     break;
	  }
		 return true;
 }  
	 
     return false;
}
});

 
     // Toms 1, 2, 3 and 5 follow the snare pattern with their own dry, room and hall IDs and their
     // own volume.
     ImageView tom1 = findViewById(R.id.imageView3); 
     tom1.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView3:
		 if(reverbMode==1){
			 if(tom1Id!=0){
		        soundPlayer.playSound(tom1Id, tom1Volume);
			}
	    }	
		 if(reverbMode==2){
			 if(tom1RoomId!=0){
		        soundPlayer.playSound(tom1RoomId, tom1Volume);
			}
	    }	
		 if(reverbMode==3){
			 if(tom1HallId!=0){
		        soundPlayer.playSound(tom1HallId, tom1Volume);
			}
	    }	
	     break;
	  }
		 return true;
 }  
	 
     return false;
}
});
     
     ImageView tom2 = findViewById(R.id.imageView4); 
     tom2.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView4:
		 if(reverbMode==1){
			 if(tom2Id!=0){
		        soundPlayer.playSound(tom2Id, tom2Volume);
			}
	    }	
		 if(reverbMode==2){
			 if(tom2RoomId!=0){
		        soundPlayer.playSound(tom2RoomId, tom2Volume);
			}
	    }	
		 if(reverbMode==3){
			 if(tom2HallId!=0){
		        soundPlayer.playSound(tom2HallId, tom2Volume);
			}
	    }	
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
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView19:
		 if(reverbMode==1){
			 if(tom5Id!=0){
		        soundPlayer.playSound(tom5Id, tom5Volume);
			}
	    }	
		 if(reverbMode==2){
			 if(tom5RoomId!=0){
		        soundPlayer.playSound(tom5RoomId, tom5Volume);
			}
	    }	
		 if(reverbMode==3){
			 if(tom5HallId!=0){
		        soundPlayer.playSound(tom5HallId, tom5Volume);
			}
	    }	
	     break;
	  }
		 return true;
	 
 }  
	 
     return false;
}
});
     
     // The hi-hat, cymbal, crash, chinese, splash, choke, bell and side stick pads each play one
     // dry sample with no zero-ID check.
     ImageView hihatclose = findViewById(R.id.imageView20); 
     hihatclose.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {
		 soundPlayer.playSound(hiHatId, hiHatVolume);
		 return true;
	     }  
		 return false;
    }
    });     
    
     ImageView cymbal2 = findViewById(R.id.imageView6); 
     cymbal2.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {
        soundPlayer.playSound(cymbal2Id, cymbal2Volume);
        return true;
	    }  
		 return false;
    }
    });      
    

     ImageView crash = findViewById(R.id.imageView14); 
     crash.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {
        soundPlayer.playSound(crashId, crashVolume);
        return true;
	    }  
		 return false;
    }
    });     
  
    
     // The second bass drum pad uses the same samples and volume as the one above.
     ImageView bassdrum1 = findViewById(R.id.imageView18); 
     bassdrum1.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView18:
		 if(reverbMode==1){
			 if(bassDrumId!=0){
		        soundPlayer.playSound(bassDrumId, bassDrumVolume);
			}
	    }	
		 if(reverbMode==2){
			 if(bassDrumRoomId!=0){
		        soundPlayer.playSound(bassDrumRoomId, bassDrumVolume);
			}
	    }	
		 if(reverbMode==3){
			 if(bassDrumHallId!=0){
		        soundPlayer.playSound(bassDrumHallId, bassDrumVolume);
			}
	    }	
	     break;
	  }
		 return true;
 }  
	 
     return false;
}
});

	    
     ImageView chinese = findViewById(R.id.imageView13); 
     chinese.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {
        soundPlayer.playSound(chineseId, chineseVolume);
        return true;
    }  
		 return false;
    }
    });  
    
     ImageView tom3 = findViewById(R.id.imageView5); 
     tom3.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView5:
		 if(reverbMode==1){
			 if(tom3Id!=0){
		        soundPlayer.playSound(tom3Id, tom3Volume);
			}
	    }	
		 if(reverbMode==2){
			 if(tom3RoomId!=0){
		        soundPlayer.playSound(tom3RoomId, tom3Volume);
			}
	    }	
		 if(reverbMode==3){
			 if(tom3HallId!=0){
		        soundPlayer.playSound(tom3HallId, tom3Volume);
			}
	    }	
	     break;
	  }
		 return true;
 }  
	 
     return false;
}
}); 
	    
     ImageView splash2 = findViewById(R.id.imageView9); 
     splash2.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN)
	 {		 
        soundPlayer.playSound(splash2Id, splash2Volume);
        return true;
	     }  
		 return false;
    }
    });  	    
	   
     
     ImageView splash1 = findViewById(R.id.imageView8); 
     splash1.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN)
	 {		 
        soundPlayer.playSound(splash1Id, splash1Volume);
        return true;
	     }  
		 return false;
    }
    });  
    
     ImageView hihatOpen = findViewById(R.id.imageView15); 
     hihatOpen.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN)
	 {		 
        soundPlayer.playSound(hiHatOpenId, hiHatOpenVolume);
        return true;
	     }  
		 return false;
    }
    });  
    
     ImageView choke = findViewById(R.id.imageView1); 
     choke.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
        soundPlayer.playSound(chokeId, chokeVolume);
        return true;
	     }  
		 return false;
    }
    });   
    
     ImageView bell = findViewById(R.id.imageView7); 
     bell.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
        soundPlayer.playSound(bellId, bellVolume);
        return true;
	     }  
		 return false;
    }
    });     
    
    
     // Each of the three blocks checks rimShotMode and then reverbMode, so exactly one sample can
     // play. For example, rimShotMode 2 with reverbMode 3 skips the first two blocks and plays
     // snareHallId at snareVolume, and rimShotMode 1 with reverbMode 1 plays rimshotId at
     // rimshotVolume.
     ImageView rimshot = findViewById(R.id.imageView10); 
     rimshot.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView10:
			// When rimShotMode is 2 the snare sample replaces the rimshot at the snare's volume;
			// the substitute is still skipped if its ID is 0.
			if(rimShotMode==2){
		       if(reverbMode==1){
			      if(snareId!=0){
			    	  soundPlayer.playSound(snareId, snareVolume);
			      }
		       }
			}else{
		       if(reverbMode==1){	
			 if(rimshotId!=0){
		        soundPlayer.playSound(rimshotId, rimshotVolume);
			}
		   }
			}
			if(rimShotMode==2){	
		      if(reverbMode==2){
			      if(snareRoomId!=0){
		              soundPlayer.playSound(snareRoomId, snareVolume);
			      }
		      }
			}else{   
		     if(reverbMode==2){
			   if(rimshotRoomId!=0){
		        soundPlayer.playSound(rimshotRoomId, rimshotVolume);
			}
		}
	}
			   if(rimShotMode==2){	
		    if(reverbMode==3){
		    	if(snareHallId!=0){
				        soundPlayer.playSound(snareHallId, snareVolume);
					}
		    }
			}else{ 
		    if(reverbMode==3){
			   if(rimshotHallId!=0){
		        soundPlayer.playSound(rimshotHallId, rimshotVolume);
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
     
     // The second rim pad is identical to the one above, so both pads follow rimShotMode and
     // reverbMode the same way.
     ImageView rimshot2 = findViewById(R.id.imageView12); 
     rimshot2.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN) 
	 {		 
		 switch (v.getId()) {
		    case R.id.imageView12:
			if(rimShotMode==2){
		       if(reverbMode==1){
			      if(snareId!=0){
			    	  soundPlayer.playSound(snareId, snareVolume);
			      }
		       }
			}else{
		       if(reverbMode==1){	
			 if(rimshotId!=0){
		        soundPlayer.playSound(rimshotId, rimshotVolume);
			}
		   }
			}
			if(rimShotMode==2){	
		      if(reverbMode==2){
			      if(snareRoomId!=0){
		              soundPlayer.playSound(snareRoomId, snareVolume);
			      }
		      }
			}else{   
		     if(reverbMode==2){
			   if(rimshotRoomId!=0){
		        soundPlayer.playSound(rimshotRoomId, rimshotVolume);
			}
		}
	}
			   if(rimShotMode==2){	
		    if(reverbMode==3){
		    	if(snareHallId!=0){
				        soundPlayer.playSound(snareHallId, snareVolume);
					}
		    }
			}else{ 
		    if(reverbMode==3){
			   if(rimshotHallId!=0){
		        soundPlayer.playSound(rimshotHallId, rimshotVolume);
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
    
     // The side stick plays its single dry sample at sideStickVolume; it has no room or hall
     // variant.
     ImageView sidestick = findViewById(R.id.imageView17); 
     sidestick.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 
	 public boolean onTouch(View v, MotionEvent event) {
	
	 if(event.getAction() == MotionEvent.ACTION_DOWN)
	 {		 
          soundPlayer.playSound(sideStickId, sideStickVolume);
          return true;
      }  
		 return false;
     }
     });     
	}

	/**
	 * Releases the drum player, then stops and releases any loop still playing. It also dismisses
	 * the options popup if one was made and unregisters prefsListener in case the popup was closed
	 * without its dismiss button.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	        soundPlayer.release();
	        // isPlaying, stop and release are static calls on LoopPlayer; any exception from them
	        // is swallowed so teardown continues.
	        try {
		           if(LoopPlayer.isPlaying()){
				   LoopPlayer.stop();
		           LoopPlayer.release();
		           }
		} catch (Exception e) {}	
	        // optionsPopup stays null until the options button is first pressed, hence the check.
	        if (optionsPopup != null) {
	        	optionsPopup.dismiss();
	        	optionsPopup = null;
	        }
			PrefsHelper.unregisterListener(prefsListener);
	}
	/**
	 * Handles the loop menu. Each loop item stops and releases the current loop only when
	 * LoopPlayer reports it playing, ignoring exceptions, then picks a raw resource and starts it
	 * through LoopPlayer.play. Unknown items return false and play nothing. Item and file numbers
	 * differ: loop13_id plays loop_1m, loop22_id plays loop_10m, loop25_id plays loop_1bj,
	 * loop33_id plays loop_1dub and loop1_id plays loop_1r.
	 */
	@Override
	   public boolean onMenuItemClick(MenuItem item) {
	       // Every handled case assigns a resource before play is reached, because the default
	       // case returns first.
	       int soundToPlay=0;
			switch (item.getItemId()) {
			case R.id.loop13_id:
		         try {
			           if(LoopPlayer.isPlaying()){
		              LoopPlayer.stop();
		              LoopPlayer.release();
		           }
		         } catch (Exception e) {}
	             soundToPlay=R.raw.loop_1m;
			    break;
			case R.id.loop14_id:
		         try {
				        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
              soundToPlay=R.raw.loop_2m;
			    break;
			case R.id.loop15_id:
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
			     soundToPlay=R.raw.loop_3m;
			    break;
			case R.id.loop16_id:
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                   }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_4m;
			    break;
			case R.id.loop17_id:
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			     soundToPlay=R.raw.loop_5m;
			    break; 
			case R.id.loop18_id: 
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
			     soundToPlay=R.raw.loop_6m;
			     break;
			case R.id.loop19_id: 
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
	             soundToPlay=R.raw.loop_7m;
	             break;
			case R.id.loop20_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		         soundToPlay=R.raw.loop_8m;
		         break;
			case R.id.loop21_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		         soundToPlay=R.raw.loop_9m;
		        break; 
			case R.id.loop1_id:
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
			    soundToPlay=R.raw.loop_1r;
			    break;
			case R.id.loop2_id:
		         try {
				        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
	              soundToPlay=R.raw.loop_2r;
			    break;
			case R.id.loop3_id:
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
			     soundToPlay=R.raw.loop_3r;
			    break;
			case R.id.loop4_id:
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                   }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_4r;
			    break;
			case R.id.loop5_id:
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			     soundToPlay=R.raw.loop_5r;
			    break; 
			case R.id.loop6_id: 
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
			     soundToPlay=R.raw.loop_6r;
			     break;
			case R.id.loop7_id: 
		         try {
		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		      }
		         } catch (Exception e) {}
	              soundToPlay=R.raw.loop_7r;
	             break;
			case R.id.loop8_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
                 soundToPlay=R.raw.loop_8r;
		         break;
			case R.id.loop9_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_9r;
		        break; 
			case R.id.loop10_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_10r;
		        break; 
			case R.id.loop11_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_11r;
		        break; 
			case R.id.loop12_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_12r;
		        break; 
			case R.id.loop22_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_10m;
		        break; 
			case R.id.loop23_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_11m;
		        break; 
			case R.id.loop24_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
			    soundToPlay=R.raw.loop_12m;
		        break; 		
			case R.id.loop25_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_1bj;
		        break;
			case R.id.loop40_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_8dub;
		        break;			
			case R.id.loop39_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_7dub;
		        break;
			case R.id.loop38_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_6dub;
		        break;
			case R.id.loop37_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_5dub;
		        break;
			case R.id.loop36_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_4dub;
		        break;
			case R.id.loop35_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_3dub;
		        break;
			case R.id.loop34_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_2dub;
		        break;
			case R.id.loop33_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_1dub;
		        break;	
			case R.id.loop32_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_8bj;
		        break;
			case R.id.loop31_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_7bj;
		        break;
			case R.id.loop30_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_6bj;
		        break;
			case R.id.loop29_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_5bj;
		        break;
			case R.id.loop28_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_4bj;
		        break;		
			case R.id.loop27_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_3bj;
		        break;
			case R.id.loop26_id: 
		         try {
 		 		        if(LoopPlayer.isPlaying()){
			               LoopPlayer.stop();
				           LoopPlayer.release();
		                  }
		         } catch (Exception e) {}		
		    	soundToPlay=R.raw.loop_2bj;
		        break;
			// Opens the device music player in a new task, then stops any loop and selects the
			// nosound resource.
			case R.id.mp3_id:
			                   Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
			                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                   // If the music player fails to start, for example when no app
			                   // handles the intent, the error is printed and the loop handling
			                   // below still runs.
			                   try {
			                        startActivity(intent);
			                   } catch (Exception e) {
			                       e.printStackTrace();
			                    }
			                   try {
			                       if(LoopPlayer.isPlaying()){
			                           LoopPlayer.stop();
			                           LoopPlayer.release();
			                       }
			                   } catch (Exception e) {}
			                   soundToPlay=R.raw.nosound;
			   	break;
			// The stop item does not skip the final play call; it hands LoopPlayer the nosound
			// resource.
			case R.id.stopplay_id:
			         try {
			           if(LoopPlayer.isPlaying()){
			              LoopPlayer.stop();
			              LoopPlayer.release();
			                }
			         } catch (Exception e) {}	           
			         soundToPlay=R.raw.nosound;
			   break;	   
			default:
				return false;
		}
		// Runs for every handled item, including the stop and music player items.
		LoopPlayer.play(this, soundToPlay);
		return true;
	}
	/**
	 * Any loop that LoopPlayer reports as playing is stopped and released when the screen leaves
	 * the foreground, before the drum player is told to pause.
	 */
	@Override
    public void onPause() {
    super.onPause();
	     try {
		   if(LoopPlayer.isPlaying()){
	       LoopPlayer.stop();
	       LoopPlayer.release();
           }
	     } catch (Exception e) {}	
        soundPlayer.onPause();
    }
	/**
	 * Fulfils the OnTouchListener contract and never consumes a touch, because each pad has its
	 * own listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
		
    /**
     * Shows the loop menu anchored at the given view; item clicks come back to onMenuItemClick
     * because this activity is the click listener.
     */
    public void showPopUp(View v) {

			PopupMenu popup = new PopupMenu(this, v);
			popup.setOnMenuItemClickListener(this);
			// The items come from R.menu.popup_rock; each item ID needs a case in onMenuItemClick,
			// or its click returns false.
			popup.getMenuInflater().inflate(R.menu.popup_rock, popup.getMenu());
			popup.show();
		}
    /**
     * Builds the preference key for a drum's volume slider from the activity's local class name,
     * "_SeekBar_" and PrefKeys.keys[index]. For example, index 3 gives the local class name, then
     * "_SeekBar_", then PrefKeys.keys[3]. This class only passes indices 1 to 18.
     */
    private String seekBarKey(int index) {
        return super.getLocalClassName() + "_SeekBar_" + PrefKeys.keys[index];
    }
    /**
     * Starts as false, so slider changes play no preview until setMuted(false) has been
     * called.
     */
    private boolean playbackEnabled;

    /**
     * For example, setMuted(true) stops slider previews and setMuted(false) starts them.
     * prefsListener still stores the new volume in both cases.
     */
    @Override
    public final void setMuted(boolean suspended) {
        // This one boolean is read by prefsListener on each change, so a call here takes effect
        // from the next slider change.
        playbackEnabled = !suspended;
    }
   
}
