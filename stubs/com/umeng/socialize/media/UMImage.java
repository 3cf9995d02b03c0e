// Stand-in for Umeng's UMImage (see com/umeng/socialize/UMShareAPI.java): a shared page's thumbnail;
// it keeps the file that it is made from.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.social.tool.UMImageMark;

import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public File file;

    public UMImage(Context context, int resource) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap, UMImageMark mark) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
