package com.bumptech.glide.request.transition;

import android.view.View;

/**
 * A transition that does arbitrary work.
 *
 * @param <R> The type of resource that may be transitioned in.
 */
public class j<R> implements f<R> {
  private final a a;

  /**
   * Interface for arbitrary work during the transition.
   */
  public interface a {
    void a(View target);
  }

  public j(a action) {
    this.a = action;
  }

  @Override
  public boolean a(R current, f.a adapter) {
    // With no view the action is skipped, so it never receives null.
    if (adapter.b() != null) {
      a.a(adapter.b());
    }
    return false;
  }
}
