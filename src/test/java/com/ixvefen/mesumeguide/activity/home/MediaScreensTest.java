/*
 * Tests the two media screens, each started from an intent. The big-image screen shows one page
 * per image, opens on the page given by "location", builds full image URLs from the names, and
 * finishes on a tap. The video screen builds its address from a relative path and starts playing
 * at once.
 */
package com.ixvefen.mesumeguide.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.view.rollViewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Test
    public void bigImagesShowOnePagePerImageFromTheChosenOneAndATapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImgActivity.class)
                .putStringArrayListExtra("img", new ArrayList<>(List.of("a_s.jpg", "b.jpg"))).putExtra("location", 1);
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class, intent).setup().get();
        RollPagerView pager = big.findViewById(R.id.news_roll);
        assertEquals(2, ((ViewPager) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) pager.getChildAt(0)).getCurrentItem());
        assertEquals("https://guide.example/a.jpg", big.imageUrls.get(0));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap on the pager, which closes
        // the screen.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(big.isFinishing());
    }

    @Test
    public void aVideoStartsPlaying() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("video", "v/1.mp4");
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        VideoView view = video.findViewById(R.id.videoView);
        // The relative "v/1.mp4" is joined to the video host.
        assertEquals("https://video-host.example/v/1.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }
}
