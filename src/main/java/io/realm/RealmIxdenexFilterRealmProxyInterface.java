package io.realm;

/**
 * Field accessors of RealmIxdenexFilter, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIxdenexFilterRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$name();
    void realmSet$name(String name);
}
