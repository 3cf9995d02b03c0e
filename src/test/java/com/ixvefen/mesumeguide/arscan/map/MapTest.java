/*
 * Drives the map page of the first museum's AR screen. The first test waits for two floors and two
 * featured exhibits, then taps a featured exhibit and a hit from TreasureSearchActivity, checking
 * where each one is marked on the floor map shown. The second test puts a first-floor folder
 * holding only map.svg into the app's external files. It checks that the floor opens with no
 * overlays and that, on xhdpi, the floor labels use the sp_7 size. mark() and shown() read the
 * live map state after each step; mark() reads the last overlay by reflection.
 */
package com.ixvefen.mesumeguide.arscan.map;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.open;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.tapButton;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.top;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import svgmapview.SVGMapView;
import svgmapview.overlay.BaseOverlay;
import svgmapview.overlay.LocationOverlay;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** The place of the last mark on the map (the stand-in's overlay keeps it as the app gave it). */
    public static String mark(SVGMapView svg) {
        // Only the last overlay counts. An empty list or an overlay of another type gives null, so
        // a waiting idleUntil keeps polling.
        BaseOverlay last = svg.getOverLays().isEmpty() ? null : svg.getOverLays().get(svg.getOverLays().size() - 1);
        if (!(last instanceof LocationOverlay)) {
            return null;
        }
        // markInfo and its coordinates are read by reflection. The result joins the two values
        // with a comma, giving for example "140.0,70.0".
        Object info = ReflectionHelpers.getField(last, "markInfo");
        return ReflectionHelpers.getField(info, "mark_x") + "," + ReflectionHelpers.getField(info, "mark_y");
    }

    /** The floor's map shown now (a floor change puts a new one in place). */
    private static SVGMapView shown(MapFragment map) {
        ViewGroup maps = map.getView().findViewById(R.id.relativeLayout_svg);
        // The loop keeps the last SVGMapView in child order, which is the map of the floor shown
        // now; it returns null if there is none.
        SVGMapView shown = null;
        for (int i = 0; i < maps.getChildCount(); i++) {
            shown = maps.getChildAt(i) instanceof SVGMapView ? (SVGMapView) maps.getChildAt(i) : shown;
        }
        return shown;
    }

    /** A featured exhibit and a search hit, each on the floor not shown, are marked there (x from the right). */
    @Test
    public void theMapShowsTheFloorsAndMarksAnExhibitFoundBySearch() {
        ArMainActivity ar = open(0);
        tapButton(ar, "攻略");
        MapFragment map = (MapFragment) top(ar);
        ListView floors = map.getView().findViewById(R.id.floor);
        // Floors load asynchronously; two is the floor count the test server gives for this
        // museum.
        idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 2);
        RecyclerView featured = map.getView().findViewById(R.id.recyclerView_title);
        idleUntil(() -> featured.getAdapter() != null && featured.getAdapter().getItemCount() == 2);
        // A RecyclerView under Robolectric has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition(1) would return null without this.
        featured.measure(0, 0);
        featured.layout(0, 0, 1000, 200);
        featured.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 lies on the floor not shown, so the mark appears only after the map switches
        // floors.
        idleUntil(() -> "140.0,70.0".equals(mark(shown(map))));

        map.getView().findViewById(R.id.linearLayout_search).performClick();
        // The search tap starts TreasureSearchActivity; the intent is kept to build that activity
        // and later to route its result back.
        Intent open = shadowOf(ar).getNextStartedActivity();
        // Robolectric does not run started activities, so the search screen is built from the same
        // intent.
        TreasureSearchActivity search = Robolectric.buildActivity(TreasureSearchActivity.class, open).setup().get();
        EditText keyword = search.findViewById(R.id.map_search_text);
        keyword.setText("莲花");
        // Sends the keyboard's search action, which starts the query.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.map_search_list);
        idleUntil(() -> found.getCount() == 1);
        // Picking the only hit sets the search activity's result.
        shadowOf(found).performItemClick(0);

        // Hands the search result to the AR activity as its activity result, with the original
        // intent so the request code matches.
        shadowOf(ar).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The hit is on the other floor, so the map switches floor and marks it there.
        idleUntil(() -> "300.0,80.0".equals(mark(shown(map))));
    }

    /**
     * On a dense screen the floor names have their size in pixels as set; a first floor kept as a
     * folder with its map alone (no labels layer) opens without labels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theFirstFloorOpensFromAFolderWithItsMapAlone() throws IOException {
        ArMainActivity ar = open(0);
        MuseumApplication app = (MuseumApplication) ar.getApplication();
        // A directory carrying the first floor's file name, inside the external folder the app
        // uses for the current page and selection indexes.
        File folder = new File(ar.getExternalFilesDir("/map/" + app.getPageIndex() + "/" + app.getSelectedIndex()), "floor-1.svg");
        // mkdirs() returns false if the directory already exists, so this also asserts that the
        // test starts without it.
        assertTrue(folder.mkdirs());
        // The only file in the folder is the map, with no labels layer; the source path is
        // relative to the test's working directory.
        Files.copy(new File("stubs/standin/files/floor.svg").toPath(), new File(folder, "map.svg").toPath());
        tapButton(ar, "攻略");
        MapFragment map = (MapFragment) top(ar);
        ListView floors = map.getView().findViewById(R.id.floor);
        idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 2);
        // Runs the queued floor load so the map view is in place before its overlays are checked.
        ShadowLooper.idleMainLooper();
        // No overlays means no labels were drawn for the folder-based floor.
        assertTrue(shown(map).getOverLays().isEmpty());

        // Builds a floor row straight from the adapter to read its text size.
        TextView name = floors.getAdapter().getView(0, null, floors).findViewById(R.id.textView_floor);
        // getDimension() returns pixels for the current density, so on xhdpi the text size must
        // equal sp_7 exactly (delta 0).
        assertEquals(ar.getResources().getDimension(R.dimen.sp_7), name.getTextSize(), 0);
    }
}
