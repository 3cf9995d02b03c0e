/*
 * A stateless RxJava Function singleton that casts its input to NoReturn, hands it to
 * ApiRepository.access$6000, and returns the same object unchanged.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.NoReturn;

import io.reactivex.functions.Function;

public final class NoReturnTokenCheck implements Function {
  public static final NoReturnTokenCheck INSTANCE = new NoReturnTokenCheck();

  private NoReturnTokenCheck() {}

  @Override
  public final Object apply(Object value) throws Exception {
    NoReturn noReturn = (NoReturn) value;
    ApiRepository.access$6000(noReturn);
    return noReturn;
  }
}
