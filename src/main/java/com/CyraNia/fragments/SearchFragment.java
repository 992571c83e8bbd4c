package com.CyraNia.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.CyraNia.db.PregnancyContract;

/**
 * Lists the articles of one language whose title holds the searched text, with the text as the
 * action bar subtitle. Rows open as in ListFragment, without the welcome header.
 */
public class SearchFragment extends ListFragment {

    private static final String QUERY_KEY = "query";

    public static SearchFragment newInstance(String query, String lang) {

        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putString(QUERY_KEY, query);
        args.putString(LANG_KEY, lang);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    boolean isSearch() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getArguments().getString(QUERY_KEY));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                PregnancyContract.ArticleEntry.CONTENT_URI,
                null,
                PregnancyContract.ArticleEntry.COLUMN_TITLE + " LIKE ? AND " + PregnancyContract.ArticleEntry.COLUMN_LANG + "=?",
                new String[]{"%" + getArguments().getString(QUERY_KEY) + "%", lang},
                null);
    }
}
