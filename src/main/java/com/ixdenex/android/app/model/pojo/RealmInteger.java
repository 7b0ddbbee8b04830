/*
 * Wraps a single int as a Realm object with no primary key, so rows holding equal values are not
 * merged; getInteger and setInteger delegate to the proxy accessor pair.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.RealmIntegerRealmProxyInterface;
import io.realm.RealmObject;

public class RealmInteger extends RealmObject implements RealmIntegerRealmProxyInterface{
    private int integer;

    public RealmInteger(){}

    public int getInteger() {
        return realmGet$integer();
    }

    public void setInteger(int integer) {
        realmSet$integer(integer);
    }

    @Override
    public int realmGet$integer() {
        return integer;
    }

    @Override
    public void realmSet$integer(int integer) {
        this.integer = integer;
    }
}
