package com.ixvefen.mesumeguide.arscan.fragment;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.model;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.page;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MuseumPageTest {

    @Test
    public void showsTheMuseumAndSharesIt() {
        ArMainActivity ar = ArMainActivityTest.open(0);
        model(ar).setFragmentCommunication(ArMainActivity.LEVEL_1_MESSAGE_FRAGMENT);
        Level1MessageFragment museum = page(ar, Level1MessageFragment.class);
        TextView name = museum.getView().findViewById(R.id.textView_museum);
        idleUntil(() -> name.length() > 0);
        assertEquals("南京城市博物馆", name.getText().toString());

        museum.getView().findViewById(R.id.imageView_museum_share).performClick();
        ShadowLooper.idleMainLooper();
        ShareDialogFragment share = (ShareDialogFragment) museum.getChildFragmentManager().findFragmentByTag("fragment_share_name");
        int shared = ShareAction.shared.size();
        ((GridView) share.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        idleUntil(() -> ShareAction.shared.size() > shared);
        ShadowLooper.idleMainLooper();
        assertEquals(shared + 1, ShareAction.shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(shared).platform);
        assertTrue(ShareAction.shared.get(shared).web.toUrl().endsWith("/files/museum-1.html"));
        assertFalse(share.isAdded());
    }
}
