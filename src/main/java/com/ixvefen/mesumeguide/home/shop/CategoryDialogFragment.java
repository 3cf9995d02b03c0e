/*
 * Shows a full-window dialog with a horizontal row of shop categories above a two-column grid of
 * items, plus a search box. Categories come from the activity-scoped ShopViewModel. Only the
 * children of the one top-level category whose name matches a fixed string are listed. One child
 * opens at once: the one matching the static selectedItem, or else the first. Opening a category
 * swaps the single observed items LiveData. A search detaches that LiveData and fills the same
 * items list from a by-name request, and inSearch decides whether the back title leaves search
 * mode or dismisses the dialog.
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
import com.ixvefen.mesumeguide.home.shop.adapter.ShopCategoryAdapter;
import com.ixvefen.mesumeguide.home.shop.adapter.ShopItemAdapter;
import com.ixvefen.mesumeguide.util.KeyboardUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CategoryDialogFragment extends DialogFragment implements ShopCategoryAdapter.OnCategoryClickListener, ShopItemAdapter.OnItemClickListener {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  /**
   * Backing list shared with itemAdapter. Every path clears it and then appends to it, so the
   * adapter is notified after each change.
   */
  private List<ShopItem.DataBean.ItemsBean> items;
  /** The items of the category shown, the one LiveData that this dialog observes for items. */
  private LiveData<List<ShopItem.DataBean.ItemsBean>> shownItems;
  private ShopItemAdapter itemAdapter;
  private RecyclerView kindsRecyclerView;

  private ShopViewModel viewModel;
  private ShopCategoryAdapter kindAdapter;
  private EditText searchEditText;
  /**
   * Set on any search action, even an empty one, and cleared by the back title. It picks which
   * branch the back title takes.
   */
  private boolean inSearch = false;
  private TextView noResultView;
  /**
   * Position of the category opened last, used to reopen it when search mode ends.
   */
  private int selectedIndex;
  /**
   * Static, so the value set by withItem applies to every later instance of this class until it is
   * set again.
   */
  private static ShopItem.DataBean.ItemsBean selectedItem;
  private int pendingIndex;
  private Context context;

  public CategoryDialogFragment() {
    // Required empty public constructor
    items = new ArrayList<>();
  }

  public static CategoryDialogFragment newInstance(String param1, int param2) {
    CategoryDialogFragment fragment = new CategoryDialogFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putInt(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Builds a full-window dialog anchored at the bottom that closes on back press or on a touch
    // outside.
    Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AppDialogTheme);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_cates, null));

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
    // Local list captured by the lambdas below. It is filled once categories arrive and backs
    // kindAdapter.
    List<ShopKinds.DataBean.CategorysBean> shopKinds = new ArrayList<>();
    View view = inflater.inflate(R.layout.fragment_dialog_cates, container, false);

    TextView backTitle = view.findViewById(R.id.back_title);
    noResultView = view.findViewById(R.id.no_search_result);
    backTitle.setOnClickListener(v -> {
      // Outside search, the title closes the dialog. Inside search, it shows the category row
      // again, hides the no-result text, clears the query and reopens the category at
      // selectedIndex.
      if (!inSearch) {
        dismiss();
      } else {
        kindsRecyclerView.setVisibility(View.VISIBLE);
        backTitle.setText("\u5206\u7c7b");
        noResultView.setVisibility(View.INVISIBLE);
        searchEditText.getText().clear();
        inSearch = false;
          if (shopKinds.size() >0) {
              onCategoryClick(shopKinds.get(selectedIndex), selectedIndex);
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
    // Scoped to the activity, so the category list and the per-category item cache outlive this
    // dialog.
    viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ShopViewModel.class);

    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());

    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    kindsRecyclerView.setLayoutManager(layoutManager);
    kindAdapter = new ShopCategoryAdapter(shopKinds, this);
    kindsRecyclerView.setAdapter(kindAdapter);
    viewModel.getCategories(context).observe(this, categorysList -> {
      if (categorysList != null && categorysList.size() > 0) {
        ShopKinds.DataBean.CategorysBean firstLevel = null;
        for (ShopKinds.DataBean.CategorysBean item : categorysList) {
          // Only this one top-level category is used. When none matches, the row and the grid stay
          // empty.
          if (item.getName().equals("\u535a\u7269\u9986\u65d7\u8230\u5e97")) {
            firstLevel = item;
            break;
          }
        }

        if (firstLevel != null) {
          shopKinds.addAll(firstLevel.getChild());
          kindAdapter.notifyDataSetChanged();
          //验证是否有内容
          if (selectedItem != null && firstLevel.getChild() != null) {
            for (int i = 0; i < firstLevel.getChild().size(); i++) {
              if (selectedItem.getId().equals(firstLevel.getChild().get(i).getId())) {
                kindAdapter.setLastSelect(i);
                onCategoryClick(shopKinds.get(i), i);
                break;
              }
            }
          } else {
            // Without a selected item, the first child is opened, which needs at least one child
            // in the list.
            onCategoryClick(shopKinds.get(0), 0);
          }


        }
      }
    });

    searchEditText.setOnEditorActionListener((v, actionId, event) -> {
      // Fires on the keyboard's search action or on a key event with the Enter code. Returning
      // true consumes the action.
      if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        String text = searchEditText.getText().toString();
        // inSearch is set before the empty check. An empty query shows a toast, yet it still makes
        // the back title leave search mode instead of closing the dialog.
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
   * Returns a fresh dialog without arguments. The item is kept in the static field, not in the
   * instance.
   */
  public static CategoryDialogFragment withItem(ShopItem.DataBean.ItemsBean item) {
    CategoryDialogFragment fragment = new CategoryDialogFragment();
    selectedItem = item;

    return fragment;
  }

  @Override
  public void onCategoryClick(ShopKinds.DataBean.CategorysBean categorysBean, int index) {
    items.clear();
    itemAdapter.notifyDataSetChanged();
    selectedIndex = index;
    kindsRecyclerView.scrollToPosition(index);
    kindAdapter.notifyDataSetChanged();
    // The previous category's items are no longer observed, so a late answer of theirs adds nothing.
    if (shownItems != null) {
      shownItems.removeObservers(this);
    }
    // The view model hands back one cached LiveData per category id. If it already holds a value,
    // observing delivers that value. Otherwise the list arrives when its request finishes.
    shownItems = viewModel.getItemsForCategory(context, categorysBean.getId(), categorysBean);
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
   * Replaces the grid contents with a by-name search result. The category observer is removed
   * first, so category data cannot mix into the results.
   */
  private void searchShops(final Context context, String name) {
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
          // Items are appended to the list just cleared, and the no-result text shows only for an
          // empty answer. A null answer changes nothing.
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
        // On failure the grid stays empty and the no-result text keeps its earlier visibility.
        ErrorToaster.showError(error, context);
      }
    };
    ApiRepository.getInstance().loadShopItemByName(observer, name);
  }
}
