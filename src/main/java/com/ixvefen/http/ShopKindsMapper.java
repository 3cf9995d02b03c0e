/*
 * A stateless RxJava Function singleton that casts its input to ShopKinds, hands it to
 * ApiRepository.access$6100, and returns that same ShopKinds instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Shop.ShopKinds;

import io.reactivex.functions.Function;

public final class ShopKindsMapper implements Function {
  public static final ShopKindsMapper INSTANCE = new ShopKindsMapper();

  private ShopKindsMapper() {}

  @Override
  public final Object apply(Object value) throws Exception {
    ShopKinds shopKinds = (ShopKinds) value;
    ApiRepository.access$6100(shopKinds);
    return shopKinds;
  }
}
