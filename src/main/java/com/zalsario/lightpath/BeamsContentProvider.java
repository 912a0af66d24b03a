/*
 * Exposes the saved game read-only through a content provider. A query on the "savedata" path
 * returns every entry of the "SaveGame" shared preferences as a cursor of key and value.
 * Subclasses supply the authority through getAuthority, and onCreate registers the URI matcher
 * with it, so getType and query rely on onCreate having run first. Insert, update and delete
 * always throw.
 */
package com.zalsario.lightpath;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

public class BeamsContentProvider extends ContentProvider {

  private static final int SAVE_DATA = 1;

  private UriMatcher uriMatcher;

  /**
   * Returns null here; the free subclass overrides it, and the result feeds both URI matching and
   * the MIME type.
   */
  protected String getAuthority() {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new IllegalArgumentException("Don't support delete()");
  }

  @Override
  public String getType(Uri uri) {
    if (uriMatcher.match(uri) == SAVE_DATA) {
      // With the free authority this gives
      // "vnd.android.cursor.dir/vnd.com.zalsario.lightpathfree.provider.savedata".
      return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + getAuthority() + ".savedata";
    }
    throw new IllegalArgumentException("Unsupported URI: " + uri);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new IllegalArgumentException("Don't support insert()");
  }

  @Override
  public boolean onCreate() {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(getAuthority(), "savedata", SAVE_DATA);
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {

    Cursor cursor = null;
    switch (uriMatcher.match(uri)) {
      case SAVE_DATA:
        MatrixCursor matrixCursor =
            new MatrixCursor(new String[] {"levelid", "leveldata"}, 100);
        cursor = matrixCursor;

        SharedPreferences sharedPrefs =
            getContext().getSharedPreferences("SaveGame", Context.MODE_PRIVATE);
        Map<String, ?> levelData = sharedPrefs.getAll();
        // Adds one row per preference, keeping the value's own type. Empty preferences give an
        // empty cursor, and projection, selection and sort order are ignored.
        for (String key : levelData.keySet()) {
          matrixCursor.addRow(new Object[] {key, levelData.get(key)});
        }
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    throw new IllegalArgumentException("Don't support update()");
  }
}
