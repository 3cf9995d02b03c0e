/*
 * Realm record pairing a level with a count and a long timestamp; it has no primary key, so
 * several records may share the same level.
 */
package com.ixvefen.mesumeguide.entity;

import io.realm.RealmObject;

public class CounterEntity extends RealmObject {
    private int level;
    private int count;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount(){
        return count;
    }

    public int getLevel(){
        return level;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setLevel(int level){
        this.level = level;
    }
}
