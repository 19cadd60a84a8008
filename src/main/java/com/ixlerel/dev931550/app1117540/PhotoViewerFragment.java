/*
 * Builds a viewer page entirely from its arguments Bundle: newInstance stores the path, title,
 * caption and caption state, and onCreateView reads them back to fill the layout. The photo comes
 * straight from ImageLoader's cache or arrives later from an ImageLoadTask, which checks the photo
 * view's tag. captionView is held only between onCreateView and onDestroyView, while the caption
 * state outlives it in the arguments.
 */
package com.ixlerel.dev931550.app1117540;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo from assets, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are keys into the arguments Bundle, which the framework keeps across recreation, so
     * values stored under them survive it.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTION = "showCaption";

    private TextView captionView;

    /** The pages show no ads, so the ad manager is not kept. */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, AdManager adManager) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = page.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(CAPTION));
        // Forced, because the flag already equals the stored argument and would otherwise return
        // early, leaving the fresh view's layout default visibility.
        showCaption(args.getBoolean(SHOW_CAPTION), true);
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag must be set before the load starts, because ImageLoadTask sets the photo only
        // while the tag still equals this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageLoader.getInstance(getActivity())
                .loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        // A null result means a miss; the task that loadBitmap started fills the view later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Registers the photo for the long-press menu, whose items the hosting activity builds and
        // handles.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that showCaption, called on a page whose view is gone, only updates the
        // argument and leaves the detached view alone.
        captionView = null;
    }

    /**
     * Shows or hides the caption; the view is redrawn when the state changes or when forced. The
     * state is kept in the arguments, so a page made before its view, or restored, starts with it.
     */
    public void showCaption(boolean show, boolean forceUpdate) {
        // Example: a page showing captions gets (false, false). The state differs, so it is stored
        // and the view hidden; a second (false, false) then returns here.
        if (show == getArguments().getBoolean(SHOW_CAPTION) && !forceUpdate) {
            return;
        }
        getArguments().putBoolean(SHOW_CAPTION, show);
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
