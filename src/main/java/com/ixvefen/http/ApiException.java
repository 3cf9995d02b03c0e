/*
 * A runtime exception that carries a server error message, where the two-argument constructor also
 * acts on the error code. Code 5002006 posts a "no_pay" LabeledCode on the default EventBus. Code
 * 5002002 wipes the stored login data and posts "token_error". Any other code only keeps the
 * message. It also implements Consumer<Throwable>, but its accept does nothing.
 */
package com.ixvefen.http;

import com.ixvefen.mesumeguide.entity.CounterEntity;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;
import com.ixvefen.mesumeguide.entity.UserPrefsEntity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

public class ApiException extends RuntimeException implements Consumer<Throwable> {

  private ApiException(String message) {
    super(message);
  }


  @Override public void accept(Throwable throwable) throws Exception {
  }

  /**
   * Returns this without recording a stack, so no stack is captured when one of these is created.
   */
  @androidx.annotation.NonNull @Override public synchronized Throwable fillInStackTrace() {
    return this;
  }

  public ApiException(String detailMessage, int code) {
    this(detailMessage);
    if (code == 5002006) {
      EventBus.getDefault().post(new LabeledCode("no_pay", 5002006));
    } else if (code == 5002002) {
      // Local user data is cleared before the event is posted, so anything reacting to
      // "token_error" already sees userToken and userInfo as null.
      clearUserData();
      EventBus.getDefault().post(new LabeledCode("token_error", 5002002));
    }
  }

  /**
   * Clears the in-memory token and user first. It then uses the default Realm to delete the first
   * UserPrefsEntity and the first UserInfoEntity when they exist, each in its own transaction, and
   * then every CounterEntity row.
   */
  private void clearUserData() {
    AppConstants.userToken = null;
    AppConstants.userInfo = null;
    Realm realm = Realm.getDefaultInstance();
    UserPrefsEntity prefs = realm.where(UserPrefsEntity.class).findFirst();
    UserInfoEntity info = realm.where(UserInfoEntity.class).findFirst();
    RealmResults<CounterEntity>
        list = realm.where(CounterEntity.class).findAll();
    if (prefs != null) {
      realm.beginTransaction();
      prefs.deleteFromRealm();
      realm.commitTransaction();
    }
    if (info != null) {
      realm.beginTransaction();
      info.deleteFromRealm();
      realm.commitTransaction();
    }
    // This transaction runs even when the list is empty, in which case nothing is deleted.
    realm.beginTransaction();
    list.deleteAllFromRealm();
    realm.commitTransaction();
    realm.close();
  }
}
