/*
 * Shows a paged, searchable list of museums filtered by province, city and keyword, and opens the
 * download screen for a tapped item. Filters arrive through the activity-scoped LocationViewModel,
 * the search box and the cancel button. Each change resets the page to 1 and reloads through
 * loadRecords, which asks ApiRepository for ten records per page and fills the list shared with
 * GuideAdapter, which is wrapped by HeaderAndFooterWrapper. The page counter moves forward only
 * after a successful response, so refresh restarts at 1 and load-more asks for the following page.
 * A tap copies the item's settings into AppConstants and the application object, fetches its
 * custom config and starts DownloadActivity.
 */
package com.ixvefen.mesumeguide.home.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.CustomConfig;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.common.DownloadProgressFragment;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DensityUtil;
import com.ixvefen.mesumeguide.util.KeyboardUtils;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GuideListFragment extends BaseFragment implements GuideAdapter.OnGuideClickListener {

    /**
     * Next page to request. When it is 1, the next success replaces the list instead of adding to
     * it.
     */
    private int page = 1;
    private static final String COLUMN_COUNT_KEY = "column-count";

    private SwipeToLoadLayout swipeLayout;
    private HeaderAndFooterWrapper adapter;
    /**
     * An empty string and null both mean no keyword filter. The cancel button sets it to null.
     */
    private String keyword = "";
    private Integer cityId = null;
    private Integer provinceId;
    /**
     * The same list instance is handed to GuideAdapter, so it is cleared and filled in place,
     * followed by notifyDataSetChanged on the wrapper.
     */
    private List<Level1List.DataBean.RecordsBean> records = new ArrayList<>();
    private TextView locationView;
    private TextView cancelSearchView;
    /**
     * True while the location label is shown. The first search from this state swaps the label for
     * the cancel button.
     */
    private boolean showingAll = true;
    private EditText searchEdit;

    public static GuideListFragment newInstance(int columnCount) {
        GuideListFragment fragment = new GuideListFragment();
        Bundle args = new Bundle();
        args.putInt(COLUMN_COUNT_KEY, columnCount);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationView = view.findViewById(R.id.location_city);
        cancelSearchView = view.findViewById(R.id.cancel_search);
        // Looks up the city dialog by tag and shows it only if it is not already added, so quick
        // repeated taps do not stack several dialogs.
        locationView.setOnClickListener(v -> {
            androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            CityDialogFragment dialog = (CityDialogFragment) getChildFragmentManager().findFragmentByTag("CityDialogFragment");
            if (null != dialog) {
                if (!dialog.isAdded()) {
                    dialog.show(ft, "CityDialogFragment");
                }
            } else {
                CityDialogFragment.newInstance()
                        .show(ft, "CityDialogFragment");
            }
        });
        // The view model is scoped to the activity, so any fragment of the same activity that
        // fetches LocationViewModel shares these values with this list.
        LocationViewModel model = androidx.lifecycle.ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(LocationViewModel.class);
        // These observers use the fragment's lifecycle and first receive values once it is
        // started, which is after onViewCreated has assigned swipeLayout below.
        model.getCityId().observe(this, cityId -> {
            if (cityId != null) {
                this.cityId = cityId;
                swipeLayout.setRefreshing(true);
            }
        });
        model.getKeyword().observe(this, keyword -> {
            if (keyword != null) {
                locationView.setText(keyword);
            }
        });
        // A province change always clears cityId, so requests filter by province alone until a
        // city is chosen. Unlike the city observer, this one also accepts null.
        model.getProvinceId().observe(this, provinceId -> {
            this.provinceId = provinceId;
            this.cityId = null;
            swipeLayout.setRefreshing(true);
        });
        model.getCityName().observe(this, name -> {
            if (name != null) {
                locationView.setText(name);
            }
        });
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // A refresh restarts paging at page 1, turns load-more back on in case an empty page
        // switched it off, and hides the keyboard.
        swipeLayout.setOnRefreshListener(() -> {
            page = 1;
            loadRecords();
            swipeLayout.setLoadMoreEnabled(true);
            KeyboardUtils.hideKeyboard(searchEdit);
        });
        swipeLayout.setRefreshEnabled(true);
        // Load-more reuses loadRecords with the page counter as the last success left it, e.g.
        // after page 1 succeeds it asks for page 2.
        swipeLayout.setOnLoadMoreListener(this::loadRecords);

        searchEdit = view.findViewById(R.id.serach_edit_text);
        cancelSearchView.setOnClickListener(v -> {
            // Cancelling a search clears the keyword, province and city and restores the "all"
            // label before reloading from page 1.
            provinceId = null;
            cityId = null;
            locationView.setText(context.getString(R.string.all));
            locationView.setVisibility(View.VISIBLE);
            cancelSearchView.setVisibility(View.GONE);
            searchEdit.getText().clear();
            keyword = null;
            page = 1;
            loadRecords();
            showingAll = true;
        });
        GuideAdapter guideAdapter = new GuideAdapter(records, this);

        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        // Handles both the IME search action and a hardware Enter key. Returning true consumes the
        // event.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                keyword = searchEdit.getText().toString();
                // An empty search shows a hint and leaves the current list and filters unchanged.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(context, context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
                } else {
                    page = 1;
                    loadRecords();
                    // Only the first search made from the "all" state clears cityId and switches
                    // to the cancel button. Later searches keep the current province and city
                    // filters.
                    if (showingAll) {
                        cityId = null;
                        locationView.setText(context.getString(R.string.all));
                        locationView.setVisibility(View.GONE);
                        cancelSearchView.setVisibility(View.VISIBLE);
                        showingAll = false;
                    }
                }
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A blank view added as the list footer gives space after the last row. Its height is the
        // dp_20 dimension in pixels.
        View footerView = new View(getContext());
        TextView spacerText = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, context.getResources().getDimension(R.dimen.dp_10)));
        spacerText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_20));
        footerView.setLayoutParams(footerParams);
        // Notify calls go to this wrapper, which holds GuideAdapter and the footer.
        adapter = new HeaderAndFooterWrapper(guideAdapter);
        adapter.addFootView(footerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Puts the layout into the refreshing state on entry, the same call the filter observers
        // use to ask for a reload.
        swipeLayout.setRefreshing(true);
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Places DownloadProgressFragment in R.id.container as a child fragment.
        transaction.replace(R.id.container, DownloadProgressFragment.newInstance()).commit();
    }

    public interface GuideListCallback {
    }

    @Override
    public void onGuideClick(Level1List.DataBean.RecordsBean bean) {

        // The item opens only when its resource expiration value is more than 5000 ms before the
        // current time. Otherwise the list is refreshed and a toast asks the user to tap again.
        if (bean.getResource().getExpiration() < System.currentTimeMillis() - 5000) {
            AppConstants.currentEventId = "event_1";
            // Clears and re-requests the item's custom config. The response arrives later, so
            // AppConstants.customConfig can still be null when DownloadActivity starts.
            fetchCustomConfig(bean.getId());
            // Item id 42, for example, gives the key "event_1_42".
            AppConstants.currentEventKey = AppConstants.currentEventId + "_" + bean.getId();
            HashMap<String, String> map = new HashMap<>();
            map.put("lv1_click", String.valueOf(bean.getId()));
            MobclickAgent.onEvent(context, AppConstants.currentEventId, map);
            // The application object records the selected item, resets its page index to 1 and
            // keeps the item's widget list.
            MuseumApplication app = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();
            app.setSelectedIndex(bean.getId());
            app.setPageIndex(1);
            app.setWidgetList(bean.getWidgetList());
            AppConstants.isTreasure = bean.isIsTreasure();
            AppConstants.isReward = bean.isReward();
            AppConstants.pushPage = bean.getPushPage();
            // When the item has a language list, the names are rebuilt in the same order as the
            // codes by looking each code up in languageNameMap. Without a list, the previous codes
            // and names stay.
            if (null != bean.getLanguageList()) {
                AppConstants.languageCodes = bean.getLanguageList();
                AppConstants.languageNames.clear();
                for (String language : AppConstants.languageCodes) {
                    AppConstants.languageNames.add(AppConstants.languageNameMap.get(language));
                }
            }
            AppConstants.isChild = bean.isIschild();
            AppConstants.isFree = bean.isFree();
            AppConstants.originalPrice = bean.getOriginalPrice();
            AppConstants.price = bean.getPrice();
            AppConstants.logoUrl = bean.getLogo().getUrl();
            AppConstants.museumName = bean.getName();
            AppConstants.payBgUrl = bean.getPayBg().getUrl();
            // All the AppConstants and application fields above are written before this call. The
            // intent carries the resource URL, its md5 checksum and the small logo URL.
            startActivity(new Intent(getContext(), DownloadActivity.class)
                    .putExtra("url", bean.getResource().getUrl())
                    .putExtra("md5Sum", bean.getResource().getMd5Sum())
                    .putExtra("logoUrl", bean.getSmallLogo().getUrl()));
        } else {
            swipeLayout.setRefreshing(true);
            Toast.makeText(getContext(), "连接错误，已刷新数据,需重新点击", Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchCustomConfig(int level1Id) {
        // Cleared first so a config fetched for an item tapped earlier is not left in place. If
        // the request fails, it stays null.
        AppConstants.customConfig = null;
        DisposableSingleObserver<CustomConfig.DataBean> singleObserver = new DisposableSingleObserver<CustomConfig.DataBean>() {
            @Override

            public void onSuccess(CustomConfig.DataBean dataBean) {
                AppConstants.customConfig = dataBean;

            }

            @Override

            public void onError(Throwable throwable) {
                throwable.fillInStackTrace();
            }
        };
        ApiRepository.getInstance().loadCustomConfig(singleObserver, level1Id);
    }

    private void loadRecords() {
        DisposableSingleObserver<Level1List.DataBean> singleObserver =
                new DisposableSingleObserver<Level1List.DataBean>() {
                    @Override
                    public void onSuccess(Level1List.DataBean response) {

                        // Both indicators are stopped, whichever gesture started the request.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        HashMap<String, String> map = new HashMap<>();
                        // A non-empty keyword is sent to analytics with each successful page.
                        if (!TextUtils.isEmpty(keyword)) {
                            map.put("behaviourkey", "lv1search");
                            map.put("lv1_lv1search_detail", keyword);
                            MobclickAgent.onEvent(context, "event_1", map);
                        }
                        // Page 1 replaces the list. The counter then moves forward, so after a
                        // refresh succeeds the next load-more asks for page 2.
                        if (page == 1) {
                            records.clear();
                        }
                        page++;
                        adapter.notifyDataSetChanged();
                        // Because page was just incremented, any empty response, including one for
                        // the first page, shows no_result and turns off load-more until the next
                        // refresh. A non-empty response is added to the list.
                        if (response.getRecords().size() == 0 && page > 1) {
                            Toast.makeText(getContext(), context.getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            records.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        ErrorToaster.showError(throwable, context);
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                };
        // Asks for ten records per page near the stored latitude and longitude, filtered by
        // cityId, provinceId and keyword. Null filters are passed through unchanged.
        ApiRepository.getInstance().loadLevel1List(singleObserver, 10, page, AppConstants.latitude, AppConstants.longitude, cityId, provinceId, keyword, 1);
    }
}
