/*
 * Drives SearchActivity under Robolectric against TestServer with the map key "nanjing". One test
 * searches for a keyword with a single hit, clicks it and checks that the screen returns result
 * code 1 with the hit's location in x and its floor in f, which is what MapGuideTest feeds back
 * into the map. The other checks the toasts for an empty keyword and for a keyword with no hits.
 */
package com.ixvefen.mesumeguide.activity.map;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map's search (SearchActivity) against the stand-in: the museum's map key is AppConstants.TOKEN. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
    /**
     * Set up anew before each test.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        TestServer.get();
        AppConstants.TOKEN = "nanjing";
        search = Robolectric.setupActivity(SearchActivity.class);
    }

    @Test
    public void aHitGoesBackWithItsLocationAndFloor() {
        // A keyword for which TestServer has exactly one hit.
        search("城墙");
        ListView list = search.findViewById(R.id.search_list);
        // The hits come after the server answers, so the test waits for the single row.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(1, shadowOf(search).getResultCode());
        assertEquals("260,70", shadowOf(search).getResultIntent().getStringExtra("x"));
        assertEquals("2", shadowOf(search).getResultIntent().getStringExtra("f"));
    }

    @Test
    public void anEmptyKeyAndNoHitSayWhy() {
        // An empty keyword is refused at once: the toast is there right after the click, with no
        // wait.
        search("");
        assertEquals(search.getString(R.string.searchcontent), ShadowToast.getTextOfLatestToast());
        search("没有的展品");
        // The no-hit toast shows only after the server's answer, so the test waits for it.
        idleUntil(() -> search.getString(R.string.toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void search(String key) {
        EditText field = search.findViewById(R.id.search_edit);
        shadowOf(search).setCurrentFocus(field);
        field.setText(key);
        search.findViewById(R.id.mapsearch).performClick();
        // Runs what the click posted before the caller reads the result.
        ShadowLooper.idleMainLooper();
    }
}
