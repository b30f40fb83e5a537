/*
 * Static entry point for game audio. initialize builds one MusicPlayer and one SoundPoolManager
 * and must run before any other call, because the static players are null until then. An enabled
 * flag gates effect playback, and turning it off also stops running effects and reloads music.
 */
package app.audio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

public abstract class SoundManager {
    public static boolean enabled = true;
    private static boolean initialized;
    private static Context appContext;
    private static MusicPlayer music;
    private static SoundPoolManager effects;
    private static String packageName;
    private static String filesDir;
    private static AssetManager assets;

    public static void initialize(Context context) {
        SoundManager.appContext = context;

        // Later calls only replace the stored context; the players built on the first call are
        // kept.
        if (!initialized) {
            ApplicationInfo info = context.getApplicationInfo();
            packageName = info.packageName;
            filesDir = context.getFilesDir().getAbsolutePath();
            music = new MusicPlayer(context);
            effects = new SoundPoolManager(context);
            assets = context.getAssets();
            music.setVolume(1.0F);
            effects.setVolume(1.0F);
            initialized = true;
        }
    }

    public static int playEffect(String soundFileName, boolean loop, float pitch, float pan, float gain) {
        // Returns -1 without playing when disabled, otherwise the stream id, or -1, from the
        // effects manager.
        return !enabled ? -1 : effects.playWhenLoaded(soundFileName, loop, pitch, pan, gain);
    }

    public static void preloadEffect(String soundFileName) {
        // Loads and caches the sound without playing it, so a later playEffect plays it directly.
        effects.getOrLoadSound(soundFileName);
    }

    public static void setEnabled(boolean on) {
        enabled = on;

        if (!enabled) {
            stopAllEffects();
            reloadMusic();
        }

    }

    public static void stopAllEffects() {
        effects.stopAll();
    }

    public static void reloadMusic() {
        music.reload();
    }
}
