/*
 * Exposes files packaged in the app's assets through a content provider, taking the URI path after
 * its leading slash as the asset path. onCreate caches the AssetManager that openAssetFile,
 * openTypedAssetFile and query all read from. query reports a name, an optional size, a fixed JPEG
 * MIME type and a data column. The write operations change nothing and openFile returns null.
 */
package com.mivorio.dev750372.app883934;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    /**
     * Builds the localized error text from the app-wide instance, with the URI formatted into the
     * string.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Must run before any open or query call, since those calls use this field.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException  {
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getOpenErrorMessage(uri));

        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getOpenErrorMessage(uri));

        try {
            // Same lookup as openAssetFile; the requested MIME type and options are not used.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        long fileSize = 0;
        if (path != null) {
            try {
                // openFd is used here only to learn the length, and the descriptor is closed right
                // after.
                AssetFileDescriptor fileDescriptor = assets.openFd(path);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                // An asset that cannot be opened counts as size 0.
                fileSize = 0;
            }
        }
        String[] cols;
        // When the size is 0, the SIZE column is left out entirely rather than filled with zero.
        if (fileSize == 0)
            cols = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        else
            cols = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(cols);
        // DISPLAY_NAME and DATA both hold the URI's last path segment.
        if (fileSize == 0)
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        else
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
