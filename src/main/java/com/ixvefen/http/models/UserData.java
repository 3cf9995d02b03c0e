/*
 * Profile bean of the older API with getters only. userId is an int, and every other field, birth
 * and sex included, stays the string that was sent.
 */
package com.ixvefen.http.models;

/**
 * The logged-in user's profile (older API). tokenPay is the content of the payment QR code.
 */
public class UserData {

    /**
     * Primitive int, so a missing id reads as 0, which a caller cannot tell apart from a real 0.
     */
    private int userId;
    private String nickname;
    private String avatarurl;
    private String birth;
    private String personaltitle;
    private String sex;
    private String phone;
    /**
     * This is returned by getTokenPay unchanged, with no decoding or checks here.
     */
    private String tokenPay;

    public int getUserId() {
        return userId;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getBirth() {
        return birth;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonaltitle() {
        return personaltitle;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getTokenPay() {
        return tokenPay;
    }
}
