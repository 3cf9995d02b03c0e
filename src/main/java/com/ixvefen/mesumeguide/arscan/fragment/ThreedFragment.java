/*
 * Shows the fixed HTML page held in AppConstants.THREED_HTML in a JavaScript-enabled WebView with
 * a transparent background. A close image over it clears the three path in the activity-wide
 * ARViewModel. The close image's visibility is driven both by the view model's canBack value and
 * by LabeledCode events received while started. Codes 2001 hide it, 3001 shows it, and any other
 * code leaves it unchanged. The page is loaded when the fragment is shown and replaced when it is
 * hidden.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreedFragment extends BaseFragment {
    private ImageView imageView;
    private WebView webView;

    public static ThreedFragment newInstance() {
        ThreedFragment fragment = new ThreedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void getMessage() {

        // A null base URL is passed, so the HTML string is the whole content.
        webView.loadDataWithBaseURL(null, AppConstants.THREED_HTML, "text/html", "utf-8", null);
        // Colour 0 is fully transparent ARGB, letting views behind the WebView show through.
        webView.setBackgroundColor(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageGet(LabeledCode result) {
        if (2001 == result.getCode()) {
            imageView.setVisibility(View.GONE);
        } else if (3001 == result.getCode()) {
            imageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three_d, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // When hidden, the HTML content is replaced. Showing the fragment again reloads it
            // through getMessage.
            webView.loadData(null, "text/html",null);
        } else {
            getMessage();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ARViewModel viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);

        webView  = view.findViewById(R.id.three_d_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setBackgroundColor(0);
        imageView = view.findViewById(R.id.close_3d);
        imageView.setOnClickListener(v -> viewModel.setThreePath(null));
        // Called by hand because onHiddenChanged only fires on later show or hide changes, not for
        // the first display.
        this.onHiddenChanged(false);
        // The observer uses the activity as its lifecycle owner, so it stays registered for the
        // activity's lifetime. A null value leaves the image unchanged.
        viewModel.getCanBack().observe(Objects.requireNonNull(getActivity()), canBack -> {
            if (canBack != null) {
                if (canBack) {
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }
}
