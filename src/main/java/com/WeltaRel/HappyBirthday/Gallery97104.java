/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper, or
 * share it. The adapter reads photo file names from a string array and loads square thumbnails
 * through an image loader. A tap goes through onPhotoClick to the content activity with the index.
 * A long press builds a context menu whose item id carries the adapter position. Setting a
 * wallpaper first checks the storage write permission, keeping the position in a field until the
 * permission result arrives. It then either copies the asset to the public pictures folder and
 * offers it through a chooser, or streams it straight to the wallpaper manager.
 */
package com.WeltaRel.HappyBirthday;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery97104 extends AndromoActivity implements PhotoClickListener {
	/**
	 * Static so the nested PhotoViewHolder can read it when deciding whether to attach a context
	 * menu and add the wallpaper item.
	 */
	private static boolean wallpaperEnabled = !FeatureGate.isRestricted();
	private static boolean shareEnabled = true;

	private static ParentNavigation activityHelper = new ParentNavigation();
	/**
	 * Set to 2 before asking for storage permission; the rationale dialog passes this value to
	 * requestPermissions, matching case 2 in onRequestPermissionsResult.
	 */
	int requestCode;
	/**
	 * Holds the adapter position across the asynchronous permission request, so the grant callback
	 * knows which photo to set.
	 */
	private int pendingItemId;
	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView = null;
	protected RecyclerView.LayoutManager layoutManager = null;


    /**
     * -1 means not read yet, so onCreate fetches the window color only once per instance.
     */
    int windowColor = -1;
    private int lastPosition = -1;

	private Uri prepareImageUri(int itemId, boolean isWallpaper) {
		// copies the asset into the public pictures folder and has the media scanner pick it up
		Uri imageUri = null;
		String imageFilePath = getPhotoPath(itemId);
		if (imageFilePath != "") {
			imageUri = Uri.parse(imageFilePath);
			String filename = "image";
			String extension = ".jpg";
			if (imageUri != null) {
				String uriString = imageUri.getLastPathSegment();
				// The extension keeps the dot and comes from the last dot in the asset's file
				// name, e.g. "cake.png" gives ".png".
				extension = uriString.substring(uriString.lastIndexOf("."));
				if (isWallpaper) {
					// wallpaper copies get their own file name
					filename = "wallpaper";
					if (uriString!= null && !"".equals(uriString)) {
						extension = uriString.substring(uriString.lastIndexOf("."));
					}
				} else {

					if (uriString != null && !"".equals(uriString)) {
						filename = uriString;
					}
				}
				File file = null;
				String targetDirPath;
				// Level 8 added the public-directory call; older systems build the same Pictures
				// path from the external storage root.
				if (Build.VERSION.SDK_INT >= 8) {
					File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					File directory = new File(path, File.separator + "Happy Birthday");
					targetDirPath = directory.getAbsolutePath();
					if (!directory.exists()) {
						directory.mkdirs();
					}
				} else {
					File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Happy Birthday");
					targetDirPath = dir.getAbsolutePath();
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				String targetPath = null;
				if (targetDirPath != null) {
					// buildUniqueFilePath never returns null, so in practice imageUri becomes the
					// file URI of the target here.
					targetPath = buildUniqueFilePath(targetDirPath, filename, extension);
				}
				if (targetPath != null) {
					imageUri = Uri.parse(targetPath);
					if (imageUri != null) {
						file = new File(imageUri.getPath());
					}
				} else {
					imageUri = null;
				}
				if (file != null) {
					try {
						AssetManager am = getResources().getAssets();
						AssetFileDescriptor afd = am.openFd(imageFilePath);
						copyAssetToFile(afd, file);
						// The scan broadcast lets the media store index the new file, which
						// findOrInsertMediaUri later looks up by path.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// no file is left behind, so the caller finds no photo to hand on
						file.delete();
					}
				}
			}
		}
		return imageUri;
	}
	/**
	 * Looks up the media store row whose DATA column equals the file's absolute path and returns
	 * its content URI, e.g. id 42 gives the images URI with "/42" appended. If no row exists but
	 * the file does, a row holding only the path is inserted and its URI returned. If neither
	 * exists, the result is null. The cursor is closed in finally on every return path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(baseUri, new String[]{MediaStore.Images.ImageColumns._ID},
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { path }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				int id = cursor.getInt(index);
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, path);
				return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}


	private static String buildUniqueFilePath(String dir, String name, String extension) {
		String tempFilename = name + extension;
		File file = new File(dir, tempFilename);
		int index = 0;
		while (file.exists()) {
			index++;
			tempFilename = name + index + extension;
			file = new File(dir,tempFilename);
		}
		return "file://" + dir + File.separator + tempFilename;
}

	/**
	 * Copies the asset in 8 KB chunks, writing only the c bytes each read returned, since the last
	 * chunk is usually partial. Errors are logged and rethrown so prepareImageUri can delete the
	 * partial file. Closing the output stream flushes its buffer, so the copy is only complete
	 * after the finally block runs.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			int c;
			while ((c = is.read(buf)) != -1) {
				os.write(buf, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
	} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}



	@Override
	public final void onPhotoClick(int index) {
		try {
			Class<?> contentClass = Class.forName("com.WeltaRel.HappyBirthday.Gallery97104_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}


	/**
	 * An inner class, so it reads the activity's wallpaperPending. The toast shows only for a
	 * change this screen started, and the flag is cleared so later wallpaper changes stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Maps a position to an asset path, e.g. "cake.jpg" becomes "Gallery97104/gallery_0/cake.jpg".
	 * An empty array entry stays empty, which callers test before using the path. The grid shows
	 * the photo_index_files array, so a position refers to the same index in both arrays.
	 */
	private String getPhotoPath(int position) {
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Gallery97104_photo_files);
		String directory = "Gallery97104/";
		String path = photoFiles[position];
		if (path != "") {
			path = directory + "gallery_" + "0" + "/" + photoFiles[position];
		}
		return path;
	}

	/**
	 * From level 9, or when WallpaperHelper prefers a chooser, this goes through the
	 * copy-and-chooser route. Otherwise the asset bytes are handed straight to WallpaperManager.
	 */
	private void setAsWallpaper(int itemId) {
		if (!wallpaperEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.prefersChooser()) {
			setAsImageOrWallpaper(itemId);
			return;
		}
		String photo = getPhotoPath(itemId);
		if (photo != "") {

			try {
				// Set before setStream, so the WALLPAPER_CHANGED broadcast caused by this call
				// finds the flag and shows the success toast.
				wallpaperPending = true;
				AssetManager am = getResources().getAssets();
				InputStream is = am.open(photo);
				try {
					WallpaperManager.getInstance(this).setStream(is);
				} finally {
					is.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				//clear wallpaperPending on exception
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
			return;
		}
	}

	/**
	 * Copies the photo to shared storage and resolves its media store URI. It then offers the
	 * photo through an ATTACH_DATA chooser with read and write grants, so the chosen app can use
	 * the content URI. If the media store gives no URI, nothing happens.
	 */
	private void setAsImageOrWallpaper(int itemId) {
		if (!wallpaperEnabled) {
			return;
		}
		String photo = getPhotoPath(itemId);
		if (photo != "") {
			// wallpaperEnabled is true at this point, so the copy is always named "wallpaper" plus
			// a counter if needed.
			Uri tempUri = prepareImageUri(itemId, wallpaperEnabled);
			File f = new File(tempUri.getPath());
			Uri uri = findOrInsertMediaUri(this, f);
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				String type = "image/*";
				intent.setDataAndType(uri, type);
				intent.putExtra("mimeType", type);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser start in its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					// When no app handles ATTACH_DATA, a helper-provided handler wins; only
					// without one is the asset streamed directly to WallpaperManager.
					if (WallpaperHelper.hasFallbackHandler()) {
						WallpaperHelper.launchFallbackHandler(this);
						return;
					}
					try {
						wallpaperPending = true;
						AssetManager assetManager = getResources().getAssets();
						InputStream in = assetManager.open(photo);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} catch (NullPointerException e2) {
					}
				}

			}
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery97104_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {

		// Whether the up navigation target can be reached is decided by the shared
		// ParentNavigation helper for the "material" style.
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Filled in by onCreate; layoutType 1 selects the grid with spacing, 0 or any other value a
	 * single-column list.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	@Override
	public String[] getParentClassNamesArray() {
		Resources r = getResources();
		return r.getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	private boolean wallpaperPending = false;
	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered for the activity's whole lifetime so the wallpaper toast can appear even
		// after a chooser has taken the foreground.
		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, filter);
		if (windowColor == -1) {
			windowColor = WindowColorHelper.getWindowColor(this);

		}


		setToolbarTitle(R.string.Gallery97104_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			final Display d = w.getDefaultDisplay();
			// The column width is a third of the shorter side. For 1080x1920: min(360,640)=360,
			// and 1080/360 gives exactly 3 columns. For 1920x1080: 360 again, 1920/360 is 5.33, so
			// the span becomes 6.
			int columnWidth = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			this.columnWidth = columnWidth;
			this.spanCount = d.getWidth() / columnWidth;
			// add a column when the width does not divide evenly
			if (spanCount < ((double) d.getWidth() / columnWidth)) {
				spanCount++;
			}
			// Recomputed so the columns fill the width exactly, e.g. 1920/6 = 320 pixels per
			// column.
			this.columnWidth = (d.getWidth() / spanCount);

			recyclerView.setHasFixedSize(true);

			//set layout manager on the RecyclerView
			switch(this.layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				//add default layout manager
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			//set up the recyclerView adapter
			photoAdapter = new PhotoAdapter(this, this.columnWidth, this);
			// Spacing passed to SpacingItemDecoration; only the grid gets it.
			float spacing = 4.0F;

			//if using grid layout instantiate space item decoration class and add as item decoration
			if (layoutType == 1) {
				SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, spacing);
				recyclerView.addItemDecoration(spacingItemDecoration);
			}
			recyclerView.setAdapter(photoAdapter);

		}

		//setup onscreen advertising
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer);
	}


	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onPause() {
		super.onPause();

	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The item id carries the adapter position set in onCreateContextMenu; NO_POSITION means
		// the cell had no position, so it falls through to the default handling.
		if (itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1: { //set as wallpaper
			if (wallpaperEnabled) {
				this.requestCode = 2;
				pendingItemId = itemId;
				// Writing the copy to shared storage needs this permission, so the wallpaper
				// action waits for it.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation; the permission is requested again once the user confirms
						String requestTitle = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// Uses the requestCode field, which was set to 2 just above,
									// so the result lands in case 2.
									ActivityCompat.requestPermissions(Gallery97104.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											requestCode);
								}
							}
						};
						new AlertDialog.Builder(this)
								.setMessage(requestTitle)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.create()

								.show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
					}
				} else {
					// Permission has already been granted
					setAsWallpaper(pendingItemId);
				}

			}


			return true;
		}
		case 2: {
			return true;
		}
		case 3: //Share to
		{
			if (shareEnabled) {
				Intent intent = null;
				Intent imageIntent = null;
				String photo = "";
				if (shareEnabled) {
					imageIntent = new Intent(Intent.ACTION_SEND);
					imageIntent.setType("image/jpeg");
					photo = getPhotoPath(itemId);
					if (photo != "") {
						// Sharing needs no copy: the stream extra points the provider URI at the
						// asset path itself. The MIME type is fixed as JPEG whatever the file
						// extension.
						imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.WeltaRel.HappyBirthday.provider.FileAssetProvider/" + photo));
						intent = Intent.createChooser(imageIntent, getString(R.string.share_using));
					}
				}
				// intent stays null when the photo path is empty, so nothing is started.
				if (intent != null) {
					startActivity(intent);
				}
			}
			return true;

		}

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);

			}
			break;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}







	/**
	 * Static so it holds no activity reference beyond the listener it is given. The item count is
	 * the length of photo_index_files, and each thumbnail is a square thumbnailSize pixels wide.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private PhotoClickListener clickListener;
		int photoArrayId = R.array.Gallery97104_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;

		public PhotoAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = columnWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		private ImageLoader imageLoader = null;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null) {
				if (holder.thumbnail != null) {
					String photo = "Gallery97104/gallery_0/" + photoFiles[position];
					ThumbnailTask task = new ThumbnailTask(holder.thumbnail, photo);
					holder.thumbnail.setTag(photo);
					BitmapDrawable drawable = imageLoader.loadDrawable(photo, task);
					if (drawable != null) {
						holder.thumbnail.setImageDrawable(drawable);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(container, thumbnailSize, clickListener);
		}


		/**
		 * Holds one grid cell. Clicks always go to the listener, but the context menu is attached
		 * only when wallpaper or share is enabled. The thumbnail is forced square at the computed
		 * column width.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);

				}

			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
					// changes; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			/**
			 * Each item's group id names the action and its item id the position, so
			 * onContextItemSelected recovers both from the MenuItem alone.
			 */
			@Override public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}



				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}
		}
	}
}
