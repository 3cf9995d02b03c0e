/*
 * Lists the level-3 items for one level-1 id and select type, filtered by a keyword taken from the
 * activity-wide ARViewModel. A new keyword sets the swipe layout refreshing. That fires the
 * refresh listener, which resets the paging fields, clears the shared list and calls getItems.
 * getItems keeps requesting until the server total is reached or the view is gone. Item clicks
 * either open the item or route the user through login and then the pay dialog. A pay result (from
 * the login activity, or a LabeledCode posted on EventBus while started) shows the pay dialog or
 * reloads the list.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.GridSpacingItemDecoration;
import com.ixvefen.mesumeguide.arscan.Adapter.Level3ItemAdapter;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.KeyboardUtils;
import com.ixvefen.mesumeguide.util.WrapContentLinearLayoutManager;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Level3SearchFragment extends BaseFragment {
    private ARViewModel viewModel;
    /**
     * Page size sent to the API. It starts at 20, is reset to 20 by each refresh and doubles after
     * each successful response while records remain.
     */
    private int size = 20;
    /**
     * Page number sent to the API. The shown code only ever sets it to 1.
     */
    private int index = 1;
    /**
     * Backing list shared by reference with the adapter built in onViewCreated. It is cleared on
     * refresh and only appended to in onSuccess, so adapter positions match its indices.
     */
    private List<Level3List.DataBean.RecordsBean> level3List;
    private RecyclerView level3All;
    private Level3ItemAdapter level3ListRecyclerViewAdapter;
    private int level1Id;
    private String keyword;
    private SwipeToLoadLayout swipeToLoadLayout;
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;
    private Activity activity;
    /**
     * Set in onDestroyView and cleared in onAttach and onViewCreated. onSuccess reads it to decide
     * whether to chain another request.
     */
    private boolean viewDestroyed;
    private int selectType;

    public Level3SearchFragment() {
        this.keyword = "";
        this.viewDestroyed = false;
    }

    public static Level3SearchFragment newInstance(int level1Id,int selectType) {
        Level3SearchFragment fragment = new Level3SearchFragment();
        Bundle args = new Bundle();
        args.putInt("level1Id", level1Id);
        args.putInt("select_type",selectType);
        fragment.setArguments(args);
        return fragment;
    }

    public void getItems(Context context) {

        // The observer takes a single result; onError or onSuccess ends one request, and
        // onSuccess may chain the next request.
        io.reactivex.observers.DisposableSingleObserver<Level3List.DataBean> disposableObserver = new io.reactivex.observers.DisposableSingleObserver<Level3List.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                //消除刷新圆圈
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

                ErrorToaster.showError(e, context);

            }
            @Override
            @SuppressLint("UseSparseArrays")
            public void onSuccess(Level3List.DataBean level3Items) {
                // Because every request re-reads from the first record, the head of each response
                // repeats what is already shown. Example: 20 shown and a response of 40 leaves 20
                // new records, if RecordsBean equality matches them.
                List<Level3List.DataBean.RecordsBean> list = level3Items.getRecords();
                if (level3List.size() > 0) {
                    list.removeAll(level3List);
                }
                // Read before addAll, so it is the index of the first appended row.
                int startPosition = level3List.size();
                level3List.addAll(list);
                // The new records are reported as inserted after the ones already shown.
                level3ListRecyclerViewAdapter.notifyItemRangeInserted(startPosition, list.size());
                // Scrolling was switched off by the refresh listener while the list was emptied.
                // It is switched back on once rows exist again.
                wrapContentLinearLayoutManager.setScrollEnabled(true);
                //消除刷新圆圈
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The index stays 1 while the size doubles, so each request re-reads from the
                // start: 20, then 40, then 80. Duplicates are removed above. Stopping once
                // viewDestroyed is set keeps a request from chaining after the view is destroyed.
                if ((level3Items.getTotal() > level3List.size()) && !viewDestroyed) {
                    size *= 2;
                    getItems(context);
                } else {
                    // Load-more is turned off when every record is loaded or the view is gone. The
                    // refresh listener turns it back on.
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
        };

        // The current level1Id, index, size, keyword and selectType are read at call time, so a
        // refresh that changes them before calling takes effect on this request.
        ApiRepository.getInstance().loadLevel3List(disposableObserver,level1Id, index, size,keyword,null,selectType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the login activity started from a click on an item that is not
        // visible. A "pay" extra of true in its result opens the pay dialog for the same level-1
        // id and select type.
        if(requestCode == 1){
            if (data != null) {
                boolean pay = data.getBooleanExtra("pay", false);
                if (pay) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(level1Id,selectType);
                    payDialogFragment.show(fragmentManager, "PayFragment");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
        viewDestroyed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated so the adapter can wrap this same instance.
        level3List = new ArrayList<>();
        if (getArguments() != null) {
            // Arguments come from newInstance. Without them, both ids keep the int default of 0.
            level1Id = getArguments().getInt("level1Id");
            selectType = getArguments().getInt("select_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level3_2, container, false);
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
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
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = false;
        // The view model is scoped to the activity, so the search text and the open-level3 message
        // are shared with other fragments of that activity.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);

        level3All = view.findViewById(R.id.swipe_target);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(2, RecyclerView.VERTICAL);
        //  刷新界面逻辑
        swipeToLoadLayout.setOnRefreshListener(() -> {
            index = 1;
            wrapContentLinearLayoutManager.setScrollEnabled(false);
            size = 20;
            level3List.clear();
            level3ListRecyclerViewAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setLoadMoreEnabled(true);
            getItems(context);
        });

        //加载更多
        swipeToLoadLayout.setOnLoadMoreListener(() -> {

        });
        //详情点击
        level3All.setLayoutManager(wrapContentLinearLayoutManager);
        level3All.addItemDecoration(new GridSpacingItemDecoration(context));
        level3ListRecyclerViewAdapter = new Level3ItemAdapter(context, level3List);
        level3All.setAdapter(level3ListRecyclerViewAdapter);
        level3All.setItemAnimator(null);

        level3ListRecyclerViewAdapter.setOnItemClickLitener(new Level3ItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(Level3List.DataBean.RecordsBean bean) {
                KeyboardUtils.hideKeyboard(level3All);
                // Visible items open directly. Any other item needs a login token first and then
                // goes to payment.
                if(bean.isVisible()){
                    if (bean.isIsautoPlayArVideo()) {
                        // The activity handles back first, and then a ChildBean carrying only the
                        // lv3 id is posted for whichever EventBus subscriber takes that type.
                        activity.onBackPressed();
                        MuseumResource.DataBean.RecordsBean.ChildBean childBean = new MuseumResource.DataBean.RecordsBean.ChildBean();
                        childBean.setLv3Id(bean.getLv3Id());
                        EventBus.getDefault().post(childBean);
                    } else {
                        viewModel.setOpenLevel3Message(bean.getLv3Id());
                    }
                }else {
                    // An empty token sends the user to login with the "charge" extra and request
                    // code 1. A logged-in user gets the pay dialog at once.
                    if(TextUtils.isEmpty(AppConstants.userToken)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("charge",true);
                        startActivityForResult(intent,1);
                    }else {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(level1Id,selectType);
                        payDialogFragment.show(fragmentManager, "PayFragment");
                    }
                }
            }

            @Override
            public void onItemScroll(Level3List.DataBean.RecordsBean item) {

            }

        });

        // In this class onHiddenChanged only forwards to the base class.
        this.onHiddenChanged(false);

        // The observer is bound to the view's lifecycle, so it goes with the view. Setting refresh
        // to false and then true makes every new keyword trigger the refresh listener, which
        // reloads from page 1.
        viewModel.getSearchText().observe(getViewLifecycleOwner(), text -> {
            swipeToLoadLayout.setRefreshing(false);
            if (text != null) {
                keyword = text;

                swipeToLoadLayout.setRefreshing(true);
                // 事件统计
                HashMap<String, String> map = new HashMap<>();
                map.put("lv3_search_detail", keyword);
                map.put("behaviourkey","search");
                MobclickAgent.onEvent(context, AppConstants.EVENT_LV3_SEARCH, map);
                // 事件统计
                HashMap<String, String> searchMap = new HashMap<>();
                searchMap.put("behaviourkey","search");
                MobclickAgent.onEvent(context, AppConstants.EVENT_SEARCH, searchMap);
            }
        });
    }

    /**
     * Delivered on the main thread only between onStart and onStop. Code 200 sets refreshing,
     * which runs the refresh listener and reloads the list from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(LabeledCode result) {
        if (result.getCode() == 200) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }
    
}
