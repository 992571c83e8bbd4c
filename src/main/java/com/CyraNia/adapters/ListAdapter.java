/*
 * Binds rows of an article cursor to RecyclerView list items: each row becomes a PregnancyArticle
 * whose title is tidied, whose first embedded image is loaded from assets as a thumbnail, and
 * whose tap reports the article's file name to the listener. The cursor arrives later through
 * swapCursor, and the list stays empty until then. Outside search results, the first row of the
 * planning section also shows a welcome header above its title.
 */
package com.CyraNia.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyraNia.R;
import com.CyraNia.db.PregnancyContract;
import com.CyraNia.fragments.ListFragment;
import com.CyraNia.model.PregnancyArticle;

import java.io.IOException;
import java.io.InputStream;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {

    private Context context;

    private ListFragment.OnArticleClickListener listener;

    private Cursor cursor;

    /**
     * Set only by the three-argument constructor; when true the welcome header is never shown.
     */
    private boolean isSearchFragment = false;

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener, boolean isSearch) {
        this.context = context;
        this.listener = listener;
        this.isSearchFragment = isSearch;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // getItem moves the shared cursor to this position, so the conversion below reads this
        // row's columns.
        Cursor cursor = getItem(position);

        final PregnancyArticle pregnancyArticle = PregnancyContract.convertCursorToArticle(cursor);

        String text = pregnancyArticle.getTitle();

        // Drops a leading zero or, for titles ending in 01 to 09, every zero: "07 Diet" becomes "7
        // Diet" and "Week 03" becomes "Week 3".
        if (text.startsWith("0")) {
            text = text.substring(1, text.length());
        } else if (text.endsWith("01")|| text.endsWith("02") || text.endsWith("03") || text.endsWith("04") || text.endsWith("05")
                || text.endsWith("06") || text.endsWith("07") || text.endsWith("08") || text.endsWith("09")) {
            text = text.replace("0", "");
        }

        if (position == 0 && holder.firstTextView != null && pregnancyArticle.getSection().equals("planning") && !isSearchFragment) {
            holder.firstTextView.setVisibility(View.VISIBLE);
            holder.firstTextView.setText(Html.fromHtml("<h2>Welcome</h2>" + "Press the \"Menu\" button in the left corner, or \"Search\" in the right"));
            if (holder.divider != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Holders are recycled, so a row that once showed the header must hide it again here.
            if (holder.firstTextView != null) {
                holder.firstTextView.setVisibility(View.GONE);
                if (holder.divider != null) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }

        holder.titleTextView.setText(text);

        String html = pregnancyArticle.getHtmlArticle();

        Drawable drawable = null;

        // Takes the src value of the first img tag only: for <img src="a.png"> the text between
        // the opening quote and the next quote is a.png.
        if (html.contains("<img src=\"")) {

            String picNameTag = "<img src=\"";
            String endTag = "\"";

            int indexOfTag = html.indexOf(picNameTag);
            int startIndex = indexOfTag + picNameTag.length();
            int endIndex = html.indexOf(endTag, startIndex);
            String picName = html.substring(startIndex, endIndex);

            Log.i("222222222", "onBindViewHolder: " + picName);

            String lang = pregnancyArticle.getLang();

            drawable = getDrawable(picName, lang);
        }

        // A missing image, or a language getDrawable does not handle, falls back to the launcher
        // icon.
        if (drawable != null) {
            holder.imageView.setImageDrawable(drawable);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }

        // The listener captures this row's article, so a tap reports the file name bound here even
        // after the shared cursor has moved on.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, pregnancyArticle.getFileName());
            }
        });
    }


    /**
     * Opens the image from assets and returns null when the file cannot be opened or lang is
     * neither ru nor en. For ru, /pic/ becomes /pic_rus/ and the first three characters are
     * dropped, so "../pic/a.png" opens "pic_rus/a.png"; for en the source is prefixed, so "a.png"
     * opens "pic_eng/a.png".
     */
    public Drawable getDrawable(String source, String lang) {  //Возвращает файл изображения из assets

        Drawable d = null;

        if (lang.equals("ru")) {
            String newSource = source.replace("/pic/", "/pic_rus/");

            try (InputStream stream = context.getAssets().open(newSource.substring(3, newSource.length()))) {
                d = Drawable.createFromStream(stream, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (lang.equals("en")) {
            String newSource = "pic_eng/" + source;
            Log.i("ggggggg", "getDrawable: " + newSource);
            try (InputStream stream = context.getAssets().open(newSource)) {
                d = Drawable.createFromStream(stream, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    @Override
    public int getItemCount() {
        // Zero until swapCursor supplies a cursor, and again after it is reset to null.
        if (cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Redraws every row from the new cursor; passing null empties the list.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Positions and returns the one shared cursor, so callers must read the row before the next
     * move.
     */
    private Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView firstTextView;
        View divider;
        View mainView;
        ImageView imageView;

        /**
         * findViewById yields null when list_item has no view with that id, which is why
         * onBindViewHolder checks firstTextView and divider before use.
         */
        ListViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            firstTextView = itemView.findViewById(R.id.first_text_view);
            imageView = itemView.findViewById(R.id.image_view);
            divider = itemView.findViewById(R.id.view_divider);
            mainView = itemView;
        }
    }
}
