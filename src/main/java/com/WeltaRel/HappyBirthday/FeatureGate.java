/*
 * Asks ActivityManager whether the monkey test tool is driving the UI.
 */
package com.WeltaRel.HappyBirthday;

import android.app.ActivityManager;

public final class FeatureGate {

	/** True while the monkey exerciser drives the UI, so that a stress run cannot change the wallpaper. */
	public static boolean isRestricted() {
		return ActivityManager.isUserAMonkey();
	}
}
