/*
 * Plays the app's three short sounds through a SoundPool and pairs the two contactless tones with
 * vibration. initSounds must run first: it builds the pool, loads each raw resource, maps resource
 * id to sample id in soundIds, and fetches the audio and vibrator services. playSound maps a tone
 * to a resource. playSingleSound then blocks the calling thread until the shared initialized flag,
 * set by the load callback, is true or its wait runs out, and plays with retries.
 */
package com.velderia.cellfie.entry.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.velderia.cellfie.entry.R;

import java.util.HashMap;
import java.util.Set;

public class SoundManager {

    public enum CellfieTones {
        ContactlessSuccess, //컨택리스 성공
        ContactlessError, //컨택리스 실패
        Camera,

    }

    public Context context;
    public SoundPool soundPool;
    public AudioManager audioManager;
    /**
     * Keys are raw resource ids and values are the sample ids that SoundPool.load returned.
     * Lookups and reloads go by resource id.
     */
    public final HashMap<Integer, Integer> soundIds;
    public int streamId;
    public boolean initialized = false;

    public Vibrator vibrator;

    public final String tag = SoundManager.class.getSimpleName();
    public Log log;

    public SoundManager(){
        soundIds = new HashMap<>();
    }

    public SoundManager(Log logger) {
        this();
        this.log = logger;
    }

    public void initSounds(Context context) {
        this.context = context;

        this.soundPool = new SoundPool.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build())
                .setMaxStreams(3)
                .build();

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // Runs for each completed load, so the first callback from any sample marks the
            // manager ready.
            public final void onLoadComplete(SoundPool it, int sampleId, int status) {
                initialized = true;
            }
        });

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int index = R.raw.approval;
        soundIds.put(index, soundPool.load(this.context, index, 1));

        index = R.raw.decline;
        soundIds.put(index, soundPool.load(this.context, index, 1));

        index = R.raw.camera;
        soundIds.put(index, soundPool.load(this.context, index, 1));
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    public void playSound(CellfieTones sound) {
        switch (sound) {
            case Camera:
                playSingleSound(R.raw.camera,false);
                break;
            case ContactlessSuccess:
                playSingleSound(R.raw.approval, false);
                // API level 26 이상 vibration
                vibrator.vibrate(VibrationEffect.createOneShot(100,VibrationEffect.DEFAULT_AMPLITUDE));
                break;
            case ContactlessError:
                playSingleSound(R.raw.decline, false);
                // API level 26 이상 vibration
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 100, 100, 100}, new int[]{0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE}, -1));
                break;
        }
    }

    /**
     * soundId must be a resource id loaded by initSounds, because the looked-up sample id is
     * unboxed for play. With loop true the sample repeats until stopped; otherwise it plays once.
     */
    public void playSingleSound(int soundId, boolean loop) {
        int rept = 0;

        if (loop) rept = -1;
        else rept = 0;

        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int waitLimit = 10;
        int n = 0;
        // Waits at most 10 × 100 ms for the load callback, then tries to play anyway.
        while (!isInitialized()) {
            if (n >= waitLimit) break;
            Log.d(tag, "Wait SoundPool initialized n." + n);
            Utils.sleep(100);
            n++;
        }
        if (!isInitialized()) {
            if (log != null)
                Log.e(tag, "SoundPool NOT initialized");
            else
                System.err.println("SoundPool NOT initialized");
        }
        int retryLimit = 3;
        n = 0;
        // play returns 0 on failure, so it is tried up to three times with 300 ms after each
        // failure. In the worst case the caller blocks about 1 s waiting plus 0.9 s retrying.
        while (true) {
            if (n >= retryLimit) break;
            n++;
            streamId = soundPool.play(soundIds.get(soundId), 1, 1, 1 , rept, 1);
            if (streamId > 0) {
                break;
            }
            Utils.sleep(300);
        }
        if (streamId == 0) {
            if (log != null) Log.e(tag, "playSound without streamId for index :"+soundId);
        }
    }

    public void close() {
        soundPool.release();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Loads each stored resource again and replaces its sample id. put on an existing key leaves
     * the map's structure unchanged, so iterating the key set stays valid. initialized is not
     * reset.
     */
    public void reloadSound() {
        Set<Integer> keySets = this.soundIds.keySet();
        for (Integer key:keySets) {
            soundIds.put(key, soundPool.load(context, key, 1));
        }
    }

    public void reset() {
        reloadSound();
    }

    /**
     * Afterwards no resource id finds a sample, and reloadSound has nothing to load.
     */
    public void clearSounds() {
        soundIds.clear();
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
