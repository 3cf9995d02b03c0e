/*
 * Shows a paged list of entries under a banner header, fetched through the shared ApiRepository.
 * onViewCreated wires up the views and wraps the item adapter so the banner sits in a header and a
 * spacer sits in a footer. It then starts the first page load and the banner load. Pull-to-refresh
 * reloads the banners and restarts paging at page 1, while load-more fetches the next page; both
 * write into the same records list, which the adapter displays. Taps on an item, its AR button or
 * a banner set the shared event fields in AppConstants and open the description or download
 * screen.
 */
package com.ixvefen.mesumeguide.home.culture2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Culture.CultureBanner;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.home.Level1DescriptionActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.BannerImageHolder;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ms.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CultureFoundFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CultureFoundFragment extends BaseFragment implements FoundAdapter.FoundItemListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of records asked for per request; an empty page after page 1 ends load-more.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Wrapper around FoundAdapter that adds the header and footer; loadRecords notifies this
     * wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Set in onAttach and cleared in onDetach; the click handlers use it to record the selected
     * entry and the page index.
     */
    private MuseumApplication app;

    /**
     * Rows shown by FoundAdapter; loadRecords clears this list on page 1 and appends to it on
     * later pages, then notifies the adapter.
     */
    private List<Level1List.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Next 1-based page to request: advanced after each successful load and reset to 1 by refresh.
     */
    private int page = 1;
    /**
     * Banners from the last successful banner load; the banner click handler indexes into this
     * list by carousel position.
     */
    private List<CultureBanner.DataBean.BannerBean> bannerList;
    private Banner banner;

    public CultureFoundFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // requireNonNull throws if the fragment is attached without an activity.
        app = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_culture_found, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the application reference when leaving the activity; onAttach sets it again on the
        // next attach.
        app = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Refresh reloads the banners and restarts at page 1, so the next success clears the list.
        // It also re-enables load-more in case an empty page had turned it off.
        swipeLayout.setOnRefreshListener(() -> {
            loadBanners();
            page = 1;
            loadRecords();
            swipeLayout.setLoadMoreEnabled(true);
        });
        // Requests the current page value, which the previous success has already advanced.
        swipeLayout.setOnLoadMoreListener(() -> {
            loadRecords();
        });

        // This fragment is the item listener and receives onItemClick and onArClick.
        FoundAdapter itemAdapter = new FoundAdapter(records, this, context);

        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);

        // head layout
        View headerView = View.inflate(context, R.layout.culture_found_header, null);
        banner = headerView.findViewById(R.id.banner_guide_content);
        // Opens the description screen for the tapped banner's culture id and stores event_3 plus
        // that id as the event key; for example, id 7 gives "event_3_7".
        banner.setOnBannerClickListener((banners, position) -> {
            startActivity(new Intent(getContext(), Level1DescriptionActivity.class)
                    .putExtra("id", bannerList.get(position).getCultureId()));
            AppConstants.eventId = "event_3";
            AppConstants.eventKey = AppConstants.eventId +"_"+ bannerList.get(position).getCultureId();
        });

        adapter = new HeaderAndFooterWrapper(itemAdapter);
        adapter.addHeaderView(headerView);
        // foot layout
        View footerView = new View(context);
        // The footer is a blank view as tall as the dp_20 dimension, which leaves space after the
        // last record.
        footerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dp_20)));
        adapter.addFootView(footerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // page is 1 at this point, so the first success clears the records before adding to them.
        loadRecords();
        loadBanners();
    }

    /**
     * Requests page `page` of PAGE_SIZE records. For example, after pages 1 and 2 return 5 records
     * each, the list holds 10 and page is 3. If page 3 then comes back empty, a no-result toast
     * shows and load-more is turned off, yet page still advances to 4.
     */
    private void loadRecords() {
        DisposableSingleObserver<Level1List.DataBean> observer =
                new DisposableSingleObserver<Level1List.DataBean>() {
                    @Override
                    public void onSuccess(Level1List.DataBean dataBean) {
                        if (page == 1) {
                            records.clear();
                        }
                        records.addAll(dataBean.getRecords());
                        adapter.notifyDataSetChanged();

                        // Stops only the load-more spinner; the refresh spinner is stopped by
                        // loadBanners when it succeeds.
                        swipeLayout.setLoadingMore(false);
                        // An empty page ends paging only after the first page; an empty first page
                        // simply leaves the list empty.
                        if (dataBean.getRecords().size() == 0 && page > 1) {
                            Toast.makeText(getContext(), context.getString(R.string.no_result),
                                    Toast.LENGTH_SHORT).show();
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                        page++;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setRefreshing(false);
                        ErrorToaster.showError(throwable, context);
                    }
                };

        // The argument in which the search dialog passes its keyword is null here, so the request
        // has no keyword filter; the two -1.0 values and 2 are passed as they stand.
        ApiRepository.getInstance().loadLevel1List(observer, PAGE_SIZE,
                page, -1.0, -1.0, null,
                null,
                null, 2);
    }

    /**
     * ar 点击事件
     */
    @Override
    public void onArClick(Level1List.DataBean.RecordsBean item) {
        // Marks the entry as selected with page index 2 and logs event_2 to MobclickAgent with the
        // entry id under lv1_click. It then opens DownloadActivity with the resource url, its md5
        // sum and the small logo url.
        app.setSelectedIndex(item.getId());
        app.setPageIndex(2);
        AppConstants.eventId = "event_2";
        AppConstants.eventKey = AppConstants.eventId +"_"+ item.getId();
        HashMap<String, String> param = new HashMap<>();
        param.put("lv1_click", String.valueOf(item.getId()));
        MobclickAgent.onEvent(context, AppConstants.eventId, param);
        // Writes the name into a static AppConstants field, replacing the value from any earlier
        // tap.
        AppConstants.currentName = item.getName();
        startActivity(new Intent(getContext(), DownloadActivity.class)
                .putExtra("url", item.getResource().getUrl())
                .putExtra("md5Sum", item.getResource().getMd5Sum())
                .putExtra("logoUrl", item.getSmallLogo().getUrl())
        );
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CultureFoundFragment.
     */
    public static CultureFoundFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle under the param1 and param2 keys.
        CultureFoundFragment fragment = new CultureFoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the banners for the header carousel. An empty list hides the banner view. Otherwise
     * the media URLs, in banner order, become pages that auto-play with a 3000 ms delay. Success
     * also stops the refresh spinner that pull-to-refresh started.
     */
    private void loadBanners() {
        DisposableSingleObserver<CultureBanner.DataBean> observer = new DisposableSingleObserver<CultureBanner.DataBean>() {
            @Override
            public void onSuccess(CultureBanner.DataBean infoBean) {
                swipeLayout.setRefreshing(false);
                // bannerList is replaced before the size check, so the click handler reads the
                // latest list.
                bannerList = infoBean.getBanner();
                if (bannerList.size() == 0) {
                    banner.setVisibility(View.GONE);
                } else {
                    // Keeping the URLs in bannerList order makes a click position map back to the
                    // same banner's culture id.
                    List<String> bannerUrlList = new ArrayList<>(bannerList.size());
                    for (CultureBanner.DataBean.BannerBean bean : bannerList) {
                        bannerUrlList.add(bean.getMedia().getUrl());
                    }
                    banner.setAutoPlay(true).setPages(bannerUrlList, new BannerImageHolder())
                            .setDelayTime(3000).start();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Fails the same way as loadRecords: both spinners stop and an error toast shows.
                e.printStackTrace();
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                ErrorToaster.showError(e, context);
            }
        };
        ApiRepository.getInstance().loadCultureBanner(observer, 2);
    }

    /**
     * item click
     */
    @Override
    public void onItemClick(Level1List.DataBean.RecordsBean item) {
        // The description activity reads the entry's id extra, as the banner click passes it.
        app.setSelectedIndex(item.getId());
        // Uses the same selection and event_2 key as onArClick but makes no MobclickAgent call,
        // and opens the description screen instead of the download screen.
        app.setPageIndex(2);
        AppConstants.eventId = "event_2";
        AppConstants.eventKey = AppConstants.eventId +"_"+ item.getId();
        startActivity(new Intent(getContext(), Level1DescriptionActivity.class).putExtra("id", item.getId()));
    }


}
