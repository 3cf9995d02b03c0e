/*
 * Inflates the social audio layout and nothing more. It implements the shop item listener with an
 * empty onItemClick, so taps reported to it have no effect.
 */
package com.ixvefen.mesumeguide.home.culture2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ms.banner.Banner;

/**
 * A placeholder fragment containing a simple view.
 */
public class SocialAudioFragment extends Fragment implements ShopAdapter.ShopItemListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    Banner banner;
    RecyclerView recyclerView;

    public SocialAudioFragment() {
    }

    /**
     * Stores columnCount in the arguments bundle under the column-count key.
     */
    public static SocialAudioFragment newInstance(int columnCount) {
        SocialAudioFragment fragment = new SocialAudioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_audio, container, false);
    }

    @Override
    public void onItemClick(int position) {

    }
}
