package com.ixvefen.mesumeguide.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The AR screens' photo, taken once their photo button has set AppConstants.takeScreenshot: the
 * screen's views are drawn into a PNG in the app's files folder, which becomes the preview and the
 * picture to share (LabeledCode 101).
 */
public class ArScreenshot {

    /**
     * Does nothing unless the flag is set. The flag is cleared before drawing, so one press of the
     * photo button gives at most one photo, even when saving fails.
     */
    public static void take(Activity activity) {
        if (!AppConstants.takeScreenshot) {
            return;
        }
        AppConstants.takeScreenshot = false;
        View screen = activity.getWindow().getDecorView();
        // The bitmap is the decor view's size. A view not yet laid out has width or height 0,
        // which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // a new name for each photo, so that the preview never shows an earlier one from a cache
        File file = new File(activity.getFilesDir(), "ar-" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The paths change and the event is posted only after the PNG was written. On an
        // IOException nothing changes.
        AppConstants.screenshotPath = file.getAbsolutePath();
        AppConstants.shareImagePath = file.getAbsolutePath();
        EventBus.getDefault().post(new LabeledCode("screenshot", 101));
    }
}
