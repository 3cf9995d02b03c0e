/*
 * Plays a view Animation when a resource arrives. It cancels any running animation, builds a new
 * Animation from the factory using the view's Context, and starts it. It returns false in every
 * case and does nothing when the adapter has no view.
 */
package com.bumptech.glide.request.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class ViewTransition<R> implements Transition<R> {
  private final ViewTransitionAnimationFactory viewTransitionAnimationFactory;

  ViewTransition(ViewTransitionAnimationFactory animationFactory) {
    this.viewTransitionAnimationFactory = animationFactory;
  }

  @Override
  public boolean transition(R current, Transition.ViewAdapter adapter) {
    View view = adapter.getView();
    if (view != null) {
      view.clearAnimation();
      Animation animation = viewTransitionAnimationFactory.build(view.getContext());
      view.startAnimation(animation);
    }
    return false;
  }

  interface ViewTransitionAnimationFactory {
    Animation build(Context context);
  }
}
