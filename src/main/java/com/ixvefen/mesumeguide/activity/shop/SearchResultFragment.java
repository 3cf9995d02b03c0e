/*
 * Shows shop items in a two-column grid and opens a tapped item's url through Alibaba's trade SDK.
 * onCreateView binds an adapter to the fragment's own items list, then starts one request. The
 * request is by category code when the fragment has arguments, which ofCategory sets, and by
 * AppConstants.searchKeyword otherwise. Each returned item is copied into a ShopItemData.Items,
 * appended, and the grid refreshed once.
 */
package com.ixvefen.mesumeguide.activity.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.ShopItemData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.ItemListAdapter;
import com.ixvefen.mesumeguide.util.AppConstants;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shop items that match AppConstants.searchKeyword, in a two-column grid over the shop screen;
 * made by ofCategory, the items of one category (a tab of ShopTrueActivity/ShopTrueTwoActivity).
 * An item opens its Taobao page.
 */
public class SearchResultFragment extends Fragment {
    /**
     * Key of the category id in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    private static final String CATE_ID = "cate_id";
    /**
     * The adapter and the click handler read this same list, so a position from the adapter
     * indexes it directly.
     */
    private final List<ShopItemData.Items> items = new ArrayList<>();

    /**
     * Category id goes into the arguments rather than a field, so it survives recreation. Their
     * presence alone is what makes onCreateView choose the category request.
     */
    public static SearchResultFragment ofCategory(String cateId) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_result, container, false);
        RecyclerView list = view.findViewById(R.id.shop_result);
        // Two items per row, so item 5 (index 4) sits in the third row, first column.
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        final ItemListAdapter adapter = new ItemListAdapter(getContext(), items);
        list.setAdapter(adapter);
        // The tapped position is looked up in items at click time. Both trade callbacks are empty,
        // so a purchase's success or failure leaves this screen as it is.
        adapter.setOnItemClickListener(position -> AlibcTrade.show(getActivity(), new AlibcPage(items.get(position).getUrl()),
                new AlibcShowParams(OpenType.Native, true), new AlibcTaokeParams(), new HashMap<String, String>(), new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                }));
        // One observer serves both the category and the keyword request, since each delivers a
        // ShopItem.
        DisposableSingleObserver<ShopItem> observer = new DisposableSingleObserver<ShopItem>() {
            @Override
            public void onSuccess(ShopItem result) {
                // Only name and url are copied, so each Items keeps a null icon and fullpic.
                for (ShopItem.DataBean.ItemsBean bean : result.getData().getItems()) {
                    ShopItemData.Items item = new ShopItemData.Items();
                    item.setName(bean.getName());
                    item.setUrl(bean.getUrl());
                    items.add(item);
                }
                // The adapter is refreshed once after all items are appended, not once per item.
                adapter.notifyDataSetChanged();
            }

            // Errors are dropped, so a failed first load leaves the grid empty with no message.
            @Override
            public void onError(Throwable e) {
            }
        };
        // For ofCategory("12"), arguments exist and items are loaded by code "12". A fragment
        // built with the plain constructor has null arguments and searches by the current keyword.
        if (getArguments() != null) {
            ApiRepository.getInstance().loadShopItemByCode(observer, getArguments().getString(CATE_ID));
        } else {
            ApiRepository.getInstance().loadShopItemByName(observer, AppConstants.searchKeyword);
        }
        return view;
    }
}
