package com.ixvefen.mesumeguide.adapter;

import android.content.Context;

import com.ixvefen.http.models.MyCommentsEntity;

import java.util.List;

/**
 * The user's comments (MyCommentActivity): the exhibit's name and the comment.
 */
public class MyCommentsAdapter extends NameListAdapter<MyCommentsEntity> {
    public MyCommentsAdapter(Context context, List<MyCommentsEntity> rows) {
        super(context, rows);
    }

    @Override
    String name(MyCommentsEntity row) {
        // An exhibit "Vase" with the comment "Lovely" shows as "Vase: Lovely".
        return row.getExhibitname() + ": " + row.getContent();
    }
}
