/*
 * Shows a failure to the user. An ApiException's own message appears as a long toast; any other
 * throwable has its stack trace printed and a fixed short toast shown.
 */
package com.ixvefen.http;

import android.content.Context;
import android.widget.Toast;

public class ErrorToaster {
  /**
   * 根据各种类型的错误弹窗
   */
  public static void showError(Throwable throwable, Context context) {
    if (throwable instanceof ApiException) {
      Toast.makeText(context,throwable.getMessage(),Toast.LENGTH_LONG).show();
    } else {
      throwable.printStackTrace();
      Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
    }
  }
}
