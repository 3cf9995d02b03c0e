/*
 * Checks the museum message page reached from the first museum's AR screen. The page shows the
 * museum's name once it has loaded, and its share button opens a share dialog. That dialog's
 * second option records a WeChat share of the museum's page link and then closes. A banner image
 * opens the image viewer at the right place. Both tests start through open(), which also keeps the
 * AR activity in the ar field, so the banner test can read the intent it started.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.model;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.page;
import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.Level1Message;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ms.banner.Banner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MuseumPageTest {
    /**
     * Set by open(); the banner test reads the activity's next started intent from it.
     */
    private ArMainActivity ar;

    /** The first museum's page, from its AR screen, once its name has come. */
    private Level1MessageFragment open() {
        ar = ArMainActivityTest.open(0);
        // Selects the level-1 message page through the AR screen's model before page() looks it up
        // among the screen's fragments.
        model(ar).setFragmentCommunication(ArMainActivity.LEVEL_1_MESSAGE_FRAGMENT);
        Level1MessageFragment museum = page(ar, Level1MessageFragment.class);
        TextView name = museum.getView().findViewById(R.id.textView_museum);
        // The name arrives after a network call, so a non-empty text marks the page's data as
        // loaded and callers can assert on it.
        idleUntil(() -> name.length() > 0);
        return museum;
    }

    @Test
    public void showsTheMuseumAndSharesIt() {
        Level1MessageFragment museum = open();
        TextView name = museum.getView().findViewById(R.id.textView_museum);
        assertEquals("南京城市博物馆", name.getText().toString());

        museum.getView().findViewById(R.id.imageView_museum_share).performClick();
        // The click only queues the dialog; idling the main looper runs the child fragment
        // transaction so findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        ShareDialogFragment share = (ShareDialogFragment) museum.getChildFragmentManager().findFragmentByTag("fragment_share_name");
        // ShareAction.shared is a static list that can hold shares from earlier tests, so its size
        // is taken here and only the entry added after this index is checked.
        int shared = ShareAction.shared.size();
        ((GridView) share.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // The share is recorded only after the page link has been built, so the test waits for the
        // list to grow rather than asserting at once.
        idleUntil(() -> ShareAction.shared.size() > shared);
        // Idles again so the dialog's dismissal runs before isAdded() is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(shared + 1, ShareAction.shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(shared).platform);
        assertTrue(ShareAction.shared.get(shared).web.toUrl().endsWith("/files/museum-1.html"));
        assertFalse(share.isAdded());
    }

    @Test
    public void aBannerImageAfterTheVideosOpensTheViewerAtThatImage() {
        Banner banner = open().getView().findViewById(R.id.banner);
        // Fetches museum 1's data directly from the API, with the same ids the page uses, so the
        // viewer's extras can be compared with what the server returned.
        Level1Message.DataBean info = await(Level1Message.DataBean.class, o -> ApiRepository.getInstance().loadLevel1Message(o, 1, 1));
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        Intent viewer = shadowOf(ar).getNextStartedActivity();
        assertEquals(List.of(info.getImages().get(0).getUrl()), viewer.getStringArrayListExtra("img"));
        assertEquals(0, viewer.getIntExtra("location", -1));
    }
}
