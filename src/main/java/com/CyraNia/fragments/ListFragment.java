/*
 * Lists the articles of one section in one language: a CursorLoader queries by section and lang,
 * onLoadFinished hands the cursor to ListAdapter, and a tap replaces this fragment with
 * ArticleFragment on the back stack after showing a full-screen ad through the host MainActivity.
 * section and lang come from the arguments in onCreateView, before onActivityCreated starts the
 * loader whose query needs them. onResume sets the action bar title from the section and language
 * and clears the subtitle.
 */
package com.CyraNia.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.CyraNia.MainActivity;
import com.CyraNia.R;
import com.CyraNia.adapters.ListAdapter;
import com.CyraNia.db.PregnancyContract;
import com.CyraNia.util.SimpleDividerItemDecoration;

public class ListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Argument keys for the section and language set by newInstance.
     */
    private static final String SECTION_KEY = "section";
    static final String LANG_KEY = "lang";

    private RecyclerView recyclerView;

    private ListAdapter adapter;

    private String section;
    /**
     * Package-visible and read when a row is tapped, so the article opens in the list's language.
     */
    String lang;

    private static final int PREGNANCY_LOADER = 0;

    public static ListFragment newInstance(String key, String lang) {

        ListFragment fragment = new ListFragment();

        Bundle args = new Bundle();
        args.putString(SECTION_KEY, key);
        args.putString(LANG_KEY, lang);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the listed section keys change the title; any other section, or a language other
        // than ru or en, keeps the existing title, while the subtitle is cleared in every case.
        if (section != null) {
            if (lang != null && lang.equals("ru")) {
                if (section.equals("planirovanie")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.plan_drawer));
                } else if (section.equals("pregnancy")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.pregnancy_drawer));
                } else if (section.equals("rody")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.rod_drawer));
                } else if (section.equals("zdorove")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.health_drawer));
                } else if (section.equals("deti")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.children_drawer));
                } else if (section.equals("week")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.week_drawer));
                }
            } else if (lang != null && lang.equals("en")) {
                if (section.equals("planning")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.planning));
                } else if (section.equals("week")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.pregnancy_week_by_week));
                } else if (section.equals("healf1")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.healf));
                } else if (section.equals("childhealth")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.child_health));
                } else if (section.equals("mental")) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.mental1));
                }
            }
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The click listener reads lang only when tapped, so the arguments can still be unpacked
        // after the adapter is built. The host activity must be a MainActivity for the ad call.
        adapter = new ListAdapter(getActivity(), new OnArticleClickListener() {
            @Override
            public void onClick(View view, String fileName) {
                ((MainActivity)getActivity()).showFullScreenAds();
                // addToBackStack(null) lets Back return from the article to this list.
                getFragmentManager().beginTransaction().replace(R.id.container, ArticleFragment.newInstance(fileName, lang)).addToBackStack(null).commit();
            }
        }, isSearch());

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Arguments from newInstance are required here: onCreateLoader calls section.equals, so
        // section must be set by the time the loader starts.
        if (getArguments() != null) {
            section = getArguments().getString(SECTION_KEY);
            lang = getArguments().getString(LANG_KEY);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        getLoaderManager().initLoader(PREGNANCY_LOADER, null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only the week section is sorted, by title text ascending; other sections keep the
        // provider's default order. Text order puts "Week 02" before "Week 10" but "Week 2" after
        // it.
        String sortOrder = null;

        if (section.equals("week")) {
            sortOrder = PregnancyContract.ArticleEntry.COLUMN_TITLE + " ASC";
        }
        // Matches rows where section and lang both equal this fragment's values.
        return new CursorLoader(getActivity(),
                PregnancyContract.ArticleEntry.CONTENT_URI,
                null,
                PregnancyContract.ArticleEntry.COLUMN_SECTION + "=? AND " + PregnancyContract.ArticleEntry.COLUMN_LANG + "=?",
                new String[]{section, lang},
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.i("11111111", "onLoadFinished: " + data.getCount());
        // Hands the loaded rows to the adapter, which redraws every item.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader discards its cursor, leaving an empty
        // list.
        adapter.swapCursor(null);
    }

    /**
     * True where the rows are search results, which never show the welcome header.
     */
    boolean isSearch() {
        // ListFragment itself passes false, so its planning list can show the welcome header.
        return false;
    }

    /**
     * Reports the tapped row's view and its article file name, the key ArticleFragment queries by.
     */
    public interface OnArticleClickListener {
        void onClick(View view, String fileName);
    }
}
