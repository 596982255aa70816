/*
 * Reads the current theme's colorBackground attribute and returns its raw data as a colour int.
 */
package com.WeltaRel.HappyBirthday;

import android.content.Context;
import android.util.TypedValue;

public final class WindowColorHelper {

	/** The theme's window background colour. */
	public static int getWindowColor(Context context) {
		TypedValue value = new TypedValue();
		// Passing true follows references, so a colour resource comes back as its value.
		context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
		return value.data;
	}
}
