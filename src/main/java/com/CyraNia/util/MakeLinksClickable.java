/*
 * Replaces the link spans in rendered text with click spans that navigate inside the app.
 * reformatText copies the text and swaps each URLSpan for a CustomerTextClick over the same range.
 * A click opens a list or article fragment in R.id.container, adds the change to the back stack,
 * then shows a full-screen ad.
 */
package com.CyraNia.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.CyraNia.MainActivity;
import com.CyraNia.R;
import com.CyraNia.fragments.ArticleFragment;
import com.CyraNia.fragments.ListFragment;

public class MakeLinksClickable {
    public static String lang;
    private static final String LOG = MakeLinksClickable.class.getSimpleName();

    public static SpannableStringBuilder reformatText(CharSequence text, Activity activity, String lang) {
        // This static value is read only at click time, so a later call changes the language used
        // by spans made earlier.
        MakeLinksClickable.lang = lang;
        int end = text.length();
        // The cast requires text that is already Spannable; any other CharSequence throws
        // ClassCastException.
        Spannable sp = (Spannable) text;
        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);

        for (URLSpan url : urls) {
            style.removeSpan(url);
            CustomerTextClick click = new CustomerTextClick(url.getURL(), activity);
            // Offsets come from the original text, which the copy matches character for character.
            style.setSpan(click, sp.getSpanStart(url),
                    sp.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    public static class CustomerTextClick extends ClickableSpan {

        String mUrl;
        Activity activity;

        public CustomerTextClick(String url, Activity activity) {
            mUrl = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            Log.i(LOG, "url clicked: " + mUrl);
            String[] link = mUrl.split("/");
            String url = link[link.length - 1];
            if (url.equals("index.html")) {
                activity.getFragmentManager().beginTransaction()
                        .replace(R.id.container, ListFragment.newInstance("planirovanie", "ru"))
                        .addToBackStack(null)
                        .commit();
            } else {
                activity.getFragmentManager().beginTransaction()
                        .replace(R.id.container, ArticleFragment.newInstance(url, lang))
                        .addToBackStack(null)
                        .commit();
            }
            ((MainActivity)activity).showFullScreenAds();
        }
    }
}
