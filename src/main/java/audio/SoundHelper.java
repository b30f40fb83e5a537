/*
 * Loads the game's sound effects into SoundManager and plays them by file name.
 */
package audio;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.audio.SoundManager;

/**
 * Specific sound used for the game, should use SoundManager as utility software
 */
public abstract class SoundHelper {

	public static void loadSounds(final Context context) {
		// Sound is on unless the "prefSound" preference is false; the flag is applied only after
		// initializing and preloading, so the five effects load either way.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final boolean isEnabled = preferences.getBoolean("prefSound", true);
		SoundManager.initialize(context);
		SoundManager.preloadEffect("connect.wav");
		SoundManager.preloadEffect("next.mp3");
		SoundManager.preloadEffect("sound_click.ogg");
		SoundManager.preloadEffect("battle.wav");
		SoundManager.preloadEffect("complete.wav");
		SoundManager.setEnabled(isEnabled);
	}

	public static void playSound(final String filepath) {
		// Every effect is played with the same fixed arguments.
		SoundManager.playEffect(filepath, false, 1.0f, 0, 1.0f);
	}
}
