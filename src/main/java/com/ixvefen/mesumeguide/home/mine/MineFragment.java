/*
 * Shows the personal-center screen: the current user's avatar, name and bound phone, plus entries
 * that open other screens. onViewCreated binds the views and click listeners through initView, and
 * onResume then refreshes the header from the static AppConstants.userInfo and userData, so the
 * view fields must be bound before onResume runs. Every click goes through onClick, which drops
 * repeats within a second. Binding, feedback, sharing and settings open directly; every other
 * entry opens the login screen while AppConstants.userToken is empty. Several entries also log a
 * MobclickAgent "system_event" carrying a behaviourkey.
 */
package com.ixvefen.mesumeguide.home.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.user.BindMobileActivity;
import com.ixvefen.mesumeguide.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.user.MyTreasureHuntTaskMuseumActivity;
import com.ixvefen.mesumeguide.user.SystemActivity;
import com.ixvefen.mesumeguide.user.collectCommentHistory.Level1PageActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的， “个人中心”的主页
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the column count in the arguments bundle.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Time in milliseconds of the last accepted click, shared by every view wired to onClick;
     * starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    private RoundedImageView avatarView;

    private TextView nameView;
    private LinearLayout bindMobileLayout;
    private TextView mobileView;
    /**
     * Shown and hidden together with bindMobileLayout, depending on whether userInfo is set.
     */
    private View  mobileContainer;


    /**
     * Fills the header from AppConstants. With userInfo set, it shows both phone rows and uses the
     * nickname as the name, or the phone when the nickname is empty. Without userInfo, it restores
     * the default avatar and login prompt and hides the phone rows. It reads view fields, so
     * initView must have run.
     */
    private void updateUserInfo() {
        if (AppConstants.userInfo != null) {

            bindMobileLayout.setVisibility(View.VISIBLE);
            mobileContainer.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(AppConstants.userInfo.getNickname())){
                nameView.setText(AppConstants.userInfo.getPhone());
            }else{
                nameView.setText(AppConstants.userInfo.getNickname());
            }

            // The avatar comes from userData, which can be null even when userInfo is set; in
            // that case the previous image stays.
            if (AppConstants.userData != null) {
                Glide.with(context).load(AppConstants.userData.getAvatarurl()).apply(MuseumApplication.squareOptions).into(avatarView);
            }

            // With a phone bound, the bind row is made unclickable, so its taps no longer reach
            // onClick. This holds only because it runs after initView: setOnClickListener makes a
            // view clickable again.
            if (!TextUtils.isEmpty(AppConstants.userInfo.getPhone())) {
                mobileView.setText(AppConstants.userInfo.getPhone());
                bindMobileLayout.setClickable(false);
            } else {
                // With no phone, the row shows the no_bind text and stays clickable, so a tap
                // leads to BindMobileActivity.
                mobileView.setText(context.getString(R.string.no_bind));
                bindMobileLayout.setClickable(true);
            }

        } else {
            avatarView.setImageResource(R.drawable.define_header);
            nameView.setText(getString(R.string.login_registered));
            bindMobileLayout.setVisibility(View.GONE);
            mobileContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view of fragment_mine and routes all their clicks to this fragment's onClick.
     * Only the views read later are kept in fields; onClick tells the others apart by id.
     */
    private void initView(View rootView) {
        avatarView = rootView.findViewById(R.id.roundedImageView_mine);
        nameView = rootView.findViewById(R.id.textView_mine);
        TextView cardsView = rootView.findViewById(R.id.textView_card);
        TextView collectView = rootView.findViewById(R.id.textView_collect);
        LinearLayout tracksView = rootView.findViewById(R.id.linearLayout_tracks);
        LinearLayout myCommentView = rootView.findViewById(R.id.linearLayout_comment);
        LinearLayout shareView = rootView.findViewById(R.id.linearLayout_shareapp);
        LinearLayout feedbackView = rootView.findViewById(R.id.linearLayout_feedback);
        LinearLayout systemView = rootView.findViewById(R.id.linearLayout_system);

        bindMobileLayout = rootView.findViewById(R.id.linearLayoutBindMobile);
        mobileView = rootView.findViewById(R.id.textViewUserMobile);
        mobileContainer = rootView.findViewById(R.id.mobile);

        avatarView.setOnClickListener(this);
        cardsView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        tracksView.setOnClickListener(this);
        myCommentView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        systemView.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);

        // The task entry works only for the "cn" language; for any other language it is hidden and
        // gets no listener. AppConstants.language must not be null here.
        if (AppConstants.language.equals("cn")) {
            rootView.findViewById(R.id.linearLayout_my_task).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.linearLayout_my_task).setVisibility(View.GONE);

        }


    }

    /**
     * Puts columnCount into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MineFragment newInstance(int columnCount) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // A fresh map per click carries the behaviourkey for the analytics event.
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // ignore clicks that follow within one second
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        // Example: a click at 5000 ms is taken and stored. One at 5800 ms is dropped without
        // moving the mark. One at 6000 ms passes, since 6000 - 5000 is not below 1000.
        lastClickTime = System.currentTimeMillis();

        // The outer cases are open to everyone; only the default branch checks for a token.
        switch (view.getId()) {

            //绑定手机
            case R.id.linearLayoutBindMobile:
                startActivity(new Intent(context, BindMobileActivity.class));
                break;

            case R.id.linearLayout_feedback:
                hashMap.put("behaviourkey", "sys_feedback");
                MobclickAgent.onEvent(context, "system_event", hashMap);
                startActivity(new Intent(context, FeedBackActivity.class));
                break;

            // The share dialog is shown as a child fragment of this one.
            case R.id.linearLayout_shareapp:
                FragmentManager fm = getChildFragmentManager();
                ShareDialogFragment.newInstance(context.getString(R.string.app_name),
                        "https://museum-guide.example/",
                        "",
                        "",
                        null).show(fm, "fragment_edit_name");

                hashMap.put("behaviourkey", "sys_shareapp");
                MobclickAgent.onEvent(context, "system_event", hashMap);
                break;

            //系统设置
            case R.id.linearLayout_system:
                startActivity(new Intent(context, SystemActivity.class));
                hashMap.put("behaviourkey", "sys_setting");
                MobclickAgent.onEvent(context, "system_event", hashMap);
                break;

            // The avatar, name, comment, task, tracks, card and collect views all land here.
            // Without a token, any of them opens LoginActivity. With a token, the avatar and name
            // reach the inner default and do nothing.
            default:
                // the remaining entries need a logged-in user
                if (TextUtils.isEmpty(AppConstants.userToken)) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    switch (view.getId()) {
                        case R.id.linearLayout_comment:
                            // The same activity is opened with pageId 1 here, 2 for tracks and 0
                            // for collect.
                            startActivity(new Intent(context, Level1PageActivity.class).putExtra("pageId", 1));
                            hashMap.put("behaviourkey", "sys_mycomment");
                            MobclickAgent.onEvent(context, "system_event", hashMap);
                            break;

                        case R.id.linearLayout_my_task:
                            startActivity(new Intent(context, MyTreasureHuntTaskMuseumActivity.class));
                            hashMap.put("behaviourkey", "sys_mytask");
                            MobclickAgent.onEvent(context, "system_event", hashMap);
                            break;

                        case R.id.linearLayout_tracks:
                            startActivity(new Intent(context, Level1PageActivity.class).putExtra("pageId", 2));
                            hashMap.put("behaviourkey", "sys_myhistory");
                            MobclickAgent.onEvent(context, "system_event", hashMap);
                            break;

                        case R.id.textView_card:
                            // The card entry shows ComingSoonDialog in the child fragment manager
                            // and logs no event.
                            new ComingSoonDialog().show(getChildFragmentManager(), "10010to");
                            break;

                        case R.id.textView_collect:
                            startActivity(new Intent(context, Level1PageActivity.class).putExtra("pageId", 0));
                            break;

                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are bound later in onViewCreated.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh as updateUserInfo, but reading the avatar from userInfo.
        if (AppConstants.userInfo != null) {
            mobileContainer.setVisibility(View.VISIBLE);
            bindMobileLayout.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(AppConstants.userInfo.getNickname())){
                nameView.setText(AppConstants.userInfo.getPhone());
            }else{
                nameView.setText(AppConstants.userInfo.getNickname());
            }

            Glide.with(context).load(AppConstants.userInfo.getAvatarUrl()).apply(MuseumApplication.squareOptions).into(avatarView);

            if (!TextUtils.isEmpty(AppConstants.userInfo.getPhone())) {
                mobileView.setText(AppConstants.userInfo.getPhone());
            } else {
                mobileView.setText(context.getString(R.string.no_bind));
            }


        } else {
            // When logged out, the default avatar is loaded through Glide here, and updateUserInfo
            // below sets it again directly.
            Glide.with(context).load(R.drawable.define_header).into(avatarView);
            nameView.setText(getString(R.string.login_registered));
            bindMobileLayout.setVisibility(View.GONE);
            mobileContainer.setVisibility(View.GONE);
        }

        // Runs after the block above and overrides it, so the avatar ends up from userData when
        // that is present.
        updateUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Binding here, before onResume, is what lets onResume and updateUserInfo use the view
        // fields.
        initView(rootView);
    }

    /**
     * Must stay public and static so the fragment manager can recreate it through its no-argument
     * constructor.
     */
    public static class ComingSoonDialog extends DialogFragment {


        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A fixed message with one button; its empty handler relies on AlertDialog dismissing
            // itself when a button is pressed.
            return new AlertDialog.Builder(getActivity())
                    .setMessage("此功能暂未开放")
                    .setNegativeButton(R.string.ok, (dialog, which) -> {
                    })
                    .create();
        }
    }

}
