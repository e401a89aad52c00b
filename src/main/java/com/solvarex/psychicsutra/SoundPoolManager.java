/*
 * Plays one of two looping sound samples on the music stream through one shared SoundPool, raising
 * that stream to its maximum while playing and later restoring the volume read at construction.
 * getInstance lazily builds the single instance; the constructor creates the pool, installs a load
 * listener, then starts loading both samples. A play request made before both samples have loaded
 * is remembered in currentSoundId and waitForPlaying and retried from the load listener.
 * stopRinging and release restore the volume, and release also frees the pool and clears the
 * instance so the next getInstance builds a new one.
 */
package com.solvarex.psychicsutra;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolManager {

    /**
     * Shared instance, set to null by release so a later getInstance creates a fresh manager.
     */
    private static SoundPoolManager instance;
    private final AudioManager audioManager;
    private final int ringingSoundId;
    private final int connectSoundId;
    private SoundPool soundPool;
    /**
     * Last sound requested; the load listener retries this one if a request was waiting.
     */
    private int currentSoundId;
    /**
     * Stream ID returned by play, which stopRinging needs; only one stream is tracked because
     * playing blocks a second start.
     */
    private int ringingStreamId;
    private boolean playing = false;
    private boolean loaded = false;
    private int loadedSamples = 0;
    private boolean waitForPlaying = false;
    /**
     * Music-stream volume read once in the constructor; it is restored only when it is 0 or more.
     */
    private int currentVolume = -1;

    private SoundPoolManager(Context context) {


        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        createSoundPool();
        // The listener is installed before the two load calls below, so their completions reach
        // it.
        this.soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {

            // Set only once both samples have finished, so play never starts on one still loading.
            loaded = ++loadedSamples >= 2;

            // playSound checks loaded again, so after only the first sample completes the request
            // simply stays waiting.
            if (waitForPlaying) {

                playSound(currentSoundId);
            }
        });

        ringingSoundId = soundPool.load(context, R.raw.incoming, 1);
        connectSoundId = soundPool.load(context, R.raw.outgoing, 1);
    }


    /**
     * The Context from the first call builds the instance; contexts passed later are ignored until
     * release clears it.
     */
    public static SoundPoolManager getInstance(Context context) {

        if (instance == null) {

            instance = new SoundPoolManager(context);
        }

        return instance;
    }

    /**
     * Overridable hook; as written it always builds the pool through the builder.
     */
    protected void createSoundPool() {

        createNewSoundPool();
    }

    @SuppressWarnings("deprecation")
    protected void createNewSoundPool() {

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {

        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    public void playRinging() {

        playSound(ringingSoundId);
    }

    public void playConnecting() {

        playSound(connectSoundId);
    }

    /**
     * Example: playRinging right after getInstance finds loaded false, so it stores ringingSoundId
     * and sets waitForPlaying; when the second sample loads, the listener calls
     * playSound(ringingSoundId) and it starts.
     */
    private void playSound(int soundId) {

        currentSoundId = soundId;

        if (loaded && !playing && (soundPool != null) && (this.audioManager != null)) {

            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);

            // Loop count -1 repeats until stopped; both channel volumes 1.0, priority 1, rate 1.0.
            ringingStreamId = soundPool.play(soundId, 1.0F, 1.0F, 1, -1, 1.0F);
            playing = true;
            waitForPlaying = false;

        } else {

            waitForPlaying = true;
        }
    }

    /**
     * The volume is restored even when nothing was playing.
     */
    public void stopRinging() {

        if ((playing) && (soundPool != null)) {

            soundPool.stop(ringingStreamId);
            playing = false;
        }

        if ((this.audioManager != null) && (this.currentVolume >= 0)) {

            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    this.currentVolume,
                    0);
        }
    }

    /**
     * Once soundPool is null, playSound only sets waitForPlaying, and stopRinging just restores
     * the volume.
     */
    public void release() {

        if (soundPool != null) {

            soundPool.unload(ringingSoundId);
            soundPool.unload(connectSoundId);
            soundPool.release();
            soundPool = null;
            instance = null;
        }

        if ((this.audioManager != null) && (this.currentVolume >= 0)) {

            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    this.currentVolume,
                    0);
        }
    }

    public boolean isRinging() {

        return playing;
    }
}
