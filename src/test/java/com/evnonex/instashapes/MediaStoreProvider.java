/*
 * Answers content queries for the media store in tests: query ignores its Uri, projection,
 * selection and order and returns one cursor row per array in rows, with the columns _ID then
 * DATA; the other operations do nothing.
 */
package com.evnonex.instashapes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The plainest media store, registered by tests because Robolectric has none: every query gets
 * the rows (_ID, DATA) that the test added.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Filled by a test before querying; each array must hold the id, then the path, in column
     * order.
     */
    final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A new cursor is built on each call, so rows added after one query appear in the next.
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
