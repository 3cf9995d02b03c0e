/*
 * Shows a full-screen, undimmed dialog with a circular progress bar, a percentage label and a
 * running radar animation. Progress reaches it through the ProgressListener returned by
 * getListener, which the producing code calls with integer percentages from any thread. The
 * listener hops to the UI thread through the inherited activity field. onViewCreated must have run
 * first, because it binds the bar and label fields that the listener checks and writes.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.view.MagicalProgressBar;
import com.ixvefen.mesumeguide.view.RadarView;

import java.util.Objects;

public class ArProgressDialogFragment extends ActivityDialogFragment {

    private MagicalProgressBar progressBar;
    private TextView progressText;
    /**
     * Updates that arrive before onViewCreated, or while activity is null, are dropped. Values of
     * 0 or 1 are skipped too, so the display stays at its initial 0% until a value of 2 or more
     * arrives; for example, 45 sets the bar to 45 and the label to "45%".
     */
    private ProgressListener listener = (value) -> {
        if (progressBar != null && activity != null) {
            if (value > 1) {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(value);
                    progressText.setText(String.format("%d%%", value));
                });
            }
        }
    };

    public ArProgressDialogFragment() {
    }

    public static ArProgressDialogFragment newInstance() {
        return new ArProgressDialogFragment();
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity, and the zero dim
        // amount below leaves the screen behind the dialog unchanged.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.ProgressDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(getContext(), R.layout.fragment_ar_progress_dialog, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0f);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ar_progress_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.magical_progress);
        progressText = view.findViewById(R.id.progress_text);
        // The second bar only gets its colour and stroke width here; the listener never sends it
        // progress updates.
        MagicalProgressBar progressBar2 = view.findViewById(R.id.magical_progress2);
        progressBar.setFinishedColor(Color.WHITE);
        progressBar.setUnfinishedColor(getResources().getColor(R.color.colorTransparent));
        progressBar.setCenterColor(getResources().getColor(R.color.colorTransparent));
        progressBar2.setUnfinishedColor(Color.WHITE);
        progressBar2.setProgressWidth(2f);
        progressBar.setProgressWidth(1f);
        progressBar.setProgress(0f);
        progressText.setText("0%");
        RadarView radarView = view.findViewById(R.id.radar);
        radarView.start();
    }

    /**
     * Hand this to whatever reports progress; each call returns the same instance.
     */
    public ProgressListener getListener() {
        return listener;
    }

    public interface ProgressListener {
        void onProgress(int value);
    }
}
