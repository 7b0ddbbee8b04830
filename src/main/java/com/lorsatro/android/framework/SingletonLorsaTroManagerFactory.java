/*
 * Builds one LorsaTroManagerImpl from the given properties at construction and returns that same
 * instance from every createManager call.
 */
package com.lorsatro.android.framework;

final class SingletonLorsaTroManagerFactory implements LorsaTroManagerFactory {

    private final LorsaTroManager INSTANCE;

    public SingletonLorsaTroManagerFactory(LorsaTroPropertiesImpl properties) {
        INSTANCE = new LorsaTroManagerImpl(properties);
    }

    @Override
    public LorsaTroManager createManager() {
        return INSTANCE;
    }
}
