package com.ixvefen.http;

import com.ixvefen.mesumeguide.entity.CounterEntity;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;
import com.ixvefen.mesumeguide.entity.UserPrefsEntity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;

import io.reactivex.functions.Consumer;
import io.realm.j0;
import io.realm.x;

import org.greenrobot.eventbus.c_2;

/**
 * Used both as the exception thrown for server error codes and as a Consumer of Throwable;
 * accept() does nothing with what it receives.
 */
public class ApiException extends RuntimeException implements Consumer<Throwable> {

  private ApiException(String message) {
    super(message);
  }


  @Override public void accept(Throwable throwable) throws Exception {
  }

  /**
   * Returning this skips stack-trace capture, so each construction is cheaper, but traces from
   * this exception carry no frames.
   */
  @androidx.annotation.NonNull @Override public synchronized Throwable fillInStackTrace() {
    return this;
  }

  ApiException(String detailMessage, int code) {
    this(detailMessage);
    // Only these two codes raise an event; any other code just carries the message.
    if (code == 5002006) {
      c_2.f().c(new LabeledCode("no_pay", 5002006));
    } else if (code == 5002002) {
      // Local user data is cleared before the event is posted, so anything reacting to
      // "token_error" already sees authToken and userInfo as null.
      clearUserData();
      c_2.f().c(new LabeledCode("token_error", 5002002));
    }
  }

  /**
   * Stored entities are only deleted when present; the CounterEntity results are removed in every
   * case.
   */
  private void clearUserData() {
    AppConstants.authToken = null;
    AppConstants.userInfo = null;
    x realm = x.R();
    UserPrefsEntity prefs = realm.d(UserPrefsEntity.class).i();
    UserInfoEntity info = realm.d(UserInfoEntity.class).i();
    j0<CounterEntity>
        list = realm.d(CounterEntity.class).g();
    if (prefs != null) {
      realm.b();
      prefs.K();
      realm.z();
    }
    if (info != null) {
      realm.b();
      info.K();
      realm.z();
    }
    realm.b();
    list.z();
    realm.z();
  }
}
