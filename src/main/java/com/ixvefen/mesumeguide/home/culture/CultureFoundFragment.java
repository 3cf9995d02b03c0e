/*
 * Shows the culture discovery tab: a header with an auto-playing banner, a paged list of culture
 * records, and a blank spacer footer. Pull-to-refresh and load-more are handled through
 * SwipeToLoadLayout. loadRecords fetches one page of PAGE_SIZE records for the current page
 * counter, appends it to the list shared with CultureAdapter, and advances the counter. A refresh
 * resets the counter to 1, so the next success replaces the list instead of appending. As the
 * adapter's listener, the fragment records the selection on the application object and in
 * AppConstants, then opens the description screen or the AR download screen.
 */
package com.ixvefen.mesumeguide.home.culture;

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

import org.jetbrains.annotations.NotNull;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 发现文化界面
 */
public class CultureFoundFragment extends BaseFragment implements CultureAdapter.CultureItemListener {
    //分页大小
    private static final int PAGE_SIZE = 5;
    /**
     * The same list instance that CultureAdapter holds. loadRecords edits it in place and then
     * notifies the wrapper.
     */
    private List<Level1List.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * The adapter actually set on the RecyclerView, wrapping CultureAdapter with the banner header
     * and the footer. Change notifications are therefore sent to this wrapper.
     */
    private HeaderAndFooterWrapper adapter;
    //使用自定义下拉刷新控件
    private SwipeToLoadLayout swipeLayout;
    //当前展示页数
    private int page = 1;
    private Banner banner;
    /**
     * Banner entries from the last successful banner load. Banner click positions index into this
     * list.
     */
    private List<CultureBanner.DataBean.BannerBean> bannerItems;
    private MuseumApplication app;


    public CultureFoundFragment() {

    }

