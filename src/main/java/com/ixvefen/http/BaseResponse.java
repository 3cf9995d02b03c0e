package com.ixvefen.http;

/**
 * Envelope of the non-shop responses: code 200 means success, otherwise message says why.
 */
public class BaseResponse {

  /**
   * 200 means success; any other value makes HttpClient.check throw an ApiException carrying it.
   */
  private int code;
  /**
   * May be null; HttpClient.message turns null into "".
   */
  private String message;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
