/*
 * Persists a filter as a Realm object keyed by an int id with a name. The getters and setters
 * route through the realmGet$/realmSet$ proxy methods, which only read or write the fields.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.RealmIxdenexFilterRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmIxdenexFilter extends RealmObject implements RealmIxdenexFilterRealmProxyInterface {
    /**
     * As the primary key, id must be distinct among stored filters; an unset int field holds 0.
     */
    @PrimaryKey
    private int id;
    private String name;

    public RealmIxdenexFilter(){}

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
