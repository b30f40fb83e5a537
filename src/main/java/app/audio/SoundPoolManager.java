/*
 * Plays short sound effects through one SoundPool. Sound ids are cached by file name, and each
 * started stream id is recorded per name so that setVolume and stopAll can reach it. The first
 * play of an unloaded name starts the load and hands the request to the load-complete listener
 * through pendingLoads, keyed by sound id. A caller on another thread then waits on that request
 * until the listener plays it or the timeout ends. Channel volumes start at 0.5.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPoolManager {
    /**
     * Longest wait, in milliseconds, for a first-time load to finish and play.
     */
    private static int loadTimeoutMs = 500;
    /**
     * Stream ids started per name; playSound fills this map and only stopAll empties it.
     */
    private final HashMap<String, ArrayList<Integer>> streamsByName = new HashMap<>();
    /**
     * Sound ids of loads that SoundPool accepted; failed loads are not cached and are retried on
     * the next request.
     */
    private final HashMap<String, Integer> soundIds = new HashMap<>();
    private final Context context;
    private SoundPool pool;
    private float leftVolume;
    private float rightVolume;
    private ConcurrentHashMap<Integer, PendingPlay> pendingLoads;
    private Looper callbackLooper;

    public SoundPoolManager(Context context) {
        this.pendingLoads = new ConcurrentHashMap<>();
        this.context = context;
        this.initPool();
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private int playSound(String name, int soundId, boolean loop, float pitch, float pan, float gain) {
        // Positive pan lowers the left channel and negative pan lowers the right; e.g. channel
        // volume 1.0, gain 0.8 and pan 0.5 give left 1.0 * 0.8 * 0.5 = 0.4 and right 0.8.
        float left = this.leftVolume * gain * (1.0F - this.clamp(pan, 0.0F, 1.0F));
        float right = this.rightVolume * gain * (1.0F - this.clamp(-pan, 0.0F, 1.0F));
        pitch = this.clamp(pitch, 0.5F, 2.0F);
        // Priority is 1, and a loop count of -1 repeats until stopped while 0 plays once. Both
        // channel volumes are clamped to 0..1 after gain and pan are applied.
        int streamId = this.pool.play(soundId, this.clamp(left, 0.0F, 1.0F), this.clamp(right, 0.0F, 1.0F), 1, loop ? -1 : 0, pitch);
        ArrayList<Integer> streams = this.streamsByName.get(name);
        if (streams == null) {
            streams = new ArrayList<>();
            this.streamsByName.put(name, streams);
        }

        streams.add(streamId);
        return streamId;
    }

    private void initPool() {
        // Devices whose model string contains this code get at most three simultaneous streams
        // instead of five.
        if (Build.MODEL.contains("GT-I9100")) {
            this.pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 5);
        } else {
            this.pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        }

        // The listener must be in place before any load, so first-time loads can reach
        // pendingLoads. SoundPool calls it on this thread's looper, or else the main one.
        this.pool.setOnLoadCompleteListener(new LoadListener());
        this.callbackLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.leftVolume = 0.5F;
        this.rightVolume = 0.5F;
    }

    /**
     * Returns the SoundPool id, or -1 when the file cannot be opened or SoundPool returns 0.
     */
    public int loadSound(String fileName) {
        int id = -1;

        try {
            if (fileName.startsWith("/")) {
                id = this.pool.load(fileName, 0);
            } else {
                AssetFileDescriptor afd = this.context.getAssets().openFd(fileName);
                id = this.pool.load(afd, 0);
                // SoundPool keeps its own copy of the descriptor.
                afd.close();
            }
        } catch (Exception e) {
            Log.e("GameSound", "error: " + e.getMessage(), e);
        }

        // SoundPool uses 0 for a failed load; mapping it to -1 gives callers a single failure
        // value.
        return id == 0 ? -1 : id;
    }

    public int playWhenLoaded(String name, boolean loop, float pitch, float pan, float gain) {
        // A cached id plays at once without waiting.
        Integer soundId = this.soundIds.get(name);
        int streamId;
        if (soundId != null) {
            streamId = this.playSound(name, soundId, loop, pitch, pan, gain);
        } else {
            // First play of a name: start the load, then block until the load callback has played
            // it or the timeout passes. The load and the pending entry share one lock, so the
            // callback cannot look for the entry before it is registered.
            PendingPlay pending = new PendingPlay(name, loop, pitch, pan, gain);
            synchronized (this.pendingLoads) {
                soundId = this.getOrLoadSound(name);
                if (soundId == -1) {
                    return -1;
                }

                this.pendingLoads.putIfAbsent(soundId, pending);
            }

            // On the callback's own looper a wait would only hold the callback back: it plays the
            // sound once loaded, and no stream id is known yet.
            if (Looper.myLooper() == this.callbackLooper) {
                return -1;
            }

            // Wait for the load-complete callback to start playback, up to the timeout.
            synchronized (pending) {
                try {
                    // Blocks the calling thread for up to loadTimeoutMs (500 ms), unless the
                    // callback has already played it.
                    if (pending.streamId == -1) {
                        pending.wait(loadTimeoutMs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            streamId = pending.streamId;
            // If the wait timed out, streamId is still -1 and the entry is removed here, so a
            // callback arriving later finds nothing to play.
            this.pendingLoads.remove(soundId);
        }

        return streamId;
    }

    /**
     * Returns the cached id, or loads and caches it; -1 means the load failed and nothing was
     * stored.
     */
    public int getOrLoadSound(String name) {
        Integer soundId = this.soundIds.get(name);
        if (soundId == null) {
            soundId = this.loadSound(name);
            if (soundId != -1) {
                this.soundIds.put(name, soundId);
            }
        }

        return soundId;
    }

    public void setVolume(float volume) {
        if (volume < 0.0F) {
            volume = 0.0F;
        }

        if (volume > 1.0F) {
            volume = 1.0F;
        }

        // Applies the same level to both channels of every recorded stream, replacing the per-play
        // pan and gain those streams started with.
        this.rightVolume = this.leftVolume = volume;
        if (!this.streamsByName.isEmpty()) {
            for (Map.Entry<String, ArrayList<Integer>> entry : this.streamsByName.entrySet()) {
                for (int streamId : entry.getValue()) {
                    this.pool.setVolume(streamId, this.leftVolume, this.rightVolume);
                }
            }
        }

    }

    public void stopAll() {
        if (!this.streamsByName.isEmpty()) {
            for (Map.Entry<String, ArrayList<Integer>> entry : this.streamsByName.entrySet()) {
                for (int streamId : entry.getValue()) {
                    this.pool.stop(streamId);
                }
            }
        }

        // Clearing the map means later volume changes only reach streams started after this call.
        this.streamsByName.clear();
    }

    public class LoadListener implements SoundPool.OnLoadCompleteListener {
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Status 0 means success; on failure no entry is removed, so a waiting caller runs
            // into the timeout and gets -1.
            if (status == 0) {
                PendingPlay pending;
                synchronized (SoundPoolManager.this.pendingLoads) {
                    pending = SoundPoolManager.this.pendingLoads.remove(sampleId);
                }
                if (pending != null) {
                    // streamId is set before notifyAll, and the waiter checks it under the same
                    // monitor, so a play that finishes before the wait starts is not missed.
                    pending.streamId = SoundPoolManager.this.playSound(pending.name, sampleId, pending.loop, pending.rate, pending.pan, pending.volume);
                    synchronized (pending) {
                        pending.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Arguments of a play deferred until its load completes; rate is passed as the pitch, and
     * streamId stays -1 until the listener plays it.
     */
    public class PendingPlay {
        public String name;
        public boolean loop;
        public float rate;
        public float pan;
        public float volume;
        public int streamId;

        public PendingPlay(String name, boolean loop, float rate, float pan, float volume) {
            this.name = name;
            this.loop = loop;
            this.rate = rate;
            this.pan = pan;
            this.volume = volume;
            this.streamId = -1;
        }
    }
}
