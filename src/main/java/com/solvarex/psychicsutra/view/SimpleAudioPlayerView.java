/*
 * Drives one MediaPlayer from a play/pause button and a seek bar. The first click creates the
 * player and prepares it asynchronously. Once prepared, the seek bar's range is set to the
 * duration in milliseconds and playback starts. Later clicks pause or resume. A posted runnable
 * keeps the bar and the time label in step while playing. release stops that runnable and frees
 * the player, so the next click starts over with a new player.
 */
package com.solvarex.psychicsutra.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvarex.psychicsutra.R;

import java.io.IOException;
import java.util.Locale;

/**
 * A small player for one recording (a URL or a local file path): a play/pause button, a seek bar
 * and the elapsed time. The recording is loaded on the first play; the player is released when the
 * url changes or the view leaves the window.
 */
public class SimpleAudioPlayerView extends LinearLayout {

    private final Button playButton;
    private final SeekBar seekBar;
    private final TextView timeTextView;
    private String url;
    /**
     * Null until the first click and again after release.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Moves the seek bar and the time along twice a second while playing.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback pauses or completes, so only release has to
            // remove it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                showProgress(mediaPlayer.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public SimpleAudioPlayerView(Context context) {
        this(context, null);
    }

    public SimpleAudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_simple_audio_player, this, true);
        playButton = findViewById(R.id.playButton);
        seekBar = findViewById(R.id.seekBar);
        timeTextView = findViewById(R.id.timeTextView);
        playButton.setOnClickListener(v -> togglePlay());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The fromUser check skips the setProgress calls made by showProgress, which would
                // otherwise seek on every tick.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    showProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        showProgress(0);
    }

    /**
     * The same url again (a list row bound anew) keeps what is playing.
     */
    public void setUrl(String url) {
        // A null url never matches, so it always goes on to release.
        if (url != null && url.equals(this.url)) {
            return;
        }
        release();
        this.url = url;
        showProgress(0);
    }

    private void togglePlay() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setOnPreparedListener(player -> {
                // The bar works in milliseconds, so its progress can be passed straight to seekTo.
                seekBar.setMax(player.getDuration());
                start();
            });
            // The player is kept after completion, so the next click goes through start again.
            mediaPlayer.setOnCompletionListener(player -> {
                playButton.setText(R.string.play);
                showProgress(0);
            });
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                release();
            }
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setText(R.string.play);
        } else {
            start();
        }
    }

    private void start() {
        mediaPlayer.start();
        playButton.setText(R.string.pause);
        // Posting on the view runs the updater on the UI thread, where it may touch the widgets.
        post(progressUpdater);
    }

    private void showProgress(int positionMs) {
        seekBar.setProgress(positionMs);
        // Whole seconds as minutes and seconds, e.g. 125300 ms gives 125 s and the text "2:05".
        int seconds = positionMs / 1000;
        timeTextView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    private void release() {
        // Cancels any pending progress update before the player goes away.
        removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setText(R.string.play);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
