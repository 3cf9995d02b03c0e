/*
 * A stateless RxJava Function singleton that casts its input to NoReturn, passes it to
 * ApiRepository.access$6300, and returns the same object unchanged.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.NoReturn;

import io.reactivex.functions.Function;

public final class NoReturnOrderCheck implements Function {
  public static final NoReturnOrderCheck INSTANCE = new NoReturnOrderCheck();

  private NoReturnOrderCheck() {}

  @Override
  public final Object apply(Object value) throws Exception {
    NoReturn noReturn = (NoReturn) value;
    ApiRepository.access$6300(noReturn);
    return noReturn;
  }
}
