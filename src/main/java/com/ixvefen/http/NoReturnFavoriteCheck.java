/*
 * A stateless RxJava Function singleton that casts its input to NoReturn, hands it to
 * ApiRepository.access$6600, and then returns the same object unchanged.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.NoReturn;

import io.reactivex.functions.Function;

public final class NoReturnFavoriteCheck implements Function {
  public static final NoReturnFavoriteCheck INSTANCE = new NoReturnFavoriteCheck();

  private NoReturnFavoriteCheck() {}

  @Override
  public final Object apply(Object value) throws Exception {
    NoReturn noReturn = (NoReturn) value;
    ApiRepository.access$6600(noReturn);
    return noReturn;
  }
}
