/*
 * Shows a paged list of level-1 records for the screen chosen by the intent's pageId, split into
 * three tabs that set typeId to 1, 2 or 3. loadRecords asks ApiRepository for page pageNumber of
 * PAGE_SIZE items; its callback replaces the list when pageNumber is 1, otherwise appends, and
 * advances pageNumber only when the page held records. Tab taps and pull-to-refresh reset
 * pageNumber to 1 and turn load-more back on, while load-more asks for whatever page pageNumber
 * points at. Tapping a row opens Level3ListActivity with pageId, the current typeId and the row's
 * top id.
 */
package com.ixvefen.mesumeguide.user.collectCommentHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.CollectCommentHistory.CollectLevel1List;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseActivity;
import com.ixvefen.mesumeguide.user.adapter.Level1Adapter;
import com.ixvefen.mesumeguide.util.SystemBarUtil;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class Level1PageActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    Context context;
    SwipeToLoadLayout swipeLayout;
    private TextView museumTab;
    private TextView socialTab;
    private TextView cultureTab;
    private Level1Adapter adapter;
    private List<CollectLevel1List.DataBean.RecordsBean> records = new ArrayList<>();
    private int pageId;
    /**
     * The 1-based number of the next page to request; it advances only after a non-empty page.
     */
    private int pageNumber = 1;
    private int typeId;
    TextView noResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_page);
        context = this;
        // The museum tab is the initial tab.
        typeId = 1;
        pageId = getIntent().getIntExtra("pageId", 0);
        TextView title = findViewById(R.id.text_title);
        // Titles exist for pageId 0, 1 and 2; any other value keeps the layout's own title text.
        switch (pageId) {
            case 0:
                title.setText(context.getString(R.string.collection));
                break;
            case 1:
                title.setText(context.getString(R.string.my_comment));
                break;
            case 2:
                title.setText(context.getString(R.string.mytracks));
                break;
        }
        museumTab = findViewById(R.id.text_view_museum);
        socialTab = findViewById(R.id.text_view_social);
        cultureTab = findViewById(R.id.text_view_culture);
        // swipeLayout is assigned further down; these lambdas read it only when tapped, after
        // onCreate has finished.
        socialTab.setOnClickListener((view) -> {

            socialTab.setTextColor(getResources().getColor(R.color.white));
            museumTab.setTextColor(getResources().getColor(R.color.gray));
            cultureTab.setTextColor(getResources().getColor(R.color.gray));
            // Switching tabs resets paging to the first page, so the next result replaces the list
            // instead of appending to it, and turns load-more back on for the new tab.
            typeId = 2;
            pageNumber = 1;
            swipeLayout.setLoadMoreEnabled(true);
            loadRecords(context, 2);
        });
        cultureTab.setOnClickListener((view) -> {

            cultureTab.setTextColor(getResources().getColor(R.color.white));
            museumTab.setTextColor(getResources().getColor(R.color.gray));
            socialTab.setTextColor(getResources().getColor(R.color.gray));
            typeId = 3;
            pageNumber = 1;
            swipeLayout.setLoadMoreEnabled(true);
            loadRecords(context, 3);
        });
        museumTab.setOnClickListener((view) -> {

            museumTab.setTextColor(getResources().getColor(R.color.white));
            cultureTab.setTextColor(getResources().getColor(R.color.gray));
            socialTab.setTextColor(getResources().getColor(R.color.gray));
            typeId = 1;
            pageNumber = 1;
            swipeLayout.setLoadMoreEnabled(true);
            loadRecords(context, 1);
        });
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        noResultView = findViewById(R.id.no_search_result);
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        // Refresh reloads the current tab from page 1, so the result replaces the list.
        swipeLayout.setOnRefreshListener(() -> {
            pageNumber = 1;
            swipeLayout.setLoadMoreEnabled(true);
            loadRecords(context, typeId);

        });
        // Load-more reuses the current pageNumber, so its result is appended.
        swipeLayout.setOnLoadMoreListener(() -> loadRecords(context, typeId));
        adapter = new Level1Adapter(records);
        RecyclerView recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // typeId is read at tap time, so the opened list matches the tab currently selected.
        adapter.setOnItemClickListener((item) -> {
            startActivity(new Intent(context, Level3ListActivity.class)
                    .putExtra("pageId", pageId)
                    .putExtra("typeId", typeId)
                    .putExtra("currentId", item.getMceTopId()));
        });
        loadRecords(context, typeId);
    }

    protected void setStatusBar() {
        SystemBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));
        SystemBarUtil.setStatusBarMode(this, true, false);
    }

    /**
     * Only the type comes in as an argument; the page number and pageId are read from fields. For
     * example, after page 1 succeeds pageNumber is 2, load-more requests page 2, and an empty page
     * 2 leaves pageNumber at 2 and disables load-more.
     */
    public void loadRecords(Context context, int pageTypeId) {
        DisposableSingleObserver<CollectLevel1List.DataBean> subscriber = new DisposableSingleObserver<CollectLevel1List.DataBean>() {

            @Override
            public void onSuccess(CollectLevel1List.DataBean dataBean) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // On page 1 the old rows are dropped first, so a refresh or tab switch never mixes
                // two result sets.
                if (pageNumber == 1) {
                    records.clear();
                }
                // An empty page turns load-more off; on page 1 it also leaves the list empty.
                if (dataBean.getRecords().size() == 0) {
                    Toast.makeText(context, context.getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    pageNumber++;
                    records.addAll(dataBean.getRecords());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                ErrorToaster.showError(e, context);
            }
        };
        ApiRepository.getInstance().loadCollectLevel1List(subscriber, pageNumber, PAGE_SIZE, pageTypeId, pageId);
    }
}
