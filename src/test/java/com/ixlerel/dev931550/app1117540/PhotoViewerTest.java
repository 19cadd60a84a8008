/*
 * Robolectric tests of the photo viewer Photogallery_1610281779_a096a403bd_Content, which
 * openAtThirdPhoto opens on the third photo unless a test reopens it. The tests read live pages
 * through the activity's pager and pagerAdapter.fragmentRefs, and reuse PhotoIndexTest's helpers
 * for waiting, reading assets and checking choosers. They cover paging, the caption toggle across
 * pages and recreation, sharing a FileProvider copy, and wallpaper from the options menu and the
 * long-press menu.
 */
package com.ixlerel.dev931550.app1117540;

import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.GALLERY;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.WRITE;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.asset;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.checkWallpaperChooser;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.chosen;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.read;
import static com.ixlerel.dev931550.app1117540.PhotoIndexTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private Application app;
    private ActivityController<Photogallery_1610281779_a096a403bd_Content> controller;
    private Photogallery_1610281779_a096a403bd_Content activity;

    @Before
    public void openAtThirdPhoto() {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, and each test has its own files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // index_position 2 selects the third photo, blue_triangle.jpg, as checkPage confirms.
        open(new Intent(app, Photogallery_1610281779_a096a403bd_Content.class).putExtra("index_position", 2));
    }

    private void open(Intent intent) {
        // Replaces both the controller and the activity, so later helpers act on the newest
        // screen.
        controller = Robolectric.buildActivity(Photogallery_1610281779_a096a403bd_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int position) {
        // Reads the page through the adapter's fragmentRefs, so only positions with a live
        // fragment and view can be checked.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.photo_caption).getVisibility();
    }

    private void checkPage(int position, String title, String caption) throws Exception {
        // Checks the pager's current item first, then that page's title and caption, and last
        // waits for the background decode of its photo.
        assertEquals(position, activity.pager.getCurrentItem());
        assertEquals(title, ((TextView) page(position).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(caption, ((TextView) page(position).findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page(position).findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void opensAtRequestedPhotoAndSwipes() throws Exception {
        // The adapter has one page per photo.
        assertEquals(4, activity.pager.getAdapter().getCount());
        // The 16 dp page margin is converted with the display density and truncated, so density
        // 1.5 gives 24 px.
        assertEquals((int) (16 * app.getResources().getDisplayMetrics().density), activity.pager.getPageMargin());
        checkPage(2, "Blue triangle", "A blue triangle on white.");
        activity.pager.setCurrentItem(3);
        // Idling lets the pager create and attach page 3 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        checkPage(3, "Orange diamond", "An orange diamond on white.");

        // Without index_position the viewer opens at the first photo.
        open(new Intent(app, Photogallery_1610281779_a096a403bd_Content.class));
        checkPage(0, "Red circle", "A red circle on white.");
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        // clickMenuItem returns true only when the item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(2));
        // Page 1, a neighbour the pager keeps, shows that the toggle reaches every live page and
        // not only the current one.
        assertEquals(View.GONE, captionVisibility(1));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(2));
        // Page 3, the other neighbour, is checked for the shown state.
        assertEquals(View.VISIBLE, captionVisibility(3));

        shadowOf(activity).clickMenuItem(R.id.captions);
        // Recreation rebuilds the activity and its fragments, and the hidden state must come back
        // with them.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.GONE, captionVisibility(2));
        // Page 0 was not live before, so this shows that pages made after recreation also start
        // hidden.
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(0));
    }

    @Test
    public void shareActionSendsFileProviderCopyOfCurrentPhoto() throws Exception {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // The share item must appear as an action button with an icon.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());
        activity.onOptionsItemSelected(share);
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Only the read grant is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI carries the FileProvider authority, not FileAssetProvider's.
        assertEquals("com.ixlerel.dev931550.app1117540.provider", stream.getAuthority());
        byte[] photo = asset(GALLERY + "blue_triangle.jpg");
        assertArrayEquals(photo, read(activity.getContentResolver().openInputStream(stream)));
        // The last path segment names the copy in the app's files directory, so the URI and the
        // file must hold the same bytes.
        assertArrayEquals(photo, Files.readAllBytes(new File(activity.getFilesDir(), stream.getLastPathSegment()).toPath()));
    }

    @Test
    public void wallpaperMenuSetsCurrentPhotoOnlyOnceGranted() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Uses the same request code 2 as the index screen's wallpaper flow.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        checkWallpaperChooser(activity, "wallpaper.jpg", "blue_triangle.jpg");
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShareForCurrentPage() throws Exception {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Long-pressing the current page's photo, which PhotoViewerFragment.onCreateView registers
        // for a context menu.
        page(2).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());

        // Item 1 is the share entry, in group 3, and it must act on the current page's photo.
        activity.onContextItemSelected(menu.getItem(1));
        Uri stream = chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset(GALLERY + "blue_triangle.jpg"), read(activity.getContentResolver().openInputStream(stream)));
        // Granted first, so the wallpaper item copies at once without a permission request.
        shadowOf(app).grantPermissions(WRITE);
        activity.onContextItemSelected(menu.getItem(0));
        checkWallpaperChooser(activity, "wallpaper.jpg", "blue_triangle.jpg");
    }
}
