/*
 * Tests the home screen's museum list. It covers four museums paged until an empty page, a list
 * filtered by the city chosen in the city dialog, a province's cities, and a keyword search undone
 * by cancel. It also covers the download of a chosen museum's resources, which is checked against
 * an MD5. openHome() runs before each test, opening home and waiting for the names, and names()
 * reads the list's name texts. Downloads run by building DownloadActivity from the intent that the
 * list started, then waiting for it to finish.
 */
package com.ixvefen.mesumeguide.home.city;

import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.shown;
import static com.ixvefen.standin.TestServer.tapRow;
import static com.ixvefen.standin.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.common.DownloadProgressFragment;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.util.FileMd5Util;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideListTest {
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void openHome() {
        home = Launcher.home();
        list = home.findViewById(R.id.swipe_target);
        // The first page arrives asynchronously, so each test starts only once a name is shown.
        idleUntil(() -> names().length() > 0);
    }

    /** The museum names that the list shows, one per line. */
    private String names() {
        return texts(list, R.id.name);
    }

    @Test
    public void listsTheMuseumsUntilAPageComesBackEmpty() {
        assertEquals("南京城市博物馆\n苏州园林艺术馆\n西安碑林陈列馆\n北京钟表陈列馆\n", names());
        SwipeToLoadLayout swipe = home.findViewById(R.id.swipeToLoadLayout);
        // Asks for the next page; the server answers with an empty page, which gives the no_result
        // toast, turns load-more off and leaves the count at four.
        swipe.setLoadingMore(true);
        idleUntil(() -> !swipe.isLoadingMore());
        assertEquals(home.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isLoadMoreEnabled());
        assertEquals(4, names().split("\n").length);
    }

    /**
     * The city dialog is a child of the first fragment in home's manager, under tag
     * CityDialogFragment, and it appears only after the click has been handled.
     */
    private View cityDialog() {
        home.findViewById(R.id.location_city).performClick();
        idleUntil(() -> home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("CityDialogFragment") != null);
        CityDialogFragment dialog = (CityDialogFragment) home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("CityDialogFragment");
        return dialog.getView();
    }

    @Test
    public void aCityChosenInTheDialogFiltersTheList() {
        View dialogView = cityDialog();
        // Rows are chosen by their text, province first, since the city list depends on it.
        tapRow(dialogView.findViewById(R.id.recyclerView_shopkind_new), R.id.content, "江苏省");
        tapRow(dialogView.findViewById(R.id.recyclerView_shop_item), R.id.content, "苏州市");

        // Choosing a city reloads the list with just that city's museum, and the city's name
        // replaces the location label.
        idleUntil(() -> names().equals("苏州园林艺术馆\n"));
        assertEquals("苏州市", ((TextView) home.findViewById(R.id.location_city)).getText().toString());
    }

    /** A province tapped twice lists its cities once, and no other cities while they load. */
    @Test
    public void aProvinceListsJustItsCities() {
        View dialogView = cityDialog();
        RecyclerView provinces = dialogView.findViewById(R.id.recyclerView_shopkind_new);
        RecyclerView cities = dialogView.findViewById(R.id.recyclerView_shop_item);
        // Waits for the initial city list of four, so that the taps below change a loaded list.
        idleUntil(() -> shown(cities, R.id.content).split("\n").length == 4);
        tapRow(provinces, R.id.content, "江苏省");
        // A second tap on the same province must not add its cities twice.
        tapRow(provinces, R.id.content, "江苏省");
        // Right after the taps the city list is empty, so no other province's cities show while
        // the new ones load.
        assertEquals("", shown(cities, R.id.content));
        idleUntil(() -> shown(cities, R.id.content).length() > 0);
        assertEquals("南京市\n苏州市\n", shown(cities, R.id.content));
    }

    /** A province chosen, then a keyword: cancel shows every museum again. */
    @Test
    public void aKeywordNarrowsTheListAndCancelRestoresIt() {
        View dialogView = cityDialog();
        tapRow(dialogView.findViewById(R.id.recyclerView_shopkind_new), R.id.content, "江苏省");
        // all_city picks the whole province, which gives its two museums.
        dialogView.findViewById(R.id.all_city).performClick();
        idleUntil(() -> names().equals("南京城市博物馆\n苏州园林艺术馆\n"));
        EditText search = home.findViewById(R.id.serach_edit_text);
        search.setText("园林");
        // The keyword narrows the province's list to the matching museum.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> names().equals("苏州园林艺术馆\n"));

        home.findViewById(R.id.cancel_search).performClick();
        // Cancel drops both keyword and province, so all four museums return and the city label is
        // shown again.
        idleUntil(() -> names().split("\n").length == 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.location_city).getVisibility());
    }

    @Test
    public void choosingAMuseumDownloadsItsResourcesAndChecksThem() throws Exception {
        // Row 0 opens the download of museum 1's resources.
        list.getChildAt(0).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());

        // Robolectric does not start the activity itself, so it is built from the intent; the
        // activity finishes itself once the download and check are done.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        idleUntil(activity::isFinishing);
        // The marker lies in the museum's folder under /1/1; its MD5 must equal the md5Sum extra
        // that the list passed.
        File marker = new File(activity.getExternalFilesDir("/1/1"), DownloadActivity.MARKER_FILE);
        assertEquals(download.getStringExtra("md5Sum"), FileMd5Util.getFileMd5(marker.getPath()));
        assertEquals(100, (int) DownloadProgressFragment.progress.getValue());
    }

    @Test
    public void aDownloadWhoseMd5DiffersKeepsNothing() {
        list.getChildAt(2).performClick();
        // Replaces the expected MD5 with one that cannot match, so the check fails after the
        // download.
        Intent download = shadowOf(home).getNextStartedActivity().putExtra("md5Sum", "0123456789abcdef0123456789abcdef");

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        idleUntil(activity::isFinishing);
        assertEquals(home.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        File dir = activity.getExternalFilesDir("/1/3");
        // After the failed check the museum's folder is left empty.
        assertTrue(dir.list().length == 0);
    }
}
