/*
 * Displays a set of images full screen in a swipeable pager, opening at a given position and
 * closing when any page is tapped. readIntent takes the image paths and the start index from the
 * intent. initView turns each path into a loadable URL and hands the list to an adapter, which
 * loads each page into a zoomable PhotoView with Glide.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity2;
import com.ixvefen.mesumeguide.util.UrlUtil;
import com.ixvefen.util.NetworkUtil;
import com.ixvefen.view.rollViewpager.RollPagerView;
import com.ixvefen.view.rollViewpager.OnRollItemClickListener;
import com.ixvefen.view.rollViewpager.adapter.BasePagerAdapter;
import com.ixvefen.view.rollViewpager.hintview.HintView;
import com.youth.banner.loader.ImageLoader;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

/**
 * @function 大图浏览
 */
public class BigImgActivity extends BaseActivity2 {
    ArrayList<String> imagePaths;
    int startPosition;
    ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra("img");
        // Starts at the first image when the location extra is absent.
        startPosition = intent.getIntExtra("location", 0);
        setContentView(R.layout.activity_big_img);

    }

    @Override
    public void initView() {

        RollPagerView mRollViewPager = findViewById(R.id.news_roll);
        HintView hintView = new HintView(context);
        mRollViewPager.setHintView(hintView);
        mRollViewPager.setOnItemClickListener(new OnRollItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Relative paths get the fixed base address in front, and every "_s" is then
                // removed, so "pics/a_s.jpg" becomes the base address plus "pics/a.jpg".
                imageUrls.add(i, (UrlUtil.isHttpUrl(imagePaths.get(i)) ? "" : "https://guide.example/") + imagePaths.get(i).replace("_s", ""));
            }
        } else {
            // finish() does not return from this method, so the pager is still set up, with an
            // empty list and no pages.
            finish();
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Images are still requested without a network.
            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
        mRollViewPager.setAdapter(new ImagePagerAdapter());
        // Called after the adapter is set so the pager has items to move to.
        mRollViewPager.getViewPager().setCurrentItem(startPosition);
    }

    /**
     * An image loader for the banner library that creates PhotoViews and fills them through Glide.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View view) {
            loadImage(context, path, (ImageView) view);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).asBitmap().load(path)
                    .into(imageView);
            // Centres the image and fits all of it inside the view, without cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new PhotoView(context);
        }
    }

    private class ImagePagerAdapter extends BasePagerAdapter {
        @Override
        public View createView(ViewGroup container, final int position) {
            // Each page gets a new PhotoView, which supports pinch zoom, filled from the prepared
            // URL at this position.
            PhotoView imageView = new PhotoView(context);
            Glide.with(context).asBitmap().load(imageUrls.get(position))
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }

        @Override
        public int getCount() {
            // One page for each URL built in initView.
            return imageUrls.size();
        }

    }
}
