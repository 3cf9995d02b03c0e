/*
 * Tests the search screen against the test server. With SEARCH_KEY set to "nanjing", the list
 * first shows suggestions from suggestAdapter, and searching with an empty box only shows the
 * searchcontent toast. A search for "青瓷" swaps the list to resultAdapter with one match, and
 * tapping that match opens ExhibitActivity with exhibit id "101".
 */
package com.ixvefen.mesumeguide.activity.home;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexSearchActivityTest {

    @Test
    public void aSearchFindsTheMuseumsExhibitAndOpensItAndAnEmptyOneAsksForAName() {
        TestServer.get();
        AppConstants.SEARCH_KEY = "nanjing";
        // The activity is built without setup so that a focused view can be set before create
        // runs.
        ActivityController<IndexSearchActivity> controller = Robolectric.buildActivity(IndexSearchActivity.class);
        IndexSearchActivity search = controller.get();
        // the focused view whose keyboard the answers hide: Robolectric's activity has none
        shadowOf(search).setCurrentFocus(new View(RuntimeEnvironment.getApplication()));
        controller.setup();
        EditText box = search.findViewById(R.id.search_edit_index);
        RecyclerView list = search.findViewById(R.id.RecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(search.suggestAdapter, list.getAdapter());
        search.findViewById(R.id.mapsearch_index).performClick();
        assertEquals(search.getString(R.string.searchcontent), ShadowToast.getTextOfLatestToast());

        box.setText("青瓷");
        // The keyboard's search action starts the search, as on a device.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter() == search.resultAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes the RecyclerView create its item views, so
        // getChildAt(0) is there to read and tap.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("青瓷莲花尊", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ExhibitActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("exId"));
    }
}
