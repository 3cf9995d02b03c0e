/*
 * Runs the older map screen under Robolectric against TestServer, after open writes a folder of
 * SVG layers for each of floors 1 and 2 into a temporary folder and points AppConstants.MAP_DIR
 * and MAP_LIST at them. The first test reads the floor list, waits for the top-exhibit list to
 * fill, clicks its first row and checks the map's marker. It then returns a search hit through
 * receiveResult and checks the hit's floor colour and the new marker. The second test uses floors
 * of one layer each and checks that two hits in a row leave a single overlay. The static settings
 * in open must be made before the activity is set up.
 */
package com.ixvefen.mesumeguide.activity.map;

import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.mesumeguide.arscan.map.MapTest.mark;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvefen.http.models.FloorMap;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older map (MapGuideActivity) of the museum whose map key is AppConstants.TOKEN, with two floors. */
@RunWith(RobolectricTestRunner.class)
public class MapGuideTest {
    /**
     * JUnit makes a fresh root for each test and deletes it afterwards, so the floor folders of
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder maps = new TemporaryFolder();

    @Test
    public void theFloorsAndTopExhibitsShowAnExhibitIsMarkedAndASearchHitMovesToItsFloor() throws IOException {
        MapGuideActivity map = open(2);
        ListView floors = map.findViewById(R.id.floor);
        // The floors list from the top down: MAP_LIST holds mapid 1 before 2, yet position 0 reads
        // F2.
        assertEquals("F2", floor(floors, 0).getText().toString());
        assertEquals("F1", floor(floors, 1).getText().toString());

        RecyclerView top = map.findViewById(R.id.recycleList_title);
        // The adapter is set and filled only after setup, so the test waits until both top
        // exhibits are there.
        idleUntil(() -> top.getAdapter() != null && top.getAdapter().getItemCount() == 2);
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        top.measure(0, 0);
        top.layout(0, 0, 1000, 200);
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("300.0,80.0", mark(map.mapView));

        map.findViewById(R.id.search).performClick();
        // The search button starts SearchActivity for a result; the shadow hands back the intent
        // it started.
        Intent search = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Result code 1 with string extras x and f, the shape that MapSearchTest checks
        // SearchActivity returns: here a hit at 260,70 on floor 2.
        shadowOf(map).receiveResult(search, 1, new Intent().putExtra("x", "260,70").putExtra("f", "2"));
        // Runs what the result posted before the floor colour and marker are read.
        ShadowLooper.idleMainLooper();
        // Position 0 is F2, the floor of the hit, which is drawn in shop_color.
        assertEquals(map.getResources().getColor(R.color.shop_color), floor(floors, 0).getCurrentTextColor());
        // The expected marks match the hit's x taken from the width of 400 that open gives 0.svg:
        // 400 − 260 = 140, while y stays 70.
        assertEquals("140.0,70.0", mark(map.mapView));
    }

    @Test
    public void onFloorsOfOneLayerEachTheMapOpensAndMarksASearchHitOnItsFloorOnce() throws IOException {
        // One layer per floor: only 0.svg is written.
        MapGuideActivity map = open(1);
        // Lets what setup posted run before the search is opened.
        ShadowLooper.idleMainLooper();
        map.findViewById(R.id.search).performClick();
        Intent search = shadowOf(map).getNextStartedActivityForResult().intent;
        shadowOf(map).receiveResult(search, 1, new Intent().putExtra("x", "260,70").putExtra("f", "2"));
        ShadowLooper.idleMainLooper();
        assertEquals("140.0,70.0", mark(map.mapView));
        // A second hit on the same floor: 400 − 300 = 100, so the mark becomes 100.0,80.0.
        shadowOf(map).receiveResult(search, 1, new Intent().putExtra("x", "300,80").putExtra("f", "2"));
        ShadowLooper.idleMainLooper();
        assertEquals("100.0,80.0", mark(map.mapView));
        // The second hit replaces the first mark rather than adding one.
        assertEquals(1, map.mapView.getOverLays().size());
    }

    /** The map of the museum "nanjing" with floors 1 and 2, each an SVG folder of that many layers. */
    private MapGuideActivity open(int layers) throws IOException {
        TestServer.get();
        AppConstants.TOKEN = "nanjing";
        for (String floor : new String[]{"1", "2"}) {
            File folder = maps.newFolder(floor);
            // Every floor gets 0.svg, sized 400 by 300; a second, empty layer 1.svg is added only
            // when layers is above 1.
            Files.write(new File(folder, "0.svg").toPath(), "<svg width=\"400\" height=\"300\"/>".getBytes());
            if (layers > 1) {
                Files.write(new File(folder, "1.svg").toPath(), "<svg/>".getBytes());
            }
        }
        // The temporary root, with a trailing separator, becomes the app's map folder.
        AppConstants.MAP_DIR = maps.getRoot() + "/";
        // MAP_LIST is static and keeps the floors of earlier tests, so it is emptied before the
        // two floors are added.
        AppConstants.MAP_LIST.clear();
        // Gson parses this lenient JSON, with single quotes and unquoted names, into two FloorMap
        // entries.
        AppConstants.MAP_LIST.addAll(Arrays.asList(new Gson().fromJson(
                "[{mapid: '1', filename: 'maps/1'}, {mapid: '2', filename: 'maps/2'}]", FloorMap[].class)));
        // setupActivity takes the activity through create, start, resume and visible.
        return Robolectric.setupActivity(MapGuideActivity.class);
    }

    /**
     * Builds the row view straight from the adapter, so the list need not be laid out; text1 holds
     * the floor name.
     */
    private static TextView floor(ListView floors, int position) {
        return floors.getAdapter().getView(position, null, floors).findViewById(android.R.id.text1);
    }
}
