/*
 * Exhibit search screen that shares one RecyclerView between two adapters. loadSuggestions()
 * attaches the suggestion adapter and fills it from the server. search() swaps in the result
 * adapter only when a reply has at least one hit. Queries come from the keyboard's search or Enter
 * action and from the map-search icon, and the back icon finishes the screen. Tapping a result
 * opens ExhibitActivity with that exhibit's id. Each adapter is built over one of the activity's
 * lists, so the callbacks change that list and then call refresh().
 */
package com.ixvefen.mesumeguide.activity.home;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.http.models.SearchData;
import com.ixvefen.http.models.SearchInfo;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.adapter.SearchResultAdapter2;
import com.ixvefen.mesumeguide.adapter.SuggestionAdapter;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexSearchActivity extends BaseActivity implements SuggestionAdapter.SuggestionListener {

    @BindView(R.id.search_edit_index)
    EditText searchText;
    @BindView(R.id.back_index)
    LinearLayout back;
    @BindView(R.id.mapsearch_index)
    ImageView mapsearch;
    SuggestionAdapter suggestAdapter;
    SearchResultAdapter2 resultAdapter;
    View backBlackView;
    private RecyclerView recyclerView;

    /**
     * Cleared and refilled in place by search() and its callback, each time followed by
     * resultAdapter.refresh().
     */
    List<SearchInfo> searchResults = new ArrayList<>();
    List<IndexSearchMY.ResEntity> suggestions = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.RecyclerView);
        backBlackView = findViewById(R.id.back_black);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter = new SuggestionAdapter(context, suggestions);
        suggestAdapter.setOnSuggestionListener(this);
        resultAdapter = new SearchResultAdapter2(context, searchResults);
        resultAdapter.setOnItemClickListener(new SearchResultAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes searchResults, so the tapped row and the opened exhibit match
                // only while every change to the list is followed by a refresh.
                String exhibit_id = searchResults.get(position).getExhibit_id();
                Intent intent = new Intent(context, ExhibitActivity.class);
                intent.putExtra("search", true);
                intent.putExtra("exId", exhibit_id);
                startActivity(intent);
                // Raw map whose key and value are both the exhibit name, e.g. a tap on "Bronze
                // Ding" sends {"Bronze Ding": "Bronze Ding"}, once per argument order.
                Map map = new HashMap<>();
                map.put(searchResults.get(position).getName(), searchResults.get(position).getName());
                TCAgent.onEvent(context, "搜索页面", AppConstants.TRACK_TAG, map);
                TCAgent.onEvent(context, AppConstants.TRACK_TAG, "搜索页面", map);
            }
        });
        // Called after the layout manager is set, because loadSuggestions() attaches an adapter to
        // recyclerView at once.
        loadSuggestions();

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // keyEvent is null for plain IME actions, hence the null check before the Enter
                // test; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void search(final String name) {
        // Old results go before the empty-name check, so even a rejected empty query leaves
        // searchResults empty.
        searchResults.clear();
        resultAdapter.refresh();
        // Only the exact empty string is rejected; a query of only spaces still goes to the
        // server.
        if (name.equals("")) {
            Toast.makeText(IndexSearchActivity.this, getString(R.string.searchcontent), Toast.LENGTH_LONG).show();
        } else {
            HttpCallback callback = new HttpCallback<SearchData>() {
                @Override
                public void onSuccess(SearchData result) {
                    // Each reply replaces the results, so two searches sent before the first
                    // reply (an Enter key's down and up) list the exhibits once.
                    searchResults.clear();
                    searchResults.addAll(result.getRes());
                    resultAdapter.refresh();
                    // With no hits only a toast appears and the adapter is not swapped, so the
                    // list keeps showing whichever adapter was attached before.
                    if (searchResults.size() == 0) {
                        Toast.makeText(IndexSearchActivity.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
                    } else {
                        recyclerView.setAdapter(resultAdapter);
                        // The keyboard is hidden only when there are results to look at.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            };
            Map map = new HashMap<>();
            map.put(name, name);
            TCAgent.onEvent(context, "搜索事件", AppConstants.TRACK_TAG, map);
            TCAgent.onEvent(context, AppConstants.TRACK_TAG, "搜索事件", map);
            // The reply comes back through callback, which refills searchResults on success.
            new HttpClient().search(new CallbackRequest(callback, context), AppConstants.SEARCH_KEY, name);
        }
    }

    private void loadSuggestions() {
        // Reattached on every call, so a reload from onResume brings the suggestions back even
        // after a search has shown the result adapter.
        recyclerView.setAdapter(suggestAdapter);

        HttpCallback callback = new HttpCallback<IndexSearchMY>() {
            @Override
            public void onSuccess(IndexSearchMY result) {
                suggestions.clear();
                suggestions.addAll(result.getRes());
                suggestAdapter.refresh();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        };
        new HttpClient().getSuggestions(new CallbackRequest(callback, context), AppConstants.SEARCH_KEY);
    }

    @OnClick({R.id.back_index, R.id.mapsearch_index})
    public void onClick(View view) {
        AnalyticsUtil.recordClick();
        switch (view.getId()) {
            case R.id.back_index:
                finish();
                break;
            case R.id.mapsearch_index:
                // The icon runs the same search as the keyboard action, on the field's current
                // text.
                search(searchText.getText().toString());
                break;
        }
    }

    @Override
    public void onSuggestionSelected() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is a shared static flag and nothing here sets it back, so while it stays
        // true every resume fetches the suggestions again.
        if (AppConstants.needRefresh) {
            loadSuggestions();
        }
    }
}
