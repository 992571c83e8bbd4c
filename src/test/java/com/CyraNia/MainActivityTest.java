/*
 * Drives MainActivity under Robolectric through the same ShowScreen.step actions a manual run
 * uses, then reads back what is shown: the action bar title and subtitle, the titles and headers
 * of the laid-out rows, the article text and its spans, and whether the latest dialog is showing.
 * setUp makes AsyncTask work run inline, so idling the main looper completes each screen's
 * loading. The tests cover start-up in either language, section contents and order, opening
 * articles and links, search, Back and ads while offline.
 */
package com.CyraNia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Must happen before the activity is built, so that background tasks run on the calling
        // thread and finish within an idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private void start() {
        // setup drives create, start, resume and visible, so the first section is added before
        // idle runs its loading.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step(String step) {
        ShowScreen.step(activity, step);
    }

    private CharSequence title() {
        return activity.getSupportActionBar().getTitle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Reads only attached children, so it lists the rows laid out on screen, not every adapter
     * item.
     */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            titles.add(((TextView) list().getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    private boolean headerShown(int row) {
        return list().getChildAt(row).findViewById(R.id.first_text_view).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null when no article fragment is in the container, which the Back test relies on.
     */
    private TextView article() {
        return activity.findViewById(R.id.textview);
    }

    /**
     * Ends the drawer's slide: the host draws no frames, which would move it.
     */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock by a second lets the drawer's scroller reach its end, computeScroll
        // applies the final position, and idle delivers the open or closed callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    private static boolean adShown() {
        // InterstitialAd.show puts up a Dialog, so a showing latest dialog means an ad was
        // displayed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void startsOnPlanningInEnglish() {
        start();
        // No qualifiers, so the English sections apply and drawer row 0 opens "planning".
        assertEquals("Planning", title());
        assertEquals(Arrays.asList("Preparing for pregnancy", "Conception"), rows());
    }

    @Test
    @Config(qualifiers = "ru")
    public void startsOnPlanirovanieInRussian() {
        start();
        assertEquals("Планирование", title());
        assertEquals(Arrays.asList("Подготовка к беременности", "Зачатие"), rows());
    }

    @Test
    public void sectionRowsShowHeaderThumbnailsAndSortedCleanWeeks() {
        start();
        // Only the first row of a section list shows the header text.
        assertTrue(headerShown(0));
        assertFalse(headerShown(1));
        Drawable picture = ((ImageView) list().getChildAt(0).findViewById(R.id.image_view)).getDrawable();
        Drawable icon = ((ImageView) list().getChildAt(1).findViewById(R.id.image_view)).getDrawable();
        // -1 means the drawable was not created from a resource, so row 0 shows a loaded picture,
        // while row 1 falls back to the launcher icon.
        assertEquals(-1, shadowOf(picture).getCreatedFromResId());
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon).getCreatedFromResId());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home item goes through onOptionsItemSelected to the drawer toggle.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        step("drawer:1");
        assertEquals("Pregnancy week by week", title());
        // Numeric order puts Week 2 before Week 10; plain string order would put "Week 10" first.
        assertEquals(Arrays.asList("Week 2", "Week 10"), rows());
        assertFalse(headerShown(0));
        // Settles again so the closing slide started by the drawer pick finishes.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    @Config(qualifiers = "ru")
    public void drawerPicksRussianSections() {
        start();
        // Drawer row 5 is the last Russian entry, "week".
        step("drawer:5");
        assertEquals("Беременность по неделям", title());
        assertEquals(Arrays.asList("Неделя 2", "Неделя 10"), rows());
    }

    @Test
    public void rowOpensArticleAfterAnAdAndBackReturns() {
        start();
        step("row:0");
        assertTrue(adShown());
        assertEquals("Preparing for pregnancy", title());
        String text = article().getText().toString();
        assertTrue(text, text.contains("Before you conceive"));
        // Numbered list items come out as a tab, the number and a period, one per line.
        assertTrue(text, text.contains("\t1. Visit your doctor\n\t2. Take folic acid\n\t3. Stop smoking"));
        assertTrue(text, text.contains("\t1. Rest more\n\t2. Eat little and often"));
        ImageSpan[] images = ((Spanned) article().getText()).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        int width = activity.getResources().getDisplayMetrics().widthPixels - margin;
        // The expected image width is the screen width minus one horizontal margin, and the height
        // is three quarters of that with integer division: 320 wide gives 240 tall.
        assertEquals(width, images[0].getDrawable().getBounds().width());
        assertEquals(width * 3 / 4, images[0].getDrawable().getBounds().height());

        step("back");
        // Back pops the article off the back stack, leaving the Planning list with both rows.
        assertNull(article());
        assertEquals("Planning", title());
        assertEquals(2, rows().size());
    }

    @Test
    public void noAdIsShownOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity starts offline, so no ad is ever requested and
        // nothing is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        step("row:1");
        assertFalse(adShown());
        assertEquals("Conception", title());
        assertTrue(article().getText().toString().contains("\t• Ovulation\n\n\t• Fertilisation"));
    }

    @Test
    public void linksOpenTheNamedArticleAndIndexOpensTheRussianList() {
        start();
        step("row:0");
        // link:0 opens the article it names; Back then returns to the article that held the link.
        step("link:0");
        assertEquals("Conception", title());
        step("back");
        assertEquals("Preparing for pregnancy", title());
        assertTrue(article().getText().toString().contains("\t1. Visit your doctor"));
        step("link:1");
        // link:1 opens the Russian list even though the device language is English.
        assertEquals("Планирование", title());
        assertEquals(Arrays.asList("Подготовка к беременности", "Зачатие"), rows());
    }

    @Test
    public void searchListsMatchingTitlesWithoutHeader() {
        start();
        step("search:conc");
        // SearchFragment.onResume sets the query as the subtitle.
        assertEquals("conc", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Conception"), rows());
        assertFalse(headerShown(0));
        step("row:0");
        assertEquals("Conception", title());
        // Opening an article from the results leaves an empty subtitle.
        assertEquals("", activity.getSupportActionBar().getSubtitle());

        step("back");
        step("search:Неделя");
        // Results are limited to the current language, so a Russian query finds nothing in
        // English.
        assertEquals(0, rows().size());
    }

    @Test
    @Config(qualifiers = "ru")
    public void searchInRussian() {
        start();
        step("search:Неделя");
        // Search results are not in week order: "Неделя 10" comes before "Неделя 2".
        assertEquals(Arrays.asList("Неделя 10", "Неделя 2"), rows());
    }
}
