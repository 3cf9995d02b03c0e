// Stand-in for the com.like (LikeButton) library, which no registry here serves: a tap toggles the
// state and tells the listener; the state shows as a filled or an empty heart.
package com.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LikeButton extends AppCompatTextView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) {
                    listener.liked(this);
                } else {
                    listener.unLiked(this);
                }
            }
        });
    }

    /**
     * Shows a text heart; the library draws an animated icon instead.
     */
    public void setLiked(Boolean liked) {
        this.liked = liked;
        setText(liked ? "\u2665" : "\u2661");
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
