/*
 * Wraps Activity.startActivity so a caller can start a prepared intent with one static call.
 */
package com.WeltaRel.HappyBirthday;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	/** Starts the screen that the intent names. */
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
