/*
 * Names the content provider's URIs, MIME types, tables and columns for articles and favorites,
 * and converts an article to and from column form. The ContentValues built here use the same five
 * columns that convertCursorToArticle reads back, so a column added to one side has to be added to
 * the other.
 */
package com.CyraNia.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.CyraNia.model.PregnancyArticle;

public class PregnancyContract {

    public static final String CONTENT_AUTHORITY = "com.CyraNia";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_FAVORITES = "favorites";
    public static final String PATH_ARTICLE = "article";

    public static ContentValues convertArticleToContentValues(PregnancyArticle article) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(ArticleEntry.COLUMN_LANG, article.getLang());
        contentValues.put(ArticleEntry.COLUMN_SECTION, article.getSection());
        contentValues.put(ArticleEntry.COLUMN_TITLE, article.getTitle());
        contentValues.put(ArticleEntry.COLUMN_FILE_NAME, article.getFileName());
        contentValues.put(ArticleEntry.COLUMN_HTML_ARTICLE, article.getHtmlArticle());

        return contentValues;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row; values
     * go in the order lang, section, title, file name, html that the PregnancyArticle constructor
     * takes.
     */
    public static PregnancyArticle convertCursorToArticle(Cursor cursor) {

        return new PregnancyArticle(

                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_LANG)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_SECTION)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_TITLE)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_FILE_NAME)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_HTML_ARTICLE))
        );
    }

    public static final class ArticleEntry implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ARTICLE).build();

        /**
         * Directory type for queries that return many article rows; CONTENT_ITEM_TYPE below is the
         * single-row form.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE;

        public static final String TABLE_NAME = "pregnancy";

        public static final String COLUMN_LANG = "lang";
        public static final String COLUMN_SECTION = "section";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME = "file_name";
        public static final String COLUMN_HTML_ARTICLE = "html";

        public static Uri buildArticleUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }

    /**
     * Only a list MIME type and a single id column are declared for favorites; single rows are
     * addressed through buildFavoriteUri.
     */
    public static final class FavoriteEntry implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITES).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_FAVORITES;

        public static final String TABLE_NAME = "favorites";
        public static final String COLUMN_ID = "artist_id";

        /**
         * Same scheme as buildArticleUri, under the favorites path.
         */
        public static Uri buildFavoriteUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }
}
