/*
 * A stateless RxJava Function singleton that casts its input to NoReturn, hands it to
 * ApiRepository.access$6700, and returns the same object unchanged.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.NoReturn;

import io.reactivex.functions.Function;

public final class NoReturnCartCheck implements Function {
  public static final NoReturnCartCheck INSTANCE = new NoReturnCartCheck();

  private NoReturnCartCheck() {}

  @Override
  public final Object apply(Object value) throws Exception {
    NoReturn noReturn = (NoReturn) value;
    ApiRepository.access$6700(noReturn);
    return noReturn;
  }
}
