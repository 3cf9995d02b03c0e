/*
 * Feeds a RecyclerView with an optional header followed by one row per comment. The header counts
 * as an item only once addHeaderView has set a view, and every later position is shifted by
 * headerCount when reading the comment list. Rows are inflated from item_exhibit_comment and
 * filled with author and text. The list is held by reference, so the owning screen must notify
 * after editing it.
 */
package com.ixvefen.mesumeguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.mesumeguide.R;

import java.util.List;

/**
 * The comments of an exhibit page (ExhibitActivity, ExhibitCollectionActivity), author and text a
 * row, after a header view once the page has added one (its description). The list is the
 * screen's own, which it changes before telling the adapter.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; HEADER only ever applies to position 0.
     */
    private static final int HEADER = 1;
    private static final int COMMENT = 2;

    private final Context context;
    private final List<ExhibitCommentEntitiy.CommentsEntity> comments;
    /**
     * Null until addHeaderView is called; while null, position 0 is the first comment.
     */
    private View headerView;

    public CommentAdapter(Context context, List<ExhibitCommentEntitiy.CommentsEntity> comments, String exhibitName) {
        this.context = context;
        this.comments = comments;
    }

    public void addHeaderView(View headerView) {
        // Does not notify, so adding the header after the list is shown needs a notify from the
        // caller for the extra item to appear.
        this.headerView = headerView;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is HEADER and positions 1 and up are comments; without one,
        // every position is a comment.
        return position < headerCount() ? HEADER : COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // Wraps the single shared header view; with only one header position, only one holder
            // wraps it.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_exhibit_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind.
        if (holder instanceof CommentHolder) {
            // Example: with a header, position 3 reads comments[2].
            ExhibitCommentEntitiy.CommentsEntity comment = comments.get(position - headerCount());
            ((CommentHolder) holder).username.setText(comment.getUsername());
            ((CommentHolder) holder).content.setText(comment.getContent());
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView username;
        final TextView content;

        CommentHolder(View view) {
            super(view);
            username = view.findViewById(R.id.username);
            content = view.findViewById(R.id.content);
        }
    }
}
