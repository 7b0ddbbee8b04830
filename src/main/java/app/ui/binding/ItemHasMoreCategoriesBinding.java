/*
 * Wraps the item_has_more_categories layout, which exposes only its ConstraintLayout root; no
 * child view is looked up by ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixdenex.android.R;

public final class ItemHasMoreCategoriesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemHasMoreCategoriesBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHasMoreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; the root is added to it just when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_has_more_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHasMoreCategoriesBinding bind(@NonNull View rootView) {
        // With no children to look up, this is the only check. Without it, a null root would pass
        // the cast below and be stored, breaking getRoot's non-null result.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the root to be a ConstraintLayout.
        return new ItemHasMoreCategoriesBinding((ConstraintLayout) rootView);
    }
}
