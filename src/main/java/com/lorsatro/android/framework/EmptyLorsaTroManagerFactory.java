/*
 * Supplies the no-op manager: createManager returns one shared static instance on every call.
 */
package com.lorsatro.android.framework;

/* package */ final class EmptyLorsaTroManagerFactory implements LorsaTroManagerFactory {
    private static final LorsaTroManager EMPTY_MANAGER = new EmptyLorsaTroManager();

    @Override
    public LorsaTroManager createManager() {
        return EMPTY_MANAGER;
    }
}
