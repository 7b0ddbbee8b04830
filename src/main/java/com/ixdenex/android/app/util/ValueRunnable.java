/*
 * Runnable base that carries one value, fixed at construction, for run to read.
 */
package com.ixdenex.android.app.util;

public abstract class ValueRunnable<T> implements Runnable {
    private final T value;
    public ValueRunnable(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
