/*
 * Subclasses BaseFragment with no members, so it behaves exactly as BaseFragment.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import com.ixvefen.mesumeguide.common.BaseFragment;

public class EmptyFragment extends BaseFragment {
}
