/*
 * Realm record of a user's nickname, avatar URL and update time, plus a Gson helper that turns
 * avatar JSON into the API's AvatarBean model.
 */
package com.ixvefen.mesumeguide.entity;

import com.google.gson.Gson;
import com.ixvefen.http.models.User.UserMessage;

import io.realm.RealmObject;

public class AvatarCache extends RealmObject {
    private String nickname;
    private long updateTime;
    private String avatarUrl;

    /**
     * Does not touch the stored fields; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static UserMessage.DataBean.AvatarBean parseAvatar(String json){
        return new Gson().fromJson(json, UserMessage.DataBean.AvatarBean.class);
    }

    public long getUpdateTime(){
        return updateTime;
    }

    public String getAvatarUrl(){
        return avatarUrl;
    }

    public String getNickname(){
        return nickname;
    }

    /**
     * Takes an int, which widens to the long field.
     */
    public void setUpdateTime(int updateTime){
        this.updateTime = updateTime;
    }

    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
