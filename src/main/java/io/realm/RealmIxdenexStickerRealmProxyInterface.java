package io.realm;

/**
 * Field accessors of RealmIxdenexSticker, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIxdenexStickerRealmProxyInterface {
    void realmSet$assetUrl(String assetUrl);
    String realmGet$assetUrl();
    void realmSet$id(String id);
    String realmGet$id();
    void realmSet$thumbnailUrl(String thumbnailUrl);
    String realmGet$thumbnailUrl();
    void realmSet$thumbnailUrl2x(String thumbnailUrl2x);
    String realmGet$thumbnailUrl2x();
    void realmSet$thumbnailUrl3x(String thumbnailUrl3x);
    String realmGet$thumbnailUrl3x();
}
