/*
 * Gives the banner one full-size ImageView per page, stretched with FIT_XY so the image fills it
 * whatever its aspect ratio, and has Glide load the page object into it asynchronously.
 */
package com.ixvefen.mesumeguide.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

public class BannerImageHolder implements BannerViewHolder<Object> {

    @Override
    public View createView(Context context, int position, Object object) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(object).into(imageView);
        return imageView;
    }
}
