/*
 * Shows shop items in a full-screen dialog, with a horizontal row of categories above a two-column
 * item grid and a search box. Categories come from the activity-scoped ShopViewModel. When they
 * arrive, the dialog selects the initialCategory given to newInstance, and each category tap moves
 * the single observed items LiveData to the tapped category. Submitting a search hides the
 * category row, drops that observer and loads matching items straight from ApiRepository. The back
 * label then either restores the current category or, when not searching, dismisses the dialog.
 * Tapping an item opens a CategoryDialogFragment under a fixed tag.
 */
package com.ixvefen.mesumeguide.home.shop;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopCategoryAdapter;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopItemAdapter;
import com.ixvefen.mesumeguide.util.KeyboardUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link CategoryDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryDialog extends DialogFragment
        implements ShopCategoryAdapter.OnCategoryClickListener,
        ShopItemAdapter.OnItemClickListener {

    /**
     * Argument keys written by newInstance.
     */
    private static final String ARG_CATEGORY_ID = "param1";
    private static final String ARG_INITIAL_CATEGORY = "param2";


    private ShopViewModel viewModel;
    private RecyclerView kindsList;
    private ShopCategoryAdapter kindsAdapter;
    private EditText searchEdit;


    /**
     * Items the grid shows, handed to itemAdapter. The list is cleared and refilled in place, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ShopItem.DataBean.ItemsBean> items = new ArrayList<>();
    private ShopItemAdapter itemAdapter;
    /** The items of the category shown, the one LiveData that this dialog observes for items. */
    private LiveData<List<ShopItem.DataBean.ItemsBean>> shownItems;

    private TextView emptyView;

    private Context context;
    /**
     * Position in kinds of the category last selected; the back handler reselects it after a
     * search.
     */
    private int currentCategory;
    /**
     * True from a search submit until back restores the category view; it decides whether back
     * dismisses the dialog.
     */
    private boolean searching = false;
    /**
     * Position to select once categories load. It must be below the size of the delivered list,
     * since kinds.get is called with it.
     */
    private int initialCategory;

    /**
     * Stores both values in the arguments bundle so they survive recreation.
     */
    public static CategoryDialog newInstance(String categoryId, int initialCategory) {
        CategoryDialog fragment = new CategoryDialog();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putInt(ARG_INITIAL_CATEGORY, initialCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialCategory = getArguments().getInt(ARG_INITIAL_CATEGORY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless, cancelable dialog on AppDialogTheme; getActivity must be non-null
        // here.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_cates, null);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // set dialog position
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity with full width and height makes the window cover the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // width
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // kinds is local and captured by the back handler, the categories observer and
        // kindsAdapter, so each onCreateView starts a new list.
        List<ShopKinds.DataBean.CategorysBean> kinds = new ArrayList<>();

        View rootView = inflater.inflate(R.layout.fragment_dialog_cates, container, false);
        TextView back = rootView.findViewById(R.id.back_title);
        emptyView = rootView.findViewById(R.id.no_search_result);

        back.setOnClickListener((v) -> {
            if (!searching)
                dismiss();
            else {
                kindsList.setVisibility(View.VISIBLE);
                back.setText("分类");


                emptyView.setVisibility(View.INVISIBLE);
                searchEdit.getText().clear();
                searching = false;
                // Leaving search reselects currentCategory, which requests its items again. The
                // size check covers categories that never arrived.
                if (kinds.size() > 0) {
                    onCategoryClick(kinds.get(currentCategory), currentCategory);
                }


            }
        });

        context = rootView.getContext();
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView_shop_item);
        recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        itemAdapter = new ShopItemAdapter(items, this);
        recyclerView.setAdapter(itemAdapter);

        kindsList = rootView.findViewById(R.id.recyclerView_shopkind_new);
        searchEdit = rootView.findViewById(R.id.serach_edit_text);
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ShopViewModel.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        kindsList.setLayoutManager(layoutManager);
        kindsAdapter = new ShopCategoryAdapter(kinds, this);
        kindsList.setAdapter(kindsAdapter);

        // Observed with the fragment as owner. Each non-empty emission is appended to kinds, the
        // adapter is told to mark initialCategory, and that category is loaded. Example: with
        // initialCategory 2 and five categories, the third one is selected and its items
        // requested.
        viewModel.getCategories(context).observe(this, (newKinds -> {
            if (newKinds != null && newKinds.size() > 0) {
                kinds.addAll(newKinds);
                kindsAdapter.setLastSelect(initialCategory);
                kindsAdapter.notifyDataSetChanged();
                onCategoryClick(kinds.get(initialCategory), initialCategory);
                currentCategory = initialCategory;
            }
        }));
        // Reacts to both the keyboard's search action and a hardware Enter key; event is null for
        // plain IME actions, hence the null check.
        searchEdit.setOnEditorActionListener(((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                String message = searchEdit.getText().toString();
                // searching is set before the empty check, so even an empty query makes the next
                // back press take the restore path instead of dismissing.
                searching = true;
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(context, context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
                } else {

                    searchItems(context, message);
                    back.setText("返回");
                    kindsList.setVisibility(View.GONE);
                }

                // Returning true consumes the action; other actions return false and get default
                // handling.
                return true;
            }
            return false;
        }));

        return rootView;
    }

    private void showItemDetail(ShopItem.DataBean.ItemsBean item) {
        // show(ft, tag) commits this transaction.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The cast is a narrowing check; when a detail dialog with this tag already exists it is
        // shown again with its old item rather than the one tapped, or left as it is while open.
        DialogFragment prev = (CategoryDialogFragment) getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment");
        if (prev != null) {
            if (!prev.isAdded()) {
                prev.show(ft, "ShopMuseumLeftFragment");
            }
        } else {
            CategoryDialogFragment.withItem(item).show(ft, "ShopMuseumLeftFragment");
        }
    }

    /**
     * Selects a category: empties the grid, records and scrolls to the position, and redraws the
     * category row. It then observes that category's items from ShopViewModel.
     */
    @Override
    public void onCategoryClick(ShopKinds.DataBean.CategorysBean categoryBean, int position) {
        // The previous category's items are no longer observed, so a late answer of theirs adds
        // nothing.
        items.clear();
        itemAdapter.notifyDataSetChanged();
        currentCategory = position;
        kindsList.scrollToPosition(position);
        kindsAdapter.notifyDataSetChanged();
        if (shownItems != null) {
            shownItems.removeObservers(this);
        }
        shownItems = viewModel.getItemsForCategory(context, categoryBean.getId(), categoryBean);
        // LiveData hands an already-set value to a new active observer at once, so cached items
        // appear without waiting; later emissions are appended to items.
        shownItems.observe(this, newItems -> {
            if (newItems != null) {
                items.addAll(newItems);
                itemAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Searches by name through ApiRepository rather than ShopViewModel and fills the grid from the
     * single answer.
     */
    private void searchItems(final Context context, String name) {

        KeyboardUtils.hideKeyboard(searchEdit);
        // Clears the list first so old results vanish while the request is in flight, and a
        // category's late items no longer join them.
        items.clear();
        itemAdapter.notifyDataSetChanged();
        if (shownItems != null) {
            shownItems.removeObservers(this);
        }

        DisposableSingleObserver<ShopItem> observer = new DisposableSingleObserver<ShopItem>() {
            @Override
            public void onSuccess(ShopItem shopItem) {
                // Example: an answer with zero items leaves items empty and shows emptyView; an
                // answer with three items hides it.
                if (shopItem != null) {
                    items.addAll(shopItem.getData().getItems());

                    if (items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.INVISIBLE);
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the grid stays empty and ErrorToaster reports the error.
                e.printStackTrace();
                ErrorToaster.showError(e, context);
            }

        };

        ApiRepository.getInstance().loadShopItemByName(observer, name);

    }

    /**
     * Item taps from ShopItemAdapter arrive here and open the detail dialog.
     */
    @Override
    public void onItemClick(ShopItem.DataBean.ItemsBean item) {
        showItemDetail(item);
    }
}
