/*
 * Full-screen dialog for searching culture records. The user types a keyword and submits it from
 * the keyboard; matching records are then fetched page by page into a CultureAdapter list, with
 * pull-to-refresh and load-more from SwipeToLoadLayout. searchRecords sends the stored keyword and
 * page number, replaces the list on page 1 and appends otherwise, and advances the page counter.
 * It also shows or hides a no-result label depending on whether the accumulated list is empty. A
 * new search and a refresh both reset the counter to 1 first. As the adapter's listener, the
 * dialog stores the selection on the application object, cached between onAttach and onDetach,
 * then opens the description or AR download screen.
 */
package com.ixvefen.mesumeguide.home.culture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.home.Level1DescriptionActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.KeyboardUtils;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 搜索对话框
 */
public class CultureSearchDialog extends DialogFragment implements CultureAdapter.CultureItemListener {
    /**
     * Argument keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    //分页大小
    private static final int PAGE_SIZE = 5;
    /**
     * Assigned in onViewCreated and used by the toasts in the request callbacks.
     */
    private Context context;
    /**
     * Shared with CultureAdapter. searchRecords edits it in place and then notifies.
     */
    private List<Level1List.DataBean.RecordsBean> records = new ArrayList<>();
    private CultureAdapter adapter;
    //使用自定义下拉刷新控件
    private SwipeToLoadLayout swipeLayout;
    //当前展示页数
    private int page = 1;
    //查询关键字
    private String keyword = "";
    /**
     * Label shown when the accumulated result list is empty.
     */
    private TextView noResultView;
    private EditText searchEdit;
    private MuseumApplication app;

    public CultureSearchDialog() {

    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.app = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the app's dialog theme and no title bar.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // DialogFragment later sets the view returned by onCreateView as the dialog's content, so
        // that view is the one the user sees.
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_share, null));
        // The back key and taps outside the window both dismiss the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        android.view.Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // The window fills the screen both ways. The bottom gravity only matters if the theme
            // shrinks it.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_culture, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.app = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView backButton = view.findViewById(R.id.back_title);
        // The back button only dismisses the dialog. Records already loaded stay in the list
        // field.
        backButton.setOnClickListener(v -> {
            this.dismiss();

        });
        context = view.getContext();
        noResultView = view.findViewById(R.id.no_search_result);
        //初始化刷新分页控件
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // A refresh repeats the search for the last submitted keyword, starting again from page 1.
        // Before any submission the keyword is the empty string.
        swipeLayout.setOnRefreshListener(() -> {
            page = 1;
            swipeLayout.setLoadMoreEnabled(true);
            // 进行数据获取操作
            searchRecords(context);
        });
        // Load-more requests the page the counter currently holds, which the previous success
        // already advanced.
        swipeLayout.setOnLoadMoreListener(() -> {
            searchRecords(context);
        });

        RecyclerView recView = view.findViewById(R.id.swipe_target);
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list has no header or footer, so the plain CultureAdapter is set directly.
        adapter = new CultureAdapter(records, this, context);
        recView.setAdapter(adapter);

        //键盘查询监听
        searchEdit = view.findViewById(R.id.serach_edit_text);
        // Focus goes straight to the search field so the user can start typing.
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the keyboard's search action and an Enter key event. The event is null
            // for plain IME actions, which is why it is checked.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The keyword is overwritten before the empty check, so a blank submission also
                // clears the keyword a later refresh would send.
                keyword = searchEdit.getText().toString();

                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(context, context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
                } else {
                    page = 1;
                    swipeLayout.setLoadMoreEnabled(true);
                    searchRecords(context);
                }
                // Returning true consumes the action in both the search case and the empty case.
                // Any other action is reported as unhandled.
                return true;
            }
            return false;
        });
    }

    /**
     * Puts both strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static CultureSearchDialog newInstance(String param1, String param2) {
        CultureSearchDialog fragment = new CultureSearchDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDownloadClick(Level1List.DataBean.RecordsBean item) {
        if (item.getResource().getExpiration() < System.currentTimeMillis() - 3000) {

            // Stores the selection on the application object, then starts the download screen with
            // the record's resource URL, checksum and small-logo URL.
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

    private void searchRecords(Context context) {
        // The keyboard is hidden for every request, including refresh and load-more.
        KeyboardUtils.hideKeyboard(searchEdit);
        // The adapter redraws from the current list before the request is sent.
        adapter.notifyDataSetChanged();
        ApiRepository.getInstance().loadLevel1List(new DisposableSingleObserver<Level1List.DataBean>() {
            @Override
            public void onSuccess(Level1List.DataBean data) {
                // A null result is ignored entirely, leaving the spinners, the label and the page
                // counter as they were.
                if (data != null) {
                    // An analytics event carrying the keyword is logged for every successful page,
                    // load-more pages included.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("behaviourkey", "lv1search");
                    map.put("lv1_lv1search_detail", keyword);
                    MobclickAgent.onEvent(context, "event_1", map);
                    if (page == 1) {
                        records.clear();
                    }
                    records.addAll(data.getRecords());
                    // Visibility follows the whole accumulated list, so an empty later page keeps
                    // the label hidden while earlier results remain. INVISIBLE keeps the label's
                    // space in the layout.
                    if (records.size() == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    swipeLayout.setLoadingMore(false);
                    swipeLayout.setRefreshing(false);

                    // An empty page after the first ends paging: a toast is shown and load-more
                    // stays off until a new search or a refresh.
                    if (data.getRecords().size() == 0 && page > 1) {
                        Toast.makeText(context, context.getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                    // For example, after page 2 loads the counter holds 3, which the next
                    // load-more requests.
                    page++;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure both spinners stop and the page counter does not advance, so a retry
                // asks for the same page.
                e.printStackTrace();
                ErrorToaster.showError(e, context);
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        }, PAGE_SIZE, page, -1.0, -1.0, null, null, keyword, 3);
    }

    @Override
    public void onItemClick(Level1List.DataBean.RecordsBean item) {
        // A row tap stores the selection on the application object and opens the description
        // screen for the record id.
        app.setSelectedIndex(item.getId());
        app.setPageIndex(3);
        startActivity(new Intent(getContext(), Level1DescriptionActivity.class)
                .putExtra("id", item.getId()));
    }

}
