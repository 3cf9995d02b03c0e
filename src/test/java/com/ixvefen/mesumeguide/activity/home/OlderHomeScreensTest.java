/*
 * Tests the older home screens, each started from the intent its caller builds. The shop takes the
 * museum's items into the static xunBaoItems list and filters them by search text. The news page
 * loads its article from the server. The pay screen fails with Alipay and refuses WeChat, and
 * without a token it opens the sign-in and finishes once none happens. The share screen hands the
 * exhibit link to the share SDK.
 */
package com.ixvefen.mesumeguide.activity.home;

import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;



/** The older home screens, each started from its intent as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {

    @Test
    public void theShopListsTheMuseumsItemsAndSearchesThem() {
        TestServer.get();
        AppConstants.museumName = "南京城市博物馆";
        // xunBaoItems is static and filled by other screens, so it is cleared before the server's
        // items are added.
        AppConstants.xunBaoItems.clear();
        // result() waits for the server's answer to the shop request for page 1 and returns it.
        AppConstants.xunBaoItems.addAll(result(XunBaoData.class, s -> new HttpClient().getXunBaoData(s, 1)).getRes());

        XunBaoActivity shop = Robolectric.setupActivity(XunBaoActivity.class);
        RecyclerView grid = shop.findViewById(R.id.RecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        EditText search = shop.findViewById(R.id.search_edit);
        search.setText("书签");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one of the two items matches "书签".
        assertEquals(1, grid.getAdapter().getItemCount());
        // Emptying the box alone, with no search action, brings both items back.
        search.setText("");
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aNewsItemShowsItsMuseumAndText() {
        TestServer.get();
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("news_id", 1L)).setup().get();
        TextView title = news.findViewById(R.id.TitleTextView);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("南京城市博物馆", title.getText().toString());
        // The article body is loaded as data with a base URL, so its text is checked in that data.
        assertTrue(shadowOf(news.systemWebView).getLastLoadDataWithBaseURL().data.contains("六朝青瓷特展"));
    }

    @Test
    public void payingEndsUnpaidWithAlipayAndWeChat() {
        // await() blocks until the password sign-in answers, giving a real token for the payment
        // requests.
        AppConstants.userToken = await(LoginData.DataBean.class,
                o -> ApiRepository.getInstance().loginWithPassword(o, "visitor", "museum")).getAccessToken();
        // Both ways are given the same id and price of 19.9.
        AppConstants.alipayId = AppConstants.wechatId = "2";
        AppConstants.alipayPrice = AppConstants.wechatPrice = 19.9;
        // With no "pay" extra the screen pays with Alipay, which ends unpaid with the pay_fail
        // toast and finishes.
        PayActivity alipay = Robolectric.setupActivity(PayActivity.class);
        idleUntil(alipay::isFinishing);
        assertEquals(alipay.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());

        // "pay" set to false picks WeChat, which the screen refuses with no_suport_wechat before
        // finishing.
        PayActivity wechat = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("pay", false)).setup().get();
        idleUntil(wechat::isFinishing);
        assertEquals(wechat.getString(R.string.no_suport_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingWithoutSignInOpensTheSignInAndEndsWhenNoneHappens() {
        AppConstants.userToken = null;
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        // Coming back from the sign-in with still no token finishes the pay screen.
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void sharingAnExhibitReachesTheShareSdk() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra("url", "https://museum-guide.example/exhibit/101").putExtra("menu", "ex")
                .putExtra("nameMain", "青瓷莲花尊").putExtra("desC", "南朝青瓷").putExtra("imgUrl", "")).setup().get();
        assertEquals(share.getString(R.string.shareExhibit), ((TextView) share.findViewById(R.id.titleText)).getText());
        GridView grid = share.findViewById(R.id.gridView);
        // The grid item at position 2 shares to SINA.
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        // ShareAction.shared records each share action, so the last one is the share just made.
        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.SINA, shared.platform);
        assertEquals("https://museum-guide.example/exhibit/101", shared.web.toUrl());
        assertEquals(share.getString(R.string.sharesuccessful), ShadowToast.getTextOfLatestToast());
    }
}
