/*
 * Shows a full-window shop dialog with a vertical list of categories, built with ShopKindAdapter,
 * beside a two-column item grid and a search box. Categories come from the activity-scoped
 * ShopViewModel, and only the children of the top-level category matching a fixed name are shown.
 * The static selectedItem picks which child opens first. Opening a kind swaps the single observed
 * items LiveData. A search detaches that LiveData and fills the grid from a by-name request, and
 * inSearch decides what the back title does.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopItemAdapter;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopKindAdapter;
import com.ixvefen.mesumeguide.util.KeyboardUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShopDialogFragment extends DialogFragment implements
  ShopKindAdapter.OnKindClickListener, ShopItemAdapter.OnItemClickListener {

  private ShopItemAdapter itemAdapter;
  /**
   * Backing list of itemAdapter. It is cleared on each kind change or search and appended to by
   * whichever result arrives.
   */
  private List<ShopItem.DataBean.ItemsBean> items = new ArrayList<>();
  /** The items of the category shown, the one LiveData that this dialog observes for items. */
  private LiveData<List<ShopItem.DataBean.ItemsBean>> shownItems;

  private RecyclerView kindsRecyclerView;

  private ShopViewModel viewModel;
  private ShopKindAdapter kindAdapter;
  private EditText searchEditText;
  private boolean inSearch = false;
  private TextView noResultView;
  /**
   * Static, so a value passed to withItem stays for every later instance until it is replaced.
   */
  private static ShopItem.DataBean.ItemsBean selectedItem;
  private Context context;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Builds a full-window dialog anchored at the bottom that is cancelled by back press or an
    // outside touch.
    Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_shop, null));

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
    }
    return dialog;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Local list captured by the lambdas below and shared with kindAdapter.
    List<ShopKinds.DataBean.CategorysBean> shopKinds = new ArrayList<>();
    View view = inflater.inflate(R.layout.fragment_dialog_shop, container, false);

    TextView backTitle = view.findViewById(R.id.back_title);
    noResultView = view.findViewById(R.id.no_search_result);
    backTitle.setOnClickListener(v -> {
      // Leaving search mode reopens the first kind, not the one that was open before the search,
      // because no position is tracked here.
      if (!inSearch) {
        dismiss();
      } else {
        kindsRecyclerView.setVisibility(View.VISIBLE);
        backTitle.setText(context.getResources().getString(R.string.kinds));
        noResultView.setVisibility(View.INVISIBLE);
        searchEditText.getText().clear();
        inSearch = false;
        if (shopKinds.size() >0) {
          onKindClick(shopKinds.get(0));
        }
      }
    });

    context = view.getContext();

    RecyclerView itemsRecyclerView = view.findViewById(R.id.recyclerView_shop_item);
    itemsRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
    itemAdapter = new ShopItemAdapter(items, this);
    itemsRecyclerView.setAdapter(itemAdapter);

    kindsRecyclerView = view.findViewById(R.id.recyclerView_shopkind_new);
    searchEditText = view.findViewById(R.id.serach_edit_text);
    // Activity scope means categories and per-category items are cached across openings of this
    // dialog.
    viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ShopViewModel.class);

    kindsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    kindAdapter = new ShopKindAdapter(shopKinds, this);
    kindsRecyclerView.setAdapter(kindAdapter);
    viewModel.getCategories(context).observe(this, categorysList -> {
      if (categorysList != null && categorysList.size() > 0) {
        ShopKinds.DataBean.CategorysBean firstLevel = null;
        for (ShopKinds.DataBean.CategorysBean item : categorysList) {
          // Only the children of this one top-level category are shown. If none matches, both
          // lists stay empty.
          if (item.getName().equals("\u535a\u7269\u9986\u65d7\u8230\u5e97")) {
            firstLevel = item;
            break;
          }
        }

        if (firstLevel != null) {
          shopKinds.addAll(firstLevel.getChild());
          kindAdapter.notifyDataSetChanged();
          // The kind whose id equals the selected item's id is highlighted and opened. When no id
          // matches, no kind is opened and the grid stays empty.
          if (selectedItem != null && firstLevel.getChild() != null) {
            for (int i = 0; i < firstLevel.getChild().size(); i++) {
              if (selectedItem.getId().equals(firstLevel.getChild().get(i).getId())) {
                kindAdapter.setLastSelect(i);
                onKindClick(shopKinds.get(i));
                break;
              }
            }
          } else {
            // Opens the first kind when no item was passed, which needs at least one child.
            onKindClick(shopKinds.get(0));
          }


        }
      }
    });
    searchEditText.setOnEditorActionListener((v, actionId, event) -> {
      // Fires on the keyboard search action or on a key event with the Enter code, consuming it.
      if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        String text = searchEditText.getText().toString();
        // Set before the empty check, so an empty query still switches the back title to its
        // restore branch.
        inSearch = true;
        if (TextUtils.isEmpty(text)) {
          Toast.makeText(context, context.getString(R.string.need_message), Toast.LENGTH_SHORT).show();
        } else {
          searchShops(context, text);
          backTitle.setText("\u8fd4\u56de");
          kindsRecyclerView.setVisibility(View.GONE);
        }
        return true;
      }
      return false;
    });

    return view;
  }

  /**
   * Creates an instance without arguments. The item goes into the static field.
   */
  public static ShopDialogFragment withItem(ShopItem.DataBean.ItemsBean item) {
    ShopDialogFragment fragment = new ShopDialogFragment();
    selectedItem = item;

    return fragment;
  }

  @Override
  public void onKindClick(ShopKinds.DataBean.CategorysBean kind) {
    items.clear();
    itemAdapter.notifyDataSetChanged();
    kindAdapter.notifyDataSetChanged();
    // The previous category's items are no longer observed, so a late answer of theirs adds nothing.
    if (shownItems != null) {
      shownItems.removeObservers(this);
    }
    // Returns the cached LiveData for this id. A value already present is delivered on observe,
    // and a pending one arrives later.
    shownItems = viewModel.getItemsForCategory(context, kind.getId(), kind);
    shownItems.observe(this, list -> {
      if (list != null) {
        items.addAll(list);
        itemAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onItemClick(ShopItem.DataBean.ItemsBean item) {
  }

  /**
   * Hides the keyboard and detaches the category observer, so only the by-name answer fills the
   * grid.
   */
  public void searchShops(final Context context, String name) {
    KeyboardUtils.hideKeyboard(searchEditText);
    items.clear();
    itemAdapter.notifyDataSetChanged();
    if (shownItems != null) {
      shownItems.removeObservers(this);
    }

    DisposableSingleObserver<ShopItem> observer = new DisposableSingleObserver<ShopItem>() {
      @Override
      public void onSuccess(ShopItem shopItem) {
        if (shopItem != null) {
          // Appends to the freshly cleared list. The no-result text shows only when the answer has
          // no items, and a null answer leaves everything unchanged.
          items.addAll(shopItem.getData().getItems());
          if (items.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
          } else {
            noResultView.setVisibility(View.INVISIBLE);
          }
          itemAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(Throwable error) {
        error.printStackTrace();
        // Errors leave the grid empty and the no-result text unchanged.
        ErrorToaster.showError(error, context);
      }
    };
    ApiRepository.getInstance().loadShopItemByName(observer, name);
  }
}
