/*
 * Lets the user search map locations by keyword and hands the chosen result back to the calling
 * screen. A search starts from the keyboard's search or Enter action or from the mapsearch button;
 * search empties the list, sends the request and refills results from the reply. Tapping a row
 * returns result code 1 with extras "x" (location) and "f" (floor) and closes the screen, and
 * MapGuideActivity.onActivityResult reads them.
 */
package com.ixvefen.mesumeguide.activity.map;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.MapSearchData;
import com.ixvefen.http.models.MapSearchEntity;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.SearchResultAdapter;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_edit)
    EditText searchText;

    @BindView(R.id.search_list)
    ListView searchList;

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.mapsearch)
    ImageView mapsearch;

    /**
     * Rows shown in the list; every change here is followed by notifyDataSetChanged.
     */
    List<MapSearchEntity> results = new ArrayList<>();
    SearchResultAdapter resultAdapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_z);
    }

    @Override
    public void initView() {
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Location is passed as "X,Y" text; the caller splits it at the last comma.
                setResult(1, new Intent()
                        .putExtra("x", results.get(position).getLocation())
                        .putExtra("f", results.get(position).getFloor()));
                finish();
            }
        });
        resultAdapter = new SearchResultAdapter(context, results);
        searchList.setAdapter(resultAdapter);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the check before reading the key
                // code; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //按了搜索键
                    search(searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.mapsearch})
    public void onClick(View view) {
        AnalyticsUtil.recordClick();
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.mapsearch:
                search(searchText.getText().toString());
                break;
        }
    }

    public void search(String key){
        // The old rows are cleared before the keyword is checked, so an empty keyword also leaves
        // the list empty.
        results.clear();
        resultAdapter.notifyDataSetChanged();
        // Only the exact empty string is rejected; a keyword of spaces is sent as is.
        if (key.equals("")) {
            Toast.makeText(this, getString(R.string.searchcontent), Toast.LENGTH_LONG).show();
        } else {
            HttpCallback<MapSearchData> callback = new HttpCallback<MapSearchData>() {

                @Override
                public void onSuccess(MapSearchData mapSearchData) {
                    // Each reply replaces the results, so two searches sent before the first reply
                    // list one query's rows once. On error the list stays empty.
                    results.clear();
                    results.addAll(mapSearchData.getRes());
                    resultAdapter.notifyDataSetChanged();
                    // No rows shows the R.string.toast message; otherwise the soft keyboard is
                    // hidden so the list can be seen.
                    if (results.size() == 0) {
                        Toast.makeText(SearchActivity.this, getString(R.string.toast), Toast.LENGTH_LONG).show();
                    } else {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            };
            HttpClient httpClient = new HttpClient();
            // The reply is delivered through CallbackRequest to the callback above.
            httpClient.searchMap(new CallbackRequest(callback, context), AppConstants.TOKEN, key);
        }
    }
}