    public static CultureFoundFragment newInstance() {
        return new CultureFoundFragment();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The application object is cached here and cleared in onDetach, so the click handlers
        // below need the fragment to be attached.
        this.app = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_culture_found, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.app = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        //初始化刷新分页控件
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // A refresh reloads the banner and resets the counter to page 1 so the next result
        // replaces the list. It also re-enables load-more, which an empty later page may have
        // switched off. The refresh spinner is stopped by the banner callbacks, not by a
        // successful record load.
        swipeLayout.setOnRefreshListener(() -> {
            loadBanners();
            page = 1;
            loadRecords();
            swipeLayout.setLoadMoreEnabled(true);
        });
        // Load-more requests whatever page the counter holds, which the previous success already
        // advanced.
        swipeLayout.setOnLoadMoreListener(() -> {
            loadRecords();
        });

        //普通适配器
        CultureAdapter cultureAdapter = new CultureAdapter(records, this, context);
        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        //头布局
        View header = View.inflate(context, R.layout.culture_found_header, null);
        banner = header.findViewById(R.id.banner_guide_content);

        // A banner tap opens the description screen for that entry's culture id and sets the
        // analytics event name and label.
        banner.setOnBannerClickListener((v, position) -> {
            startActivity(new Intent(getContext(), Level1DescriptionActivity.class)
                    .putExtra("id", bannerItems.get(position).getCultureId()));
            AppConstants.eventName = "event_3";
            AppConstants.eventLabel = AppConstants.eventName + "_" + bannerItems.get(position).getCultureId();
        });

        adapter = new HeaderAndFooterWrapper(cultureAdapter);

        adapter.addHeaderView(header);

        // A blank view 20dp high serves as bottom spacing after the last record.
        View footerView = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_20));
        footerView.setLayoutParams(params);

        //底布局
        adapter.addFootView(footerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(adapter);

        // Initial load: page is 1 here, so the first result fills the list from empty.
        loadBanners();
        loadRecords();
    }

    private void loadRecords() {
        ApiRepository.getInstance().loadLevel1List(new DisposableSingleObserver<Level1List.DataBean>() {
            @Override
            public void onSuccess(Level1List.DataBean data) {

                // Page 1 means a first load or a refresh, so the old records are dropped before
                // the new ones are appended.
                if (page == 1)
                    records.clear();
                records.addAll(data.getRecords());
                swipeLayout.setLoadingMore(false);
                // An empty page after the first marks the end of the list: a toast is shown and
                // load-more stays off until the next refresh. An empty first page simply leaves
                // the list empty.
                if (data.getRecords().size() == 0 && page > 1) {
                    Toast.makeText(getContext(), context.getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                    swipeLayout.setLoadMoreEnabled(false);
                }
                // The counter advances after every success, even an empty page. For example, after
                // page 3 loads it holds 4, which the next load-more requests.
                page++;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure both spinners are stopped and the page counter is left unchanged, so
                // a retry asks for the same page again.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                ErrorToaster.showError(e, context);
            }
        }, PAGE_SIZE, page, -1.0, -1.0, null, null, null, 3);
    }

    @Override
    public void onDownloadClick(Level1List.DataBean.RecordsBean item) {
        if (item.getResource().getExpiration() < System.currentTimeMillis() - 3000) {
            AppConstants.eventName = "event_3";
            AppConstants.eventLabel = AppConstants.eventName + "_" + item.getId();
            // The analytics event carries the record id under lv1_click, alongside the event name
            // set just above.
            HashMap<String, String> map = new HashMap<>();
            map.put("lv1_click", String.valueOf(item.getId()));
            MobclickAgent.onEvent(context, AppConstants.eventName, map);

            // The selection is stored on the application object before the download screen starts.
            // The three extras come from the record's resource and its small logo.
            app.setSelectedIndex(item.getId());
            app.setPageIndex(3);
            AppConstants.selectedName = item.getName();
            //启动AR下载页面
            startActivity(new Intent(getContext(), DownloadActivity.class)
                    .putExtra("url", item.getResource().getUrl())
                    .putExtra("md5Sum", item.getResource().getMd5Sum())
                    .putExtra("logoUrl", item.getSmallLogo().getUrl()));

        } else
            Toast.makeText(getContext(), context.getString(R.string.data_expire), Toast.LENGTH_LONG).show();
    }

    /**
     * 点击item跳转到详情
     *
     * @param item 文化对象
     */
    @Override
    public void onItemClick(Level1List.DataBean.RecordsBean item) {
        // A row tap stores the selection and the analytics label, then opens the description
        // screen for the record id.
        app.setSelectedIndex(item.getId());
        app.setPageIndex(3);
        AppConstants.eventName = "event_3";
        AppConstants.eventLabel = AppConstants.eventName + "_" + item.getId();
        startActivity(new Intent(getContext(), Level1DescriptionActivity.class)
                .putExtra("id", item.getId()));
    }


    private void loadBanners() {
        ApiRepository.getInstance().loadCultureBanner(new DisposableSingleObserver<CultureBanner.DataBean>() {

            @Override
            public void onSuccess(CultureBanner.DataBean data) {
                // A successful banner load stops the refresh spinner, including during a refresh,
                // where the record callback does not stop it.
                swipeLayout.setRefreshing(false);
                bannerItems = data.getBanner();
                // With no banner entries the banner view is hidden and playback is never started.
                if (bannerItems.size() == 0) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                List<String> images = new ArrayList<>(bannerItems.size());
                //取出所有URL
                for (CultureBanner.DataBean.BannerBean item : bannerItems) {
                    // Entries without media contribute no URL.
                    if (item.getMedia() != null)
                        images.add(item.getMedia().getUrl());
                }
                // The banner plays automatically and waits 3000 ms between pages.
                banner.setAutoPlay(true).setPages(images, new BannerImageHolder()).setDelayTime(3000).start();


            }

            @Override
            public void onError(Throwable e) {
                // A banner failure stops both spinners, just as a failed record load does.
                ErrorToaster.showError(e, context);
                e.printStackTrace();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        }, 3);
    }


}
