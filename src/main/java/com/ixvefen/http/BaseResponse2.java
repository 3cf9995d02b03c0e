/*
 * A plain holder for a numeric response code and its message, which are read and written through
 * the getters and setters below.
 */
package com.ixvefen.http;

public class BaseResponse2<T> {

  private int reponsecode;
  private String reponsemessage;

  public int getReponsecode() {
    return reponsecode;
  }

  public String getReponsemessage() {
    return reponsemessage;
  }

  public void setReponsecode(int reponsecode) {
    this.reponsecode = reponsecode;
  }

  public void setReponsemessage(String reponsemessage) {
    this.reponsemessage = reponsemessage;
  }
}
