/*
 * A stateless RxJava Function singleton that casts its input to Province, hands it to
 * ApiRepository.access$6800, and returns that same Province instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Province.Province;

import io.reactivex.functions.Function;

public final class ProvinceMapper implements Function {
  public static final ProvinceMapper INSTANCE = new ProvinceMapper();

  private ProvinceMapper() {}

  @Override
  public final Object apply(Object value) throws Exception {
    Province province = (Province) value;
    ApiRepository.access$6800(province);
    return province;
  }
}
