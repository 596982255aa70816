/*
 * Holds two fixed wallpaper choices, both false, and starts the system's set-wallpaper screen on
 * request.
 */
package com.WeltaRel.HappyBirthday;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

	/** Before API 9 the wallpaper is written directly rather than through the "set as" chooser. */
	public static boolean prefersChooser() {
		return false;
	}

	/**
	 * Where no app takes the "set as" chooser, the system's wallpaper picker would not be there
	 * either, so the gallery writes the wallpaper itself.
	 */
	public static boolean hasFallbackHandler() {
		return false;
	}

	public static void launchFallbackHandler(Activity activity) {
		// ACTION_SET_WALLPAPER opens the system's wallpaper picker; if no activity handles it,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
