/*
 * Realm record of a user's profile: names, contact details, location, age, gender, user id, avatar
 * URL and avatar object key. Every field has a setter, but username, birthday, personalTitle and
 * avatarObjectKey have no getter here, so this class only writes them. With no primary key, Realm
 * does not stop several records from sharing one userId.
 */
package com.ixvefen.mesumeguide.entity;

import io.realm.RealmObject;

public class UserInfoEntity extends RealmObject {
    private String nickname;
    private String avatarUrl;
    private String phone;
    private String email;
    private String address;
    private String city;
    private String province;
    /**
     * A primitive int, so an unset age reads as 0 rather than null, unlike the String fields.
     */
    private int age;
    private String gender;
    /**
     * An unset userId also reads as 0.
     */
    private int userId;
    private String username;
    /**
     * Kept as a plain String; this class does no date parsing.
     */
    private String birthday;
    private String personalTitle;
    private String avatarObjectKey;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public void setAge(int age){
        this.age = age;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setProvince(String province){
        this.province = province;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPersonalTitle(String personalTitle) {
        this.personalTitle = personalTitle;
    }

    public void setAvatarObjectKey(String avatarObjectKey) {
        this.avatarObjectKey = avatarObjectKey;
    }
}
