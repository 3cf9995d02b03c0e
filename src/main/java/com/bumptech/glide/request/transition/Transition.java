package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Applies a change to the target as a new resource R arrives.
 */
public interface Transition<R> {
  /**
   * Both ViewPropertyTransition and ViewTransition return false whether or not they act.
   */
  boolean transition(R current, ViewAdapter adapter);

  /**
   * Access to the target: its current drawable, which may be null, a way to set a new one, and the
   * view itself.
   */
  interface ViewAdapter {
    @Nullable
    Drawable getCurrentDrawable();

    void setDrawable(Drawable drawable);

    View getView();
  }
}
