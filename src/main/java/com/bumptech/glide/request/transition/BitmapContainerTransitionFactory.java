/*
 * Lets a Drawable transition run on resources that hold a Bitmap. build gets a Drawable transition
 * from the wrapped factory and wraps it. At transition time, getBitmap from the subclass extracts
 * the Bitmap, which is wrapped in a BitmapDrawable built with the target view's Resources and
 * passed to the inner transition. The inner transition's result is returned as is.
 */
package com.bumptech.glide.request.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public abstract class BitmapContainerTransitionFactory<R> implements
    TransitionFactory<R> {
  private final TransitionFactory<Drawable> realFactory;

  /**
   * Called on every transition call to get the Bitmap that will be wrapped and drawn.
   */
  protected abstract Bitmap getBitmap(R resource);

  public BitmapContainerTransitionFactory(TransitionFactory<Drawable> drawableFactory) {
    this.realFactory = drawableFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    Transition<Drawable> transition = realFactory.build(dataSource, isFirstResource);
    return new BitmapGlideAnimation(transition);
  }

  private final class BitmapGlideAnimation implements Transition<R> {
    private final Transition<Drawable> transition;

    BitmapGlideAnimation(Transition<Drawable> transition) {
      this.transition = transition;
    }

    @Override
    public boolean transition(R current, Transition.ViewAdapter adapter) {
      Resources resources = adapter.getView().getResources();
      BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, getBitmap(current));
      return transition.transition(bitmapDrawable, adapter);
    }
  }
}
