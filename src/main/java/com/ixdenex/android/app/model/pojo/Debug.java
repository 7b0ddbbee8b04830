package com.ixdenex.android.app.model.pojo;

/**
 * What support needs to know about this install: the app build, the device and the session.
 */
public class Debug {

    public static class AppBuild {
        public String applicationName;
        public String applicationVersionNumber;
        public String applicationBuildVersionNumber;
    }

    public static class Device {
        public String deviceId;
        public String advertisingId;
        public String manufacturer;
        public String model;
        public String systemVersion;
        public String language;
        public String country;
        public String networkClass;
    }

    public static class Auth {
        public String userAuthKey;
    }

    public final AppBuild appBuild = new AppBuild();
    public final Device device = new Device();
    public final Auth auth = new Auth();
}
