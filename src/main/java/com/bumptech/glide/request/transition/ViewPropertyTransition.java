package com.bumptech.glide.request.transition;

import android.view.View;

/**
 * A transition that does arbitrary work.
 *
 * @param <R> The type of resource that may be transitioned in.
 */
public class ViewPropertyTransition<R> implements Transition<R> {
  /**
   * Runs against the target view on every transition that has a view.
   */
  private final Animator animator;

  /**
   * Interface for arbitrary work during the transition.
   */
  public interface Animator {
    void animate(View target);
  }

  /**
   * action must not be null; it is called on each transition call that has a view.
   */
  public ViewPropertyTransition(Animator action) {
    this.animator = action;
  }

  @Override
  public boolean transition(R current, Transition.ViewAdapter adapter) {
    // With no view the action is skipped, so it never receives null.
    if (adapter.getView() != null) {
      animator.animate(adapter.getView());
    }
    return false;
  }
}
