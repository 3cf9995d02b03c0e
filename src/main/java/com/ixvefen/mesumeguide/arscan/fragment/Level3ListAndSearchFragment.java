/*
 * Hosts a two-page pager: page 0 is Level3ListFragment and page 1 is Level3SearchFragment, both
 * built from the level1Id and select_type arguments. Submitting the search box moves to page 1 and
 * relabels the back title. For non-empty text it also sets the search text in the activity-scoped
 * ARViewModel. The back title returns from page 1 to page 0 and clears the box; on page 0 it
 * passes the press to the activity.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.util.KeyboardUtils;
import com.ixvefen.mesumeguide.view.NoScrollViewPager;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class Level3ListAndSearchFragment extends BaseFragment{
    /**
     * Read in onCreate along with selectType; both stay 0 without arguments and are passed to
     * whichever page is created.
     */
    private int level1Id;
    private NoScrollViewPager noScrollViewPager;
    private TextView backTitle;
    private int selectType;
    /**
     * Scoped to the activity, so the search text set here lives in the view model instance that
     * other fragments of the same activity get.
     */
    private ARViewModel viewModel;

    public Level3ListAndSearchFragment() {
    }

    public static Level3ListAndSearchFragment newInstance(int level1Id, int selectType) {
        Level3ListAndSearchFragment fragment = new Level3ListAndSearchFragment();
        Bundle args = new Bundle();
        args.putInt("level1Id", level1Id);
        args.putInt("select_type", selectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            level1Id = getArguments().getInt("level1Id");
            selectType = getArguments().getInt("select_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_level3_all, container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);
        backTitle = view.findViewById(R.id.back_title);
        noScrollViewPager = view.findViewById(R.id.search_viewpager);
        final EditText searchEditText = view.findViewById(R.id.serach_edit_text);
        // Pages live in the child fragment manager, so they belong to this fragment; with this
        // behaviour only the current page is moved to resumed.
        noScrollViewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        noScrollViewPager.setNoScroll(true);
        noScrollViewPager.setCurrentItem(0);
        // Hides the keyboard first; on the search page it also restores the AR title and clears
        // the box, so the next search starts empty.
        backTitle.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(backTitle);
            if (noScrollViewPager.getCurrentItem() == 1) {
                noScrollViewPager.setCurrentItem(0);
                backTitle.setText(R.string.AR);
                searchEditText.getText().clear();
            } else {
                getActivity().onBackPressed();
            }
        });
        searchEditText.setOnEditorActionListener(
                (v, actionId, event) -> searchDown(searchEditText, actionId, event));

    }

    private boolean searchDown(EditText searchEditText, int actionId, KeyEvent event) {

        // Reacts to the keyboard's search action or to any key event with the Enter key code; the
        // event can be null, hence the check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String text = searchEditText.getText().toString();
            backTitle.setText(R.string.back);
            // The switch happens even for empty text, which only shows a toast and leaves the
            // previous search text in place; submitting "vase" shows page 1 and sets the search
            // text to "vase".
            noScrollViewPager.setCurrentItem(1);
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, R.string.not_empty, Toast.LENGTH_SHORT).show();
            } else {
                viewModel.getSearchText().setValue(text);

            }
            // Returning true consumes the action; other actions return false and get the editor's
            // default handling.
            return true;
        }
        return false;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Called when the pager needs a page; with a count of 2 the default case is not
            // reached, and it would fall back to the list page.
            switch (position) {
                case 0:
                    return Level3ListFragment.newInstance(level1Id, selectType);
                case 1:
                    return Level3SearchFragment.newInstance(level1Id, selectType);
                default:
                    return Level3ListFragment.newInstance(level1Id, selectType);

            }

        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
