/*
 * Wraps an already-built view whose root must be a LinearLayout. There is no inflate, so callers
 * pass in an existing view, and bind only null-checks and casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class LinearRootBinding implements ViewBinding {
    private final LinearLayout rootView;

    private LinearRootBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearRootBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        return new LinearRootBinding((LinearLayout) rootView);
    }
}
