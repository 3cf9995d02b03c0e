package com.bumptech.glide.request.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class k<R> implements f<R> {
  private final a a;

  k(a animationFactory) {
    this.a = animationFactory;
  }

  @Override
  public boolean a(R current, f.a adapter) {
    View view = adapter.b();
    if (view != null) {
      // Clearing first stops any running animation before the new one starts; with no view nothing
      // happens.
      view.clearAnimation();
      Animation animation = a.a(view.getContext());
      view.startAnimation(animation);
    }
    return false;
  }

  interface a {
    Animation a(Context context);
  }
}
