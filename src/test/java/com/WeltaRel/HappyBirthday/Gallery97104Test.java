/*
 * Robolectric tests that use the gallery the way a user would. They launch it from the manifest,
 * wait for the thumbnails, then long-press, tap and press Up. They check the intents started, the
 * files copied to Pictures/Happy Birthday, the wallpaper bitmap, toasts and dialogs. launch,
 * longPressAndPick and tap bring the activity into a known state, and photoPixel and readAll
 * compare the results with the numbered one-colour photo_n.jpg assets. launch resets the static
 * ImageLoader, whose cache and resources would otherwise carry over from an earlier test.
 */
package com.WeltaRel.HappyBirthday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * These qualifiers fix a portrait screen, and every test here except the column test relies on
 * that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class Gallery97104Test {
	/**
	 * Cell i of the grid shows photo_(i+1).jpg under this prefix.
	 */
	static final String PHOTOS = "Gallery97104/gallery_0/photo_";

	/** Starts the app's launcher activity from the manifest, as a new process would, and waits for its thumbnails. */
	static Gallery97104 launch() throws Exception {
		// Clearing the private static singleton drops the loader, its cache and the resources of
		// an application that an earlier test has torn down.
		Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launch intent checks the manifest's launcher entry, not merely that the
		// class exists.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Gallery97104.class.getName(), intent.getComponent().getClassName());
		Gallery97104 activity = Robolectric.buildActivity(Gallery97104.class, intent).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Waits up to 500 rounds of 10 ms, about 5 s. Decoding runs on the loader's thread, and
		// its result reaches the views only when the main looper runs the posted callback.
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
		// An empty grid counts as not shown, so the wait cannot end before the first layout.
		return grid.getChildCount() > 0;
	}

	/** A pixel of the placeholder photo_n.jpg, which is one colour. */
	static int photoPixel(Context context, int photo) throws Exception {
		// In a one-colour image every pixel matches, so a single sample compares thumbnails and
		// full photos whatever their size.
		return BitmapFactory.decodeStream(context.getAssets().open(PHOTOS + photo + ".jpg")).getPixel(10, 10);
	}

	@Test
	public void opensGridOfPhotosWithTitleAndThumbnails() throws Exception {
		Gallery97104 activity = launch();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(activity.getString(R.string.Gallery97104_activity_title), toolbar.getTitle());
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Three cells are expected on this screen, and cell i must show photo i+1.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(photoPixel(activity, i + 1), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10));
		}
	}

	@Test
	public void columnsAreAThirdOfTheShorterSide() {
		// Built under the class's w1080dp-h1920dp qualifiers, the activity must show 3 columns.
		// After the switch to 1920 dp wide, a newly built activity must show 6. setQualifiers
		// affects only activities built after it, so the portrait one is built first.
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

	/** Long-presses a cell of the grid and picks an item of the context menu that the press shows. */
	static AlertDialog longPressAndPick(Gallery97104 activity, int cell, int item) {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// performLongClick returns true only if a listener handled the press; the dialog it shows
		// is then read as the latest one.
		assertTrue(grid.getChildAt(cell).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by title, not position. An absent title clicks nothing, and the
			// caller's later assertions fail instead.
			if (activity.getString(item).equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		// Runs whatever the click posted to the main thread before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	private static void assertWallpaperCopy(Gallery97104 activity, String name, int photo) throws Exception {
		// The file name is passed in because a later copy gets a numbered name, such as
		// wallpaper1.jpg.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Happy Birthday");
		byte[] asset = readAll(activity.getAssets().open(PHOTOS + photo + ".jpg"));
		// Byte equality shows that the asset was copied as it is, not re-encoded.
		assertArrayEquals(asset, readAll(new FileInputStream(new File(dir, name))));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data must be a MediaStore image row, not a file uri.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		assertEquals("image/*", attach.getType());
		// & 3 keeps only the read (1) and write (2) grant bits and ignores any other flags on the
		// intent.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags() & 3);
		assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
	}

	static byte[] readAll(InputStream in) throws Exception {
		// The stream that was passed in is closed here, even when reading fails.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void setsTwoPhotosAsWallpaperThroughTheChooser() throws Exception {
		Gallery97104 activity = launch();
		// With the permission granted up front, the pick goes straight to copying without a
		// request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		longPressAndPick(activity, 0, R.string.photo_context_menu_wallpaper);
		assertWallpaperCopy(activity, "wallpaper.jpg", 1);
		longPressAndPick(activity, 1, R.string.photo_context_menu_wallpaper);
		// The second copy must not overwrite the first and is expected as wallpaper1.jpg.
		assertWallpaperCopy(activity, "wallpaper1.jpg", 2);
	}

	@Test
	public void asksForStoragePermissionThenGoesOnWhenGranted() throws Exception {
		Gallery97104 activity = launch();
		String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		longPressAndPick(activity, 2, R.string.photo_context_menu_wallpaper);
		// Without the grant, the pick requests the storage permission with request code 2 and
		// copies nothing yet.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Clearing the queue makes the null check below see only what the denied result starts.
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, new String[] {storage}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The permission is granted in the shadow as well as reported as GRANTED. Cell 2 then
		// copies photo 3 as wallpaper.jpg, since the denied attempt saved nothing.
		shadowOf(activity.getApplication()).grantPermissions(storage);
		activity.onRequestPermissionsResult(2, new String[] {storage}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertWallpaperCopy(activity, "wallpaper.jpg", 3);
	}

	@Test
	public void rationaleAsksAgainOnlyFromItsPositiveButton() throws Exception {
		Gallery97104 activity = launch();
		// With a rationale due, a pick shows an explanation dialog instead of requesting the
		// permission.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		// The negative button goes first: it must leave no request, which the next round's null
		// check confirms. Only the positive press leads to the request with code 2.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			longPressAndPick(activity, 0, R.string.photo_context_menu_wallpaper);
			assertNull(shadowOf(activity).getLastRequestedPermission());
			// The rationale is a support-library AlertDialog, unlike the framework dialog used for
			// the context menu.
			android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
			TextView message = rationale.findViewById(android.R.id.message);
			assertEquals(activity.getString(R.string.file_save_permission_request), message.getText().toString());
			rationale.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void writesWallpaperDirectlyWhenNoAppTakesTheChooser() throws Exception {
		Gallery97104 activity = launch();
		// A wallpaper-changed broadcast before any pick must show no toast.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// nothing takes the chooser and the app writes the wallpaper itself.
		shadowOf(activity.getApplication()).checkActivities(true);
		longPressAndPick(activity, 1, R.string.photo_context_menu_wallpaper);
		// The WallpaperManager shadow keeps the bitmap that was written; cell 1 holds photo 2.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(photoPixel(activity, 2), wallpaper.getPixel(10, 10));
		// Two broadcasts after the write must give exactly one toast, the success message.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesThePhotoThroughTheAssetProvider() throws Exception {
		Gallery97104 activity = launch();
		// The returned dialog is the context menu itself, so its title and item order can be
		// checked: wallpaper first, share second.
		AlertDialog menu = longPressAndPick(activity, 1, R.string.photo_context_menu_share);
		assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) items.getItem(0)).getTitle().toString());
		assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) items.getItem(1)).getTitle().toString());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The uri's authority is the provider's class name, and its path is the asset path.
		assertEquals("content://com.WeltaRel.HappyBirthday.provider.FileAssetProvider/" + PHOTOS + "2.jpg", photo.toString());
		ContentResolver resolver = activity.getContentResolver();
		// These resolver calls reach the app's FileAssetProvider under Robolectric, so the type
		// guess and the asset reading are checked end to end.
		assertEquals("image/jpeg", resolver.getType(photo));
		assertArrayEquals(readAll(activity.getAssets().open(PHOTOS + "2.jpg")), readAll(resolver.openInputStream(photo)));
		// A uri that names no asset has to surface as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(photo + ".missing")));
	}

	/** Taps a cell of the grid and starts the screen that the tap asks for. */
	static Gallery97104_Content tap(Gallery97104 activity, int cell) {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// performClick returns true only when a click listener is attached.
		assertTrue(grid.getChildAt(cell).performClick());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery97104_Content.class.getName(), intent.getComponent().getClassName());
		// The tap's intent carries CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		// The started intent is replayed into a newly built detail activity, standing in for what
		// the system would do.
		return Robolectric.buildActivity(Gallery97104_Content.class, intent).setup().get();
	}

	@Test
	public void tapOpensThePhotoOnItsDetailScreen() throws Exception {
		Gallery97104_Content content = tap(launch(), 2);
		assertEquals(2, content.getIntent().getIntExtra("index_position", -1));
		Toolbar toolbar = content.findViewById(R.id.toolbar);
		assertEquals(content.getString(R.string.Gallery97104_activity_title), toolbar.getTitle());
		ImageView photo = content.findViewById(R.id.photo);
		// No wait follows setup, so the drawable is expected to come from the cache that was
		// filled while launch waited for the thumbnails.
		assertEquals(photoPixel(content, 3), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));
	}

	@Test
	public void upGoesBackFromTheDetailScreenToTheGallery() throws Exception {
		Gallery97104 gallery = launch();
		// The gallery names no parent, so its action bar has no Up arrow; the detail screen below
		// does.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		Gallery97104_Content content = tap(gallery, 0);
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// clickMenuItem sends android.R.id.home through onOptionsItemSelected.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery97104.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
		// The detail screen must finish itself after starting its parent.
		assertTrue(content.isFinishing());
	}
}
