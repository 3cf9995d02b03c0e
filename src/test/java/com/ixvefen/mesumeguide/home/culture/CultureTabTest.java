/*
 * Tests the culture tab of home: the found page with its banner, the search dialog, the shop kinds
 * dialog and its flagship store dialog, the shop page, an entry's description and download, and
 * the QR scan. Before each test the second tab is selected and its CultureTabsFragment is kept in
 * tab. page() finds a child page of that fragment by type, and dialog() opens a dialog by a button
 * and a tag. flagshipKinds() is shared by three tests to reach a store dialog. The dialogs are
 * child fragments, so each lookup goes through the child fragment manager of the fragment that
 * shows it.
 */
package com.ixvefen.mesumeguide.home.culture;

import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.shown;
import static com.ixvefen.standin.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.home.Level1DescriptionActivity;
import com.ixvefen.mesumeguide.home.ScanQRActivity;
import com.ixvefen.mesumeguide.home.mine.MineTabTest;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.standin.TestServer;
import com.ms.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CultureTabTest {
    private HomeActivity home;
    private CultureTabsFragment tab;

    @Before
    public void openCultureTab() {
        home = Launcher.home();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        tab = (CultureTabsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Returns the first child page of the type; it throws AssertionError so a missing page fails
     * with its type name and not with a null pointer later.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView cultureList() {
        RecyclerView list = page(CultureFoundFragment.class).getView().findViewById(R.id.swipe_target);
        // Waits for the culture entries to arrive before callers read rows.
        idleUntil(() -> texts(list, R.id.name).length() > 0);
        return list;
    }

    @Test
    public void theFoundPageListsTheCultureEntriesUnderTheirBannerWhichOpensItsEntry() {
        RecyclerView list = cultureList();
        assertEquals("二十四节气\n", texts(list, R.id.name));
        Banner banner = list.findViewById(R.id.banner_guide_content);
        // The banner is filled asynchronously; one child means its single item is ready to tap.
        idleUntil(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        Intent description = shadowOf(home).getNextStartedActivity();
        assertEquals(Level1DescriptionActivity.class.getName(), description.getComponent().getClassName());
        // The banner item opens the description of the entry with id 31.
        assertEquals(31, description.getIntExtra("id", 0));
    }

    /** Opens the dialog that the tap on the view shows under the tag, and returns its view. */
    private View dialog(int button, String tag) {
        // Idling after the click runs the dialog's show transaction so findFragmentByTag finds it.
        tab.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return tab.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void search(View dialog, String keyword) {
        EditText search = dialog.findViewById(R.id.serach_edit_text);
        search.setText(keyword);
        // Sends the keyboard's search action, which starts the query for the text set just before.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void eachSearchListsJustTheEntriesThatMatchIt() {
        View dialog = dialog(R.id.serach_edit_text, "culture");
        RecyclerView list = dialog.findViewById(R.id.swipe_target);
        search(dialog, "时间");
        // One row means the results for this keyword have replaced the empty list.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("二十四节气\n", texts(list, R.id.name));
        SwipeToLoadLayout swipe = dialog.findViewById(R.id.swipeToLoadLayout);
        // Asks for a further page; there is none, so load-more is turned off.
        swipe.setLoadingMore(true);
        idleUntil(() -> !swipe.isLoadingMore());
        assertFalse(swipe.isLoadMoreEnabled());
        search(dialog, "钟表");
        // No match shows the no_search_result view and leaves the adapter empty.
        idleUntil(() -> dialog.findViewById(R.id.no_search_result).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue("a new search pages again", swipe.isLoadMoreEnabled());
    }

    /**
     * Taps a store (0 or 1) of the flagship kind in the items of the shop dialog, and gives the kinds
     * that the flagship dialog which it opens lists.
     */
    private static String flagshipKinds(Fragment dialog, RecyclerView items, int store) {
        // Items must show exactly the two flagship stores before the tap, not the sub-kinds shown
        // before.
        String flagship = "南京城市博物馆店\n苏州园林艺术馆店\n";
        idleUntil(() -> texts(items, R.id.subName).equals(flagship));
        items.getChildAt(store).performClick();
        ShadowLooper.idleMainLooper();
        // The store dialog is a child of the dialog passed in, under tag ShopMuseumLeftFragment;
        // its left list holds the stores.
        RecyclerView kinds = dialog.getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment")
                .getView().findViewById(R.id.recyclerView_shopkind_new);
        idleUntil(() -> kinds.getChildCount() > 0);
        return texts(kinds, R.id.content);
    }

    @Test
    public void theShopKindsMenuShowsTheFirstKindsSubKindsAndSearchesTheShop() {
        View dialog = dialog(R.id.menu_kinds, "shopDialog");
        RecyclerView kinds = dialog.findViewById(R.id.recyclerView_shopkind_new);
        RecyclerView items = dialog.findViewById(R.id.recyclerView_shop_item);
        idleUntil(() -> items.getChildCount() > 0);
        // Three kinds are listed, and the items list shows the first kind's sub-kinds.
        assertEquals("文创\n图书\n博物馆旗舰店\n", texts(kinds, R.id.content));
        assertEquals("书签\n冰箱贴\n", texts(items, R.id.subName));
        // Kind 2 is the flagship kind, whose items are stores.
        kinds.getChildAt(2).performClick();
        assertEquals("南京城市博物馆店\n苏州园林艺术馆店\n",
                flagshipKinds(tab.getChildFragmentManager().findFragmentByTag("shopDialog"), items, 1));
        search(dialog, "书签");
        // Two rows alone would also match the list shown before, so the wait also needs a word
        // that only the search result holds.
        idleUntil(() -> items.getChildCount() == 2 && texts(items, R.id.subName).contains("花窗"));
        assertEquals("青瓷莲花书签\n花窗金属书签\n", texts(items, R.id.subName));
    }

    @Test
    public void theShopPageShowsTheKindsAndTheItemsOfTheShopHome() {
        RecyclerView list = page(CultureShopFragment.class).getView().findViewById(R.id.swipe_target);
        idleUntil(() -> texts(list, R.id.subName).length() > 0);
        assertEquals("青瓷莲花书签\n明城砖冰箱贴\n碑林拓片图录\n", texts(list, R.id.subName));
        assertEquals("文创\n图书\n博物馆旗舰店\n", texts(list.findViewById(R.id.wc_shop_kinds), R.id.content));
        list.getChildAt(1).performClick();
        // Item 1 opens its page on the test server's files as a view intent.
        assertEquals(TestServer.get().url() + "files/shop-1001.html", shadowOf(home).getNextStartedActivity().getDataString());

        // a pull reloads the shop home, and the grid is told of its reloaded items (else its rows
        // keep what they showed)
        boolean[] told = {false};
        // onChanged() is the callback for a whole-data change; the one-element array lets the
        // anonymous observer set a flag the test can read.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        SwipeToLoadLayout pull = page(CultureShopFragment.class).getView().findViewById(R.id.swipeToLoadLayout);
        // Setting refreshing starts the pull's reload; it ends when refreshing goes back to false.
        pull.setRefreshing(true);
        idleUntil(() -> !pull.isRefreshing());
        assertTrue(told[0]);
    }

    /** The category dialog that the flagship kind of the shop page opens. */
    private Fragment flagshipCategoryDialog() {
        RecyclerView list = page(CultureShopFragment.class).getView().findViewById(R.id.swipe_target);
        RecyclerView kinds = list.findViewById(R.id.wc_shop_kinds);
        // The shop page's kinds row holds three kinds; index 2 is the flagship kind.
        idleUntil(() -> kinds.getChildCount() == 3);
        kinds.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The category dialog is a child of the shop page under tag TreasureFragment.
        return page(CultureShopFragment.class).getChildFragmentManager().findFragmentByTag("TreasureFragment");
    }

    @Test
    public void aKindOfTheShopPageOpensTheCategoryDialogOnThatKind() {
        Fragment category = flagshipCategoryDialog();
        RecyclerView items = category.getView().findViewById(R.id.recyclerView_shop_item);
        assertEquals("南京城市博物馆店\n苏州园林艺术馆店\n", flagshipKinds(category, items, 1));
    }

    /** A store tapped twice in the category dialog's store dialog lists its items once. */
    @Test
    public void aStoreTappedTwiceListsItsItemsOnce() {
        Fragment category = flagshipCategoryDialog();
        // Opens the store dialog with store 0.
        flagshipKinds(category, category.getView().findViewById(R.id.recyclerView_shop_item), 0);
        View stores = category.getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment").getView();
        RecyclerView kinds = stores.findViewById(R.id.recyclerView_shopkind_new);
        RecyclerView items = stores.findViewById(R.id.recyclerView_shop_item);
        kinds.getChildAt(1).performClick();
        // The same store tapped again must not list its items twice.
        kinds.getChildAt(1).performClick();
        idleUntil(() -> items.getAdapter().getItemCount() > 0);
        // One item is the full list of that store.
        assertEquals("园林花窗茶杯\n", shown(items, R.id.subName));
    }

    /**
     * The store dialog of the shop dialog's flagship kind: another store empties its items while they
     * load, and another store tapped in the shop dialog meanwhile leaves the store dialog open.
     */
    @Test
    public void theShopDialogsStoreDialogShowsJustTheStoreThatLoads() {
        View dialog = dialog(R.id.menu_kinds, "shopDialog");
        RecyclerView items = dialog.findViewById(R.id.recyclerView_shop_item);
        idleUntil(() -> items.getChildCount() > 0);
        ((RecyclerView) dialog.findViewById(R.id.recyclerView_shopkind_new)).getChildAt(2).performClick();
        Fragment shop = tab.getChildFragmentManager().findFragmentByTag("shopDialog");
        flagshipKinds(shop, items, 1);
        Fragment stores = shop.getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment");
        RecyclerView storeItems = stores.getView().findViewById(R.id.recyclerView_shop_item);
        // Waits for store 1's single item before switching store.
        idleUntil(() -> shown(storeItems, R.id.subName).equals("园林花窗茶杯\n"));
        ((RecyclerView) stores.getView().findViewById(R.id.recyclerView_shopkind_new)).getChildAt(0).performClick();
        // Tapping the other store clears its items at once, so the old store's items are not shown
        // while new ones load.
        assertEquals("", shown(storeItems, R.id.subName));

        items.getChildAt(0).performClick();
        // Runs the work queued by the shop dialog's store tap before the store dialog is looked up
        // again.
        ShadowLooper.idleMainLooper();
        // The same instance under the tag shows the store dialog was neither replaced nor closed.
        assertSame(stores, shop.getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment"));
    }

    @Test
    public void anEntryOpensItsDescriptionAndItsArButtonTheDownload() throws InterruptedException {
        RecyclerView list = cultureList();
        Level1DescriptionActivity description = MineTabTest.start(home, list.getChildAt(1), Level1DescriptionActivity.class);
        idleUntil(() -> ((TextView) description.findViewById(R.id.name)).length() > 0);
        // Both the name and the description come from the entry's loaded data.
        assertEquals("节气与藏品里的四季。", ((TextView) description.findViewById(R.id.description)).getText().toString());
        Thread.sleep(1000); // the list takes no second tap within a second
        // The AR image of the same row starts the download of that entry.
        MineTabTest.start(home, list.getChildAt(1).findViewById(R.id.item_ar_image), DownloadActivity.class);
    }

    @Test
    public void aScannedCultureCodeOpensTheDownloadOfItsEntry() {
        tab.getView().findViewById(R.id.scan_qr_code).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanQRActivity.class.getName(), scan.getComponent().getClassName());
        // Returns a scan result carrying a culture code, the way the scanner would deliver it.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "CULTURE@31"));
        // The download starts only after the code has been handled asynchronously, so the test
        // waits for a started activity.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(DownloadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
