/*
 * A stateless RxJava Function singleton that casts its input to ShopItem, passes it to
 * ApiRepository.access$5000, and returns that same ShopItem instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Shop.ShopItem;

import io.reactivex.functions.Function;

public final class ShopItemValidator implements Function {
  public static final ShopItemValidator INSTANCE = new ShopItemValidator();

  private ShopItemValidator() {}

  @Override
  public final Object apply(Object value) throws Exception {
    ShopItem shopItem = (ShopItem) value;
    ApiRepository.access$5000(shopItem);
    return shopItem;
  }
}
