/*
 * Binds a finished decode back to an image view, checking the view's tag against the path the task
 * was made for.
 */
package com.WeltaRel.HappyBirthday;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a decoded photo on its view, unless the view has been recycled for another photo. */
public final class ThumbnailTask {
	private final ImageView imageView;
	private final String photo;

	public ThumbnailTask(ImageView imageView, String photo) {
		this.imageView = imageView;
		this.photo = photo;
	}

	void onDrawableLoaded(BitmapDrawable drawable) {
		if (photo.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled.
			imageView.setTag(null);
		}
	}
}
