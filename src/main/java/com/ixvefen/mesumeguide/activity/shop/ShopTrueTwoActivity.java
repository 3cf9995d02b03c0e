/*
 * Shows the store tabs and a search box: StoreFragmentAdapter pages a ViewPager built from
 * AppConstants.storeTabTitles and storeTabIds, a PagerSlidingTabStrip is bound to it, and the
 * header follows the visible tab. onCreate turns the shared lists into arrays before setupViews
 * runs, because setupViews iterates them. The start tab is AppConstants.currentTabIndex; later
 * swipes and tab taps write the chosen title to the header and to
 * AppConstants.selectedCategoryName. Non-empty typing and the search action both set
 * AppConstants.searchKeyword, and the search action also hides the keyboard, clears the box and
 * stacks a SearchResultFragment in R.id.shop_fragment.
 */
package com.ixvefen.mesumeguide.activity.shop;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.http.models.ShopCateData;
import com.ixvefen.http.models.ShopData;
import com.ixvefen.http.models.ShopItemData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.ShopCategoryAdapter;
import com.ixvefen.mesumeguide.adapter.ChildCategoryAdapter;
import com.ixvefen.mesumeguide.adapter.StoreFragmentAdapter;
import com.ixvefen.mesumeguide.adapter.ItemListAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.util.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ShopTrueTwoActivity extends FragmentActivity  {
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout backButton;
    private TextView titleView;
    private ViewPager pager;
    private RecyclerView categoryRecycler;
    private RecyclerView itemRecycler;
    private FrameLayout fragmentContainer;
    private EditText searchEdit;
    private LinearLayout mainLayout;
    View rootView;
    private Context activityContext;
    public List<ShopCateData.Categorys> categories = new ArrayList<>();
    public List<ShopCateData.Categorys.Child> childCategories = new ArrayList<>();
    public List<ShopItemData.Items> items = new ArrayList<>();
    public ChildCategoryAdapter childCategoryAdapter;
    public ItemListAdapter itemListAdapter;
    public ShopCategoryAdapter shopCategoryAdapter;
    private String selectedCateId;
    private boolean loaded;
    private int page = 1;
    private String searchKeyword;
    private Lock lock = new ReentrantLock();
    private String[] titleNames;
    private String[] tabIds;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    public List<ShopData.Cates> shopCates = new ArrayList<>();

    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_sliding);

        // Each array is sized by its own list, and entry i of titles and of ids goes to the
        // adapter together as tab i.
        titleNames = AppConstants.storeTabTitles.toArray(new String[AppConstants.storeTabTitles.size()]);
        tabIds = AppConstants.storeTabIds.toArray(new String[AppConstants.storeTabIds.size()]);
        setupViews();
    }

    private void setupViews() {
        titleView=findViewById(R.id.title_shop_true);
        pager=findViewById(R.id.pager);
        tabStrip=findViewById(R.id.tabs);

        // Declared final because the tab listeners capture them to map a pager position back to
        // its title.
        final ArrayList<String> titles=new ArrayList<>();
        final ArrayList<String> tids=new ArrayList<>();
        tids.clear();

        for (String title : titleNames) {
            titles.add(title);
        }
        for (String id :tabIds) {
            tids.add(id);
        }

        pager.setAdapter(new StoreFragmentAdapter(getSupportFragmentManager(), titles, tids));
        tabStrip.setViewPager(pager);
        // The start index has to lie in 0..titles.size()-1: with four tabs, 3 is the last, and 4
        // would make titles.get on the next line throw. No listener is attached yet, so the header
        // is filled directly.
        pager.setCurrentItem(AppConstants.currentTabIndex);

        titleView.setText(titles.get(AppConstants.currentTabIndex));
        // onPageScrolled and onPageScrollStateChanged are required by the interface and left
        // empty; only a completed selection updates anything.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(titles.get(position));
                AppConstants.selectedCategoryName = titles.get(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tab tap repeats the swipe updates directly; reselecting the visible tab is ignored.
        tabStrip.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.TitleItemClickListener() {
            @Override
            public void onTitleItemClick(int position) {
                titleView.setText(titles.get(position));
                AppConstants.selectedCategoryName = titles.get(position);
            }

            @Override
            public void onTitleItemReselect(int position) {

            }
        });

        fragmentContainer = findViewById(R.id.shop_fragment);
        backButton = findViewById(R.id.come_back_true);
        mainLayout = findViewById(R.id.main_shop);
        // Finishes this activity outright; the system back key instead pops a stacked search
        // result first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopTrueTwoActivity.this.finish();
            }
        });

        //对搜索框进行状态判断
        final EditText searchEdit = findViewById(R.id.search_edit_shoptrue);
        // The searchEdit used from here on is the local declared just above, which shadows the
        // field; the watcher and the editor listener capture it.
        searchEdit.requestFocusFromTouch();
        // Every non-empty edit is kept as the keyword; the search action starts the search. Its
        // clear re-enters this watcher with "", and the empty check skips it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String filter_string = s.toString();
                if (!filter_string.equals("")){
                    // SearchResultFragment takes its query from the shared constant.
                    AppConstants.searchKeyword = filter_string;
                }

            }
        };
        searchEdit.addTextChangedListener(watcher);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the soft keyboard's search action or a key event for Enter; event is
                // null when the action did not come from a key, hence the null check before
                // getKeyCode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    //隐藏软键盘
                    InputMethodManager imm=(InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShopTrueTwoActivity.this.getWindow().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    // Taken from the box at submit time, which also covers a blank box that the
                    // watcher never records.
                    AppConstants.searchKeyword = searchEdit.getText().toString();
                    // Already on the UI thread, so the block runs immediately: the keyword is
                    // stored before the clear fires the watcher.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchEdit.getText().clear();
                            // Each search adds a new fragment on top of the container and one
                            // back-stack entry; three searches need three back presses to reach
                            // the tabs again.
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.shop_fragment,new SearchResultFragment(),null).addToBackStack(null).commit();
                        }
                    });
                    // Returning true consumes the action, and false for other actions lets the
                    // editor handle them normally.
                    return true;
                }
                return false;
            }
        });
    }


}
