/*
 * Realm record of per-user app preferences: name, version, last sync time, enabled, dark mode and
 * beta flags, access token and user id. Access token, beta and user id have setters only in this
 * class.
 */
package com.ixvefen.mesumeguide.entity;

import io.realm.RealmObject;

public class UserPrefsEntity extends RealmObject {
    private String name;
    private int version;
    private long lastSyncTime;
    private boolean enabled;
    private boolean darkMode;
    private String accessToken;
    private boolean beta;
    private int userId;

    /**
     * Realm needs a public no-argument constructor; this one also starts name as an empty string,
     * so it stays non-null unless setName is passed null.
     */
    public UserPrefsEntity(){
        name = "";
    }

    public String getName() {
        return name;
    }

    /**
     * Autoboxes the primitive field, so it never returns null and always matches isDarkMode.
     */
    public Boolean getDarkMode(){
        return darkMode;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDarkMode(boolean darkMode){
        this.darkMode = darkMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVersion(int version){
        this.version = version;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setLastSyncTime(long lastSyncTime){
        this.lastSyncTime = lastSyncTime;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
