/*
 * Wraps one MediaPlayer for a music track and keeps a left and right volume that is applied to the
 * current player and to each player it creates. createPlayer loads either an absolute file path or
 * an asset path and prepares synchronously, and reload rebuilds the player from the stored path.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;

public class MusicPlayer {
    private static final String TAG = "b";
    private final Context context;
    private MediaPlayer player;
    private float leftVolume;
    private float rightVolume;
    private boolean paused = false;
    private boolean prepared;
    private boolean released = false;
    private String path;

    public MusicPlayer(Context context) {
        this.context = context;
        this.resetState();
    }

    /**
     * Returns a prepared player, or logs, releases it and returns null if opening, setting the
     * source or preparing throws.
     */
    private MediaPlayer createPlayer(String path) {
        MediaPlayer mp = new MediaPlayer();

        try {
            // A leading slash marks a filesystem path; anything else is opened from the app's
            // assets, using the asset's offset and length within the package.
            if (path.startsWith("/")) {
                // MediaPlayer keeps its own reference to the descriptor, so the stream is closed
                // once setDataSource returns or throws.
                try (FileInputStream fs = new FileInputStream(path)) {
                    mp.setDataSource(fs.getFD());
                }
            } else {
                try (AssetFileDescriptor afd = this.context.getAssets().openFd(path)) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            }

            mp.prepare();
            mp.setVolume(this.leftVolume, this.rightVolume);
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
            mp.release();
            mp = null;
        }

        return mp;
    }

    private void resetState() {
        this.leftVolume = 0.5F;
        this.rightVolume = 0.5F;
        this.player = null;
        this.prepared = false;
        this.path = null;
    }

    /**
     * Clamps to 0..1 (e.g. 1.5 becomes 1.0), stores the value for both channels and applies it at
     * once if a player exists.
     */
    public void setVolume(float volume) {
        if (volume < 0.0F) {
            volume = 0.0F;
        }

        if (volume > 1.0F) {
            volume = 1.0F;
        }

        this.rightVolume = this.leftVolume = volume;
        if (this.player != null) {
            this.player.setVolume(volume, volume);
        }

    }

    /**
     * Does nothing when no player exists; otherwise the old player is released before a new one is
     * built from the same path.
     */
    public void reload() {
        if (this.player != null) {
            this.player.release();
            this.player = this.createPlayer(this.path);
            this.prepared = false;
        }

    }
}
