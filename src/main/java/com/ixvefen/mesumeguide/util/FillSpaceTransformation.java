/*
 * A Glide bitmap transformation that center-crops each image to the fixed width and height given
 * at construction, scaling it to cover that space and cutting what falls outside.
 */
package com.ixvefen.mesumeguide.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales an image to cover a space of the given size and crops what falls outside it.
 */
public class FillSpaceTransformation extends BitmapTransformation {
    private final int width;
    private final int height;

    public FillSpaceTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's outWidth and outHeight are ignored, so the target view's size never changes the
        // crop.
        return TransformationUtils.centerCrop(pool, toTransform, width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Both dimensions go into the disk cache key, so crops of one image at different sizes,
        // such as 200x100 and 100x100, are cached apart.
        messageDigest.update(("FillSpaceTransformation" + width + "x" + height).getBytes(StandardCharsets.UTF_8));
    }
}
