/*
 * A stateless RxJava Function singleton that casts its input to ShopHome, passes it to
 * ApiRepository.access$6500, and returns that same ShopHome instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Shop.ShopHome;

import io.reactivex.functions.Function;

public final class ShopHomeMapper implements Function {
  public static final ShopHomeMapper INSTANCE = new ShopHomeMapper();

  private ShopHomeMapper() {}

  @Override
  public final Object apply(Object value) throws Exception {
    ShopHome shopHome = (ShopHome) value;
    ApiRepository.access$6500(shopHome);
    return shopHome;
  }
}
