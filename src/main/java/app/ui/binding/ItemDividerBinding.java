/*
 * Wraps a divider layout with no children to look up, so bind only checks the root for null and
 * casts it to ConstraintLayout. When asked, inflate adds the root to parent itself before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixdenex.android.R;

import java.util.Objects;

public final class ItemDividerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ItemDividerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemDividerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDividerBinding bind(View rootView) {
        // Fails fast with a NullPointerException whose message is rootView; with no child lookups,
        // this is the only check before the cast.
        Objects.requireNonNull(rootView, "rootView");

        return new ItemDividerBinding((ConstraintLayout) rootView);
    }
}
