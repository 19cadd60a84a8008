/*
 * Shows a scrolling index of photos bundled as assets, where a tap opens a detail screen and a
 * long press offers setting a wallpaper or sharing. onCreate sizes square thumbnails from the
 * display, picks a list or grid layout manager, and binds a PhotoAdapter whose PhotoViewHolders
 * send taps to onPhotoClick and put the adapter position into context menu item ids, which
 * onContextItemSelected reads back. A wallpaper request first checks write-storage permission and
 * keeps its target in pendingPhotoPosition, then continues in applyWallpaper. That method either
 * streams the asset to WallpaperManager or copies it to public Pictures storage and offers an
 * ACTION_ATTACH_DATA chooser for its MediaStore Uri. The wallpaperPending flag, shared with a
 * registered WALLPAPER_CHANGED receiver, limits the success toast to changes this screen started.
 */
package com.ixlerel.dev931550.app1117540;

import android.app.WallpaperManager;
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

public class Photogallery_1610281779_a096a403bd extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Static flags are shared by every instance and read by the static nested PhotoViewHolder to
     * decide whether a context menu is attached and which entries it gets.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * A value of -1 means no start position yet, so onCreate asks PhotoIndexHelper for one.
     */
    int position = -1;
    /**
     * Carries the photo index across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the wallpaper action for the right photo.
     */
    private int pendingPhotoPosition;
    private int savedPosition = -1;
    /**
     * Set true just before an image stream is handed to WallpaperManager. It is cleared when the
     * stream fails or when WallpaperSetReceiver shows its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    @Override
    protected final boolean isDefaultSettingsEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1610281779_a096a403bd_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(wallpaperReceiver, intentFilter);
        if (position == -1) {
            position = PhotoIndexHelper.getStartPosition(this);
        }
        initializeActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail target is a third of the shorter side. On a 1000x1800 display:
            // min(333, 600) = 333, and 1000 / 333 = 3 columns. Because 3 < 1000.0 / 333 ≈ 3.003,
            // the count rounds up to 4. The size then becomes 1000 / 4 = 250, so the columns fill
            // the width. On 1080x1920 the size is 360 with 3 columns and no rounding.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // Any layoutType other than 0 or 1 falls back to a single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid; the list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded into the layout's contentAdLayout slot; loadAds repeats the same call
        // when asked to reload.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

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

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
        // the row no longer maps to an item.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
        // is share. Group 2 is consumed without action, and any other group goes to the
        // superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and target are stored before any permission prompt, because
                    // the result arrives later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPhotoPosition = position;
                    int hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        // When the system advises a rationale, a dialog explains it first. Only
                        // its OK button requests the permission; Cancel leaves the wallpaper
                        // unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1610281779_a096a403bd.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request code 2 here matches the only code onRequestPermissionsResult
                            // handles itself.
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // With permission already held, the wallpaper is applied immediately
                        // without a prompt.
                        applyWallpaper(pendingPhotoPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // The relative asset path is appended to the FileAssetProvider content Uri so
                    // the receiving app reads the image through that provider. If the path is
                    // empty, no intent is built and nothing starts.
                    String sharePath = getPhotoPath(position);
                    if (sharePath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev931550.app1117540.provider.FileAssetProvider/" + sharePath));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 2 are not this screen's wallpaper request, so they go to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, such as a cancelled request, or a denial leaves the wallpaper
        // untouched.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pendingPhotoPosition);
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
     * Looks up the file name at the given index in the photo_files array. The index must lie
     * within that array, and an empty entry yields "" instead of a path. Positions come from the
     * adapter, which counts the photo_index_files array.
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_files);
        if (!"".equals(fileNames[position]))
            return "Photogallery_1610281779_a096a403bd/gallery_0/" + fileNames[position];
        return "";
    }

    private void applyWallpaper(int position) {
        if (!wallpaperEnabled)
            return;
        // On SDK levels below Gingerbread without attach-data support, the asset is streamed
        // straight to WallpaperManager. Otherwise the system chooser lets another app set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
            InputStream imageStream;
            String wallpaperImage = getPhotoPath(position);
            if (wallpaperImage != "") {
                try {
                    // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast it
                    // triggers produces the success toast.
                    wallpaperPending = true;
                    imageStream = getResources().getAssets().open(wallpaperImage);
                    // Try-with-resources on the already opened stream closes it once setStream
                    // returns or throws.
                    try (imageStream) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(imageStream);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperWithChooser(position);
        }
    }

    /**
     * Copies the asset to a public file, resolves that file to a MediaStore content Uri and offers
     * an ACTION_ATTACH_DATA chooser. An empty path or an unresolved Uri returns silently.
     */
    private void setWallpaperWithChooser(int position) {
        if (!wallpaperEnabled)
            return;
        String wallpaperImage = getPhotoPath(position);
        if (wallpaperImage == "")
            return;
        Uri wallpaperUri = createWallpaperFileUri(position, wallpaperEnabled);
        Uri contentWallpaperUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
        if (contentWallpaperUri == null)
            return;
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(contentWallpaperUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grant flags let the chosen app open the content Uri even if it lacks storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooserIntent);
        } catch (android.content.ActivityNotFoundException e) {
            if (WallpaperHelper.hasWallpaperSettings()) {
                WallpaperHelper.openWallpaperSettings(this);
            } else {
                InputStream imageStream;
                try {
                    if (wallpaperImage != "") {
                        try {
                            wallpaperPending = true;
                            imageStream = getResources().getAssets().open(wallpaperImage);
                            try (imageStream) {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(imageStream);
                            }
                        } catch (IOException ioException) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                    // the wallpaper is left unchanged
                }
            }
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and appends its
     * _ID to the images Uri; id 42 gives .../images/media/42. If the scanner has not indexed the
     * file yet but it exists, a row with only DATA is inserted and its Uri returned. The result is
     * null when there is neither a row nor a file. Try-with-resources closes the cursor, and a
     * null cursor is allowed there.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri createWallpaperFileUri(int position, boolean isForWallpaper) {
        File wallpaperFile = null;
        String filePathFromAssets = getPhotoPath(position);
        if (filePathFromAssets == "")
            return null;
        Uri uri = Uri.parse(filePathFromAssets);
        if (uri == null)
            return null;
        String baseFileName = uri.getLastPathSegment();
        int posDot = baseFileName.lastIndexOf(".");
        String fileNameExt = baseFileName.substring(posDot);
        if (isForWallpaper) {
            if (baseFileName != null && !"".equals(baseFileName)) {
                posDot = baseFileName.lastIndexOf(".");
                fileNameExt = baseFileName.substring(posDot);
                baseFileName = "wallpaper";
            } else {
                baseFileName = "wallpaper";
                fileNameExt = ".jpg";
            }
        } else if (baseFileName == null || "".equals(baseFileName)) {
            baseFileName = "image";
            fileNameExt = ".jpg";
        }
        File directory;
        // From Froyo on, the public Pictures directory comes from the Environment API; older
        // releases build the same location by hand. The photos go in a fixed subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "triple h wallpaper");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "triple h wallpaper");
        }
        if (!directory.exists()) {
            // The directory is created on first use so the copy below has a parent to write into.
            directory.mkdirs();
        }
        String fileName = directory.getAbsolutePath();
        if (fileName != null) {
            fileName = uniqueFileName(fileName, baseFileName, fileNameExt);
        }
        Uri intentUri = null;
        if (fileName != null) {
            intentUri = Uri.parse(fileName);
            if (intentUri != null) {
                wallpaperFile = new File(intentUri.getPath());
            }
        }
        if (wallpaperFile != null) {
            try {
                // openFd needs the asset stored uncompressed in the package; otherwise it throws
                // an IOException handled by the catch below.
                AssetFileDescriptor sourceAfd = getResources().getAssets().openFd(filePathFromAssets);
                copyAssetToFile(sourceAfd, wallpaperFile);
                // Asks the media scanner to index the new file so later MediaStore queries can
                // find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so getMediaStoreUri finds no file and nothing is
                // offered.
                wallpaperFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return intentUri;
    }

    private static String uniqueFileName(String parentPath, String baseName, String extName) {
        String candidateFileName = baseName + extName;
        File candidateFile = new File(parentPath, candidateFileName);
        for (int i = 1; candidateFile.exists(); i++) {
            candidateFileName = baseName + i + extName;
            candidateFile = new File(parentPath, candidateFileName);
        }
        return "file://" + parentPath + File.separator + candidateFileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown. The finally
     * block closes both streams, and closing the buffered destination flushes its last bytes, so
     * an error on close also reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAfd, File destinationFile) throws IOException {
        InputStream source = null;
        OutputStream destination = null;
        try {
            source = new BufferedInputStream(sourceAfd.createInputStream());
            destination = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buffer = new byte[8192];
            int bytes = 0;
            while ((bytes = source.read(buffer)) != -1)
                destination.write(buffer, 0, bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (source != null)
                    source.close();
                if (destination != null)
                    destination.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.ixlerel.dev931550.app1117540.Photogallery_1610281779_a096a403bd_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Static nested class, so it can read only the static flags of the outer activity. The context
     * menu is attached only when at least one of the wallpaper or share actions is enabled.
     */
    public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        private OnPhotoClickListener listener;
        ImageView thumbnail = null;

        public PhotoViewHolder(View view, int thumbnailSize, OnPhotoClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            if (wallpaperEnabled || shareEnabled)
                view.setOnCreateContextMenuListener(this);
            thumbnail = view.findViewById(R.id.thumbnail);
            if (thumbnail != null)
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }

        @Override
        public final void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION when the row has been
                // removed, and that value is passed through unchanged.
                int position = getAdapterPosition();
                listener.onPhotoClick(position);
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position becomes the item id of each menu entry, which is how
            // onContextItemSelected learns which photo was pressed.
            int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled)
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            if (shareEnabled)
                menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * This is an inner class so it can read and clear the activity's wallpaperPending flag. It
     * hears every wallpaper change, but toasts only while a change started here is pending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Item count and thumbnail paths come from the photo_index_files array. Each row's asset path
     * is built from the same folder prefix used by getPhotoPath.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;
        private OnPhotoClickListener listener;
        int photoFilesRes = R.array.Photogallery_1610281779_a096a403bd_photo_index_files;
        private ImageLoader imageLoader = null;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                final String photoPath = "Photogallery_1610281779_a096a403bd/gallery_0/" + photoFiles[position];
                ImageLoadTask imageTask = new ImageLoadTask(holder.thumbnail, photoPath);
                // The view is tagged with the path before loading. If loadBitmap returns a
                // drawable at once, it is shown and the tag cleared; otherwise the tag stays set
                // and the ImageLoadTask made here is handed to the loader.
                holder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageLoader.loadBitmap(photoPath, imageTask);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }
}
