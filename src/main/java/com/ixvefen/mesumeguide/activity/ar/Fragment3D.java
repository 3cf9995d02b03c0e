package com.ixvefen.mesumeguide.activity.ar;

import android.app.Fragment;

/**
 * The 3D panel of ARCameraViewActivity, in its own container above the others. Nothing in the
 * first commit shows what it held, so it is empty.
 */
public class Fragment3D extends Fragment {
}
