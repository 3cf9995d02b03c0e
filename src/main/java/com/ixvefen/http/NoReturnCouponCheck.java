/*
 * A stateless RxJava Function singleton that casts its input to NoReturn, passes it to
 * ApiRepository.access$7000, and returns that same object afterwards.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.NoReturn;

import io.reactivex.functions.Function;

public final class NoReturnCouponCheck implements Function {
  public static final NoReturnCouponCheck INSTANCE = new NoReturnCouponCheck();

  private NoReturnCouponCheck() {}

  @Override
  public final Object apply(Object value) throws Exception {
    NoReturn noReturn = (NoReturn) value;
    ApiRepository.access$7000(noReturn);
    return noReturn;
  }
}
