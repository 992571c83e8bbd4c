/*
 * Serves two tables through one UriMatcher: the article collection, single articles by numeric id,
 * and the favorites collection. Each operation resolves its table through getTable, and an
 * article/# uri swaps in an _id selection built from the uri's last segment. A query cursor
 * registers for change notifications on the requested uri, and insert, update and delete notify
 * that same uri, with update and delete doing so only when rows changed. Uris that match nothing
 * throw UnsupportedOperationException from getTable or getType. The helper is made in onCreate,
 * and each call asks it for a readable or writable database.
 */
package com.CyraNia.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.CyraNia.db.PregnancyContract.ArticleEntry;
import com.CyraNia.db.PregnancyContract.FavoriteEntry;

/**
 * Serves the article and favorites tables of PregnancyDbOpenHelper under
 * PregnancyContract.CONTENT_AUTHORITY. Cursors watch their uri, and each change notifies it.
 */
public class PregnancyProvider extends ContentProvider {

    /**
     * These codes are only compared against uriMatcher.match, so any distinct values work.
     */
    private static final int ARTICLES = 100;
    private static final int ARTICLE_ID = 101;
    private static final int FAVORITES = 200;

    /**
     * Unmatched uris return NO_MATCH and reach the default branches that throw.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(PregnancyContract.CONTENT_AUTHORITY, PregnancyContract.PATH_ARTICLE, ARTICLES);
        // "#" matches only a numeric segment, so article/abc returns NO_MATCH and is refused.
        uriMatcher.addURI(PregnancyContract.CONTENT_AUTHORITY, PregnancyContract.PATH_ARTICLE + "/#", ARTICLE_ID);
        uriMatcher.addURI(PregnancyContract.CONTENT_AUTHORITY, PregnancyContract.PATH_FAVORITES, FAVORITES);
    }

    private PregnancyDbOpenHelper dbOpenHelper;

    @Override
    public boolean onCreate() {
        dbOpenHelper = new PregnancyDbOpenHelper(getContext());
        // Returning true reports the provider as loaded; no database is opened until the first
        // call.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ARTICLES:
                return ArticleEntry.CONTENT_TYPE;
            case ARTICLE_ID:
                return ArticleEntry.CONTENT_ITEM_TYPE;
            case FAVORITES:
                return FavoriteEntry.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null; the selection and its args go through the id rewrite
        // first.
        Cursor cursor = dbOpenHelper.getReadableDatabase().query(getTable(uri), projection,
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets loaders holding this cursor reload when notifyChange is called for this uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbOpenHelper.getWritableDatabase().insert(getTable(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException here.
        if (id < 0) {
            throw new SQLException("Failed to insert a row into " + uri);
        }
        // The new id goes into a row uri of the matching table: an insert into favorites gives a
        // favorite uri, and any other uri an article uri, so inserting at article/5 still returns
        // article/<new id>.
        Uri rowUri = uriMatcher.match(uri) == FAVORITES ? FavoriteEntry.buildFavoriteUri(id) : ArticleEntry.buildArticleUri(id);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = dbOpenHelper.getWritableDatabase().update(getTable(uri), values,
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs));
        // Skipping notification when nothing changed spares observing cursors a needless reload.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = dbOpenHelper.getWritableDatabase().delete(getTable(uri),
                getSelection(uri, selection), getSelectionArgs(uri, selectionArgs));
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    private String getTable(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ARTICLES:
            // Collection and single-row uris share one table; only the selection differs.
            case ARTICLE_ID:
                return ArticleEntry.TABLE_NAME;
            case FAVORITES:
                return FavoriteEntry.TABLE_NAME;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * An article/# uri selects its one row, whatever the caller asked.
     */
    private String getSelection(Uri uri, String selection) {
        return uriMatcher.match(uri) == ARTICLE_ID ? ArticleEntry._ID + "=?" : selection;
    }

    private String[] getSelectionArgs(Uri uri, String[] selectionArgs) {
        // For article/3 the query becomes _id=? with {"3"}, discarding the caller's arguments
        // along with its selection.
        return uriMatcher.match(uri) == ARTICLE_ID ? new String[]{uri.getLastPathSegment()} : selectionArgs;
    }
}
