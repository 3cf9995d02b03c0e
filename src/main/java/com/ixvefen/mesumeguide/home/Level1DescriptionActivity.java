/*
 * Loads one culture entry's message from the server by its "id" extra and fills the name and
 * description views. A failure is shown as an error toast and leaves both views unchanged.
 */
package com.ixvefen.mesumeguide.home;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Level1Message;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseActivity;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The description page of a culture entry (extra "id"): its name and description.
 */
public class Level1DescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level1_description);
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        ApiRepository.getInstance().loadLevel1Message(new DisposableSingleObserver<Level1Message.DataBean>() {
            @Override
            public void onSuccess(Level1Message.DataBean data) {
                ((TextView) findViewById(R.id.name)).setText(data.getName());
                ((TextView) findViewById(R.id.description)).setText(data.getDescription());
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, Level1DescriptionActivity.this);
            }
        }, getIntent().getIntExtra("id", 0), 3);
    }
}
