package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.h0;

public interface f<R> {
  /**
   * Both j and k below return false whether or not they act.
   */
  boolean a(R current, a adapter);

  interface a {
    @h0
    Drawable c();

    void a(Drawable drawable);

    View b();
  }
}
