package com.ixdenex.android.core.ui.common.callback;

import android.content.DialogInterface;

/**
 * A dialog's answer about one value: the positive button hands the value to {@link #onResult}.
 *
 * @param <T> the value the dialog is about
 */
public abstract class ResultCallback<T> implements DialogInterface.OnClickListener {
    protected final T value;

    protected ResultCallback(T value) {
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onResult(value);
        }
    }

    public abstract void onResult(T value);
}
