package com.ixvefen.mesumeguide.activity.ar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;

/**
 * The museum's panel, which ARCameraViewActivity opens over the camera from the museum's logo:
 * the museum's name.
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the exhibit panel layout. Only the name is filled, from AppConstants.museumName
        // as it stands when the panel is created.
        View view = inflater.inflate(R.layout.fragment_ar_panel, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(AppConstants.museumName);
        return view;
    }
}
