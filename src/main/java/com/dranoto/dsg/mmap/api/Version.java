package com.dranoto.dsg.mmap.api;

/**
 * Entry point class. Include/load native library and function
 * 
 */
public class Version {

    public static String MAMS_JAR_VERSION = "MAMS_JAR_VERSION_20160920_0424PM";
    private static final String			TAG = Version.class.getName();

    static {
        // A missing library is swallowed, so the class still loads and main runs; only a later
        // nativeVersion call then fails with UnsatisfiedLinkError.
        try {
            final String LIB_NAME = "mmap_jni";
            System.loadLibrary(LIB_NAME);
        }
        catch (UnsatisfiedLinkError e) {
            // a missing native library is ignored here
        }
    }

    public native static String nativeVersion();
    

    public static void main(String []args) {
        System.out.println(Version.MAMS_JAR_VERSION);
    }
}
