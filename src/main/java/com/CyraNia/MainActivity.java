/*
 * Picks Russian or English from the device locale, fills the drawer with that language's section
 * titles, and shows the matching ListFragment in R.id.container. Drawer picks replace the
 * container without a back-stack entry, while an action-bar search adds a SearchFragment on the
 * framework back stack, so Back returns to the list. The lang field is set once in onCreate and
 * passed to every fragment created here, so it must be set before showSection or the search
 * listener runs. The interstitial is first requested in onCreate and requested again after each
 * showFullScreenAds, but only while online.
 */
package com.CyraNia;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.CyraNia.fragments.ListFragment;
import com.CyraNia.fragments.SearchFragment;
import com.CyraNia.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the fragments in R.id.container, the drawer of the current language's sections, the
 * search in the action bar and the full-screen ads.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * RU_SECTIONS and RU_TITLES are parallel: drawer row i shows RU_TITLES[i] and opens
     * RU_SECTIONS[i], so both need the same length and order; row 5, for example, opens "week".
     */
    private static final String[] RU_SECTIONS = {"planirovanie", "pregnancy", "rody", "zdorove", "deti", "week"};
    private static final int[] RU_TITLES = {R.string.plan_drawer, R.string.pregnancy_drawer, R.string.rod_drawer,
            R.string.health_drawer, R.string.children_drawer, R.string.week_drawer};
    /**
     * Same pairing for English, with five entries; drawer row 1 opens "week", titled "Pregnancy
     * week by week".
     */
    private static final String[] EN_SECTIONS = {"planning", "week", "healf1", "childhealth", "mental"};
    private static final int[] EN_TITLES = {R.string.planning, R.string.pregnancy_week_by_week, R.string.healf,
            R.string.child_health, R.string.mental1};

    /**
     * Only "ru" or "en"; it also selects which section array the drawer uses.
     */
    private String lang;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The same choice as ArticleFragment makes for links.
        if (Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage())) {
            lang = "ru";
        } else {
            lang = "en";
        }
        // Final because the drawer's click listener captures it.
        final String[] sections = lang.equals("ru") ? RU_SECTIONS : EN_SECTIONS;
        int[] titles = lang.equals("ru") ? RU_TITLES : EN_TITLES;

        // Resolves each title id in array order, so drawer positions line up with the section
        // keys.
        String[] drawerItems = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            drawerItems[i] = getString(titles[i]);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer before swapping the fragment, so the new list is not left
                // behind an open drawer.
                drawerLayout.closeDrawer(drawerList);
                // Position indexes sections directly; this is valid because the adapter holds
                // exactly titles.length items built from the paired array.
                showSection(sections[position]);
            }
        });

        // Registered as a drawer listener so the home icon follows the drawer's slide; syncState
        // in onPostCreate and the forwarding in onOptionsItemSelected complete the wiring.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the home button visible; its clicks reach the toggle through onOptionsItemSelected
        // and open or close the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Requests the first ad here so that one may already be loaded by the first
        // showFullScreenAds call.
        loadAd();

        // Only on a fresh start; after re-creation the FragmentManager restores the shown
        // fragment, and replacing it would jump back to the first section.
        if (savedInstanceState == null) {
            showSection(sections[0]);
        }
    }

    /**
     * replace without addToBackStack, so switching sections leaves no Back entries and Back from a
     * section list leaves the activity.
     */
    private void showSection(String key) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, ListFragment.newInstance(key, lang))
                .commit();
    }

    private void loadAd() {
        // Offline, no request is made, so isLoaded stays false and showFullScreenAds shows
        // nothing.
        if (Utils.checkInternetConnection(this)) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the interstitial when one is loaded, and loads the next while the device is online.
     */
    public void showFullScreenAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // addToBackStack lets Back pop the search and restore the fragment it replaced.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, SearchFragment.newInstance(query, lang))
                        .addToBackStack(null)
                        .commit();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView; a search runs only on submit.
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after state restore so the home icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    /**
     * The articles and searches go on the framework fragments' back stack, which Back pops first.
     */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when the stack is empty, and only then does the
        // default Back finish the activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home clicks; every other item falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
