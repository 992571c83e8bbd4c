/*
 * Builds MainActivity in the chosen locale with AsyncTasks run inline, prints a summary of the
 * screen, then applies each named step and prints again. step is static and package-visible, so
 * MainActivityTest replays the same step grammar. Every step, known or not, ends by idling the
 * main looper so loaders and fragment transactions finish before the screen is read. print
 * dismisses any showing dialog, so later steps reach the app rather than an ad.
 */
package com.CyraNia;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.CyraNia.util.MakeLinksClickable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: launches MainActivity under Robolectric and prints what the screen
 * shows, then after each step that -Dsteps names (space-separated): drawer:N picks the Nth section,
 * row:N taps the Nth row, link:N taps the Nth link of the article, search:TEXT searches, back
 * presses Back. -Dlocale=ru or en sets the device locale. Outside the default test run:
 * mvn -B -q test -Dtest=ShowScreen -Dlocale=ru -Dsteps="row:0 link:0"
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() {
        // Qualifiers must be set before the activity is built; with no property, "en" is used.
        RuntimeEnvironment.setQualifiers(System.getProperty("locale", "en"));
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity, "start");
        // trim and the whitespace split turn "row:0  link:0" into two steps; an empty property
        // yields one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                step(activity, step);
                print(activity, step);
            }
        }
    }

    /**
     * Does one step as a user would, and lets the main looper run what it started.
     */
    static void step(AppCompatActivity activity, String step) {
        // The limit of 2 keeps any later colons in the search text, so "search:a:b" searches
        // "a:b".
        String[] parts = step.split(":", 2);
        if (parts[0].equals("drawer")) {
            ListView drawer = activity.findViewById(R.id.left_drawer);
            // A null view still reaches the drawer's OnItemClickListener with the given position.
            drawer.performItemClick(null, Integer.parseInt(parts[1]), 0);
        } else if (parts[0].equals("row")) {
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The row must be laid out, since findViewHolderForAdapterPosition returns null for
            // positions not on screen.
            list.findViewHolderForAdapterPosition(Integer.parseInt(parts[1])).itemView.performClick();
        } else if (parts[0].equals("link")) {
            TextView article = activity.findViewById(R.id.textview);
            Spanned text = (Spanned) article.getText();
            // N indexes the clickable spans found in the article text; calling onClick directly
            // skips touch dispatch.
            text.getSpans(0, text.length(), MakeLinksClickable.CustomerTextClick.class)[Integer.parseInt(parts[1])].onClick(article);
        } else if (parts[0].equals("search")) {
            // The SearchView sits in the action bar, so the search starts from the decor view;
            // submit=true fires onQueryTextSubmit.
            find(activity.getWindow().getDecorView(), SearchView.class).setQuery(parts[1], true);
        } else if (parts[0].equals("back")) {
            // Goes through MainActivity.onBackPressed, so the fragment back stack pops first.
            activity.onBackPressed();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(AppCompatActivity activity, String step) {
        // Dismissing the ad lets the next step's clicks reach the app, and a later adShown check
        // sees only a newly shown dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            System.out.println("(a full-screen ad was shown, and is closed)");
            ad.dismiss();
        }
        System.out.println("== after " + step + ": " + activity.getSupportActionBar().getTitle()
                + " | " + activity.getSupportActionBar().getSubtitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // list is null while an article fills the container, so no rows print.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.first_text_view);
            if (header.getVisibility() == View.VISIBLE) {
                System.out.println("   " + header.getText().toString().replace("\n", " / "));
            }
            System.out.println(" " + i + ". " + ((TextView) row.findViewById(R.id.title_text_view)).getText());
        }
        TextView article = activity.findViewById(R.id.textview);
        if (article != null) {
            System.out.println(article.getText());
        }
    }

    /**
     * Depth-first in child order: returns the first view of the type, checking the given view
     * itself first, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
