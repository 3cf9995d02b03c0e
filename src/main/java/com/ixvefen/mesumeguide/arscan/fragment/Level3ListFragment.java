/*
 * Shows the level-3 items of one level-1 entry as a list grouped by level-2 exhibitions, with a
 * horizontal row of exhibition tabs above it that jumps the list to a group and follows the list
 * as it scrolls. Showing the fragment first loads the exhibitions. Their success sets the swipe
 * layout refreshing, and the refresh listener clears the list and calls getItems, which keeps
 * re-requesting page 1 with a doubled page size until the server total is reached. Each response
 * rebuilds a map from exhibition id to the first list position of its group, and tab clicks use
 * that map to scroll. Locked items lead to login or a pay dialog, and a payment event, a resume
 * flag or a language change reloads the data.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.Level3List;
import com.ixvefen.http.models.Museum.Exhibition;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.GridSpacingItemDecoration;
import com.ixvefen.mesumeguide.arscan.Adapter.Leve2KindRecyclerViewAdapter;
import com.ixvefen.mesumeguide.arscan.Adapter.Level3ItemAdapter;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.KeyboardUtils;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.util.WrapContentLinearLayoutManager;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Level3ListFragment extends BaseFragment {
    /**
     * Bundle key for the level-1 id; the select type uses the literal key "select_type" in both
     * newInstance and onCreate.
     */
    private static final String LEVEL_1_ID = "level1Id";
    /**
     * 页码，从1开始
     */
    private int index = 1;
    /**
     * 每页加载的数据量
     */
    private int size = 20;

    /**
     * Scoped to the activity, so item clicks hand lv3 ids to a model the activity also sees, and
     * its language-change data triggers reloads here.
     */
    private ARViewModel viewModel;

    private int level1Id;
    private int selectType;
    /**
     * The list adapter is built over this same instance, so it is cleared and appended in place
     * and never reassigned after onCreate.
     */
    private List<Level3List.DataBean.RecordsBean> level3List;
    private Level3ItemAdapter level3ListRecyclerViewAdapter;
    /**
     * Tab data, indexed the same way as currentSelectLevel2; the tab adapter holds this same list.
     */
    private List<Exhibition.DataBean.ExhibitionsBean> level2Kinds = new ArrayList<>();
    /**
     * Maps each lv2 (exhibition) id to the index in level3List of its first record; null until the
     * first successful page, then rebuilt in place on every response.
     */
    private HashMap<Integer, Integer> level2IdRecordes;
    /**
     * Index into level2Kinds of the highlighted tab.
     */
    private int currentSelectLevel2 = 0;
    /**
     * Used only as the initial capacity of level2IdRecordes; set to the exhibition count once the
     * exhibitions load.
     */
    private int level2Size = 30;
    /**
     * Server total, read only when level2IdRecordes is first created, so it keeps the value from
     * the first response.
     */
    private int totalLevel3;
    /**
     * Set in onDestroyView and cleared on attach and on view creation; getItems checks it before
     * chaining another request.
     */
    private boolean viewDestroyed = false;
    /**
     * Lets list scrolling move the tab highlight; cleared on refresh and on tab clicks, and set
     * again only when the list reports a scroll-state change.
     */
    private boolean canScroll = false;
    /**
     * True after a show that had to fetch the exhibitions, which makes the language observer skip
     * reloading; the next show with exhibitions present sets it false.
     */
    private boolean firstCreate = true;
    private Leve2KindRecyclerViewAdapter level2RecyclerViewAdapter;

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView level3All;
    private RecyclerView recyclerView_top;

    private Activity activity;

    /**
     * Scrolling is disabled by the refresh listener and re-enabled only when getItems receives a
     * page.
     */
    private WrapContentLinearLayoutManager wrapContentLinearLayoutManager;

    /**
     * Fills the tab row only; the level-3 list is loaded by the refresh requested at the end of a
     * non-empty result.
     */
    private void loadLevel2Kinds(int level1Id, int selectType) {
        DisposableSingleObserver<Exhibition.DataBean> observer = new DisposableSingleObserver<Exhibition.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorToaster.showError(e, context);
                // Clearing the tabs makes the next show of the fragment see no exhibitions and
                // request them again.
                level2Kinds.clear();
            }

            @Override
            public void onSuccess(Exhibition.DataBean dataBean) {
                // Exhibitions are appended to level2Kinds and not replaced, so callers clear it
                // first, as the language-change observer does. An empty result returns before the
                // refresh is started.
                level2Kinds.addAll(dataBean.getExhibitions());
                if (level2Kinds.size() == 0) return;
                level2Size = level2Kinds.size();
                // The first tab is highlighted for the new set of exhibitions.
                level2RecyclerViewAdapter.setLastSelect(0);
                level2RecyclerViewAdapter.notifyDataSetChanged();
                // Setting the layout refreshing is how this class asks for the level-3 list to be
                // reloaded; onHiddenChanged, onResume and paySuccess do the same.
                swipeToLoadLayout.setRefreshing(true);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        };
        ApiRepository.getInstance().loadExhibition(observer, level1Id, selectType);
    }

    /**
     * onCreate reads both values back from these arguments.
     */
    public static Level3ListFragment newInstance(int level1Id, int selectType) {
        Level3ListFragment fragment = new Level3ListFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL_1_ID, level1Id);
        args.putInt("select_type", selectType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Because index is only ever set to 1, every request asks for page 1, and each repeat doubles
     * size, so later responses contain earlier records again; these are removed before appending.
     * Example: total 50; size 20 gives 20 records; size 40 returns 40, 20 are removed and 20
     * appended at position 20; size 80 returns 50, 10 are appended, and since 50 is not above 50,
     * load-more is switched off.
     */
    public void getItems(Context context) {
        DisposableSingleObserver<Level3List.DataBean> observer = new DisposableSingleObserver<Level3List.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failure ends the chain of doubled requests; size keeps its last value until
                // the next refresh resets it to 20.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ErrorToaster.showError(e, context);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            public void onSuccess(Level3List.DataBean dataBean) {
                List<Level3List.DataBean.RecordsBean> records = dataBean.getRecords();
                if (level3List.size() > 0) {
                    // removeAll compares using the records' equals, dropping entries already shown
                    // from an earlier, smaller page.
                    records.removeAll(level3List);
                }
                // The old list size is where the new records start, which the insert notification
                // below needs.
                int startPosition = level3List.size();
                level3List.addAll(records);
                if (level2IdRecordes == null) {
                    // Created on the first response only, sized by the exhibition count; this is
                    // the one place totalLevel3 is set.
                    level2IdRecordes = new HashMap<>(level2Size);
                    totalLevel3 = dataBean.getTotal();
                } else {
                    level2IdRecordes.clear();
                }
                int position = 0;

                // Record the first position of each level-2 group
                for (Level3List.DataBean.RecordsBean level3item : level3List) {
                    // Only the first occurrence of each lv2 id is kept: records with lv2 ids 7, 7,
                    // 9, 7 give 7→0 and 9→2.
                    if (!level2IdRecordes.containsKey(level3item.getLv2Id())) {
                        level2IdRecordes.put(level3item.getLv2Id(), position);
                    }
                    position++;
                }

                level3ListRecyclerViewAdapter.notifyItemRangeInserted(startPosition, records.size());
                wrapContentLinearLayoutManager.setScrollEnabled(true);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // No further request is chained once the view is destroyed.
                if (dataBean.getTotal() > level3List.size() && !viewDestroyed) {
                    size = size * 2;
                    getItems(context);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
        };
        ApiRepository.getInstance().loadLevel3List(observer, level1Id, index, size, "", null, selectType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the login started for a locked item; if it returns "pay" true, the same pay
        // dialog opens as for a user who is already logged in.
        if (requestCode == 1) {
            if (data != null && data.getBooleanExtra("pay", false)) {
                FragmentManager manager = getChildFragmentManager();
                PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(level1Id, selectType);
                payDialogFragment.show(manager, "PayFragment");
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
        // Created once per fragment instance, before onViewCreated wraps it in the adapter.
        level3List = new ArrayList<>();
        if (getArguments() != null) {
            // Without arguments both values stay 0.
            level1Id = getArguments().getInt(LEVEL_1_ID);
            selectType = getArguments().getInt("select_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level3_1, container, false);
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
        // Hiding and showing both reset the page index to 1.
        index = 1;
        if (hidden) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            // When shown with no exhibitions, they are loaded and firstCreate is set so the
            // language observer does not load them a second time. With exhibitions but no items, a
            // refresh is requested. Otherwise the tab row scrolls back to the selected tab.
            firstCreate = false;
            if (level2Kinds.size() == 0) {
                loadLevel2Kinds(level1Id, selectType);
                firstCreate = true;
            } else if (level3List.size() == 0) {
                swipeToLoadLayout.setRefreshing(true);
            } else {
                recyclerView_top.scrollToPosition(currentSelectLevel2);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is consumed here, so only one resume triggers a refresh.
        if (AppConstants.refreshOnResume) swipeToLoadLayout.setRefreshing(true);
        AppConstants.refreshOnResume = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so paySuccess misses events posted while the
        // fragment is stopped.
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
        // Init item views, and set any view event listeners.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);

        level3All = view.findViewById(R.id.swipe_target);
        /** Exhibition列表 **/
        recyclerView_top = view.findViewById(R.id.recyclerView_top);

        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);

        wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(2, RecyclerView.VERTICAL);

        // Restarts loading: tab-following and list scrolling are turned off, the page size goes
        // back to 20, the list is emptied and getItems is called.
        swipeToLoadLayout.setOnRefreshListener(() -> {
            canScroll = false;
            wrapContentLinearLayoutManager.setScrollEnabled(false);
            size = 20;
            level3List.clear();
            level3ListRecyclerViewAdapter.notifyDataSetChanged();
            //加载数据
            swipeToLoadLayout.setLoadMoreEnabled(true);
            getItems(context);
        });

        // Load-more fetches nothing, because getItems already chains every page. After 3 seconds
        // on the UI thread, if load-more is off while its indicator still shows, load-more is
        // briefly enabled around setLoadingMore(false) and then switched off again.
        swipeToLoadLayout.setOnLoadMoreListener(() -> new Handler().postDelayed(() -> activity.runOnUiThread(() -> {
            if (!swipeToLoadLayout.isLoadMoreEnabled() && swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }
        }), 3000));

        //设置配置，每行两个，垂直方向
        level3All.setLayoutManager(wrapContentLinearLayoutManager);
        //设置间隔线
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(context);
        level3All.addItemDecoration(gridSpacingItemDecoration);
        level3ListRecyclerViewAdapter = new Level3ItemAdapter(context, level3List);
        level3All.setAdapter(level3ListRecyclerViewAdapter);
        level3All.setItemAnimator(null);

        level3ListRecyclerViewAdapter.setOnItemClickLitener(new Level3ItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(Level3List.DataBean.RecordsBean item) {
                KeyboardUtils.hideKeyboard(level3All);

                // Unlocked items with auto-play close this screen by a back press and post the lv3
                // id on the EventBus as a ChildBean; other unlocked items pass the id through the
                // view model. Locked items start a login for result 1 with "charge" set when there
                // is no token, or else open the pay dialog.
                if (item.isVisible()) {
                    if (item.isIsautoPlayArVideo()) {
                        activity.onBackPressed();
                        MuseumResource.DataBean.RecordsBean.ChildBean bean = new MuseumResource.DataBean.RecordsBean.ChildBean();
                        bean.setLv3Id(item.getLv3Id());
                        EventBus.getDefault().post(bean);
                    } else {
                        viewModel.setOpenLevel3Message(item.getLv3Id());
                    }
                } else {
                    if (TextUtils.isEmpty(AppConstants.userToken)) {
                        startActivityForResult(new Intent(context, LoginActivity.class).putExtra("charge", true), 1);
                    } else {
                        FragmentManager manager = getChildFragmentManager();
                        PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(level1Id, selectType);
                        payDialogFragment.show(manager, "PayFragment");
                    }
                }
            }

            @Override
            public void onItemScroll(Level3List.DataBean.RecordsBean item) {
                // Finds the tab whose exhibition id equals the item's lv2 id, then highlights and
                // reveals it if it is not already the current tab.
                if (!canScroll) return;
                int position = 0;
                for (Exhibition.DataBean.ExhibitionsBean level2Item : level2Kinds) {
                    if (level2Item.getExhibitionId() == item.getLv2Id()) {
                        if (position != currentSelectLevel2) {
                            currentSelectLevel2 = position;
                            level2RecyclerViewAdapter.setLastSelect(currentSelectLevel2);
                            recyclerView_top.scrollToPosition(currentSelectLevel2);
                            level2RecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    position++;
                }
            }
        });

        level2RecyclerViewAdapter = new Leve2KindRecyclerViewAdapter(level2Kinds, (lv2Item, position) -> {
            // Clicks are refused with a toast while loading, or before the first page has built
            // the position map.
            if (swipeToLoadLayout.isRefreshing() || swipeToLoadLayout.isLoadingMore() || level2IdRecordes == null) {
                Toast.makeText(context, getText(R.string.loading), Toast.LENGTH_SHORT).show();
                return;
            }
            canScroll = false;
            Integer target = level2IdRecordes.get(lv2Item.getExhibitionId());
            // The exhibition has no records in the list yet. A toast shows only if more records
            // are still expected or the view is gone; otherwise the click does nothing.
            if (target == null) {
                if (totalLevel3 > level3List.size() || viewDestroyed) {
                    Toast.makeText(context, getText(R.string.loading), Toast.LENGTH_SHORT).show();
                }
            } else {
                RecyclerView.LayoutManager listLayoutManager = level3All.getLayoutManager();
                if (null != listLayoutManager) {
                    // If the view just before the target is laid out, its height divides the list
                    // height, and the result is added for a later tab or subtracted for an earlier
                    // one. Example: a 1200 px list and a 300 px item give 4, so target 10 on a
                    // later tab scrolls to 14. Without that view, the target is used as it is.
                    View child = listLayoutManager.findViewByPosition(target - 1);
                    //判断是否找到对应的视图
                    if (null != child) {
                        if (currentSelectLevel2 > position) {
                            target = target - (level3All.getHeight() / child.getHeight());
                        } else {
                            target = target + (level3All.getHeight() / child.getHeight());
                        }
                    }
                }
                //跳转到
                level3All.scrollToPosition(target);
                currentSelectLevel2 = position;
                recyclerView_top.scrollToPosition(position);
                level2RecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_top.setLayoutManager(layoutManager);
        recyclerView_top.setAdapter(level2RecyclerViewAdapter);
        // Runs the shown-state logic once, so the first view creation loads the exhibitions or
        // restores the tab position.
        onHiddenChanged(false);

        level3All.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滚动状态发生改变时调用
             * @param recyclerView 被滚动的RecyclerView
             * @param newState 最终的状态
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change of the list lets the list drive the tab highlight again.
                canScroll = true;
            }
        });

        // Tied to the view lifecycle. A language change empties the tabs and items and reloads the
        // exhibitions, which then request a new refresh; this is skipped while firstCreate is
        // true.
        viewModel.getLanguageChangeNeedRefresh().observe(getViewLifecycleOwner(), needRefresh -> {
            if (needRefresh && !firstCreate) {
                level2Kinds.clear();
                level3List.clear();
                level2RecyclerViewAdapter.notifyDataSetChanged();
                level3ListRecyclerViewAdapter.notifyDataSetChanged();
                loadLevel2Kinds(level1Id, selectType);
            }
        });
    }

    /**
     * Delivered on the main thread; a code of 200 requests a refresh so the list is reloaded after
     * payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(LabeledCode event) {
        if (event.getCode() == 200) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }
}
