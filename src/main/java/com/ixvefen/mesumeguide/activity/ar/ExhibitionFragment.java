package com.ixvefen.mesumeguide.activity.ar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;

/**
 * The panel that ARCameraViewActivity opens over the camera for the exhibit it has found: the
 * exhibit's name from the museum's names.json, or its id when the file names none.
 */
public class ExhibitionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ar_panel, container, false);
        ARCameraViewActivity activity = (ARCameraViewActivity) getActivity();
        String name = activity.exhibitNames.get(activity.exhibitId);
        ((TextView) view.findViewById(R.id.name)).setText(name != null ? name : activity.exhibitId);
        return view;
    }
}
