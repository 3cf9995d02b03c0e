/*
 * Offers a bottom-anchored grid of five share targets and tries to send one link card, with a
 * title, a thumbnail and a shortened description, to the chosen target through the Umeng share
 * API. The share data arrives in the arguments set by newInstance and is read in onViewCreated. A
 * click records its position in selectedPosition and asks for storage permissions if neither is
 * granted. shareByPosition then logs analytics events for some targets and calls shareToPlatform.
 * The dialog dismisses itself when the share reports a result or when control comes back through
 * onActivityResult.
 */
package com.ixvefen.mesumeguide.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.UrlUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogFragment extends ActivityDialogFragment {
    /**
     * requestStoragePermissions and onRequestPermissionsResult share this request code to
     * recognise the storage permission answer.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1001;
    /**
     * This is the backing list for the grid adapter, filled by loadShareItems; each entry has an
     * "image" drawable id and a "text" label.
     */
    private List<Map<String, Object>> shareItems;
    /**
     * 分享的链接
     */
    private String shareUrl = "";
    /**
     * 分享标题
     */
    private String shareTitle = "云观博";
    /**
     * 分享内容
     */
    private String shareDescription = "";
    /**
     * 图片地址
     */
    private String imageUrl = "";
    // 朋友圈，微信，微博，QQ空间，QQ; none (-1) until the user picks one
    private int selectedPosition = -1;
    /**
     * Analytics events are sent only when this is non-empty.
     */
    private String eventId = null;

    public ShareDialogFragment() {
    }

    public static ShareDialogFragment newInstance(String nameMain, String url, String imgUrl,
            String description, String eventId) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        // Keys must match those read in onViewCreated, where a missing key yields null and
        // replaces the field's default.
        args.putString("nameMain", nameMain);
        args.putString("url", url);
        args.putString("imgUrl", imgUrl);
        args.putString("desC", description);
        args.putString("stringId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dismisses first, then forwards the result to UMShareAPI so the share SDK can deliver its
        // callback after the target app returns.
        dismissAllowingStateLoss();
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_fragment_share, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_share, container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // Only the first result is checked, which is the write permission given the request
            // order. If the request came from onViewCreated, selectedPosition is still -1 and
            // shareByPosition does nothing; a request from a click shares to the target that was
            // clicked.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareByPosition(selectedPosition);
            } else {
                Toast.makeText(
                        activity,
                        activity.getString(R.string.request_storage_permission),
                        Toast.LENGTH_LONG
                ).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each value replaces its default even when the key is absent, so any of these fields
            // can become null.
            shareUrl = bundle.getString("url");
            imageUrl = bundle.getString("imgUrl");
            shareTitle = bundle.getString("nameMain");
            shareDescription = bundle.getString("desC");
            eventId = bundle.getString("stringId");
            if (shareDescription != null) {
                // Descriptions longer than 30 chars are cut to their first 30, so a 45-char text
                // keeps chars 0 to 29. An empty one becomes the app name, and null is left as it
                // is.
                if (shareDescription.length() > 30) {
                    shareDescription = shareDescription.substring(0, 30);
                } else {
                    if (shareDescription.equals("")) {
                        shareDescription = getString(R.string.app_name);
                    }
                }
            }
        }
        GridView gridView = view.findViewById(R.id.gridView);
        TextView cancelTextView = view.findViewById(R.id.linearLayoutCancle);
        // Cancel uses the allowing-state-loss dismiss, like every other close path in this class.
        cancelTextView.setOnClickListener(v -> dismissAllowingStateLoss());
        TextView titleText = view.findViewById(R.id.titleText);
        shareItems = new ArrayList<>();
        // R.string.share is used as a format string, with the title as its argument.
        titleText.setText(String.format(getString(R.string.share), shareTitle));
        loadShareItems();
        String[] from = new String[] {"image", "text"};
        int[] to = new int[] {R.id.image, R.id.text};
        SimpleAdapter simpleAdapter =
                new SimpleAdapter(activity, shareItems, R.layout.share_gride_item, from, to);
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new ShareItemClickListener());
        // 文件权限请求
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks up front only when both read and write are denied; the answer arrives in
            // onRequestPermissionsResult before any target has been chosen.
            int permissionCheckWrite = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            int permissionCheckRead = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED
                    && permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
            }
        }
    }

    private void requestStoragePermissions() {
        // Write is requested before read, which is the order onRequestPermissionsResult relies on
        // when it inspects only grantResults[0].
        requestPermissions(
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_CODE_STORAGE_PERMISSION
        );
    }

    /**
     * Positions follow loadShareItems and map to WEIXIN_CIRCLE, WEIXIN, SINA, QZONE and QQ in
     * turn. Targets 0, 1 and 4 first log a detail event keyed by eventId and then a behaviour
     * event, while 2 and 3 log nothing. A value of -1, or any other value, does nothing.
     */
    private void shareByPosition(int position) {
        switch (position) {
            case 0:
                // The detail event carries eventId under a target-specific key plus the behaviour
                // key; the second event repeats only the behaviour key under EVENT_BEHAVIOUR.
                if (!TextUtils.isEmpty(eventId)) {
                    Map<String, String> detailEvent = new HashMap<>();
                    detailEvent.put("lv3_wxmomentshare_detail", eventId);
                    detailEvent.put("behaviourkey", "wxmomentshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_DETAIL,
                            detailEvent
                    );
                    Map<String, String> behaviourEvent = new HashMap<>();
                    behaviourEvent.put("behaviourkey", "wxmomentshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_BEHAVIOUR,
                            behaviourEvent
                    );
                }
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                if (!TextUtils.isEmpty(eventId)) {
                    Map<String, String> detailEvent = new HashMap<>();
                    detailEvent.put("lv3_wxshare_detail", eventId);
                    detailEvent.put("behaviourkey", "wxshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_DETAIL,
                            detailEvent
                    );
                    Map<String, String> behaviourEvent = new HashMap<>();
                    behaviourEvent.put("behaviourkey", "wxshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_BEHAVIOUR,
                            behaviourEvent
                    );
                }
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case 3:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case 4:
                if (!TextUtils.isEmpty(eventId)) {
                    Map<String, String> detailEvent = new HashMap<>();
                    detailEvent.put("lv3_qqshare_detail", eventId);
                    detailEvent.put("behaviourkey", "qqshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_DETAIL,
                            detailEvent
                    );
                    Map<String, String> behaviourEvent = new HashMap<>();
                    behaviourEvent.put("behaviourkey", "qqshare");
                    MobclickAgent.onEvent(
                            activity,
                            AppConstants.EVENT_BEHAVIOUR,
                            behaviourEvent
                    );
                }
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * 生成分享平台列表
     *
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> loadShareItems() {
        // Both arrays must keep the same order and length as the cases in shareByPosition, since
        // the grid position is the only link between them.
        int[] imageIds = {
                R.drawable.wechat_friends_circle, R.drawable.wechat_share, R.drawable.webo_share,
                R.drawable.qq_qzone_share, R.drawable.qq_share
        };
        String[] infos = {
                getString(R.string.wechar_moments), getString(R.string.weichat),
                getString(R.string.sina), getString(R.string.QQspace),
                getString(R.string.QQ)
        };
        // This appends to shareItems, so the list must be created first, and a second call would
        // add five more entries.
        for (int i = 0; i < 5; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", imageIds[i]);
            map.put("text", infos[i]);
            shareItems.add(map);
        }
        return shareItems;
    }

    /**
     * 根据图片地址生成缩略图，并把链接分享到指定平台
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        UMImage umImage;
        // The thumbnail comes from the bundled icon when imageUrl is empty, and from the network
        // when UrlUtil.isHttpUrl accepts it. Otherwise it comes from a local file path; if that
        // path is missing or is a directory, the method returns without sharing and the dialog
        // stays open.
        if (TextUtils.isEmpty(imageUrl)) {
            umImage = new UMImage(activity, R.drawable.yunguanbo_icon);
        } else {
            if (UrlUtil.isHttpUrl(imageUrl)) {
                umImage = new UMImage(activity, imageUrl);
            } else {
                File imageFile = new File(imageUrl);
                if (imageFile.exists() && !imageFile.isDirectory()) {
                    umImage = new UMImage(activity, imageFile);
                } else {
                    return;
                }
            }
        }
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;
        // A non-empty link that UrlUtil.isHttpUrl accepts is shared as given; otherwise a fixed
        // site address is shared and also stored in shareUrl.
        if (!TextUtils.isEmpty(shareUrl) && UrlUtil.isHttpUrl(shareUrl)) {
            UMWeb web = new UMWeb(shareUrl);
            //标题
            web.setTitle(shareTitle);
            //缩略图
            web.setThumb(umImage);
            //描述
            web.setDescription(shareDescription);
            // The callback is shareListener, which decides whether the dialog closes after the
            // share.
            new ShareAction(activity).setPlatform(shareMedia)
                                     .withMedia(web)
                                     .setCallback(shareListener)
                                     .share();
        } else {
            String url = "https://museum-guide.example/";
            shareUrl = url;
            UMWeb web = new UMWeb(url);
            //标题
            web.setTitle(shareTitle);
            //缩略图
            web.setThumb(umImage);
            //描述
            web.setDescription(shareDescription);
            new ShareAction(activity).setPlatform(shareMedia)
                                     .withMedia(web)
                                     .setCallback(shareListener)
                                     .share();
        }
    }

    /**
     * Only onResult closes the dialog; start, error and cancel are ignored, so after a failed or
     * cancelled share the grid stays open for another choice.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 分享按钮的选项被点击时的点击事件
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // This is stored before the permission check so onRequestPermissionsResult can resume
            // the share to this target if the user grants access.
            selectedPosition = position;
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionCheckWrite = ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                int permissionCheckRead = ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                );
                // Either permission alone is enough to share at once; only when both are denied
                // does the click wait for the permission answer.
                if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED
                        && permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                    return;
                }
            }
            shareByPosition(position);
        }
    }

}
