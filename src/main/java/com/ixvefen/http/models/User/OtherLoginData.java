package com.ixvefen.http.models.User;

/**
 * Result of a third-party (QQ, WeChat, Weibo) login: the same as a phone or password login.
 */
public class OtherLoginData extends LoginData {
}
