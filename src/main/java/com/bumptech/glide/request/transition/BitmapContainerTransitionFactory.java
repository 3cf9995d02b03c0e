package com.bumptech.glide.request.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Adapts a Drawable transition factory to resources of type R by turning each R into a Bitmap
 * first.
 */
public abstract class a<R> implements
    g<R> {
  private final g<Drawable> a;

  protected abstract Bitmap a(R resource);

  public a(g<Drawable> drawableFactory) {
    this.a = drawableFactory;
  }

  @Override
  public f<R> a(DataSource dataSource, boolean isFirstResource) {
    f<Drawable> transition = a.a(dataSource, isFirstResource);
    return new a_2(transition);
  }

  private final class a_2 implements f<R> {
    private final f<Drawable> a;

    a_2(f<Drawable> transition) {
      this.a = transition;
    }

    @Override
    public boolean a(R current, f.a adapter) {
      Resources resources = adapter.b().getResources();
      // Wrapping with the target view's Resources gives the BitmapDrawable that view's display
      // density.
      BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, com.bumptech.glide.request.k.a.this.a(current));
      return a.a(bitmapDrawable, adapter);
    }
  }
}
