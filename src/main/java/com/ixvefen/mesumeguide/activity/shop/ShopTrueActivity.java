/*
 * Shows the shop tabs: a ViewPager paged by CategoryFragmentAdapter from
 * AppConstants.shopTabTitles and shopTabIds, a PagerSlidingTabStrip bound to it, a header title
 * and a search box. onCreate turns the two shared lists into arrays, then setupViews wires
 * everything together. The opening tab is AppConstants.currentTabIndex, and every later swipe or
 * tab tap copies the chosen title into the header and into AppConstants.selectedShopTab. Typed
 * text goes to AppConstants.searchKeyword, and the keyboard's search action hides the keyboard and
 * stacks a SearchResultFragment on R.id.shop_fragment.
 */
package com.ixvefen.mesumeguide.activity.shop;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.CategoryFragmentAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.util.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ShopTrueActivity extends FragmentActivity {
    private String[] tabTitles;
    private String[] tabIds;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout backButton;
    private TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_sliding);

        // Tab order follows the shared list's order; titles and ids reach the adapter side by
        // side, so entry i of each belongs to tab i.
        tabTitles = AppConstants.shopTabTitles.toArray(new String[AppConstants.shopTabTitles.size()]);
        tabIds = AppConstants.shopTabIds.toArray(new String[AppConstants.shopTabTitles.size()]);
        setupViews();

    }

    private void setupViews() {

        pager=findViewById(R.id.pager);
        titleView = findViewById(R.id.title_shop_true);
        tabStrip=findViewById(R.id.tabs);

        // These lists are final so the listeners below can capture titles and look up a tab's name
        // by its pager position.
        final ArrayList<String> titles=new ArrayList<>();
        final ArrayList<String> tids=new ArrayList<>();
        tids.clear();

        for (String title :tabTitles) {
            titles.add(title);
        }
        for (String id :tabIds) {
            tids.add(id);
        }

        pager.setAdapter(new CategoryFragmentAdapter(getSupportFragmentManager(), titles, tids));
        tabStrip.setViewPager(pager);
        // currentTabIndex must lie within 0..titles.size()-1: with three tabs, 2 opens the last
        // one, while 3 makes titles.get on the next line throw IndexOutOfBoundsException. The page
        // listener is attached only afterwards, so the header is set by hand here.
        pager.setCurrentItem(AppConstants.currentTabIndex);
        titleView.setText(titles.get(AppConstants.currentTabIndex));

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(titles.get(position));
                AppConstants.selectedShopTab = titles.get(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tap on a tab makes the same two updates as a swipe; tapping the tab already shown
        // changes nothing.
        tabStrip.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.TitleItemClickListener() {
            @Override
            public void onTitleItemClick(int position) {
                titleView.setText(titles.get(position));
                AppConstants.selectedShopTab = titles.get(position);
            }

            @Override
            public void onTitleItemReselect(int position) {

            }
        });

        backButton = findViewById(R.id.come_back_true);
        titleView = findViewById(R.id.title_shop_true);
        // The header back button finishes the whole screen, whereas the system back key first
        // removes any stacked search result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ShopTrueActivity.this.finish();
            }
        });


        //对搜索框进行状态判断
        final EditText searchEdit=findViewById(R.id.search_edit_shoptrue);
        searchEdit.setHint(getResources().getString(R.string.shop_search));
        searchEdit.requestFocusFromTouch();
        // The text typed is the keyword; the keyboard's search action starts the search.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field after a search fires this callback again with "", and the
                // empty check keeps the keyword.
                final String filter_string= s.toString();
                if (!filter_string.equals("")){
                    AppConstants.searchKeyword = filter_string;
                }

            }
        };
        searchEdit.addTextChangedListener(watcher);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search key arrives as IME_ACTION_SEARCH, and a hardware
                // Enter comes with a non-null KeyEvent. Anything else returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    //隐藏软键盘
                    InputMethodManager imm=(InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShopTrueActivity.this.getWindow().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    // The box is read again here, so a blank submit sets the keyword to the empty
                    // text that the watcher skips.
                    AppConstants.searchKeyword = searchEdit.getText().toString();
                    // This listener already runs on the UI thread, so runOnUiThread executes the
                    // block at once, after the keyword is stored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchEdit.getText().clear();
                            // add keeps the container's current content under the result, and
                            // addToBackStack lets back remove it: two searches leave two entries,
                            // so two presses return to the tabs.
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.shop_fragment,new SearchResultFragment(),null).addToBackStack(null).commit();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }
}
