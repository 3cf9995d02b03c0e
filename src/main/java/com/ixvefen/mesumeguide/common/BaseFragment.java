/*
 * Base fragment that records the attaching Context in a public field, so subclasses and outside
 * code can reach it once onAttach has run.
 */
package com.ixvefen.mesumeguide.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Set before onCreate, so it is non-null from then on; nothing here clears it.
        this.context = context;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
