/*
 * RecyclerView adapter that shows one seek bar per sound name of the hosting activity and stores
 * each bar's value in preferences. The key is built from the activity's local class name and the
 * sound name. The first row acts as a master: moving it caches its progress, and releasing it
 * mutes through the callback, rebinds every row to the cached value and saves that value for all
 * other rows on a background thread. Releasing any other row unmutes and saves only that row.
 */
package com.lorvatix.simpledrumsdeluxe.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvatix.simpledrumsdeluxe.R;
import com.lorvatix.simpledrumsdeluxe.callbacks.MuteListener;
import com.lorvatix.simpledrumsdeluxe.settings.PrefKeys;
import com.lorvatix.simpledrumsdeluxe.settings.PrefsHelper;

import java.util.List;

public final class SoundOptionsAdapter extends RecyclerView.Adapter<SoundOptionsAdapter.SoundViewHolder> {
    MuteListener callback;
    Activity activity;
    private int maxProgress;
    List<String> soundNames;
    /**
     * Last value the user set on the master bar; once useCachedProgress is true every bind shows
     * it instead of the stored value, and this adapter never sets the flag back to false.
     */
    int cachedProgress;
    boolean useCachedProgress;

    public SoundOptionsAdapter(Activity activity, int soundTypeMaxProgress, MuteListener muteListener) {
        this.activity = activity;
        maxProgress = soundTypeMaxProgress;
        callback = muteListener;
        final String simpleName = activity.getLocalClassName();
        soundNames = PrefKeys.getSoundNames(simpleName);
    }

    final class SoundViewHolder extends RecyclerView.ViewHolder {
        private SeekBar seekBar;
        private TextView soundTypeText;

        SoundViewHolder(View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.seekBar);
            soundTypeText = itemView.findViewById(R.id.text_soundType);

        }
    }

    @Override
    public final int getItemCount() {
        return soundNames.size();
    }

    @Override
    public final SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_options_menu, parent, false);
        return new SoundViewHolder(view);
    }

    /**
     * Example: activity Main and sound Kick give the key Main_SeekBar_Kick.
     */
    final String getSeekBarKey(int position) {
        return activity.getLocalClassName() + "_SeekBar_" + soundNames.get(position);
    }

    private final class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        private int position;
        private Activity activity;

        ProgressListener(Activity activity, int position) {
            this.position = position;
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The first seek bar drives all the others
            if (position == 0 && fromUser) {
                useCachedProgress = true;
                cachedProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (position == 0) {
                callback.setMuted(true);
                // Rebinding makes every row show the cached value, since useCachedProgress is now
                // true.
                notifyDataSetChanged();
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Index 0 is skipped here; the master's own value is saved below, on the
                        // same path the other rows use.
                        for (int index = 1; index < soundNames.size(); index++) {
                            PrefsHelper.getInstance(activity);
                            PrefsHelper.putValue(getSeekBarKey(index), cachedProgress);
                        }
                    }
                });
            } else {
                callback.setMuted(false);
            }
            // Every release saves the bar's own progress, the master's included.
            PrefsHelper.getInstance(activity);
            PrefsHelper.putValue(getSeekBarKey(position), seekBar.getProgress());

        }
    }

    @Override
    public final void onBindViewHolder(SoundViewHolder holder, int position) {

        holder.soundTypeText.setText(soundNames.get(position));
        holder.seekBar.setMax(maxProgress);

        // A new listener is made on each bind, so it holds the row's current position.
        holder.seekBar.setOnSeekBarChangeListener(new ProgressListener(activity, position));

        if (!useCachedProgress) {
            PrefsHelper.getInstance(activity);
            // A sound with no saved value starts at maxProgress; the stored float is rounded to a
            // whole progress step.
            holder.seekBar.setProgress(Math.round(PrefsHelper.getVolume(getSeekBarKey(position), maxProgress)));
        } else {
            holder.seekBar.setProgress(cachedProgress);
        }
    }
}
