/*
 * Exercises DbProvider's insert, query, update and delete through the application ContentResolver
 * across the five ProviderContract tables. Two helpers do the work: insert writes a row holding
 * only a code, and codes lists the code column of the rows a selection matches. The tests pin down
 * the return values callers depend on: the row URI from insert, counts from update and delete, -1
 * for refused updates and IllegalArgumentException for an unknown path.
 */
package com.valvorix.video.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives DbProvider through the application's ContentResolver; the host starts it from the
 * manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class DbProviderTest {
    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(Uri table, String code) {
        ContentValues cv = new ContentValues();
        // Only the code column is set; other columns take NULL or their DEFAULT, such as -1 for
        // download status.
        cv.put("code", code);
        return mResolver.insert(table, cv);
    }

    private List<String> codes(Uri table, String selection, String... args) {
        List<String> codes = new ArrayList<>();
        // try-with-resources closes the cursor even when a read throws.
        try (Cursor c = mResolver.query(table, null, selection, args, null)) {
            while (c.moveToNext()) {
                codes.add(c.getString(c.getColumnIndexOrThrow("code")));
            }
        }
        return codes;
    }

    @Test
    public void insertReturnsRowUriAndNotifiesObservers() {
        Uri[] tables = {ProviderContract.Metadata.CONTENT_URI, ProviderContract.Episodes.CONTENT_URI,
                ProviderContract.Video.CONTENT_URI, ProviderContract.Subtitles.CONTENT_URI,
                ProviderContract.PlayHistory.CONTENT_URI};
        for (Uri table : tables) {
            final List<Uri> changed = new ArrayList<>();
            // notifyForDescendants is true, so a notification on a row URI under the table reaches
            // this observer.
            mResolver.registerContentObserver(table, true, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    changed.add(uri);
                }
            });
            insert(table, "first");
            Uri uri = insert(table, "second");

            // Selecting by the id parsed from the returned URI finds only second, so the URI names
            // the new row and not the first.
            assertEquals(List.of("second"),
                    codes(table, "_id = ?", Long.toString(ContentUris.parseId(uri))));
            assertTrue(changed.contains(uri));
        }
    }

    @Test
    public void queryFiltersBySelection() {
        insert(ProviderContract.Video.CONTENT_URI, "a");
        insert(ProviderContract.Video.CONTENT_URI, "b");

        assertEquals(List.of("b"), codes(ProviderContract.Video.CONTENT_URI, "code = ?", "b"));
    }

    @Test
    public void updateChangesOneRowAndRefusesUnfilteredMultiRowUpdate() {
        Uri table = ProviderContract.Episodes.CONTENT_URI;
        Uri first = insert(table, "a");
        insert(table, "b");
        ContentValues cv = new ContentValues();
        cv.put("code", "changed");

        // A row URI restricts the update to that row, so 1 is expected.
        assertEquals(1, mResolver.update(first, cv, null, null));
        assertEquals(List.of("changed", "b"), codes(table, null));

        cv.put("code", "all");
        // A null selection on the table URI is refused with -1, and the next check shows a
        // selection whose ? has no argument is refused too; neither changes a row.
        assertEquals(-1, mResolver.update(table, cv, null, null));
        assertEquals(-1, mResolver.update(table, cv, "code = ?", new String[0]));
        assertEquals(List.of("changed", "b"), codes(table, null));

        // With a bound argument the same update goes through and changes only b.
        assertEquals(1, mResolver.update(table, cv, "code = ?", new String[] {"b"}));
        assertEquals(List.of("changed", "all"), codes(table, null));
    }

    @Test
    public void deleteRemovesOneRowSelectedRowsOrWholeTable() {
        Uri video = ProviderContract.Video.CONTENT_URI;
        Uri first = insert(video, "a");
        insert(video, "b");
        insert(video, "c");

        assertEquals(1, mResolver.delete(first, null, null));
        assertEquals(1, mResolver.delete(video, "code = ?", new String[] {"b"}));
        assertEquals(List.of("c"), codes(video, null));

        Uri subtitles = ProviderContract.Subtitles.CONTENT_URI;
        Uri subtitle = insert(subtitles, "a");
        insert(subtitles, "b");
        assertEquals(1, mResolver.delete(subtitle, null, null));
        assertEquals(List.of("b"), codes(subtitles, null));

        Uri episodes = ProviderContract.Episodes.CONTENT_URI;
        insert(episodes, "a");
        insert(episodes, "b");
        assertEquals(1, mResolver.delete(episodes, "code = ?", new String[] {"a"}));
        // Unlike update, a null selection on the table URI is allowed for delete and removes every
        // remaining row, here just b, hence 1.
        assertEquals(1, mResolver.delete(episodes, null, null));
        assertEquals(List.of(), codes(episodes, null));
    }

    @Test
    public void unknownTableIsRefused() {
        // A path under the provider's authority that names no table.
        Uri unknown = Uri.parse("content://" + ProviderContract.AUTHORITY + "/unknown");

        assertThrows(IllegalArgumentException.class, () -> mResolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> insert(unknown, "a"));
    }
}
