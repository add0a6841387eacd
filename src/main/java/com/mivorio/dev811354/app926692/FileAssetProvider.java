/*
 * Read-only content provider that serves files from the app's assets, taking the URI path without
 * its leading slash as the asset name. openAssetFile and openTypedAssetFile return
 * AssetManager.openFd, turning any IOException into FileNotFoundException with a localized
 * message. query returns one row with display name, size when known, MIME type and data column.
 * getType reports image/jpeg for any URI, and insert, update and delete change nothing.
 */
package com.mivorio.dev811354.app926692;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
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

    /**
     * Set in onCreate; every open and query goes through it.
     */
    private AssetManager assetManager;

    /**
     * Localized failure message, built from an app string resource that takes the URI.
     */
    private static String getOpenFailureMessage(Uri uri) {
        Context androApp = MivorioApplication.getInstance();
        return androApp.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed type for any URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        path = path.substring(1);
        if (path == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        } else {
            try {
                // openFd fails for assets stored compressed in the APK; that IOException becomes
                // FileNotFoundException.
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {

        String path = uri.getPath();
        path = path.substring(1);

        if (path == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        } else {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        String path = uri.getPath();
        path = path.substring(1);

        // A size of 0 means the asset could not be opened or is empty; the SIZE column is then
        // left out.
        long fileSize = 0;

        if (path != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                        // Forget it.
                    }
                }
            } catch (IOException ignored) {
                // Nothing to do.
            }
        }

        // The column set depends on whether a size was found: three columns without SIZE, four
        // with it.
        String [] columns = fileSize == 0 ?
                new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA } :
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);

        // Display name and data column both carry the last path segment, for example a.jpg.
        cursor.addRow(fileSize == 0 ?
                new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
                new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
