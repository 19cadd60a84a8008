/*
 * Robolectric tests of the photo index screen Photogallery_1610281779_a096a403bd. They cover the
 * thumbnail grid, tapping, the long-press menu, sharing through FileAssetProvider, and the
 * wallpaper flow with its permission request. Every test starts from a fresh activity built in
 * openIndex. The static helpers here are also imported by PhotoViewerTest. Photos decode on a
 * background thread, so tests poll with waitFor, which idles the main looper so that onPostExecute
 * can deliver each result.
 */
package com.ixlerel.dev931550.app1117540;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * This is the permission that the wallpaper copy asks for, which tests grant, deny or leave
     * unanswered.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Asset folder of the gallery photos; joined with a file name, it forms the asset path that
     * loads, shares and wallpaper copies use.
     */
    static final String GALLERY = "Photogallery_1610281779_a096a403bd/gallery_0/";
    private Photogallery_1610281779_a096a403bd activity;
    private RecyclerView recycler;

    @Before
    public void openIndex() {
        // setup drives the activity through create, start and resume and makes it visible, so the
        // grid is laid out and its child views exist when a test begins.
        activity = Robolectric.buildActivity(Photogallery_1610281779_a096a403bd.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // posted results run. The final assert fails the test if the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static byte[] read(InputStream in) throws IOException {
        // The try-with-resources closes the passed stream even when copying fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** The intent that a chooser started by the activity wraps. */
    static Intent chosen(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one started activity, and it fails here if none was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Checks the ACTION_ATTACH_DATA chooser and that the copy it hands on holds the asset's bytes. */
    static void checkWallpaperChooser(Activity activity, String copyName, String assetName) throws IOException {
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The media authority means the copy is offered through the MediaStore, not through one of
        // this app's providers.
        assertEquals("media", attach.getData().getAuthority());
        // Masking leaves only the two grant bits, and both must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The copy lives in a subfolder of the public Pictures directory, and copyName lets tests
        // check how repeated copies are numbered.
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "triple h wallpaper");
        // Byte equality with the asset shows that the copy is whole and of the right photo.
        assertArrayEquals(asset(GALLERY + assetName), Files.readAllBytes(new File(dir, copyName).toPath()));
    }

    /**
     * Builds the long-press menu of the cell at the given position and returns the first item in
     * the given group. Group 1 holds the wallpaper item and group 3 the share item, as the menu
     * test checks.
     */
    private MenuItem menuItem(int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out; every
        // cell is laid out here, as the first test checks.
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    @Test
    public void opensGridOfThumbnailsLoadedFromAssets() throws Exception {
        String[] photos = activity.getResources().getStringArray(R.array.Photogallery_1610281779_a096a403bd_photo_index_files);
        assertEquals(activity.getString(R.string.Photogallery_1610281779_a096a403bd_activity_title), activity.getTitle());
        assertEquals(photos.length, recycler.getAdapter().getItemCount());
        // Every photo has a child view, so the whole grid is laid out at once on the test display.
        assertEquals(photos.length, recycler.getChildCount());
        // 320x470 display: min(106, 156) = 106 px, 320 / 106 rounded up = 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Each thumbnail decodes in the background, and waitFor idles the main looper until
            // onPostExecute sets it.
            waitFor(() -> thumbnail.getDrawable() != null);
        }
        // A holder created and bound by hand, after every photo is cached, exercises the cache-hit
        // path of the adapter.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, 2);
        ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
        // A hit sets the drawable during the bind, with no waiting, and this path leaves the tag
        // unset.
        assertNotNull(rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void loadedPhotoIsNotSetOnViewNowWaitingForAnotherPath() throws Exception {
        ImageView view = new ImageView(activity);
        // The view now waits for another photo, as a recycled cell would, so the blue_triangle
        // task must not overwrite it.
        view.setTag(GALLERY + "green_square.jpg");
        ImageLoadTask task = new ImageLoadTask(view, GALLERY + "blue_triangle.jpg");
        // get blocks until doInBackground finishes, and idling then runs onPostExecute, which sees
        // the tag mismatch and leaves the view empty.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensViewerAtTappedPosition() {
        // Position 2 is the third cell, which the viewer must receive as index_position.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1610281779_a096a403bd_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the test instead of passing as 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThePosition() {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(1).createContextMenu(menu);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Both items share item id 1 and differ only in group, so the activity's handler must go
        // by the group.
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    @Test
    public void shareSendsAssetProviderUriThatOpensToTheAsset() throws Exception {
        // Group 3 of cell 1 is the share item, and cell 1 holds green_square.jpg.
        activity.onContextItemSelected(menuItem(1, 3));
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path, which FileAssetProvider
        // opens after dropping the leading slash.
        assertEquals("content://com.ixlerel.dev931550.app1117540.provider.FileAssetProvider/" + GALLERY + "green_square.jpg",
                stream.toString());
        // Reading through the content resolver calls FileAssetProvider.openAssetFile, so this
        // checks the whole path from URI to asset bytes.
        assertArrayEquals(asset(GALLERY + "green_square.jpg"), read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAsksWithRationaleAndRequestsOnlyOnOk() {
        // When a rationale is wanted, the activity shows a dialog instead of requesting the
        // permission at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.onContextItemSelected(menuItem(0, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the dialog must not request the permission.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second attempt is confirmed, and it must request WRITE with request code 2, the code
        // that the result tests pass back.
        activity.onContextItemSelected(menuItem(0, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
    }

    @Test
    public void wallpaperRequestsPermissionDirectlyAndSetsOnlyWhenGranted() throws Exception {
        // No rationale is wanted by default, so the request is made at once.
        activity.onContextItemSelected(menuItem(0, 1));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drained so that the later checks see only intents the activity starts itself.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array, as an interrupted request returns, must count as not granted.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        // Neither the denial nor the empty result may start the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Cell 0 holds red_circle.jpg, and the first copy takes the base name.
        checkWallpaperChooser(activity, "wallpaper.jpg", "red_circle.jpg");
    }

    @Test
    public void grantedWallpaperCopiesUnderANewNameEachTime() throws Exception {
        // Granted up front, so no request is made and the copy happens at once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onContextItemSelected(menuItem(0, 1));
        checkWallpaperChooser(activity, "wallpaper.jpg", "red_circle.jpg");
        activity.onContextItemSelected(menuItem(0, 1));
        // A second copy leaves the first in place and takes the next numbered name.
        checkWallpaperChooser(activity, "wallpaper1.jpg", "red_circle.jpg");
    }

    @Test
    public void wallpaperFallsBackToSystemPickerWhenNothingTakesTheChooser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities makes startActivity throw for intents that nothing resolves, so the
        // ACTION_ATTACH_DATA chooser finds no taker.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // Only ACTION_SET_WALLPAPER resolves, so the activity must fall back to the system picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        activity.onContextItemSelected(menuItem(0, 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void toastShowsOnlyForWallpaperThisScreenSet() {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the flag, a wallpaper change from elsewhere shows nothing.
        assertNull(ShadowToast.getLatestToast());
        // Reflection sets the activity's private wallpaperPending flag directly, so the broadcast
        // handling is tested on its own.
        ReflectionHelpers.setField(activity, "wallpaperPending", true);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag set, one broadcast shows the success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // The first toast clears the flag, so a later broadcast stays silent.
        assertNull(ShadowToast.getLatestToast());
    }
}
