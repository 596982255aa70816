package com.WeltaRel.HappyBirthday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class Gallery97104Test {
	static final String PHOTOS = "Gallery97104/gallery_0/photo_";

	/** Starts the app's launcher activity from the manifest, as a new process would, and waits for its thumbnails. */
	static Gallery97104 launch() throws Exception {
		Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Gallery97104.class.getName(), intent.getComponent().getClassName());
		Gallery97104 activity = Robolectric.buildActivity(Gallery97104.class, intent).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		for (int i = 0; i < 500 && !thumbnailsShown(grid); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static boolean thumbnailsShown(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return grid.getChildCount() > 0;
	}

	@Test
	public void opensGridOfPhotosWithTitleAndThumbnails() throws Exception {
		Gallery97104 activity = launch();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(activity.getString(R.string.Gallery97104_activity_title), toolbar.getTitle());
		RecyclerView grid = activity.findViewById(R.id.recycler);
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			Bitmap photo = BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + (i + 1) + ".jpg"));
			assertEquals(photo.getPixel(10, 10), shown.getPixel(10, 10));
		}
	}

	@Test
	public void columnsAreAThirdOfTheShorterSide() {
		Gallery97104 portrait = Robolectric.buildActivity(Gallery97104.class).setup().get();
		assertEquals(3, spanCount(portrait));
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp");
		Gallery97104 landscape = Robolectric.buildActivity(Gallery97104.class).setup().get();
		assertEquals(6, spanCount(landscape));
	}

	private static int spanCount(Gallery97104 activity) {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
	}
}
