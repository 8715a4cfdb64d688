/*
 * List adapter for collected articles: each row shows the content and the meaning, rendered from
 * HTML, with an empty field shown blank. It keeps the caller's list itself, replaced whole by
 * notifyDataSetChanged(list), and recycled rows reuse their view lookups through a Holder in the
 * view tag.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected reading articles: the start of the text and of its meaning, in list order.
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount is 0 before any data; it becomes null if null is passed
     * in.
     */
    private List<Article> datas = new ArrayList<>();
    private Context context;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The null check covers a null list passed to notifyDataSetChanged; getItem and getView
        // are only asked for positions below this count.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Article getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list does.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied; the lint warning is suppressed for this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, null, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_article_content);
            holder.meaningView = (TextView) convertView.findViewById(R.id.item_article_meaning);
            convertView.setTag(holder);
        } else {
            // Recycled rows were all inflated here, so the tag is always a Holder.
            holder = (Holder) convertView.getTag();
        }

        Article article = datas.get(position);
        // Content and meaning may hold simple HTML, as on the reading screen.
        holder.contentView.setText(TextUtils.isEmpty(article.getContent()) ? "" : Html.fromHtml(article.getContent()));
        // A null or empty field is set to "" rather than skipped, so a recycled row does not keep
        // the previous row's text.
        holder.meaningView.setText(TextUtils.isEmpty(article.getMeaning()) ? "" : Html.fromHtml(article.getMeaning()));
        return convertView;
    }

    /**
     * Keeps the given list itself; the caller passes its whole list each time.
     */
    public void notifyDataSetChanged(List<Article> list) {
        // The list is not copied: changes the caller later makes to it appear at the next refresh.
        this.datas = list;
        notifyDataSetChanged();
    }

    static class Holder {
        TextView contentView;
        TextView meaningView;
    }
}
