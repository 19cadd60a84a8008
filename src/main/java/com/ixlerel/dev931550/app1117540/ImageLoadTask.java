/*
 * Works with ImageLoader. The loader executes this task on a cache miss, doInBackground decodes
 * the asset and stores the drawable in the loader's cache, and onPostExecute sets it on the view
 * on the main thread. The caller must set the view's tag to the asset path before execution. The
 * view is held weakly, so a pending decode does not keep a closed screen's views alive.
 */
package com.ixlerel.dev931550.app1117540;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset photo off the main thread and caches it. The result is set on the view only
 * while the view's tag still names this path, so a recycled view never shows another cell's photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final ImageLoader loader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.viewRef = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
        // Taken in the constructor, on the caller's thread, so the background step only reads the
        // loader's context and cache.
        this.loader = ImageLoader.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = loader.context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; such a photo is neither cached
            // nor shown.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(loader.context.getResources(), bitmap);
            // Cached before it is returned, so a later bind of the same path finds it even if this
            // view has gone.
            loader.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // A missing or unreadable asset leaves the view as it was, and no error is shown.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
