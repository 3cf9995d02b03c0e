/*
 * Loads items one page at a time. onCreate asks for page 1, and each pull to load more on the
 * SwipeToLoadLayout calls loadRecords again with the current pageNumber. A page with records is
 * appended to the shared list and moves pageNumber on. An empty page shows a toast and turns
 * load-more off for the rest of the screen's life. The currentId, typeId and pageId extras are
 * read on every request and again when an item is tapped.
 */
package com.ixvefen.mesumeguide.user.collectCommentHistory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.Adapter.Level3ItemAdapter;
import com.ixvefen.mesumeguide.common.BaseActivity;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The items under one level-1 entry (currentId) of the favourites, comments or footprints
 * (pageId 0, 1 or 2) of one type (typeId), paged as Level1PageActivity pages; an item opens in
 * CollectionARActivity.
 */
public class Level3ListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private final List<Level3List.DataBean.RecordsBean> records = new ArrayList<>();
    private Level3ItemAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * The next page to request, starting at 1. It grows only after a page with records arrives, so
     * a failed request retries the same page.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level3_list);
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        adapter = new Level3ItemAdapter(this, records);
        RecyclerView recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // an item opens on its AR page, in its level-1 entry (currentId)
        adapter.setOnItemClickLitener(new Level3ItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(Level3List.DataBean.RecordsBean item) {
                // The extras change names on the way: this screen's currentId is sent as museumId,
                // and the item's lv3Id as currentId.
                startActivity(new Intent(Level3ListActivity.this, CollectionARActivity.class)
                        .putExtra("pageId", getIntent().getIntExtra("pageId", 0))
                        .putExtra("typeId", getIntent().getIntExtra("typeId", 0))
                        .putExtra("museumId", getIntent().getIntExtra("currentId", 0))
                        .putExtra("currentId", item.getLv3Id()));
            }

            @Override
            public void onItemScroll(Level3List.DataBean.RecordsBean item) {
            }
        });
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnLoadMoreListener(this::loadRecords);
        loadRecords();
    }

    private void loadRecords() {
        DisposableSingleObserver<Level3List.DataBean> subscriber = new DisposableSingleObserver<Level3List.DataBean>() {
            @Override
            public void onSuccess(Level3List.DataBean dataBean) {
                // The loading indicator is stopped on success and on error alike, so the layout
                // can take another pull.
                swipeLayout.setLoadingMore(false);
                if (dataBean.getRecords().size() == 0) {
                    Toast.makeText(Level3ListActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                    // For example, with 45 items, pages 1 to 3 bring 20, 20 and 5. Page 4 is
                    // empty, so load-more is switched off and pageNumber stays at 4.
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    pageNumber++;
                    records.addAll(dataBean.getRecords());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                swipeLayout.setLoadingMore(false);
                ErrorToaster.showError(e, Level3ListActivity.this);
            }
        };
        // Arguments go as currentId, page, page size, typeId and pageId; any missing extra becomes
        // 0.
        ApiRepository.getInstance().loadLevel3ListByType(subscriber, getIntent().getIntExtra("currentId", 0),
                pageNumber, PAGE_SIZE, getIntent().getIntExtra("typeId", 0), getIntent().getIntExtra("pageId", 0));
    }
}
