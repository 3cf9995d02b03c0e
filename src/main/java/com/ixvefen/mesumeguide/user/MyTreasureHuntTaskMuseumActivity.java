/*
 * Requests page 1 of the user's treasure hunt museums once, when the screen is created, and shows
 * them through MyTreasureHuntTaskAdapter. The adapter is given the same list object that onSuccess
 * fills, so appending to it and calling notifyDataSetChanged is how rows appear. An empty page
 * only shows a toast.
 */
package com.ixvefen.mesumeguide.user;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.MyTreasureHuntTaskMuseumBean;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.Adapter.MyTreasureHuntTaskAdapter;
import com.ixvefen.mesumeguide.common.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The museums whose treasure hunts the user has joined (the first page of them).
 */
public class MyTreasureHuntTaskMuseumActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    /**
     * Shared with the adapter by reference and only ever appended to, so it must not be replaced
     * by a new list.
     */
    private final List<MyTreasureHuntTaskMuseumBean.DataBean.RecordsBean> museums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_treasure_hunt_task_museum);
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        MyTreasureHuntTaskAdapter adapter = new MyTreasureHuntTaskAdapter(museums, null);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ApiRepository.getInstance().loadMyTreasureHuntMuseums(new DisposableSingleObserver<MyTreasureHuntTaskMuseumBean.DataBean>() {
            @Override
            public void onSuccess(MyTreasureHuntTaskMuseumBean.DataBean dataBean) {
                // The toast does not return early; adding an empty list afterwards changes
                // nothing, so the list stays empty.
                if (dataBean.getRecords().size() == 0) {
                    Toast.makeText(MyTreasureHuntTaskMuseumActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                }
                museums.addAll(dataBean.getRecords());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, MyTreasureHuntTaskMuseumActivity.this);
            }
        }, 1, PAGE_SIZE);
    }
}
