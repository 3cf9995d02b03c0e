/*
 * A singleton RxJava Function that casts its input to City, passes it to
 * ApiRepository.access$6900, and then returns that same City instance.
 */
package com.ixvefen.http;

import com.ixvefen.http.models.Province.City;

import io.reactivex.functions.Function;

public final class CityMapper implements Function {
  public static final CityMapper INSTANCE = new CityMapper();

  private CityMapper() {}

  @Override
  public final Object apply(Object value) throws Exception {
    City city = (City) value;
    ApiRepository.access$6900(city);
    return city;
  }
}
