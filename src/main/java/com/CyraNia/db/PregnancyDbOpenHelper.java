/*
 * Opens the prebuilt articles.db that SQLiteAssetHelper copies from the app's assets, passing
 * version 2 and no cursor factory.
 */
package com.CyraNia.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class PregnancyDbOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "articles.db";
    private static final int DATABASE_VERSION = 2;

    public PregnancyDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
