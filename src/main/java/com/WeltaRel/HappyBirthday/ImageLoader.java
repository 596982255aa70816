/*
 * Keeps one process-wide loader that decodes asset images on a single background thread and keeps
 * them by asset path. A hit returns the drawable directly. A miss queues a decode and returns
 * null; the result is then stored and delivered on the main thread, so the map is only written
 * there. Two requests for the same uncached path made before either finishes decode it twice.
 */
package com.WeltaRel.HappyBirthday;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one loader: decodes photos from the assets off the main thread and caches them. */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Resources resources;
	private final Map<String, BitmapDrawable> cache = new HashMap<>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private ImageLoader(Context context) {
		// Keeps the application context's resources, so the singleton does not hold on to the
		// first activity that asked.
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting to decode it; the decoded
	 * drawable is then cached and handed to the task on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailTask task) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			try (InputStream in = resources.getAssets().open(assetPath)) {
				final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
				mainHandler.post(() -> {
					cache.put(assetPath, drawable);
					task.onDrawableLoaded(drawable);
				});
			} catch (IOException e) {
				// A missing or unreadable asset is only logged: the task is never called and the
				// view keeps its tag.
				e.printStackTrace();
			}
		});
		return null;
	}
}
