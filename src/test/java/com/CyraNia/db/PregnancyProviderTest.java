/*
 * Calls PregnancyProvider through the application's ContentResolver: the type of each uri shape,
 * an article round trip of insert, query, update and delete by its row uri, a favorite insert and
 * delete, and the refusal of an unknown uri. The update check counts rows of the mental section in
 * English and expects exactly one row besides the inserted one, so it depends on the articles
 * already in the database.
 */
package com.CyraNia.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.CyraNia.db.PregnancyContract.ArticleEntry;
import com.CyraNia.db.PregnancyContract.FavoriteEntry;
import com.CyraNia.model.PregnancyArticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PregnancyProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void typesFollowTheContract() {
        assertEquals(ArticleEntry.CONTENT_TYPE, resolver.getType(ArticleEntry.CONTENT_URI));
        // getType needs no row with id 3; only the shape of the uri is matched.
        assertEquals(ArticleEntry.CONTENT_ITEM_TYPE, resolver.getType(ArticleEntry.buildArticleUri(3)));
        assertEquals(FavoriteEntry.CONTENT_TYPE, resolver.getType(FavoriteEntry.CONTENT_URI));
    }

    @Test
    public void insertedArticleIsQueriedUpdatedAndDeletedByItsUri() {
        PregnancyArticle article = new PregnancyArticle("en", "mental", "Sleep", "sleep.html", "<p>Rest.</p>");
        Uri uri = resolver.insert(ArticleEntry.CONTENT_URI, PregnancyContract.convertArticleToContentValues(article));

        // Querying the row uri turns into an _id selection, so exactly the inserted row comes
        // back.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            PregnancyArticle read = PregnancyContract.convertCursorToArticle(cursor);
            assertEquals("mental", read.getSection());
            assertEquals("sleep.html", read.getFileName());
            assertEquals("<p>Rest.</p>", read.getHtmlArticle());
        }

        ContentValues values = new ContentValues();
        values.put(ArticleEntry.COLUMN_TITLE, "Sleep well");
        // The row uri makes the update touch only that row, whatever selection is passed.
        assertEquals(1, resolver.update(uri, values, null, null));
        try (Cursor cursor = resolver.query(ArticleEntry.CONTENT_URI, null,
                ArticleEntry.COLUMN_SECTION + "=? AND " + ArticleEntry.COLUMN_LANG + "=?", new String[]{"mental", "en"}, null)) {
            // One existing mental/en article plus the inserted one; the test expects the inserted
            // row to come last.
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("Sleep well", PregnancyContract.convertCursorToArticle(cursor).getTitle());
        }

        assertEquals(1, resolver.delete(uri, null, null));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // After the delete, querying the same row uri returns an empty cursor.
            assertFalse(cursor.moveToFirst());
        }
    }

    @Test
    public void favoritesAreServed() {
        ContentValues values = new ContentValues();
        values.put(FavoriteEntry.COLUMN_ID, 2);
        Uri uri = resolver.insert(FavoriteEntry.CONTENT_URI, values);
        // Favorites inserts return a uri under the favorites uri ending in the new row id.
        assertTrue(uri.toString().startsWith(FavoriteEntry.CONTENT_URI + "/"));
        // Deletes by that id so the inserted favorite does not stay in the table.
        assertEquals(1, resolver.delete(FavoriteEntry.CONTENT_URI, FavoriteEntry._ID + "=?", new String[]{uri.getLastPathSegment()}));
    }

    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse("content://" + PregnancyContract.CONTENT_AUTHORITY + "/unknown");
        try {
            // getTable throws before any database call, so no query runs.
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
