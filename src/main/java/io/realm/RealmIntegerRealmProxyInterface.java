package io.realm;

/**
 * Field accessors of RealmInteger, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIntegerRealmProxyInterface {
    int realmGet$integer();
    void realmSet$integer(int integer);
}
