/*
 * Shows one gallery photo full size. It reads the index from the intent, maps it through the
 * Gallery97104_photo_files array to an asset path and asks the shared ImageLoader for it. A cached
 * drawable is set at once. Otherwise the path stays as the view's tag so that ThumbnailTask fills
 * the view when decoding finishes. Up leads back to Gallery97104, the only parent named.
 */
package com.WeltaRel.HappyBirthday;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen of Gallery97104: the whole photo at the tapped position. */
public class Gallery97104_Content extends AndromoActivity {
	private static ParentNavigation activityHelper = new ParentNavigation();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery97104_activity_title);
		// A missing extra gives index 0, the first photo; an index past the end of the array
		// throws.
		int position = getIntent().getIntExtra("index_position", 0);
		// The same asset path as Gallery97104.getPhotoPath builds.
		String photo = "Gallery97104/gallery_0/" + getResources().getStringArray(R.array.Gallery97104_photo_files)[position];
		ImageView imageView = findViewById(R.id.photo);
		imageView.setTag(photo);
		// The tag has to be set before this call, because a cache miss leaves the view to be
		// matched by its tag later.
		BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(photo, new ThumbnailTask(imageView, photo));
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery97104_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] { Gallery97104.class.getName() };
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
