/*
 * Shows a full-screen shop browser: a vertical list of kinds, a two-column item grid and a search
 * box. It takes no arguments and selects the first kind both when categories load and when leaving
 * a search. Categories come from the activity-scoped ShopViewModel, and each kind tap moves the
 * one observed items LiveData to that kind. A submitted search hides the kinds list, drops that
 * observer and loads items from ApiRepository instead. Item taps open a ShopDialogFragment under a
 * fixed tag.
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
import com.ixvefen.mesumeguide.home.shop.adapter.ShopItemAdapter;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopKindAdapter;
import com.ixvefen.mesumeguide.util.KeyboardUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShopDialog extends DialogFragment
        implements ShopKindAdapter.OnKindClickListener,
        ShopItemAdapter.OnItemClickListener {

    private ShopViewModel viewModel;
    private RecyclerView kindsList;
    private ShopKindAdapter kindsAdapter;
    private EditText searchEdit;


    private List<ShopItem.DataBean.ItemsBean> items = new ArrayList<>();
    private ShopItemAdapter itemAdapter;
    /** The items of the kind shown, the one LiveData that this dialog observes for items. */
    private LiveData<List<ShopItem.DataBean.ItemsBean>> shownItems;

    private TextView emptyView;

    private Context context;
    private boolean searching = false;

    /**
     * The framework recreates dialog fragments through this no-argument constructor.
     */
    public ShopDialog() {
        // Required empty public constructor
    }

    public static ShopDialog newInstance() {
        return new ShopDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless, cancelable dialog on AppDialogTheme; getActivity must be non-null
        // here.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_shop, null);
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
        // Local list shared by the back handler, the categories observer and kindsAdapter; every
        // onCreateView starts a fresh one.
        List<ShopKinds.DataBean.CategorysBean> kinds = new ArrayList<>();

        View rootView = inflater.inflate(R.layout.fragment_dialog_shop, container, false);
        TextView back = rootView.findViewById(R.id.back_title);
        emptyView = rootView.findViewById(R.id.no_search_result);

        back.setOnClickListener((v) -> {
            if (!searching)
                dismiss();
            else {
                kindsList.setVisibility(View.VISIBLE);
                // Restores the back label from the kinds string resource; a search replaces it
                // with a literal.
                back.setText(context.getResources().getString(R.string.kinds));


                emptyView.setVisibility(View.INVISIBLE);
                searchEdit.getText().clear();
                searching = false;
                // Leaving search always returns to the first kind, whichever kind was chosen
                // before the search.
                if (kinds.size() > 0) {
                    onKindClick(kinds.get(0));
                }


            }
        });

        context = rootView.getContext();
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView_shop_item);
        recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        // items is handed to itemAdapter and changed in place, with notifyDataSetChanged after
        // each change.
        itemAdapter = new ShopItemAdapter(items, this);
        recyclerView.setAdapter(itemAdapter);

        kindsList = rootView.findViewById(R.id.recyclerView_shopkind_new);
        searchEdit = rootView.findViewById(R.id.serach_edit_text);
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ShopViewModel.class);
        // Uses the default vertical orientation, so kinds stack in a column.
        kindsList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        kindsAdapter = new ShopKindAdapter(kinds, this);
        kindsList.setAdapter(kindsAdapter);

        // Each non-empty emission is appended to kinds and kind 0 is loaded; a null or empty list
        // leaves the grid empty.
        viewModel.getCategories(context).observe(this, (newKinds -> {
            if (newKinds != null && newKinds.size() > 0) {
                kinds.addAll(newKinds);
                kindsAdapter.notifyDataSetChanged();
                onKindClick(kinds.get(0));
            }
        }));
        // Accepts both the search action and a hardware Enter key; event is null for plain IME
        // actions, hence the null check.
        searchEdit.setOnEditorActionListener(((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                String message = searchEdit.getText().toString();
                // Set before the empty check, so an empty submit still turns back into the restore
                // action.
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
        // An existing detail dialog under this tag is reused and keeps the item it was created
        // with; one that is still open stays as it is.
        DialogFragment prev = (ShopDialogFragment) getChildFragmentManager().findFragmentByTag("ShopMuseumLeftFragment");
        if (prev != null) {
            if (!prev.isAdded()) {
                prev.show(ft, "ShopMuseumLeftFragment");
            }
        } else {
            ShopDialogFragment.withItem(item).show(ft, "ShopMuseumLeftFragment");
        }
    }

    /**
     * Clears the grid, redraws the kinds list and moves the single items observer to the tapped
     * kind; no selected position is kept.
     */
    @Override
    public void onKindClick(ShopKinds.DataBean.CategorysBean categoryBean) {
        // The previous kind's items are no longer observed, so a late answer of theirs adds nothing.
        items.clear();
        itemAdapter.notifyDataSetChanged();
        kindsAdapter.notifyDataSetChanged();
        if (shownItems != null) {
            shownItems.removeObservers(this);
        }
        shownItems = viewModel.getItemsForCategory(context, categoryBean.getId(), categoryBean);
        // An already-set value reaches the new observer at once, so cached items appear
        // immediately; later emissions are appended.
        shownItems.observe(this, newItems -> {
            if (newItems != null) {
                items.addAll(newItems);
                itemAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Searches by name through ApiRepository rather than ShopViewModel and fills the grid from the
     * one answer.
     */
    private void searchItems(final Context context, String name) {

        KeyboardUtils.hideKeyboard(searchEdit);
        // Old items are cleared up front so stale results are not shown during the request, and a
        // kind's late items no longer join them.
        items.clear();
        itemAdapter.notifyDataSetChanged();
        if (shownItems != null) {
            shownItems.removeObservers(this);
        }

        DisposableSingleObserver<ShopItem> observer = new DisposableSingleObserver<ShopItem>() {
            @Override
            public void onSuccess(ShopItem shopItem) {
                if (shopItem != null) {
                    items.addAll(shopItem.getData().getItems());

                    // emptyView shows only when the answer holds no items: zero results show it
                    // and two results hide it.
                    if (items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.INVISIBLE);
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors leave the grid empty and are reported through ErrorToaster.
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
