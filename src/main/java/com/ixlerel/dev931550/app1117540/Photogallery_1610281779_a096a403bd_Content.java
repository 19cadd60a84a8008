/*
 * Shows the gallery's bundled photo assets, one per page in a swipeable pager, with menu and
 * context-menu actions to toggle captions, share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per entry of the photo-files string array and
 * keeps weak references to live pages, so a caption toggle can reach pages that were already
 * created. captionsVisible is the shared state; it is saved and restored through the
 * instance-state bundle. Sharing copies the asset into internal storage and hands out a
 * FileProvider URI. Setting the wallpaper first needs external-storage write permission, then
 * copies the asset to the public pictures folder, finds or inserts its media store entry and
 * launches an attach-data chooser, falling back to wallpaper settings or a direct stream write. A
 * wallpaper-changed receiver is registered in onCreate and unregistered in onDestroy, and it shows
 * a toast only after a direct write.
 */
package com.ixlerel.dev931550.app1117540;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1610281779_a096a403bd_Content extends AndromoActivity
		implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance of this activity shares one helper; here it only decides whether
	 * default settings are enabled.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

	@Override
	protected final boolean isDefaultSettingsEnabled() {
		return activityHelper.isEnabled(this, "none");
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int currentPosition = -1;
	/**
	 * Set to 2 before a permission request, matching the case that onRequestPermissionsResult
	 * handles.
	 */
	private int pendingRequestCode;
	private boolean restorePosition = true;
	/**
	 * Evaluated once when the activity is constructed; when false, the wallpaper menu items are
	 * removed and both wallpaper methods return early.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true only just before a direct WallpaperManager write, so wallpaper changes made
	 * through the chooser or by other apps do not trigger the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in declaration order, so captionsAvailable is already true when this
	 * copies it.
	 */
	private boolean captionsVisible = captionsAvailable;

	@Override
	protected final int getThemeStyle() {
		// Maps both unpinned detail themes to their pinned counterparts; any other theme is
		// returned unchanged.
		int theme = super.getThemeStyle();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
			theme = R.style.DetailOverrides_PinnedNoImage;
		return theme;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1610281779_a096a403bd_activity_title);
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	protected final String getActivityTypeName() {
		return "Photo";
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_main);
	}

	private AdManager adManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeActivity();
		// Restore the caption state if there is one, otherwise use the default
		if (savedInstanceState != null) {
			// Falls back to true when the bundle has no "CaptionState" key.
			this.captionsVisible = savedInstanceState.getBoolean(
					"CaptionState", true);
		} else {
			this.captionsVisible = this.captionsAvailable;
		}
		adManager = AdManager.getInstance(this);
		// This registration must stay paired with the unregister in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(this.wallpaperReceiver, intentFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels; at a density of 2.0 this gives 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// The "index_position" extra selects the starting page; -1, or no extras at all, leaves
		// the pager on its current item.
		if (this.restorePosition) {
			// Get the index of the photo to pre-load into the viewer.
			// If no index was specified, selectedPhotoIndex stays -1 and the
			// pager keeps its current item
			Bundle extras = this.getIntent().getExtras();
			int selectedPhotoIndex = -1;
			if (extras != null) {
				selectedPhotoIndex = extras.getInt("index_position", -1);
			}
			if (selectedPhotoIndex != -1) {
				pager.setCurrentItem(selectedPhotoIndex, false);
			}
		}

		// loadAds reloads into this same layout and position.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPosition.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPosition.CONTENT);
	}

	/**
	 * Create an intent with the photo that can be shared with other applications
	 */
	private Intent createShareIntent(int photoPosition) {
		// FileProvider can serve files but not assets, so the asset is copied into the app's files
		// directory under a millisecond-timestamp name that keeps the original extension, for
		// example "<millis>.jpg". The provider authority is the package name plus ".provider". Any
		// failure returns null, and callers treat null as nothing to share.
		if (this.shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String path = getPhotoPath(photoPosition);
			if (path != "") {
				String extension = path.substring(path.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File file = new File(getFilesDir(), fileName);
				InputStream input;
				int size = 0;
				try {
					input = getAssets().open(path);
					byte[] buffer = new byte[1024];
					// Try-with-resources closes both streams even when a read or write throws.
					try (input; FileOutputStream fos = new FileOutputStream(file)) {
						while ((size = input.read(buffer, 0, buffer.length)) > 0) {
							fos.write(buffer, 0, size);
						}
					}
					Uri myUri = FileProvider.getUriForFile(
							getApplicationContext(),
							getPackageName() + ".provider", file);
					// Lets the app chosen by the user read the content URI without holding a
					// permission of its own.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, myUri);
					return intent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Create a chooser intent to select the app used for sharing the photo.
	 */
	private Intent createShareChooser(int photoPosition) {
		// Returns null when sharing is disabled or the intent could not be built; both callers
		// check for null before starting an activity.
		if (this.shareEnabled) {
			Intent shareIntent = createShareIntent(photoPosition);
			if (shareIntent != null)
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	private String getPhotoPath(int photoPosition) {
		String path = "";
		String[] fileNames = getResources().getStringArray(
				R.array.Photogallery_1610281779_a096a403bd_photo_files);
		if (photoPosition >= 0 && photoPosition < fileNames.length
				&& !"".equals(fileNames[photoPosition])) {
			path = "Photogallery_1610281779_a096a403bd" + "/" + "gallery_0" + "/"
					+ fileNames[photoPosition];
		}
		return path;
	}

	private void updateFragment(int fragmentNumber, boolean showCaption,
								boolean forceUpdate) {
		// The bounds check lets onPageScrolled pass position + 1 on the last page without effect.
		if (fragmentNumber >= 0 && fragmentNumber < pagerAdapter.getCount()) {
			// Going through the adapter's instantiateItem also refreshes the weak reference kept
			// for this position.
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, fragmentNumber);
			if (frag != null) {
				frag.showCaption(showCaption, forceUpdate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While a swipe is in progress, both the page being left and the next page are on screen,
		// so both get the current caption state.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.previousPageView = null;
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!this.captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!this.wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (this.shareEnabled) {
			// The share item is added in code rather than from the menu resource, shown as an
			// action with an icon.
			MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);

			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.captions:
				// The current page is updated with forceUpdate set to true, and the other live
				// pages with false. Positions never created, or whose weak reference was cleared,
				// give a null fragment and are skipped.
				this.captionsVisible = !this.captionsVisible;
				int activePagerItem = pager.getCurrentItem();
				// update current fragment
				updateFragment(activePagerItem, captionsVisible, true);
				// Update all non-active fragments instantiated in ViewPager
				for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment viewFrag = null;
					if (fragmentRef != null) {
						viewFrag = (PhotoViewerFragment) fragmentRef.get();
					}
					if ((i != activePagerItem) && (viewFrag != null)) {
						viewFrag.showCaption(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;
			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

	private void setAsWallpaper() {
		pendingRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// A rationale dialog is shown when the system asks for one; only its positive button
			// goes on to request the permission.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(
									Photogallery_1610281779_a096a403bd_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									pendingRequestCode);
						}
					}
				});

			} else {
				// The literal 2 here is the same request code as pendingRequestCode.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			// With the permission already granted, the wallpaper is applied straight away.
			applyWallpaper(pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
		// One listener serves both buttons, and it tells them apart through the which argument.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array, as when the request is interrupted, is treated as a
				// denial.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (this.wallpaperSupported) {
			// Both items use item id 0, so onContextItemSelected tells them apart by group id: 1
			// for wallpaper and 3 for share.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPosition = pager.getCurrentItem();
		if (currentPosition != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (this.wallpaperSupported) {
						setAsWallpaper();
					}
					return true;
				case 2:
					// Group 2 is consumed with no action.
					return true;
				case 3:
					if (this.shareEnabled) {
						Intent intent = createShareChooser(currentPosition);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	// After setting the wallpaper, notify the user that the process is complete
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Toasts only when a direct write set the flag, then clears it so that later changes
			// stay silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}// End WallpaperSetReceiver

	private void applyWallpaper(int photoPosition) {
		if (!this.wallpaperSupported)
			return;
		// Only older platforms without attach-data support set the wallpaper
		// directly; everything else goes through the chooser.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isAttachDataSupported()) {
			setWallpaperWithChooser(photoPosition);
			return;
		}
		// Direct path: the asset stream is handed to WallpaperManager and closed by
		// try-with-resources. An IOException clears the pending flag and shows a failure toast.
		InputStream is;
		// Read from file in assets
		String path = getPhotoPath(photoPosition);
		if (path != "") {
			try {
				wallpaperPending = true;
				is = getResources().getAssets().open(path);
				// Set the stream on the phone
				try (is) {
					WallpaperManager wm = WallpaperManager
							.getInstance(Photogallery_1610281779_a096a403bd_Content.this);
					wm.setStream(is);
				}
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void setWallpaperWithChooser(int photoPosition) {
		if (!this.wallpaperSupported)
			return;
		// The asset path is checked here, so createWallpaperFileUri below gets a valid position;
		// passing true gives the copy the base name "wallpaper".
		String path = getPhotoPath(photoPosition);
		if (path != "") {
			// Copy the asset to a public pictures folder
			Uri wallpaperUri = createWallpaperFileUri(photoPosition,
					this.wallpaperSupported);

			// Check for a local content version of the file (used with the
			// Intent.ACTION_ATTACH_DATA
			// action).
			Uri wallpaperMediaStoreUri = getMediaStoreUri(
					Photogallery_1610281779_a096a403bd_Content.this,
					new File(wallpaperUri.getPath()));
			// With no media store URI, nothing is launched; a failed copy was reported above.
			if (wallpaperMediaStoreUri != null) {
				// Launch the attach data intent
				Intent picsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				// The media store content URI is sent as the data, and the "mimeType" extra
				// repeats the type.
				picsIntent.setDataAndType(wallpaperMediaStoreUri, "image/*");
				picsIntent.putExtra("mimeType", "image/*");
				// Grants the chosen app read and write access to the content URI.
				picsIntent
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				picsIntent = Intent.createChooser(picsIntent, getString(R.string.set_as_chooser_title));
				picsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(picsIntent);
					return;
				} catch (ActivityNotFoundException ex1) {
					// If no activity can handle the chooser, the fallback is the wallpaper
					// settings screen when available; otherwise it writes directly, the same way
					// applyWallpaper does.
					if (WallpaperHelper.hasWallpaperSettings()) {
						WallpaperHelper.openWallpaperSettings(this);
					} else {
						// No chooser available, set the wallpaper directly
						try {
							try {
								wallpaperPending = true;
								InputStream is = getResources().getAssets().open(path);
								try (is) {
									WallpaperManager.getInstance(this).setStream(is);
								}
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						} catch (NullPointerException ex) {
							// Ignore
						}
					}
				}
			}
		}
	}

	// Helper method to return a media store URI for a file, based on the media
	// store table
	private static Uri getMediaStoreUri(Context context, File file) {
		// Queries the images table for a row whose DATA column equals the absolute path. If a row
		// is found, its id is appended to EXTERNAL_CONTENT_URI, so id 42 gives
		// ".../images/media/42". With no row but an existing file, a new row holding only DATA is
		// inserted and its URI is returned. Otherwise the result is null. A null cursor is allowed
		// by try-with-resources and falls through to the file check.
		final String absPath = file.getAbsolutePath();
		// Look for the picture in the media table
		try (Cursor c = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
				MediaStore.MediaColumns.DATA + "=? ", new String[]{absPath},
				null)) {
			// If there's a matching entry in the media table, return it's content
			// URI
			if (c != null && c.moveToFirst()) {
				int idIdx = c.getColumnIndex(MediaStore.MediaColumns._ID);
				int id = c.getInt(idIdx);
				return Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			// If the file exists, create content:// URI. (Insert back to media store
			// for next lookup).
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, absPath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			// Else, return null
			return null;
		}
	}

	private Uri createWallpaperFileUri(int photoPosition,
									   boolean isForWallpaper) {
		String assetPath = getPhotoPath(photoPosition);
		Uri retVal = null;
		File wallpaperFile = null;
		if (assetPath != "") {
			// Lookup the current photo's file name (with extension).
			// Strip out the path information, just use the file
			// name
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String baseName = assetUri.getLastPathSegment();
				String extension = baseName.substring(baseName.lastIndexOf("."));
				// For wallpapers, the baseName is a fixed value
				if (isForWallpaper) {
					if (baseName != null) {
						if ("".equals(baseName)) {
							baseName = "wallpaper";
							extension = ".jpg";
						} else {
							// Keep the extension (part from the last '.')
							extension = baseName.substring(baseName
									.lastIndexOf("."));
							baseName = "wallpaper";
						}
					} else {
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					// For files to share, use the file name if available
					if (baseName != null) {
						if (!"".equals(baseName)) {
							extension = baseName.substring(baseName
									.lastIndexOf("."));
						} else {
							baseName = "image";
							extension = ".jpg";
						}
					} else {
						baseName = "image";
						extension = ".jpg";
					}

				}
				// Create the destination folder
				File appFolder = null;
				// Builds the destination under the public Pictures directory; before FROYO it
				// builds the same path by hand from external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "triple h wallpaper");
				} else {
					appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "triple h wallpaper");
				}
				if (!appFolder.exists())
					appFolder.mkdirs();
				String wpName = appFolder.getAbsolutePath();
				if (wpName != null) {
					// Calculate a unique name.
					wpName = uniqueFileName(wpName, baseName, extension);
				}
				// Create a file handle for the wallpaper
				if (wpName != null) {
					retVal = Uri.parse(wpName);
					if (retVal != null)
						wallpaperFile = new File(retVal.getPath());
				}
				// If the file handle is valid, copy the file to it
				if (wallpaperFile != null) {
					// Copy the specified asset image to the pictures folder
					try {
						copyAssetToFile(getResources().getAssets()
								.openFd(assetPath), wallpaperFile);
						// Make the new file show up in the media store,
						// so that a MediaStoreURI exists
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retVal));
					} catch (IOException e) {
						e.printStackTrace();
						// Remove a partial copy, so that getMediaStoreUri finds no file and
						// nothing is offered.
						wallpaperFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return retVal;
	}

	private static String uniqueFileName(String parentPath, String namePrefix,
										   String nameSuffix) {
		int count = 0;
		String composite = namePrefix + nameSuffix;
		File file = new File(parentPath, composite);
		while (file.exists()) {
			count++;
			composite = namePrefix + Integer.toString(count) + nameSuffix;
			file = new File(parentPath, composite);
		}
		return "file://" + parentPath + File.separator + composite;
	}

	/**
	 * Copies through buffered streams with an 8 KB buffer until read returns -1. Both streams are
	 * closed in finally, and any IOException is logged and rethrown so the caller can delete the
	 * partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFD, File targetFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(assetFD.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));

			int count;
			while ((count = is.read(buf)) != -1) {
				os.write(buf, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by pager position. The references are weak so the map does not keep destroyed
		 * fragments alive; the caption toggle reads it to reach pages off screen.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public final int getCount() {
			// Reads the string array on each call; its length is the page count.
			return getResources()
					.getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Indexes three parallel arrays by position, so the titles and captions arrays must be
			// at least as long as the files array. New pages start with the current
			// captionsVisible value.
			Fragment frag = null;
			Resources res = getResources();
			if (res != null) {
				String[] picFiles = res
						.getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_files);
				String[] picTitles = res
						.getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_titles);
				String[] picCaptions = res
						.getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_captions);
				if ((picFiles != null) && (picTitles != null)
						&& (picCaptions != null)) {
					String fileName = "Photogallery_1610281779_a096a403bd"
							+ "/" + "gallery_0" + "/"
							+ picFiles[position];
					frag = PhotoViewerFragment.newInstance(fileName,
							picTitles[position], picCaptions[position], captionsVisible,
							adManager);
				}
			}
			return frag;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
									  Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but its referent is cleared, so lookups for this position give
			// a null fragment.
			WeakReference<Fragment> refReference = fragmentRefs.get(position);
			if (refReference != null) {
				refReference.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Every page is cast to PhotoViewerFragment; an earlier reference for this position is
			// cleared before it is replaced.
			Object instance = super.instantiateItem(container, position);
			if (instance != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) instance;
				WeakReference<Fragment> refReference = fragmentRefs
						.get(position);
				if (refReference != null) {
					refReference.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(
						fragment));
			}
			return instance;
		}
	}// PhotoPagerAdapter

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved under "CaptionState", the key read back in onCreate and onRestoreInstanceState.
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Re-reads the same key after onCreate has run, using the same default of true.
			this.captionsVisible = savedInstanceState
					.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * The remaining lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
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
	public void onBackPressed() {
		super.onBackPressed();
	}
}// Photogallery
