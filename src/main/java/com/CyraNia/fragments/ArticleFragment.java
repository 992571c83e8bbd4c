/*
 * Shows one article full screen: a CursorLoader fetches the row whose file_name matches the
 * argument, and onLoadFinished rewrites its HTML and renders it with Html.fromHtml. This fragment
 * serves as the image getter, loading img sources from language-specific asset folders scaled to
 * screen width, and as the tag handler that draws bullets and numbers for list items. Arguments
 * are read in onCreateView, which runs before onActivityCreated starts the loader, so fileName and
 * lang are set by the time the query and images need them. The action bar title comes from the
 * article title, and links are finally reformatted by MakeLinksClickable.
 */
package com.CyraNia.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CyraNia.R;
import com.CyraNia.db.PregnancyContract;
import com.CyraNia.model.PregnancyArticle;
import com.CyraNia.util.MakeLinksClickable;
import com.CyraNia.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.XMLReader;

public class ArticleFragment extends Fragment implements Html.ImageGetter, Html.TagHandler, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument keys read back in onCreateView.
     */
    public static final String FILE_NAME = "filename";
    public static final String LANG = "lang";

    private static final String TAG = "ArticleFragment.class";

    private String fileName;
    private String lang;

    TextView textView;

    /**
     * This list state lives across handleTag calls. index starts again at 1 with each <ol>.
     */
    boolean first = true;
    String parent = null;
    int index = 1;

    private static final int ARTICLE_LOADER = 1;

    /**
     * Packs the article's file name and language as arguments so they are restored with the
     * fragment.
     */
    public static ArticleFragment newInstance(String fileName, String lang) {

        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(FILE_NAME, fileName);
        args.putString(LANG, lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        if (getArguments() != null) {
            fileName = getArguments().getString(FILE_NAME);
            lang = getArguments().getString(LANG);
        }

        textView = view.findViewById(R.id.textview);

        return view;
    }

    /**
     * Called by Html.fromHtml for each img tag, with the same path mapping as
     * ListAdapter.getDrawable. Bounds are also set so the image spans the screen width less one
     * horizontal margin while keeping its aspect ratio, since Html lays the image out by those
     * bounds. A file that cannot be opened yields null.
     */
    @Override
    public Drawable getDrawable(String source) { //Этот метод переопределяет поведение стандартного тэга <img>, берет питчу из assets

        Drawable d = null;

        Log.i(TAG, "getDrawable: " + source);

        if (lang.equals("ru")) {

            String newSource = source.replace("/pic/", "/pic_rus/");

            try (InputStream stream = getActivity().getAssets().open(newSource.substring(3, newSource.length()))) {
                d = Drawable.createFromStream(stream, null);
                Log.i(TAG, "getDrawable: " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());

                //при необходимости можно изменить размер изображения
                int widthD = d.getIntrinsicWidth();
                int heightD = d.getIntrinsicHeight();

                int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                int scrWidth = getResources().getDisplayMetrics().widthPixels - margin;

                // Example: a 400x300 image on a 1080-pixel screen with a 48-pixel margin gives
                // scrWidth 1032 and scaledHeight 300 / 400 * 1032 = 774.
                int scaledHeight = (int) ((double) heightD / widthD * scrWidth);

                Log.i(TAG, "getDrawable: " + scrWidth + " x " + scaledHeight);

                d.setBounds(0, 0, scrWidth, scaledHeight);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (lang.equals("en")) {

            String newSource = "pic_eng/" + source;

            try (InputStream stream = getActivity().getAssets().open(newSource)) {
                d = Drawable.createFromStream(stream, null);
                Log.i(TAG, "getDrawable: " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
                //при необходимости можно изменить размер изображения
                int widthD = d.getIntrinsicWidth();
                int heightD = d.getIntrinsicHeight();

                int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                int scrWidth = getResources().getDisplayMetrics().widthPixels - margin;

                // Same scaling as the ru branch.
                int scaledHeight = (int) ((double) heightD / widthD * scrWidth);

                Log.i(TAG, "getDrawable: " + scrWidth + " x " + scaledHeight);

                d.setBounds(0, 0, scrWidth, scaledHeight);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return d;
    }

    /**
     * The opening flag is not consulted; each litem arrives twice, once opening and once closing,
     * and the first flag alternates so the marker goes before the item text and, for bullets, a
     * newline after it. An ol tag resets index whether it opens or closes, so
     * <ol><litem>a</litem><litem>b</litem></ol> renders as tab 1. a, then tab 2. b.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) { //Переопределяет нумирацию списка <li>

        // Bullets are matched by ulist because onLoadFinished renames ul to ulist before parsing.
        if (tag.equals("ulist")) {
            parent = "ul";
        } else if (tag.equals("ol")) {
            parent = "ol";
            index = 1;
        }

        if (tag.equals("litem")) {
            if (parent.equals("ul")) {

                if (first) {
                    output.append("\n" + "\t" + "• ");
                    first = false;
                } else {
                    first = true;
                    output.append("\n");
                }
            } else {
                if (first) {
                    output.append("\n" + "\t" + index + ". ");
                    first = false;
                    index++;
                } else {
                    first = true;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Started here rather than in onCreateView; onCreateLoader reads fileName, which
        // onCreateView has already set.
        getLoaderManager().initLoader(ARTICLE_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose file_name equals the argument; onLoadFinished uses only the first.
        return new CursorLoader(getActivity(), PregnancyContract.ArticleEntry.CONTENT_URI, null, "file_name=?", new String[]{fileName}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursorData) {
        Log.i("11111111", "onLoadFinished: " + cursorData.getCount());
        // An empty result leaves the text view as inflated.
        if (cursorData.moveToFirst()) {

            final PregnancyArticle pregnancyArticle = PregnancyContract.convertCursorToArticle(cursorData);

            String text = pregnancyArticle.getTitle();

            // Same title tidying as ListAdapter, so "Week 03" is shown as "Week 3" in the action
            // bar.
            if (text.startsWith("0")) {
                text = text.substring(1, text.length());
            } else if (text.endsWith("01") || text.endsWith("02") || text.endsWith("03") || text.endsWith("04") || text.endsWith("05")
                    || text.endsWith("06") || text.endsWith("07") || text.endsWith("08") || text.endsWith("09")) {
                text = text.replace("0", "");
            }

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(text);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");


            //Удаляем все тэги <blockquote>
            String html = pregnancyArticle.getHtmlArticle()
                    .replace("<blockquote>", "")
                    .replace("</blockquote>", "")
                    .replace("<h2>", "<h2><font color=\"#008000\">")
                    .replace("</h2>", "</font></h2>")
                    // Html has handled ul and li itself since Android 7, so they get names of
                    // their own to reach handleTag.
                    .replace("<ul>", "<ulist>").replace("</ul>", "</ulist>")
                    .replace("<li>", "<litem>").replace("</li>", "</litem>");

            // Passing this as both image getter and tag handler routes img tags to getDrawable and
            // the renamed list tags to handleTag.
            Spanned spanned = Html.fromHtml(html, this, this);

            textView.setText(new SpannableString(spanned));

            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence cs = textView.getText();
            if (cs instanceof Spannable) {
                String lang;
                // This lang comes from the device locale, not the article argument: languages in
                // the Utils list map to ru and all others to en.
                if (Utils.getRuLangArrayList().contains(getResources().getConfiguration().locale.getLanguage())) {
                    lang = "ru";
                } else {
                    lang = "en";
                }
                cs = MakeLinksClickable.reformatText(cs, getActivity(), lang);
                textView.setText(cs);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
