package com.ixlerel.dev931550.app1117540.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Serves the asset that the URI's path names, read-only, so that other apps can take a shared photo. */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up, because assets are opened per request.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        try {
            // openFd works only for assets stored uncompressed in the package; a compressed or
            // missing asset raises IOException.
            return getContext().getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
        } catch (IOException e) {
            // Converted to FileNotFoundException, the only checked exception openAssetFile may
            // throw.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the JPEG type, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
