package com.ixvefen.mesumeguide.arscan.map;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.open;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.tapButton;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.top;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import svgmapview.SVGMapView;
import svgmapview.overlay.LocationOverlay;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void theMapShowsTheFloorsAndMarksAnExhibitFoundBySearch() {
        ArMainActivity ar = open(0);
        tapButton(ar, "攻略");
        MapFragment map = (MapFragment) top(ar);
        ListView floors = map.getView().findViewById(R.id.floor);
        idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 2);

        map.getView().findViewById(R.id.linearLayout_search).performClick();
        Intent open = shadowOf(ar).getNextStartedActivity();
        TreasureSearchActivity search = Robolectric.buildActivity(TreasureSearchActivity.class, open).setup().get();
        EditText keyword = search.findViewById(R.id.map_search_text);
        keyword.setText("莲花");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.map_search_list);
        idleUntil(() -> found.getCount() == 1);
        shadowOf(found).performItemClick(0);

        shadowOf(ar).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        SVGMapView svg = map.getView().findViewById(R.id.svg_map_view);
        assertTrue(svg.getOverLays().get(svg.getOverLays().size() - 1) instanceof LocationOverlay);
    }
}
