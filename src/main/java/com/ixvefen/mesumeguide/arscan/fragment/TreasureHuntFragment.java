/*
 * Runs the treasure-hunt screen that sits over the AR scanner. It loads and joins the hunt's task,
 * then lists exhibit groups or exhibits three per page, and reacts to exhibit ids that the shared
 * ARViewModel reports. A reported id fetches that exhibit's details. Video and 3D exhibits are
 * handed off and the find is posted when the fragment is shown again; other exhibits are posted at
 * once. A posted find plays a blinking frame, then a Handler message starts a fly-away image,
 * which ends in a backpack dialog or a view-model request to open the exhibit. View, paging and
 * animation state live in fields shared by all these callbacks; login comes from
 * AppConstants.userToken and EventBus events.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.data.TthmissionJoin;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.CustomConfig;
import com.ixvefen.http.models.ExhibitGroupsBean;
import com.ixvefen.http.models.ExhibitsBean;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.TreasureHuntTaskData;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.TreasureHuntTaskRecyclerViewAdapter;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.arscan.TreasureHuntMyPackageActivity;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.common.LoginDialogFragment;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DateStringUtils;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.util.RsaUtil;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TreasureHuntFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Values placed in Message.arg1 for the handler built in onViewCreated: restoreEx is sent 2.5
     * seconds after a find is posted, restoreEr resets the screen to the scan prompt.
     */
    private static final int restoreEx = 1;
    private static final int restoreEr = 2;
    private static final String FRAGMENT_DIALOG = "dialog";
    /**
     * Set in onAttach and used to leave the screen through onBackPressed on load failures, logout
     * and title-bar taps.
     */
    private Activity activity;
    /**
     * Created in onViewCreated; its pending messages are dropped in onDestroyView and again before
     * each new detection.
     */
    private Handler handler;

    private ImageView ex_image, iv_recognize;
    private TextView text_view_res_name;

    /**
     * Time in milliseconds of the last click that passed the 500 ms guard in onClick.
     */
    private long lastClickTime = 0;

    private int museumId;
    /**
     * Id of the most recent detected exhibit; reused when the fly-away animation ends and when
     * onHiddenChanged posts a find after a video or 3D handoff.
     */
    private int exId = 0;
    /**
     * -1 until a group is opened; while set, show_task and switchTask reload this group's exhibits
     * instead of the group list.
     */
    private int currentGroupId = -1;

    /**
     * The four fly-away animations and their set are built once in rotateAnimation and reused on
     * later finds.
     */
    private RotateAnimation rotateAnim;
    private TranslateAnimation translateAnim;
    private ScaleAnimation scaleAnimation;
    private AnimationSet set;

    private AlphaAnimation alphaAnimationEx;
    /**
     * Set when an exhibit was handed off to video or 3D; on the next show with taskMode 1 the find
     * is posted and the flag cleared.
     */
    private boolean leaveThis = false;

    private ProgressBar progressBar;
    private RelativeLayout treasureHuntTaskLayout;
    private RecyclerView treasure_hunt_task;
    private TextView treasure_hunt_next_page, select_switch, show_task;
    private TextView treasure_hunt_preview_page;

    //当前显示的数据集合
    private ArrayList currentArrayList;
    /**
     * allTaskArrayList holds every exhibit of the current group; trueTaskArrayList holds only
     * those with status 1; either may become currentArrayList.
     */
    private ArrayList<ExhibitsBean.ExhibitBean> allTaskArrayList;
    private ArrayList<ExhibitsBean.ExhibitBean> trueTaskArrayList;
    private ArrayList<ExhibitGroupsBean.DataBean.ExhibitGroupBean> groupBeanArrayList;
    /**
     * The page shown by the list, at most three items; the adapter was built with this same
     * instance, so it is always cleared and refilled in place and never reassigned.
     */
    private ArrayList recordsBeanArrayList;
    private TreasureHuntTaskRecyclerViewAdapter treasureHuntTaskRecyclerViewAdapter;

    /**
     * True shows every exhibit of a group, false only status-1 exhibits; also picks the switch
     * button's background.
     */
    private boolean taskListAll = false;

    /**
     * Zero-based page into currentArrayList at three items per page, so page p covers indices 3p
     * to 3p+2.
     */
    private int pageIndex = 0;

    private ImageView img_top, img_bottom, img_left, img_right;
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation alphaAnimation2;
    /**
     * Stop flag for the blinking-frame loop: when true, the next fade end clears and hides the
     * four frame images and sets it back to false.
     */
    private boolean startAnimation = false;

    /**
     * Result of the last posted find, read when the fly-away animation ends to choose the dialog
     * over opening the exhibit.
     */
    private boolean taskFinished = false;
    /**
     * Lets onHiddenChanged skip reopening the task list on the very first show.
     */
    private boolean firstOpen = true;
    /**
     * Help image URL from the first task record that has one; null until the task loads, and
     * passed to the help dialog.
     */
    private String helpImgurl;

    /**
     * Exhibit picked from the list; tapping iv_recognize feeds its id to the view model as if the
     * scanner had found it.
     */
    public ExhibitsBean.ExhibitBean mExhibitBean = null;

    private LinearLayout ll_back_to_group;

    private ARViewModel viewModel;

    /**
     * Loads the groups for AppConstants.taskId and this museum. On success it resets paging and
     * forces taskListAll to true, then either opens the only group directly or shows the first
     * three groups. Example: 5 groups show groups 0 to 2 with the next-page button visible; 3
     * groups hide it.
     */
    private void getExhibitGroups(int museumId) {
        DisposableSingleObserver<ExhibitGroupsBean.DataBean> observer = new DisposableSingleObserver<ExhibitGroupsBean.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                // The list stays visible on failure so show_task or the back link can retry.
                treasureHuntTaskLayout.setVisibility(View.VISIBLE);
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);
            }

            @Override
            public void onSuccess(ExhibitGroupsBean.DataBean dataBean) {
                recordsBeanArrayList.clear();
                progressBar.setVisibility(View.GONE);

                groupBeanArrayList.clear();
                groupBeanArrayList.addAll(dataBean.getRecords());
                pageIndex = 0;
                recordsBeanArrayList.clear();
                // Forcing the full view here means exhibits opened from the group list start by
                // showing every exhibit, not only status-1 ones.
                taskListAll = true;

                // 当job下只有一个标签时，直接进入展厅列表
                if (groupBeanArrayList.size() == 1) {
                    // The remaining buttons and the back link are set by getExhibitsByGroup's
                    // callback, which hides the back link because only one group exists.
                    getExhibitsByGroup(groupBeanArrayList.get(0).getId());
                } else {
                    currentArrayList = groupBeanArrayList;
                    for (Object o : currentArrayList) {
                        recordsBeanArrayList.add(o);
                        //最多3个
                        if (recordsBeanArrayList.size() == 3) {
                            break;
                        }
                    }
                    treasure_hunt_preview_page.setVisibility(View.GONE);
                    if (currentArrayList.size() <= 3) {
                        treasure_hunt_next_page.setVisibility(View.GONE);
                    } else {
                        treasure_hunt_next_page.setVisibility(View.VISIBLE);
                    }
                    // Groups are not filtered, so the switch is hidden, and this is the top level,
                    // so the back link is hidden too.
                    select_switch.setVisibility(View.INVISIBLE);
                    ll_back_to_group.setVisibility(View.GONE);
                    treasureHuntTaskRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        };
        ApiRepository.getInstance().loadExhibitGroups(observer, AppConstants.taskId, museumId, 1, 20);
    }


    /**
     * Stores the group id before the request so show_task and switchTask can reload the same group
     * even if this request fails.
     */
    private void getExhibitsByGroup(int groupId) {
        currentGroupId = groupId;
        DisposableSingleObserver<ExhibitsBean.DataBean> observer = new DisposableSingleObserver<ExhibitsBean.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                treasureHuntTaskLayout.setVisibility(View.VISIBLE);
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);
            }

            @Override
            public void onSuccess(ExhibitsBean.DataBean dataBean) {
                recordsBeanArrayList.clear();
                progressBar.setVisibility(View.GONE);
                allTaskArrayList.clear();
                trueTaskArrayList.clear();
                allTaskArrayList.addAll(dataBean.getRecords());
                pageIndex = 0;
                recordsBeanArrayList.clear();
                //只显示未完成的任务
                if (taskListAll) {
                    currentArrayList = allTaskArrayList;
                } else {
                    for (ExhibitsBean.ExhibitBean task : allTaskArrayList) {
                        if (task.getStatus() == 1) {
                            trueTaskArrayList.add(task);
                        }
                    }
                    currentArrayList = trueTaskArrayList;
                }
                // Fills the first page with at most three items; an empty filtered list leaves the
                // page empty and both page buttons hidden.
                for (Object o : currentArrayList) {
                    recordsBeanArrayList.add(o);
                    //最多3个
                    if (recordsBeanArrayList.size() == 3) {
                        break;
                    }
                }
                treasure_hunt_preview_page.setVisibility(View.GONE);
                if (currentArrayList.size() <= 3) {
                    treasure_hunt_next_page.setVisibility(View.GONE);
                } else {
                    treasure_hunt_next_page.setVisibility(View.VISIBLE);
                }
                select_switch.setVisibility(View.VISIBLE);

                if (!taskListAll) {
                    select_switch.setBackgroundResource(R.drawable.treasure_hunt_switch);
                } else {
                    select_switch.setBackgroundResource(R.drawable.treasure_hunt_switch_all);
                }

                // The back link is offered only when the group list had more than one group, since
                // a single group was opened automatically.
                if (groupBeanArrayList.size() > 1) {
                    ll_back_to_group.setVisibility(View.VISIBLE);
                } else {
                    ll_back_to_group.setVisibility(View.GONE);
                }
                treasureHuntTaskRecyclerViewAdapter.notifyDataSetChanged();
            }
        };
        ApiRepository.getInstance().loadExhibits(observer, AppConstants.taskId, groupId, 1, 20);
    }

    /**
     * Loads the museum's hunt tasks before joining. A null result or null records leaves the
     * screen. taskMode is set to 3 first and stays 3 if the records list is empty, in which case
     * nothing is joined. Each record sets taskMode to 2 (status 2) or 1, stores its id in
     * AppConstants.taskId and starts its own join, so with several records the last record's
     * values remain.
     */
    private void getTreasureHuntTaskByServer() {

        DisposableSingleObserver<TreasureHuntTaskData.DataBean> observer = new DisposableSingleObserver<TreasureHuntTaskData.DataBean>() {
            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);
                // Leaving the screen on error avoids showing an empty hunt that cannot load.
                activity.onBackPressed();
            }

            @Override
            public void onSuccess(TreasureHuntTaskData.DataBean dataBean) {
                if (dataBean == null || dataBean.getRecords() == null) {
                    activity.onBackPressed();
                    return;
                }
                AppConstants.taskMode = 3;
                for (TreasureHuntTaskData.DataBean.RecordsBean task : dataBean.getRecords()) {
                    if (helpImgurl == null) {
                        helpImgurl = task.getHelpImgUrl();
                    }
                    if (task.getStatus() == 2) {
                        AppConstants.taskMode = 2;
                    } else {
                        AppConstants.taskMode = 1;
                    }
                    AppConstants.taskId = task.getId();

                    // AppConstants.userInfo is read here, so this path assumes a logged-in user;
                    // onHiddenChanged only reaches it when a token exists.
                    postTreasureHuntTaskJoin(AppConstants.userInfo.getUserId(), museumId);
                }
            }
        };
        ApiRepository.getInstance().loadTreasureHuntTask(observer, museumId, null, null, null);
    }

    /**
     * Binds views, click handlers and the list adapter. It must run after onCreate, because the
     * adapter takes recordsBeanArrayList, and before the view-model observer, which reads
     * treasureHuntTaskLayout.
     */
    private void initTreasureHunt(View view) {
        ImageView treasure_hunt_yellow_back = view.findViewById(R.id.treasure_hunt_yellow_back);
        Glide.with(treasure_hunt_yellow_back)
                .load(R.drawable.treasure_hunt_yellow_back)
                .into(treasure_hunt_yellow_back);
        ex_image = view.findViewById(R.id.ex_image);
        TextView show_help = view.findViewById(R.id.show_help);
        RelativeLayout title_bar = view.findViewById(R.id.title_bar);
        TextView treasure_hunt_backpack = view.findViewById(R.id.treasure_hunt_backpack);
        TextView treasure_hunt_map = view.findViewById(R.id.treasure_hunt_map);

        text_view_res_name = view.findViewById(R.id.text_view_res_name);

        ImageView treasure_hunt_close_task = view.findViewById(R.id.treasure_hunt_close_task);
        treasure_hunt_next_page = view.findViewById(R.id.treasure_hunt_next_page);
        progressBar = view.findViewById(R.id.progress_treasure_hunt);
        treasure_hunt_preview_page = view.findViewById(R.id.treasure_hunt_preview_page);
        treasure_hunt_task = view.findViewById(R.id.treasure_hunt_task);
        treasureHuntTaskLayout = view.findViewById(R.id.treasure_hunt_task_layout);
        select_switch = view.findViewById(R.id.select_switch);
        show_task = view.findViewById(R.id.show_task);
        iv_recognize = view.findViewById(R.id.iv_recognize);
        // Sends the picked exhibit's id through the view model; the observer in onViewCreated
        // handles it like a scan, which works because picking an exhibit has already hidden the
        // task list.
        iv_recognize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExhibitBean != null) {
                    viewModel.setArDetectListener(mExhibitBean.getId());
                }
            }
        });
        TextView back_title = view.findViewById(R.id.back_title_text_view_CONGIF);

        treasure_hunt_backpack.setOnClickListener(this);
        treasure_hunt_map.setOnClickListener(this);
        treasure_hunt_close_task.setOnClickListener(this);
        treasure_hunt_next_page.setOnClickListener(this);
        treasure_hunt_preview_page.setOnClickListener(this);
        show_help.setOnClickListener(this);
        select_switch.setOnClickListener(this);
        show_task.setOnClickListener(this);
        title_bar.setOnClickListener(this);

        img_top = view.findViewById(R.id.img_top);
        img_bottom = view.findViewById(R.id.img_bottom);
        img_left = view.findViewById(R.id.img_left);
        img_right = view.findViewById(R.id.img_right);

        ll_back_to_group = view.findViewById(R.id.ll_back_to_group);
        // Returns from an exhibit list to the group list by reloading the groups, which also
        // resets taskListAll to true.
        ll_back_to_group.setOnClickListener(v -> {
            getExhibitGroups(museumId);
        });
        //任务列表
        treasureHuntTaskRecyclerViewAdapter = new TreasureHuntTaskRecyclerViewAdapter(recordsBeanArrayList,
                dataBean -> {
                    // An exhibit closes the list and shows the recognize button for it; a group
                    // drills down into its exhibits.
                    if (dataBean instanceof ExhibitsBean.ExhibitBean) {
                        mExhibitBean = (ExhibitsBean.ExhibitBean) dataBean;
                        treasureHuntTaskLayout.setVisibility(View.GONE);
                        iv_recognize.setVisibility(View.VISIBLE);
                    } else if (dataBean instanceof ExhibitGroupsBean.DataBean.ExhibitGroupBean) {
                        getExhibitsByGroup(((ExhibitGroupsBean.DataBean.ExhibitGroupBean) dataBean).getId());
                    }
                });
        treasure_hunt_task.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        treasure_hunt_task.setAdapter(treasureHuntTaskRecyclerViewAdapter);

        Glide.with(context).load(R.drawable.treasure_hunt_top).into(img_top);
        Glide.with(context).load(R.drawable.treasure_hunt_bottom).into(img_bottom);
        Glide.with(context).load(R.drawable.treasure_hunt_left).into(img_left);
        Glide.with(context).load(R.drawable.treasure_hunt_right).into(img_right);

        // The back label comes from the custom configuration only when it has been loaded;
        // otherwise the layout's own text stays.
        CustomConfig.DataBean customConfig = AppConstants.customConfig;
        if (customConfig != null) {
            back_title.setText(customConfig.getBAK_BTN_LABEL());
        }

    }


    /**
     * The museum id is stored under "level1Id", which onViewCreated reads into museumId.
     */
    public static TreasureHuntFragment newInstance(int level1Id, int selectType) {
        TreasureHuntFragment fragment = new TreasureHuntFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level1Id", level1Id);
        bundle.putInt("select_type", selectType);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Posts a found exhibit with a signed id. A successful post shows the found image with the
     * blinking frame and schedules restoreEx after 2500 ms, whether or not the task is finished. A
     * failed post, or an exception thrown while building the request, returns to the scan prompt
     * and sets startAnimation to stop any blink loop.
     */
    private void postTreasureHuntExhibition(final int exhibitionId, int museumId) {
        DisposableSingleObserver<Boolean> observer = new DisposableSingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                text_view_res_name.setVisibility(View.VISIBLE);
                iv_recognize.setVisibility(View.VISIBLE);
                ex_image.setVisibility(View.GONE);
                startAnimation = true;
                img_top.clearAnimation();
                img_bottom.clearAnimation();
                img_left.clearAnimation();
                img_right.clearAnimation();
                img_top.setVisibility(View.GONE);
                img_bottom.setVisibility(View.GONE);
                img_left.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);
            }

            @Override
            public void onSuccess(Boolean isFinishTask) {
                // Kept until the fly-away animation ends, where it decides between the backpack
                // dialog and opening the exhibit.
                taskFinished = isFinishTask;
                //表示加载成功出图
                startAnimation = false;
                text_view_res_name.setVisibility(View.GONE);
                iv_recognize.setVisibility(View.GONE);
                ex_image.setVisibility(View.VISIBLE);
                img_top.setVisibility(View.VISIBLE);
                img_bottom.setVisibility(View.VISIBLE);
                img_left.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.VISIBLE);
                // The frame blinks until restoreEx fires 2.5 s later, sets startAnimation and
                // starts the fly-away image.
                startAlphaAnimation();
                if (isFinishTask) {
                    Message message = new Message();
                    message.arg1 = restoreEx;
                    handler.sendMessageDelayed(message, 2500);
                } else {
                    Message message = new Message();
                    message.arg1 = restoreEx;
                    handler.sendMessageDelayed(message, 2500);
                }

            }
        };

        // Example: exhibit 42 gives "exhibitId=42&key=" followed by the MD5 hex of "exhibitId=42",
        // and that whole string is RSA-encrypted with the public key before sending.
        String format = "exhibitId=" + exhibitionId;
        String md5 = format + "&key=" + DateStringUtils.md5Hex(format);
        try {
            // Only exceptions thrown while encrypting or starting the call reach the catch block;
            // request failures arrive in onError.
            ApiRepository.getInstance().postTreasureExData(observer, museumId,
                    exhibitionId, RsaUtil.encryptByPublicKey(md5));
        } catch (Exception e) {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            text_view_res_name.setVisibility(View.VISIBLE);
            iv_recognize.setVisibility(View.VISIBLE);
            ex_image.setVisibility(View.GONE);
            startAnimation = true;
            img_top.clearAnimation();
            img_bottom.clearAnimation();
            img_left.clearAnimation();
            img_right.clearAnimation();
            img_top.setVisibility(View.GONE);
            img_bottom.setVisibility(View.GONE);
            img_left.setVisibility(View.GONE);
            img_right.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Joins the hunt for this user and museum, then loads the group list. A failed join only shows
     * the error, so the page stays empty and the next onHiddenChanged(false) with a token tries
     * again.
     */
    private void postTreasureHuntTaskJoin(int userId, int museumId) {
        DisposableSingleObserver<NoReturn> observer = new DisposableSingleObserver<NoReturn>() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);
            }

            @Override
            public void onSuccess(NoReturn noReturn) {

                getExhibitGroups(museumId);
            }
        };
        ApiRepository.getInstance().joinTreasureMission(observer, new TthmissionJoin(userId, museumId));
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The context passed to onAttach is the host activity, which this cast relies on.
        activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        // A found treasure's animation, still waiting to start, goes with the view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Close, show-task and title-bar taps are handled before the 500 ms double-click guard, so
     * they always respond; every other button is dropped if tapped within 500 ms of the last
     * accepted tap.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.treasure_hunt_close_task) {
            treasureHuntTaskLayout.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.show_task) {
            // Reopens the current group if one was opened, otherwise the group list, and shows the
            // list while hiding the recognize button.
            if (currentGroupId != -1) {
                getExhibitsByGroup(currentGroupId);
            } else {
                getExhibitGroups(museumId);
            }
            // While the list is visible the view-model observer ignores detections, so reopening
            // it pauses scanning results.
            treasureHuntTaskLayout.setVisibility(View.VISIBLE);
            iv_recognize.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.title_bar) {
            activity.onBackPressed();
            return;
        }
        //防止连续点击
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.select_switch:
                if (currentArrayList == null) {
                    break;
                }
                // Switching between all and status-1 exhibits is only allowed when taskMode is 1.
                if (AppConstants.taskMode == 1) {
                    switchTask();
                }
                break;
            //显示帮助
            case R.id.show_help:
                // The child fragment manager ties the help dialog to this fragment's lifecycle.
                FragmentManager manager = getChildFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("url", helpImgurl);
                TreasureHuntHelpFragmentDialog helpFragment
                        = new TreasureHuntHelpFragmentDialog();
                helpFragment.setArguments(bundle);
                helpFragment.show(manager, "TreasureHuntHelpFragmentDialog");
                break;
            case R.id.treasure_hunt_backpack:
                // refreshPackage is reset before opening the backpack, which is started with
                // request code 10051 and the museum and task ids.
                AppConstants.refreshPackage = false;
                startActivityForResult(new Intent(context, TreasureHuntMyPackageActivity.class)
                        .putExtra("MUSEUM_ID_TAG", museumId)
                        .putExtra("TASK_ID_TAG", AppConstants.taskId), 10051);
                break;
            case R.id.treasure_hunt_map:
                ((ArMainActivity) getActivity()).showMapFragment();
                break;
            //任务列表下一页
            case R.id.treasure_hunt_next_page:
                if (currentArrayList == null) {
                    break;
                }
                // Example with 8 items: from page 0, pageIndex becomes 1 and indices 3 to 5 are
                // shown; one more tap shows 6 and 7 and hides the next button because 2*3+3 = 9 >=
                // 8.
                recordsBeanArrayList.clear();
                pageIndex++;
                if (!taskListAll) {
                    select_switch.setBackgroundResource(R.drawable.treasure_hunt_switch);
                } else {
                    select_switch.setBackgroundResource(R.drawable.treasure_hunt_switch_all);
                }
                for (int i = 0; i < currentArrayList.size(); i++) {
                    Object recordsBean = currentArrayList.get(i);
                    //3个每页
                    if (i >= pageIndex * 3 && i < pageIndex * 3 + 3) {
                        recordsBeanArrayList.add(recordsBean);
                    }
                    //最多三个
                    if (recordsBeanArrayList.size() == 3) {
                        break;
                    }
                }
                // The next button is only hidden here; previous-page taps show it again.
                if (pageIndex * 3 + 3 >= currentArrayList.size()) {
                    treasure_hunt_next_page.setVisibility(View.GONE);
                }
                if (treasure_hunt_preview_page.getVisibility() != View.VISIBLE) {
                    treasure_hunt_preview_page.setVisibility(View.VISIBLE);
                }
                treasureHuntTaskRecyclerViewAdapter.notifyDataSetChanged();
                break;
            //任务列表上一页
            case R.id.treasure_hunt_preview_page:
                if (currentArrayList == null) {
                    break;
                }
                recordsBeanArrayList.clear();
                // The range test alone limits the page to three items, so no early break is
                // needed; reaching page 0 hides the previous button.
                pageIndex--;
                for (int i = 0; i < currentArrayList.size(); i++) {
                    //3个每页
                    if (i >= pageIndex * 3 && i < pageIndex * 3 + 3) {
                        recordsBeanArrayList.add(currentArrayList.get(i));
                    }
                }
                if (pageIndex == 0) {
                    treasure_hunt_preview_page.setVisibility(View.GONE);
                }
                if (treasure_hunt_next_page.getVisibility() != View.VISIBLE) {
                    treasure_hunt_next_page.setVisibility(View.VISIBLE);
                }
                treasureHuntTaskRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Flips between all and status-1 exhibits and reloads the open group so the new filter is
     * applied; with no group opened, only the flag changes.
     */
    private void switchTask() {
        //切换是否查看全部
        taskListAll = !taskListAll;
        if (currentGroupId != -1) {
            getExhibitsByGroup(currentGroupId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_treasure_hunt, container, false);
    }

    /**
     * The lists are created only when null, so they survive the view being destroyed and recreated
     * while the fragment instance lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (recordsBeanArrayList == null) {
            recordsBeanArrayList = new ArrayList();
        }
        if (allTaskArrayList == null) {
            allTaskArrayList = new ArrayList<>();
        }
        if (trueTaskArrayList == null) {
            trueTaskArrayList = new ArrayList<>();
        }
        if (groupBeanArrayList == null) {
            groupBeanArrayList = new ArrayList<>();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created on the main thread in onViewCreated, so messages run on the main looper; it must
        // exist before any find is posted.
        handler = new Handler(msg -> {
            switch (msg.arg1) {
                // After a posted find: stops the blink loop, hides the frame, starts the fly-away
                // image and shows the scan prompt again.
                case restoreEx:
                    startAnimation = true;
                    img_top.clearAnimation();
                    img_bottom.clearAnimation();
                    img_left.clearAnimation();
                    img_right.clearAnimation();
                    img_top.setVisibility(View.GONE);
                    img_bottom.setVisibility(View.GONE);
                    img_left.setVisibility(View.GONE);
                    img_right.setVisibility(View.GONE);
                    rotateAnimation();
                    text_view_res_name.setVisibility(View.VISIBLE);
                    iv_recognize.setVisibility(View.VISIBLE);
                    break;
                // Resets to the scan prompt with the "please scan" text, without the fly-away
                // animation.
                case restoreEr:
                    //重新扫描
                    startAnimation = true;
                    img_top.clearAnimation();
                    img_bottom.clearAnimation();
                    img_left.clearAnimation();
                    img_right.clearAnimation();
                    img_top.setVisibility(View.GONE);
                    img_bottom.setVisibility(View.GONE);
                    img_left.setVisibility(View.GONE);
                    img_right.setVisibility(View.GONE);
                    text_view_res_name.setText(getText(R.string.please_scan));
                    text_view_res_name.setVisibility(View.VISIBLE);
                    iv_recognize.setVisibility(View.VISIBLE);
                default:
                    break;
            }
            return true;
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            museumId = bundle.getInt("level1Id");
        }
        // The view model is scoped to the activity, so scan ids set elsewhere in the activity
        // reach this observer.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);
        initTreasureHunt(view);
        // Detections are ignored while the task list is showing. A non-null id replaces exId,
        // drops any pending restoreEx so an old timer cannot reset the new find, and fetches the
        // exhibit; a null id returns to the scan prompt.
        viewModel.getArDetectListener().observe(getViewLifecycleOwner(), id -> {
            if (treasureHuntTaskLayout.getVisibility() != View.VISIBLE) {
                if (id != null) {
                    exId = id;
                    handler.removeCallbacksAndMessages(null);
                    getMessage(id);
                } else {
                    //重新扫描
                    startAnimation = true;
                    ex_image.setVisibility(View.GONE);
                    img_top.clearAnimation();
                    img_bottom.clearAnimation();
                    img_left.clearAnimation();
                    img_right.clearAnimation();
                    img_top.setVisibility(View.GONE);
                    img_bottom.setVisibility(View.GONE);
                    img_left.setVisibility(View.GONE);
                    img_right.setVisibility(View.GONE);
                    text_view_res_name.setText(getText(R.string.please_scan));
                    text_view_res_name.setVisibility(View.VISIBLE);
                    iv_recognize.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs the show logic once for the first display: login prompt, first load and the
        // returning-from-handoff check.
        onHiddenChanged(false);

    }

    /**
     * Plays the found image's fly-away: a 720-degree spin about its centre, the scale_back
     * resource animation, a move by -37% of the parent's width and +56% of its height, and a fade
     * from 1 to 0.5. The set's 1000 ms duration is applied to its children, so the flight lasts
     * one second. When it ends, a second fade runs, then the image is hidden and the dialog or
     * exhibit request follows.
     */
    private void rotateAnimation() {
        // Once built, the same set and listener are replayed, so later finds use the animations
        // created on the first one.
        if (set != null || rotateAnim != null || scaleAnimation != null || translateAnim != null || alphaAnimationEx != null) {
            //动画已创建过，直接播放
            ex_image.startAnimation(set);
            return;
        }
        rotateAnim = new RotateAnimation(
                0,
                720,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.scale_back);
        translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.37f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.56f);
        translateAnim.setDuration(5000);

        alphaAnimationEx = new AlphaAnimation(1f, 0.5f);
        alphaAnimationEx.setDuration(5000);
        alphaAnimationEx.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing the set's.
        set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnim);
        set.addAnimation(alphaAnimationEx);

        set.setFillAfter(true);
        set.setDuration(1000);
        //动画监听
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //结束动画
                AlphaAnimation alphaAnimationRestore = new AlphaAnimation(0.5f, 0f);

                Animation.AnimationListener restoreListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //动画加载完相关操作
                        ex_image.clearAnimation();
                        ex_image.setVisibility(View.GONE);
                        if (taskFinished) {
                            ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance("您已完成当前任务,去背包看看？",
                                    museumId);
                            confirmationDialogFragment.show(getChildFragmentManager(), FRAGMENT_DIALOG);
                        } else {
                            // exId is read at this point, so it is the most recent detected
                            // exhibit when the animation ends.
                            viewModel.setOpenLevel3Message(exId);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                alphaAnimationRestore.setAnimationListener(restoreListener);
                ex_image.clearAnimation();
                ex_image.startAnimation(alphaAnimationRestore);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        set.setAnimationListener(animationListener);
        ex_image.startAnimation(set);

    }

    /**
     * Called by the fragment manager on show and hide, and directly from onViewCreated and
     * loginStatus. When shown without a token it asks for login. With a token and an empty page it
     * starts loading: taskMode 1 joins at once, other modes fetch the task first. It then posts a
     * find left from a video or 3D handoff when taskMode is 1, or after the first show reopens the
     * list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && TextUtils.isEmpty(AppConstants.userToken)) {
            // Nothing can load without a token, so the spinner is hidden while the login dialog is
            // up.
            progressBar.setVisibility(View.GONE);
            FragmentManager manager = getChildFragmentManager();
            LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance();
            loginDialogFragment.show(manager, "fragment_edit_name");
        }
        if (!hidden) {
            if (recordsBeanArrayList.size() == 0 && !TextUtils.isEmpty(AppConstants.userToken)) {
                if (AppConstants.taskMode == 1) {
                    postTreasureHuntTaskJoin(AppConstants.userInfo.getUserId(), museumId);
                } else {
                    getTreasureHuntTaskByServer();
                }
            }

        }

        if (!hidden) {
            if (leaveThis && AppConstants.taskMode == 1) {
                leaveThis = false;
                postTreasureHuntExhibition(exId, museumId);
            } else if (!TextUtils.isEmpty(AppConstants.userToken)) {
                if (!firstOpen) {
                    // performClick goes through onClick's show_task branch, which is not subject
                    // to the double-click guard.
                    show_task.performClick();
                }
                firstOpen = false;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so login events sent while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume brings the task list back in front of the scanner.
        if (treasureHuntTaskLayout.getVisibility() != View.VISIBLE) {
            treasureHuntTaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 6000 shows the spinner and reruns the show logic to load the hunt; code 6001 leaves the
     * screen, but only when the token is now empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatus(LabeledCode labeledCode) {
        if (labeledCode.getCode() == 6000) {
            progressBar.setVisibility(View.VISIBLE);
            onHiddenChanged(false);
        } else if (labeledCode.getCode() == 6001) {
            //登出后退出当前页面
            if (TextUtils.isEmpty(AppConstants.userToken)) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Blinks the four frame images by alternating two 290 ms fades between opacity 1.0 and 0.4,
     * each fade's end listener starting the other. The loop runs until startAnimation is true at a
     * fade's end, which clears and hides the frame and sets the flag back to false. Both fades are
     * built once, and each call restarts the loop with the fade-out.
     */
    private void startAlphaAnimation() {
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
            alphaAnimation2 = new AlphaAnimation(0.4f, 1.0f);
            alphaAnimation.setDuration(290);
            alphaAnimation2.setDuration(290);
            alphaAnimation.setFillAfter(true);
            alphaAnimation2.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checking the flag at each fade end means a stop request takes effect within
                    // one 290 ms fade.
                    if (startAnimation) {
                        startAnimation = false;
                        img_top.clearAnimation();
                        img_bottom.clearAnimation();
                        img_left.clearAnimation();
                        img_right.clearAnimation();
                        img_top.setVisibility(View.GONE);
                        img_bottom.setVisibility(View.GONE);
                        img_left.setVisibility(View.GONE);
                        img_right.setVisibility(View.GONE);
                        return;
                    }

                    img_top.startAnimation(alphaAnimation2);
                    img_bottom.startAnimation(alphaAnimation2);
                    img_left.startAnimation(alphaAnimation2);
                    img_right.startAnimation(alphaAnimation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (startAnimation) {
                        startAnimation = false;
                        img_top.clearAnimation();
                        img_bottom.clearAnimation();
                        img_left.clearAnimation();
                        img_right.clearAnimation();
                        img_top.setVisibility(View.GONE);
                        img_bottom.setVisibility(View.GONE);
                        img_left.setVisibility(View.GONE);
                        img_right.setVisibility(View.GONE);
                        return;
                    }
                    img_top.startAnimation(alphaAnimation);
                    img_bottom.startAnimation(alphaAnimation);
                    img_left.startAnimation(alphaAnimation);
                    img_right.startAnimation(alphaAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }

        img_top.startAnimation(alphaAnimation);
        img_bottom.startAnimation(alphaAnimation);
        img_left.startAnimation(alphaAnimation);
        img_right.startAnimation(alphaAnimation);

    }

    /**
     * Dialog shown when the last find finished the task. The positive button opens the backpack
     * for the museum id in its arguments with request code 10051, and the negative button
     * dismisses even after state has been saved.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String ARG_MESSAGE = "message";
        private static final String ARG_MUSEUM_ID = "museum_id";

        public static ConfirmationDialogFragment newInstance(String message, int museumId) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            args.putInt(ARG_MUSEUM_ID, museumId);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle arguments = getArguments();
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setPositiveButton("确定",
                            (dialog, which) -> {
                                if (arguments != null) {
                                    AppConstants.refreshPackage = false;
                                    startActivityForResult(new Intent(getContext(), TreasureHuntMyPackageActivity.class)
                                            .putExtra("MUSEUM_ID_TAG", arguments.getInt(ARG_MUSEUM_ID)), 10051);
                                }

                            }
                    )
                    .setNegativeButton("取消",
                            (dialog, which) -> dismissAllowingStateLoss()
                    )
                    .create();
            // Without arguments it falls back to a generic backpack prompt.
            if (arguments != null) {
                alertDialog.setMessage(arguments.getString(ARG_MESSAGE));
            } else {
                alertDialog.setMessage("去背包看看？");
            }

            return alertDialog;
        }
    }

    /**
     * Brings back the task list and hides the recognize button; the null checks let it run before
     * initTreasureHunt has bound the views.
     */
    public void reset() {
        if (treasureHuntTaskLayout != null)
            treasureHuntTaskLayout.setVisibility(View.VISIBLE);
        if (iv_recognize != null)
            iv_recognize.setVisibility(View.GONE);
    }

    /**
     * Loads a detected exhibit's details. An unfollowed video is packed into a ChildBean and
     * posted over EventBus; a 3D model URL is stored in AppConstants and its id passed to the view
     * model. Both set leaveThis, so the find is posted when this fragment is shown again. Any
     * other exhibit is posted at once when taskMode is 1. In every success case the first image,
     * or an empty string when there is none, loads into ex_image.
     */
    public void getMessage(int exhibitsId) {
        DisposableSingleObserver<Level3Message.DataBean> observer = new DisposableSingleObserver<Level3Message.DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorToaster.showError(e, TreasureHuntFragment.this.context);

                // On failure a default image and the blinking frame are shown, and in taskMode 1
                // the find is still posted with the id that was scanned.
                Glide.with(TreasureHuntFragment.this.context)
                        .load(R.drawable.default_squre_image)
                        .apply(MuseumApplication.squareOptions)
                        .into(ex_image);
                ex_image.setVisibility(View.VISIBLE);
                img_top.setVisibility(View.VISIBLE);
                img_bottom.setVisibility(View.VISIBLE);
                img_left.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.VISIBLE);
                startAlphaAnimation();

                if (AppConstants.taskMode == 1) {
                    postTreasureHuntExhibition(exhibitsId, museumId);
                }
            }

            @Override
            public void onSuccess(final Level3Message.DataBean dataBean) {
                String contentImage = "";
                // contentImage stays empty when the exhibit has no images.
                if (dataBean.getImages().size() > 0) {
                    contentImage = dataBean.getImages().get(0).getUrl();
                }
                boolean canBack = false;
                // A video is handed off only when its URL is non-empty and isFollow is false; a
                // following video falls through to the 3D check.
                if (!TextUtils.isEmpty(dataBean.getArVideo().getUrl()) &&
                        dataBean.getArParam().isIsFollow() == false) {
                    // 视频文件
                    MuseumResource.DataBean.RecordsBean.ChildBean childBean = new MuseumResource.DataBean.RecordsBean.ChildBean();
                    childBean.setFollow(false);
                    childBean.setTakePhoto(dataBean.getArParam().isIsTakePhoto());
                    childBean.setArVideo(dataBean.getArVideo());
                    childBean.setLv3Id(dataBean.getExhibitId());
                    childBean.setLv3Name(dataBean.getName());
                    childBean.setX(dataBean.getArParam().getX());
                    childBean.setY(dataBean.getArParam().getY());
                    childBean.setZ(dataBean.getArParam().getZ());
                    childBean.setScale(dataBean.getArParam().getScale());
                    leaveThis = true;
                    EventBus.getDefault().post(childBean);
                    // canBack stays false here, and the same value is passed in the 3D branch.
                    viewModel.setCanBack(canBack);
                } else if (!TextUtils.isEmpty(dataBean.getFbx3D())) {
                    leaveThis = true;
                    AppConstants.fbx3dUrl = dataBean.getFbx3D();
                    viewModel.setThreePath(exhibitsId);
                    viewModel.setCanBack(canBack);
                } else {
                    if (AppConstants.taskMode == 1) {
                        postTreasureHuntExhibition(exhibitsId, museumId);
                    }
                }
                Glide.with(TreasureHuntFragment.this.context)
                        .load(contentImage)
                        .into(ex_image);
            }
        };

        ApiRepository.getInstance().loadLevel3Message(observer, exhibitsId, 1);
    }

}
