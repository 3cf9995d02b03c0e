/*
 * A full-screen dialog that lists one museum's treasures in a two-column grid, filled from
 * ARViewModel.getMuseumTreasure. The back title has two jobs, tracked in isSearch. Outside search
 * mode it closes the dialog. In search mode it restores the category title, hides the no-result
 * text, clears the search box and leaves search mode. Pressing search or Enter in the edit text
 * enters search mode. It shows a toast if the text is empty, or otherwise changes the title to the
 * back text.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.app.Dialog;
import android.content.Context;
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.TreasureRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TreasureFragment extends DialogFragment {

    private int museumId;
    private Context context;
    private EditText searchEditText;
    /**
     * Shared by the title click listener and the editor action listener to decide whether a title
     * tap closes the dialog or leaves search mode.
     */
    private boolean isSearch = false;
    private TreasureRecyclerViewAdapter treasureAdapter;
    private TextView no_search_result;

    public static TreasureFragment newInstance(int museumId) {
        TreasureFragment fragment = new TreasureFragment();
        Bundle args = new Bundle();
        args.putInt("level1Id", museumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The museum id travels under the "level1Id" key written by newInstance. It is 0 when
            // there are no arguments.
            museumId = getArguments().getInt("level1Id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(getActivity(), R.layout.fragment_treasure, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹出位置
            WindowManager.LayoutParams params = window.getAttributes();
            // Centred and matching the parent in both dimensions, so the dialog covers the whole
            // window.
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {

        // DialogFragment installs this returned view in the dialog from onCreateDialog, and
        // onViewCreated attaches its listeners to this view.
        return inflater.inflate(R.layout.fragment_treasure, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Raw list shared by reference with the adapter. Observer results are appended to it,
        // followed by a full notifyDataSetChanged.
        List data = new ArrayList<>();

        context = view.getContext();

        TextView backTitle = view.findViewById(R.id.back_title);
        no_search_result = view.findViewById(R.id.no_search_result);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_shop_item);
        searchEditText = view.findViewById(R.id.serach_edit_text);

        backTitle.setOnClickListener(v -> {
            if (!isSearch) {
                //关闭
                dismiss();
            } else {
                backTitle.setText("分类");
                no_search_result.setVisibility(View.INVISIBLE);
                searchEditText.getText().clear();
                isSearch = false;
            }
        });


        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        // 设置适配器
        treasureAdapter = new TreasureRecyclerViewAdapter(data);
        recyclerView.setAdapter(treasureAdapter);

        ARViewModel viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The observer is bound to the fragment's lifecycle. A null or empty result adds nothing,
        // and each non-empty emission is added after the existing items.
        viewModel.getMuseumTreasure(context,museumId).observe(this, museumTreasure -> {
            if (museumTreasure != null) {
                if (museumTreasure.getItems().size() > 0) {
                    data.addAll(museumTreasure.getItems());
                    treasureAdapter.notifyDataSetChanged();
                }
            }
        });


        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the keyboard search action or an Enter key event. The event is null
            // for plain IME actions, hence the null check.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                String keyword = searchEditText.getText().toString();
                // Set before the empty check, so even an empty search makes the next title tap
                // leave search mode rather than close the dialog.
                isSearch = true;
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(context, context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
                } else {
                    backTitle.setText(context.getString(R.string.back));
                }
                // Returning true consumes the action, so the keyboard does not handle it further.
                return true;
            }
            return false;
        });
    }

}
