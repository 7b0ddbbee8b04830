/*
 * Wraps the activity_template_select_video layout, keeping its ConstraintLayout root and the
 * FragmentContainerView with ID fragment_container so callers can reach both without repeated
 * lookups. Both inflate overloads end in bind. A caller that already has the inflated view can
 * call bind directly. bind throws if the container child cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ActivityTemplateSelectVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ActivityTemplateSelectVideoBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTemplateSelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the root comes back detached and its XML layout
        // attributes are not turned into layout params for any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTemplateSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done separately below, so this call returns the inflated root itself
        // rather than the parent.
        View root = inflater.inflate(R.layout.activity_template_select_video, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTemplateSelectVideoBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labelled block to the shared error path, with id
        // still holding the ID that was not found.
        missingId: {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other view type fails here
            // with ClassCastException.
            return new ActivityTemplateSelectVideoBinding((ConstraintLayout) rootView,
                    fragmentContainer);
        }
        // Turns the numeric ID into its full resource name so the exception message names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
