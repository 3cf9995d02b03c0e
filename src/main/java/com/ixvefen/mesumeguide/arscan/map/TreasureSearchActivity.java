/*
 * Lets the user type a keyword and press the keyboard's search action, then asks the server for
 * the first page of matching exhibits in the museum the application has selected, and lists their
 * names. Records without a point are dropped. The found list and the adapter are filled together,
 * so a row's position points to the same record in both. Tapping a row returns that record's point
 * and map id as the activity result and closes the screen.
 */
package com.ixvefen.mesumeguide.arscan.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Map.MapSearchList;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the chosen museum's exhibits by name; the one picked goes back to the map: extra "x"
 * its "x,y" point, "f" its floor map's id.
 */
public class TreasureSearchActivity extends BaseActivity {
    /**
     * Only page 1 is requested, so at most this many results can be listed for one search.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Holds the records behind the visible rows, in the adapter's order; each successful search
     * clears and refills it.
     */
    private final List<MapSearchList.DataBean.RecordsBean> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_search);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.map_search_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is valid for found because onSuccess adds to found and to the adapter
            // in the same step, for the same records.
            setResult(RESULT_OK, new Intent().putExtra("x", found.get(position).getPoint())
                    .putExtra("f", found.get(position).getMapId()));
            finish();
        });
        EditText searchText = findViewById(R.id.map_search_text);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for any other editor action leaves it to the default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // The application's selected index is sent as the museum to search in.
            int museumId = ((MuseumApplication) getApplication()).getSelectedIndex();
            // the keyword search takes the museum, the page and its size in the first three places
            ApiRepository.getInstance().searchMap(new DisposableSingleObserver<MapSearchList.DataBean>() {
                @Override
                public void onSuccess(MapSearchList.DataBean dataBean) {
                    // Clearing both before refilling stops a new search from appending to the
                    // previous results.
                    found.clear();
                    adapter.clear();
                    for (MapSearchList.DataBean.RecordsBean bean : dataBean.getRecords()) {
                        // Records with no point are skipped, so every row that can be tapped has a
                        // point for the "x" extra.
                        if (bean.getPoint() != null) {
                            found.add(bean);
                            adapter.add(bean.getName());
                        }
                    }
                    // The toast also shows when the server returned records but none of them had a
                    // point.
                    if (found.isEmpty()) {
                        Toast.makeText(TreasureSearchActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ErrorToaster.showError(e, TreasureSearchActivity.this);
                }
            }, museumId, 1, PAGE_SIZE, searchText.getText().toString(), 0, 1);
            // Returning true marks the search action as handled.
            return true;
        });
    }
}
