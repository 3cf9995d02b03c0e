/*
 * Shows a progress bar and a percentage text driven by the shared static progress LiveData, and
 * hides its whole view while no download is running. Any code can drive it by setting progress.
 * The observer is tied to the view's lifecycle, so it stops with the view and a new view receives
 * the latest value.
 */
package com.ixvefen.mesumeguide.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixvefen.mesumeguide.R;

/**
 * Shows the progress of the museum download that is running, and nothing while none is.
 */
public class DownloadProgressFragment extends BaseFragment {
    /**
     * Percentage of the running download; any value outside 0 to 99 means none runs.
     */
    public static final MutableLiveData<Integer> progress = new MutableLiveData<>();

    public static DownloadProgressFragment newInstance() {
        return new DownloadProgressFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressBar bar = view.findViewById(R.id.download_progress);
        TextView text = view.findViewById(R.id.download_progress_text);
        // Using the view lifecycle owner means a recreated view gets a fresh observer rather than
        // a second one on the old view.
        progress.observe(getViewLifecycleOwner(), value -> {
            // For example, null, -1 or 100 all hide the view, while 42 shows it with the bar at
            // 42.
            boolean running = value != null && value >= 0 && value < 100;
            view.setVisibility(running ? View.VISIBLE : View.GONE);
            if (running) {
                bar.setProgress(value);
                // The downloading string resource takes the percentage as its format argument.
                text.setText(getString(R.string.downloading, value));
            }
        });
    }
}
