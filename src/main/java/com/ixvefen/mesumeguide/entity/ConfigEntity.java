/*
 * Realm record holding an integer limit and count under a string key; because the key is the
 * primary key, at most one record can exist per key value.
 */
package com.ixvefen.mesumeguide.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ConfigEntity extends RealmObject {
    @PrimaryKey
    private String key;
    private int limit;
    private int count;

    public int getLimit() {
        return limit;
    }

    public String getKey() {
        return key;
    }

    public int getCount(){
        return count;
    }

    public void setLimit(int limit){
        this.limit = limit;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setKey(String key){
        this.key = key;
    }
}
