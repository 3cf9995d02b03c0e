/*
 * Realm record shaped like ConfigEntity: a string primary key, so at most one record per key,
 * holding an integer count and limit.
 */
package com.ixvefen.mesumeguide.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SettingEntity extends RealmObject {
    @PrimaryKey
    private String key;
    private int count;
    private int limit;

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setLimit(int limit){
        this.limit = limit;
    }

    public void setKey(String key){
        this.key = key;
    }
}
