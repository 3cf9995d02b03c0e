/*
 * Builds the culture shop screen: a grid of shop items under a header that holds a banner and a
 * four-column grid of categories, all filled from one shop-home request. The item adapter is
 * wrapped to carry that header and a bottom spacer. The category and item lists are shared with
 * their adapters and refilled in place. The request runs once when the view is created and again
 * on each pull-to-refresh, and both of its outcomes stop the refresh indicator.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Shop.ShopHome;
import com.ixvefen.mesumeguide.R;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.home.shop.CategoryDialog;
import com.ixvefen.mesumeguide.util.BannerImageHolder;
import com.ixvefen.mesumeguide.util.UrlLauncher;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ms.banner.Banner;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class CultureShopFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String COLUMN_COUNT_KEY = "column-count";
    private SwipeToLoadLayout swipeLayout;
    /**
     * Number of item grid columns; stays 2 when the fragment has no arguments.
     */
    private int columnCount = 2;
    /**
     * Replaced on each successful load; the banner click handler indexes into it.
     */
    private List<ShopHome.DataBean.BannersBean> banners;//轮播图图片
    /**
     * This list and the one below are shared with kindAdapter and itemAdapter, so a load clears
     * and refills them instead of replacing them.
     */
    private List<ShopHome.DataBean.CatesBean> cates = new ArrayList<>();
    private List<ShopHome.DataBean.ItemsBean> items = new ArrayList<>();
    private Banner banner;//轮播实例

    private CultureKindAdapter kindAdapter;
    private CultureShopAdapter itemAdapter;
    private HeaderAndFooterWrapper adapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CultureShopFragment() {
    }

    public static CultureShopFragment newInstance(int columnCount) {
        CultureShopFragment fragment = new CultureShopFragment();
        Bundle args = new Bundle();
        args.putInt(COLUMN_COUNT_KEY, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt(COLUMN_COUNT_KEY);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_culture_shop, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        kindAdapter = new CultureKindAdapter(cates);
        // The dialog is looked up by tag first so a repeated tap reuses the existing instance
        // instead of stacking a second one under the same tag; one that is open stays as it is.
        kindAdapter.setOnKindClickListener((cate, position) -> {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            CategoryDialog dialog = (CategoryDialog) getChildFragmentManager()
                    .findFragmentByTag("TreasureFragment");
            if (dialog != null) {
                if (!dialog.isAdded()) {
                    dialog.show(ft, "TreasureFragment");
                }
            } else {
                dialog = CategoryDialog.newInstance(cate.getId(),position);
                dialog.show(ft, "TreasureFragment");
            }
        });
        itemAdapter = new CultureShopAdapter(items);
        // Shop_item
        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        //设置广告图片&类型列表
        View headerView =  View.inflate(context, R.layout.culture_shop_header,null);
        banner = headerView.findViewById(R.id.banner_guide_content);

        RecyclerView shopKinds = headerView.findViewById(R.id.wc_shop_kinds);

        //设置广告点击事件
        banner.setOnBannerClickListener((list, position) -> {
            String url = banners.get(position).getUrl();
            UrlLauncher.openUrl(context, url);
        });

        shopKinds.setLayoutManager(new GridLayoutManager(context, 4));
        shopKinds.setAdapter(kindAdapter);
        // wraps the item adapter so the header and a bottom spacer can be added
        adapter = new HeaderAndFooterWrapper<>(itemAdapter);
        adapter.addHeaderView(headerView);
        //见到分割线
        View space = new View(context);
        space.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dp_20)));
        adapter.addFootView(space);
        recyclerView.setAdapter(adapter);
        // The first load starts once the adapters and banner exist, because its success callback
        // updates them.
        loadShopHome();
        //设置刷新
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Only pull-down refresh is offered, and each pull reruns the whole load.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(() -> loadShopHome());

    }



    private void loadShopHome() {
        DisposableSingleObserver<ShopHome> observer = new DisposableSingleObserver<ShopHome>() {
            @Override
            public void onSuccess(ShopHome home) {
                banners = home.getData().getBanners();
                // Both lists are cleared before refilling, so a refresh replaces rather than
                // appends: with 6 items shown and 4 returned, the grid ends with 4.
                items.clear();
                cates.clear();
                items.addAll(home.getData().getItems());
                cates.addAll(home.getData().getCates());
                //设置Banner
                List<String> paths = new ArrayList<>(banners.size());
                for (ShopHome.DataBean.BannersBean imageBean : banners) {
                    paths.add(imageBean.getIcon());
                }
                // The banner gets the new pages, autoplays every 3000 ms, and is started again on
                // each successful load.
                banner.setAutoPlay(true)
                        .setPages(paths, new BannerImageHolder())
                        .setDelayTime(3000)
                        .start();
                // The category grid sits inside the header, so it needs its own notify; the
                // wrapper's notify redraws the item rows.
                kindAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                // The refresh indicator is stopped on success and on error alike, so a failed pull
                // does not leave it spinning.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // The failure is logged and shown to the user, and the lists keep their previous
                // contents.
                e.printStackTrace();
                ErrorToaster.showError(e, context);
                swipeLayout.setRefreshing(false);
            }
        };
        ApiRepository.getInstance().loadShopHome(observer);
    }

}
