package com.ixvefen.mesumeguide.activity.shop;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import org.robolectric.android.controller.ActivityController;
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
    public void theDefaultCategoryShowsItsItemsACategoryItsChildrenAndAnItemOpensItsPage() throws InterruptedException {
        // the category whose items show first (the older start set it)
        AppConstants.defaultCateId = "2";
        ActivityController<ShopsActivity> start = Robolectric.buildActivity(ShopsActivity.class);
        // Creating the screen starts its calls. answered waits for their replies without running
        // the updates they post, so both lists are still empty below.
        answered(start::create);
        ShopsActivity shop = start.get();
        RecyclerView categories = shop.findViewById(R.id.allStore_shop_new);
        RecyclerView items = shop.findViewById(R.id.RecyclerView_shop_item);
        assertEquals(0, rows(categories));
        assertEquals(0, rows(items));
        // The posted updates can run only from here on.
        start.start().resume().visible();
        // The static is reset once the screen has been created and started with "2", so it does
        // not carry into other tests.
        AppConstants.defaultCateId = "";
        idleUntil(() -> AppConstants.loadedCategories.size() == 3 && rows(items) == 1);
        assertEquals("文创", text(categories, 0));
        assertEquals("碑林拓片图录", text(items, 0));
        tap(items, 0);
        // An item opens its page through AlibcTrade, and the last recorded url names the item.
        assertTrue(AlibcTrade.shown.get(AlibcTrade.shown.size() - 1).url.endsWith("/files/shop-1004.html"));

        tap(categories, 0);
        RecyclerView children = shop.findViewById(R.id.RecyclerView_shop_new);
        idleUntil(() -> rows(children) == 3);
        assertEquals("冰箱贴", text(children, 1));
        tap(children, 1);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopTwoActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a child stores its id in AppConstants.childCateId before ShopTwoActivity starts.
        assertEquals("12", AppConstants.childCateId);
        ShopTwoActivity two = Robolectric.buildActivity(ShopTwoActivity.class, next).setup().get();
        RecyclerView twoChildren = two.findViewById(R.id.allStore_shop_two);
        RecyclerView twoItems = two.findViewById(R.id.RecyclerView_shop_new);
        idleUntil(() -> rows(twoItems) == 3 && rows(twoChildren) == 2);
        // The replies to the sub-category press are in, but their update is still posted, so the
        // grid keeps its 3 rows until the looper runs.
        answered(() -> press(twoChildren, 1));
        assertEquals(3, rows(twoItems));
        idleUntil(() -> rows(twoItems) == 1);
        assertEquals("明城砖冰箱贴", text(twoItems, 0));
        RecyclerView hits = search(two, R.id.search_edit_new, "花窗");
        idleUntil(() -> rows(hits) == 2);
        assertEquals("花窗金属书签", text(hits, 0));

        // another category with children, while those of the first show, shows its own
        tap(categories, 2);
        // once_item is visible while the second category's children load.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.once_item).getVisibility());
        idleUntil(() -> rows(children) == 3 && "南京城市博物馆店".equals(text(children, 0)));
        tap(children, 0);
        ShopTwoActivity store = Robolectric.buildActivity(ShopTwoActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        RecyclerView storeChildren = store.findViewById(R.id.allStore_shop_two);
        RecyclerView storeItems = store.findViewById(R.id.RecyclerView_shop_new);
        idleUntil(() -> rows(storeItems) == 1 && rows(storeChildren) == 2);
        assertEquals("园林花窗茶杯", text(storeItems, 0));
        // a sub-category without items empties the grid: the grid is told of its emptied list (else a
        // frame before the answer leaves the last rows shown, to be tapped out of range)
        int[] toldRows = {-1};
        // Records the row count when the adapter reports a change; -1 means it never reported one.
        storeItems.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                toldRows[0] = rows(storeItems);
            }
        });
        answered(() -> press(storeChildren, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(0, toldRows[0]);
    }

    @Test
    public void theTabsListTheirCategoryAndTheSearchBoxShowsTheHits() {
        // Titles and ids are static lists that pair by position, and the screen opens on the first
        // pair.
        AppConstants.shopTabTitles.addAll(Arrays.asList("文创", "图书"));
        AppConstants.shopTabIds.addAll(Arrays.asList("1", "2"));
        ShopTrueActivity shop = Robolectric.setupActivity(ShopTrueActivity.class);
        TextView title = shop.findViewById(R.id.title_shop_true);
        assertEquals("文创", title.getText().toString());
        ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("图书", title.getText().toString());
        // The chosen tab's title is also kept in AppConstants.selectedShopTab.
        assertEquals("图书", AppConstants.selectedShopTab);

        RecyclerView list = search(shop, R.id.search_edit_shoptrue, "书签");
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
        // Runs what is posted, then lays the list out so the row's holder exists. A height of 2000
        // leaves room for the rows read here.
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Types the keyword into the search box a character at a time, which keeps it whole, and gives
     * the keyboard's search action: the list of the hits shown over the screen.
     */
    private static RecyclerView search(FragmentActivity screen, int box, String keyword) {
        EditText edit = screen.findViewById(box);
        for (char c : keyword.toCharArray()) {
            edit.append(String.valueOf(c));
            ShadowLooper.idleMainLooper();
        }
        // Checks that the box holds the whole keyword before the search action is given.
        assertEquals(keyword, edit.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        Fragment hits = screen.getSupportFragmentManager().findFragmentById(R.id.shop_fragment);
        return hits.getView().findViewById(R.id.shop_result);
    }

    /**
     * Does what starts the screen's calls and waits till their answers are read, without running
     * what they post to the main thread: the screens change their lists only there, where they are
     * laid out.
     */
    private static void answered(Runnable call) throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(1);
        // OkHttp's dispatcher runs the idle callback when its last running call finishes. If the
        // action starts no call, the callback never fires and the wait fails after 30 seconds.
        ApiClient.getHttpClient().dispatcher().setIdleCallback(answered::countDown);
        call.run();
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        // Cleared so that later calls don't count down this spent latch.
        ApiClient.getHttpClient().dispatcher().setIdleCallback(null);
    }

    /** Clicks a laid-out row, without running what the click posts. */
    private static void press(RecyclerView list, int position) {
        // Lays the list out first so the row has a holder to click.
        text(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tap(RecyclerView list, int position) {
        press(list, position);
        ShadowLooper.idleMainLooper();
    }
}
