/*
 * A full-screen dialog that searches entries by keyword and shows the results in a paged list.
 * Submitting non-empty text from the keyboard clears the records and resets the page to 1. search
 * then sends the same list request the culture list uses, passing the keyword. Each success logs
 * an analytics event, fills the records list and shows or hides the no-result label. Refresh and
 * load-more repeat the request with the last submitted keyword, and tapping a result opens the
 * description or download screen.
 */
package com.ixvefen.mesumeguide.home.culture2;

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
import android.view.Window;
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

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Use the {@link CultureSearchDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CultureSearchDialogFragment extends DialogFragment implements FoundAdapter.FoundItemListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText searchEditText;
    private SwipeToLoadLayout swipeLayout;
    private TextView noResultText;
    private FoundAdapter adapter;

    private String param1;
    private String param2;
    private List<Level1List.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Records per request; page is 1-based and advances after each successful search.
     */
    private int pageSize = 5;
    private int page = 1;
    /**
     * Last submitted text, changed only when the keyboard action fires, so refresh and load-more
     * reuse it even if the field has been edited since.
     */
    private String keyword = "";
    /**
     * Set from the root view in onCreateView; used for toasts and passed to search.
     */
    private Context context;
    private MuseumApplication app;

    public CultureSearchDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the fragment is attached without an activity.
        app = (MuseumApplication) Objects.requireNonNull(getActivity()).getApplication();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a dialog with no title using the app dialog theme; touching outside it or
        // pressing back cancels it.
        Dialog dialog = new Dialog(getActivity(), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_dialog_culture, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // getWindow can return null; in that case the window keeps its default size, otherwise it
        // is centred and fills the screen.
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dialog_culture, container, false);
        TextView backText = rootView.findViewById(R.id.back_title);
        backText.setOnClickListener(view -> dismiss());

        context = rootView.getContext();
        noResultText = rootView.findViewById(R.id.no_search_result);
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        // Refresh restarts at page 1, re-enables load-more and searches the stored keyword; the
        // list is cleared when that page arrives.
        swipeLayout.setOnRefreshListener(() -> {
            page = 1;
            swipeLayout.setLoadMoreEnabled(true);
            search(context);
        });
        swipeLayout.setOnLoadMoreListener(() -> {
            search(context);
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FoundAdapter(records, this, context);
        recyclerView.setAdapter(adapter);
        searchEditText = rootView.findViewById(R.id.serach_edit_text);
        searchEditText.requestFocus();

        // Fires on the IME search action or a hardware Enter key; keyEvent is null for IME
        // actions, hence the null check. Whenever either matches, the event is consumed, even when
        // the text is empty.
        searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                keyword = searchEditText.getText().toString();
                // Empty text shows a prompt and sends no request; keyword has already been set to
                // that empty text at this point.
                if (!TextUtils.isEmpty(keyword)) {
                    // Clearing here empties the list at once, and search's first
                    // notifyDataSetChanged shows it empty while the request runs.
                    records.clear();
                    page = 1;
                    swipeLayout.setLoadMoreEnabled(true);
                    search(context);
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        app = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CultureSearchDialogFragment.
     */
    public static CultureSearchDialogFragment newInstance(String param1, String param2) {
        CultureSearchDialogFragment fragment = new CultureSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the download screen only when the resource's expiration value is less than the current
     * time minus 3000 ms; otherwise a long expiry toast shows. For example, with the clock at
     * 10000, an expiration of 6999 opens the screen and 7000 shows the toast.
     */
    @Override
    public void onArClick(Level1List.DataBean.RecordsBean item) {
        if (item.getResource().getExpiration() < System.currentTimeMillis() - 3000) {
            app.setSelectedIndex(item.getId());
            app.setPageIndex(2);
            // Unlike the list fragment, this records no analytics event and no event key.
            AppConstants.currentName = item.getName();
            startActivity(new Intent(getContext(), DownloadActivity.class)
                    .putExtra("url", item.getResource().getUrl())
                    .putExtra("md5Sum", item.getResource().getMd5Sum())
                    .putExtra("logoUrl", item.getSmallLogo().getUrl())
            );
        } else {
            Toast.makeText(getContext(), context.getString(R.string.data_expire), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onItemClick(Level1List.DataBean.RecordsBean item) {
        // Marks the entry as selected with page index 2 and opens its description by id.
        app.setSelectedIndex(item.getId());
        app.setPageIndex(2);
        startActivity(new Intent(getContext(), Level1DescriptionActivity.class)
                .putExtra("id", item.getId()));
    }

    /**
     * Hides the keyboard and refreshes the list before sending the request for page `page` of
     * pageSize results matching keyword. On success, page 1 replaces the list, later pages are
     * appended, and page then advances.
     */
    private void search(Context context) {
        KeyboardUtils.hideKeyboard(searchEditText);
        adapter.notifyDataSetChanged();
        DisposableSingleObserver<Level1List.DataBean> observer =
                new DisposableSingleObserver<Level1List.DataBean>() {
                    @Override
                    public void onSuccess(Level1List.DataBean dataBean) {
                        if (dataBean != null) {
                            if (page == 1) {
                                records.clear();
                            }

                            // Logs event_1 with the keyword on each non-null response, including
                            // responses for later pages.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("behaviourkey", "lv1search");
                            param.put("lv1_lv1search_detail", keyword);
                            MobclickAgent.onEvent(context,"event_1",param);

                            records.addAll(dataBean.getRecords());
                            // The label follows the whole accumulated list, so an empty later page
                            // keeps it hidden when earlier results exist.
                            if (records.size() == 0) {
                                noResultText.setVisibility(View.VISIBLE);
                            } else {
                                noResultText.setVisibility(View.INVISIBLE);
                            }
                            swipeLayout.setLoadingMore(false);
                            swipeLayout.setRefreshing(false);
                            // An empty page after the first ends paging: a toast shows and
                            // load-more is turned off, but page still advances.
                            if (dataBean.getRecords().size() == 0 && page > 1) {
                                Toast.makeText(context, context.getString(R.string.no_result),
                                        Toast.LENGTH_SHORT).show();
                                swipeLayout.setLoadMoreEnabled(false);
                            }
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // page is left unchanged, so load-more retries the same page.
                        throwable.printStackTrace();
                        ErrorToaster.showError(throwable, context);
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setRefreshing(false);

                    }
                };
        // Same list call as the culture list fragment, with the keyword in the argument where that
        // fragment passes null.
        ApiRepository.getInstance().loadLevel1List(observer, pageSize,
                page, -1.0, -1.0, null,
                null,
                keyword, 2);
    }
}
