package com.ixvefen.mesumeguide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Test
    public void sharingToWeChatReachesTheShareSdk() {
        ShareDialogFragment share = ShareDialogFragment.newInstance("Palace Museum",
                "https://museum-guide.example/museum/1", "", "A museum in a palace", null);
        share.show(Launcher.home().getSupportFragmentManager(), "share");
        ShadowLooper.idleMainLooper();
        GridView grid = share.getView().findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("https://museum-guide.example/museum/1", shared.web.toUrl());
        assertFalse(share.isAdded());
    }
}
