/*
 * Prompts for a store rating after enough app launches and opens the store page when the user
 * agrees. appLaunched counts launches in the "apprater" preferences and shows a RateDialog. The
 * dialog's callback either sets a never-again flag and calls rateApp, or only zeroes the counters.
 * A static editor created in appLaunched is shared with that callback and with resetCounters.
 */
package app.rate;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qualafen.flow.connectdots.R;

public abstract class AppRater {

	/**
	 * Stays null until an appLaunched call gets past the never-again check; until then
	 * resetCounters does nothing.
	 */
	private static SharedPreferences.Editor editor;

	static void onRateDismissed() {
		resetCounters();
	}

	public static void appLaunched(final Context context) {

		// Get shared preferences
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		AppRater.editor = prefs.edit();

		// Increment launch counter
		final long launch_count = prefs.getLong("launch_count", 0L) + 1L;
		AppRater.editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
		// Zero means unset, and resetCounters also writes zero, so the first launch after a reset
		// stores a new time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			AppRater.editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait for enough launches before prompting
		final long launches_until_prompt = 10;
		// The count is raised before this test, so stored counts 0 to 8 show nothing and the tenth
		// launch, which stores 10, prompts; later launches keep prompting until a button is
		// pressed.
		if (launch_count >= launches_until_prompt && System.currentTimeMillis() >= date_firstLaunch
				+ 0) {
			new RateDialog(context, R.style.dialog, context.getResources().getString(R.string.if_you_enjoy),
					new RateDialog.RateDialogListener() {

						@Override
						public void onResult(final Dialog dialog, final boolean isRate) {
							// The flag goes into the shared editor, and resetCounters commits it
							// together with the zeroed counters.
							if (isRate) {
								editor.putBoolean("dontshowagain", true);
								rateApp(context);
							}
							onRateDismissed();
						}
					}).setTitleText(context.getResources().getString(R.string.rate))
						.setCancelText(context.getResources().getString(R.string.later))
						.setSubmitText(context.getResources().getString(R.string.now))
						.show();
		}

		AppRater.editor.commit();
	}

	public static void rateApp(final Context context) {
		try {
			// Only a handler of the market link from the com.android.vending package is targeted;
			// if there is none, the web details page opens, and any Throwable is dropped.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			final PackageManager manager = context.getPackageManager();
			boolean completed = false;
			for (final ResolveInfo info: manager.queryIntentActivities(intent, 0)) {
				if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
					final ActivityInfo activity = info.activityInfo;
					final ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(componentName);
					context.startActivity(intent);
					completed = true;
					break;
				}
			}
			if (!completed) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
			}
		} catch (final Throwable t) {
		}
	}

	private static void resetCounters() {
		if (AppRater.editor == null) {
			return;
		}
		AppRater.editor.putLong("launch_count", 0L);
		AppRater.editor.putLong("date_firstlaunch", 0L);
		AppRater.editor.commit();
	}

}
