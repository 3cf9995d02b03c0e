package com.ixvefen.http.models;

/**
 * Login result of the older API: the session token.
 */
public class LoginToken {

    /**
     * Set once by the constructor and never changed, so a new token needs a new object.
     */
    private String token;

    public LoginToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
