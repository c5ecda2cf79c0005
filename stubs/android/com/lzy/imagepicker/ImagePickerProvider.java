package com.lzy.imagepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for ImagePicker's file provider, written from the app's callers: it lets the camera app
 * write the photo of {@link com.lzy.imagepicker.ui.ImageGridActivity} into the app's cache folder
 * {@code imagepicker/} through {@code content://<package>.imagepicker/<file name>}.
 * Declared in the app manifest with that authority, not exported, granting URI permissions.
 */
public class ImagePickerProvider extends ContentProvider {

    /** The folder under the cache directory that holds photos and crops. */
    public static File folder(Context context) {
        File folder = new File(context.getCacheDir(), "imagepicker");
        folder.mkdirs();
        return folder;
    }

    /** The content URI through which another app may write {@code file} (a file of the folder). */
    public static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".imagepicker")
                .appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        if (name == null || name.startsWith(".") || name.contains("/")) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(folder(getContext()), name);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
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
