/*
 * Shows the package items returned by ApiRepository.loadMyPackage in a three-column grid. The list
 * belongs to the activity and is shared with the adapter. The adapter starts empty and is
 * refreshed once the load has added the items. Tapping an item ends the screen with a result, so
 * the screen that reads "level3_id" must start it for a result.
 */
package com.ixvefen.mesumeguide.arscan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.http.models.MyPackage;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.Adapter.TreasureHuntMyPackageAdapter;
import com.ixvefen.mesumeguide.common.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's treasure-hunt package: the treasures found in the museum (extra "MUSEUM_ID_TAG"), of
 * one hunt when "TASK_ID_TAG" names it. A treasure's page opens on the AR screen: result 10051
 * with its "level3_id".
 */
public class TreasureHuntMyPackageActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference and appended to only in onSuccess.
     */
    private final List<ExhibitsBean.ExhibitBean> treasures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_hunt_my_package);
        // Back finishes without setting a result, so the caller gets its default.
        findViewById(R.id.package_back).setOnClickListener((view) -> finish());
        TreasureHuntMyPackageAdapter adapter = new TreasureHuntMyPackageAdapter(treasures, exhibitBean -> {
            // Result code 10051 tells the caller an item was picked; the id goes in the
            // "level3_id" extra.
            setResult(10051, new Intent().putExtra("level3_id", exhibitBean.getId()));
            finish();
        });
        RecyclerView recyclerView = findViewById(R.id.package_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Without the extra, null is passed instead of a number. The 0 default is never used
        // because hasExtra is checked first.
        Integer taskId = getIntent().hasExtra("TASK_ID_TAG") ? getIntent().getIntExtra("TASK_ID_TAG", 0) : null;
        // The museum id falls back to 0 when the "MUSEUM_ID_TAG" extra is missing.
        ApiRepository.getInstance().loadMyPackage(new DisposableSingleObserver<MyPackage.DataBean>() {
            @Override
            public void onSuccess(MyPackage.DataBean dataBean) {
                // An empty package shows a no-results toast, but the list and adapter are still
                // updated after it.
                if (dataBean.getThUserBagExhibit().size() == 0) {
                    Toast.makeText(TreasureHuntMyPackageActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                }
                treasures.addAll(dataBean.getThUserBagExhibit());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, TreasureHuntMyPackageActivity.this);
            }
        }, getIntent().getIntExtra("MUSEUM_ID_TAG", 0), taskId);
    }
}
