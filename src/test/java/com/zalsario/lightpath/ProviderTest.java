/*
 * Checks the content provider that reads the "SaveGame" preferences. A query on the savedata path
 * returns one row per saved key, with the key in the levelid column and its int in leveldata.
 * Insert, update, delete, and queries on any other path, all throw IllegalArgumentException.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProviderTest extends GameTestBase {
    @Test
    public void savedataListsEachSavedLevelAndEveryOtherCallThrows() {
        Context app = RuntimeEnvironment.getApplication();
        // The two entries are written straight to the preferences, and their values are only
        // compared back, never read as records.
        app.getSharedPreferences("SaveGame", Context.MODE_PRIVATE).edit()
                .putInt("L1A", 8205).putInt("L2B", 4).commit();
        ContentResolver resolver = app.getContentResolver();
        Uri savedata = Uri.parse("content://com.zalsario.lightpathfree.provider/savedata");

        Map<String, Integer> rows = new HashMap<>();
        // try-with-resources closes the cursor once every row has been read.
        try (Cursor cursor = resolver.query(savedata, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getString(cursor.getColumnIndex("levelid")),
                        cursor.getInt(cursor.getColumnIndex("leveldata")));
            }
        }
        // Only the saved keys come back, each with its value unchanged.
        assertEquals(Map.of("L1A", 8205, "L2B", 4), rows);

        assertThrows(IllegalArgumentException.class, () -> resolver.insert(savedata, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(savedata, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(savedata, null, null));
        Uri other = Uri.parse("content://com.zalsario.lightpathfree.provider/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
    }
}
