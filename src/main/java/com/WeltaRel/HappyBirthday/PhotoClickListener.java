/*
 * Callback for a tap on a photo, given that photo's index.
 */
package com.WeltaRel.HappyBirthday;

public interface PhotoClickListener {
	void onPhotoClick(int index);
}
