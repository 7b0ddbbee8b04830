/*
 * One remote config value, readable as a string, boolean, long or double, with an int source.
 */
package remoteconfig;

public interface FirebaseRemoteConfigValue {

    String asString();

    boolean asBoolean() throws IllegalArgumentException;

    long asLong() throws IllegalArgumentException;

    double asDouble() throws IllegalArgumentException;

    int getSource();

}
