package com.ixvefen.mesumeguide.activity.shop;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.ixvefen.http.ApiClient;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The older shop screens against the stand-in's shop, reached through the app's own client:
 * categories, their children and items.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void aCategoryShowsItsChildrenAnotherItsItemsAndAnItemOpensItsPage() throws InterruptedException {
        ShopsActivity shop = Robolectric.setupActivity(ShopsActivity.class);
        RecyclerView categories = shop.findViewById(R.id.allStore_shop_new);
        idleUntil(() -> AppConstants.loadedCategories.size() == 3);
        assertEquals("文创", text(categories, 0));

        // The screen refills its lists off the main thread: the main looper waits till that is done.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        long end = System.currentTimeMillis() + 30_000;
        while (AppConstants.loadedCategories.size() < 5 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        RecyclerView children = shop.findViewById(R.id.RecyclerView_shop_new);
        idleUntil(() -> rows(children) == 3);
        assertEquals("冰箱贴", text(children, 1));
        tap(children, 1);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", AppConstants.childCateId);
        ShopTwoActivity two = Robolectric.buildActivity(ShopTwoActivity.class, next).setup().get();
        RecyclerView twoChildren = two.findViewById(R.id.allStore_shop_two);
        RecyclerView twoItems = two.findViewById(R.id.RecyclerView_shop_new);
        idleUntil(() -> rows(twoItems) == 3 && rows(twoChildren) == 2);
        // the answer, once read, changes the grid's list only on the main thread, where it is laid out
        CountDownLatch answered = new CountDownLatch(1);
        ApiClient.getHttpClient().dispatcher().setIdleCallback(answered::countDown);
        press(twoChildren, 1);
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        ApiClient.getHttpClient().dispatcher().setIdleCallback(null);
        assertEquals(3, rows(twoItems));
        idleUntil(() -> rows(twoItems) == 1);
        assertEquals("明城砖冰箱贴", text(twoItems, 0));

        tap(categories, 1);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.twice_item).getVisibility());
        RecyclerView items = shop.findViewById(R.id.RecyclerView_shop_item);
        idleUntil(() -> rows(items) > 0 && "碑林拓片图录".equals(text(items, 0)));
        tap(items, 0);
        assertTrue(AlibcTrade.shown.get(AlibcTrade.shown.size() - 1).url.endsWith("/files/shop-1004.html"));
    }

    @Test
    public void theTabsListTheirCategoryAndTheSearchBoxShowsTheHits() {
        AppConstants.shopTabTitles.addAll(Arrays.asList("文创", "图书"));
        AppConstants.shopTabIds.addAll(Arrays.asList("1", "2"));
        ShopTrueActivity shop = Robolectric.setupActivity(ShopTrueActivity.class);
        TextView title = shop.findViewById(R.id.title_shop_true);
        assertEquals("文创", title.getText().toString());
        ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("图书", title.getText().toString());
        assertEquals("图书", AppConstants.selectedShopTab);

        ((EditText) shop.findViewById(R.id.search_edit_shoptrue)).setText("书签");
        ShadowLooper.idleMainLooper();
        SearchResultFragment hits = (SearchResultFragment) shop.getSupportFragmentManager().findFragmentById(R.id.shop_fragment);
        RecyclerView list = hits.getView().findViewById(R.id.shop_result);
        idleUntil(() -> rows(list) == 2);
        assertEquals("青瓷莲花书签", text(list, 0));
        tap(list, 0);
        assertTrue(AlibcTrade.shown.get(AlibcTrade.shown.size() - 1).url.endsWith("/files/shop-1001.html"));
    }

    /** The rows that the list holds; the screens fill the lists off the main thread, so no layout here. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    /** Clicks a laid-out row, without running what the click posts. */
    private static void press(RecyclerView list, int position) {
        text(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tap(RecyclerView list, int position) {
        press(list, position);
        ShadowLooper.idleMainLooper();
    }
}
