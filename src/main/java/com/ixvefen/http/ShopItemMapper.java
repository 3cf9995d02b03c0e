/*
 * A stateless RxJava Function singleton that casts its input to ShopItem, hands it to
 * ApiRepository.access$6200, and returns that same ShopItem instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Shop.ShopItem;

import io.reactivex.functions.Function;

public final class ShopItemMapper implements Function {
  public static final ShopItemMapper INSTANCE = new ShopItemMapper();

  private ShopItemMapper() {}

  @Override
  public final Object apply(Object value) throws Exception {
    ShopItem shopItem = (ShopItem) value;
    ApiRepository.access$6200(shopItem);
    return shopItem;
  }
}
