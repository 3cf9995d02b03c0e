// Stand-in for Umeng's UMImageMark (see com/umeng/socialize/UMShareAPI.java): the watermark that
// a shared image would carry; the stand-in draws nothing.
package com.umeng.social.tool;

import android.graphics.Bitmap;

public class UMImageMark {
    public void setGravity(int gravity) {
    }

    public void setMarkBitmap(Bitmap bitmap) {
    }

    public void setScale(float scale) {
    }

    public void setAlpha(float alpha) {
    }

    public void setMargins(int left, int top, int right, int bottom) {
    }
}
