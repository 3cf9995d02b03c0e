/*
 * Holds shop data for an activity: the category tree, loaded once on first request, and a map of
 * item-list LiveData keyed by category id. A category with child categories gets one synthesized
 * item per child, ready at once. A category without children starts a request by code, and its
 * LiveData is filled when the answer comes. A failed request drops its entry, so the next call for
 * that category requests again.
 */
package com.ixvefen.mesumeguide.home.shop;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Shop.ShopItem;
import com.ixvefen.http.models.Shop.ShopKinds;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ShopViewModel extends ViewModel {

  /**
   * Shop Category list from server.
   */
  private MutableLiveData<List<ShopKinds.DataBean.CategorysBean>> categoriesLiveData;

  /**
   * Only the child-category branch of getItemsForCategory posts to this LiveData, so it holds the
   * last synthesized child list.
   */
  public MutableLiveData<List<ShopItem.DataBean.ItemsBean>> getItemsLiveData() {
    return itemsLiveData;
  }

  private MutableLiveData<List<ShopItem.DataBean.ItemsBean>> itemsLiveData;


  /**
   * Search results by keyword.
   */
  private HashMap<String, MutableLiveData<List<ShopItem.DataBean.ItemsBean>>> searchResults;

  public ShopViewModel() {
    searchResults = new HashMap<>();
    itemsLiveData = new MutableLiveData<>();
  }

  /**
   * Writes into categoriesLiveData, which getCategories creates before calling this.
   */
  public void loadCategories(final Context context) {
    DisposableSingleObserver<ShopKinds> observer = new DisposableSingleObserver<ShopKinds>() {
      @Override
      public void onSuccess(ShopKinds shopKinds) {
        categoriesLiveData.setValue(shopKinds.getData().getCategorys());
      }

      @Override
      public void onError(Throwable error) {
        error.printStackTrace();
        // With the field cleared, the next getCategories call creates a new LiveData and requests
        // again.
        categoriesLiveData = null;
        ErrorToaster.showError(error, context);
      }
    };
    ApiRepository.getInstance().loadShopKinds(observer);
  }

  public MutableLiveData<List<ShopKinds.DataBean.CategorysBean>> getCategories(final Context context) {
    if (categoriesLiveData == null) {
      categoriesLiveData = new MutableLiveData<>();
      loadCategories(context);
    }
    return categoriesLiveData;
  }

  /**
   * Fills the LiveData stored under keyword, which getItemsForCategory puts in the map before
   * calling this. Items without a full picture take their icon instead.
   */
  public void searchItems(Context context, final String keyword) {
    DisposableSingleObserver<ShopItem> observer = new DisposableSingleObserver<ShopItem>() {
      @Override
      public void onSuccess(ShopItem shopItem) {
        for (ShopItem.DataBean.ItemsBean item : shopItem.getData().getItems()) {
          if (TextUtils.isEmpty(item.getFullpic())) {
            item.setFullpic(item.getIcon());
          }
        }

        Objects.requireNonNull(searchResults.get(keyword)).setValue(shopItem.getData().getItems());
      }

      @Override
      public void onError(Throwable error) {
        error.printStackTrace();
        // Dropping the entry lets the next call for this id start a new request.
        searchResults.remove(keyword);
        ErrorToaster.showError(error, context);
      }
    };
    ApiRepository.getInstance().loadShopItemByCode(observer, keyword);
  }

  /**
   * Load items for category.
   *
   * @param context Context
   * @param categoryId ID of category
   * @param kind CATEGORY BEAN
   * @return shopitem
   */
  MutableLiveData<List<ShopItem.DataBean.ItemsBean>> getItemsForCategory(
      Context context, String categoryId, ShopKinds.DataBean.CategorysBean kind) {
    List<ShopItem.DataBean.ItemsBean> result;
    // Only the first call for an id builds anything. Later calls return the same LiveData, so
    // repeated clicks reuse its data or wait on the same pending request.
    if (searchResults.get(categoryId) == null) {
      MutableLiveData<List<ShopItem.DataBean.ItemsBean>> live =
          new MutableLiveData<>();
      // For example, a kind with 3 children yields 3 items, each with the child's id, name and
      // icon, and the icon also as full picture, set synchronously. With null or empty children,
      // size is 0 and the server is asked instead.
      int size = (kind.getChild() == null ? 0 : kind.getChild().size());
      if (size > 0) {
        result = new ArrayList<>(size);
        for (ShopKinds.DataBean.CategorysBean child : kind.getChild()) {
          ShopItem.DataBean.ItemsBean item = new ShopItem.DataBean.ItemsBean();
          item.setIcon(child.getIcon());
          item.setFullpic(child.getIcon());
          item.setId(child.getId());
          item.setName(child.getName());

          result.add(item);
        }
        live.setValue(result);
        searchResults.put(categoryId, live);

        // Unlike setValue above, which updates at once, postValue delivers on the main thread
        // later.
        itemsLiveData.postValue(result);
      } else {
        // The empty LiveData is stored before the request, so searchItems finds it under the same
        // key.
        searchResults.put(categoryId, live);
        searchItems(context, categoryId);
      }

    }

    return searchResults.get(categoryId);
  }
}
