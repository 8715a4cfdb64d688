/*
 * List adapter for the evaluations of a teacher: each row shows the user's avatar, loaded by
 * ImageLoader or a default image, the user name, a star image chosen by score, the text and a
 * formatted time. notifyDataSetChanged(list) appends, so the list grows page by page, and nothing
 * in this class ever clears it. Recycled rows reuse their view lookups through a Holder in the
 * view tag.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Comment;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluations of a teacher: avatar, name, stars, text and time. Pages are appended, so
 * getCount is the number loaded so far.
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Only grows; showing the first page again needs a new adapter.
     */
    private List<Comment> datas = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Comment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; it is stable only because rows are appended, never removed.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_comment_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_comment_name);
            holder.scoreView = (ImageView) convertView.findViewById(R.id.item_comment_score);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_comment_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Comment comment = datas.get(position);
        LoginInfo user = comment.getAppUser();
        // With no user or an empty icon the default avatar is set explicitly, so a recycled row
        // does not keep the previous avatar.
        if (user != null && !TextUtils.isEmpty(user.getIcon())) {
            ImageLoader.getInstance().displayImage(user.getIcon(), holder.iconView);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_avatars);
        }
        // A missing user gives a blank name instead of a NullPointerException.
        holder.nameView.setText(user == null ? "" : user.getUsername());

        int index;
        // Scores at or past the table's end use its last image: with six images, score 7 gives
        // index 5 and score 3 gives index 3.
        if (Constants.scoreImgRes.length <= comment.getScore())
            index = Constants.scoreImgRes.length - 1;
        else
            index = comment.getScore();
        holder.scoreView.setImageResource(Constants.scoreImgRes[index]);

        holder.contentView.setText(comment.getContent());
        // The time text is built by Constants.getCommentTime from the stored creation time.
        holder.timeView.setText(Constants.getCommentTime(comment.getCreateTime()));
        return convertView;
    }

    /**
     * Appends one page to the comments already shown; a null page adds nothing.
     */
    public void notifyDataSetChanged(List<Comment> list) {
        if (list != null) {
            // addAll copies the elements into the adapter's own list, so the caller's page list is
            // not kept.
            datas.addAll(list);
        }
        // The refresh runs even when a null page added nothing.
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView iconView;
        TextView nameView;
        ImageView scoreView;
        TextView contentView;
        TextView timeView;
    }
}
