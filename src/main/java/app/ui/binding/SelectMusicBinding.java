/*
 * Binds the activity_select_music layout, a ConstraintLayout root holding one
 * FragmentContainerView. A one-argument inflate delegates to the three-argument form with no
 * parent. That form inflates the layout and calls bind, which casts the root and then looks up the
 * container by id. If the container is missing, bind throws a NullPointerException naming its id.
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

public final class SelectMusicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, exposed as a public field beside getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private SelectMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout root,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attach, so the inflated root gets no LayoutParams from a parent and
     * is not added anywhere.
     */
    @NonNull
    public static SelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since the root is added to it by hand.
     */
    @NonNull
    public static SelectMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectMusicBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the missing view.
        int id;
        missingId: {
            // The cast runs inside the block before the only lookup, so a wrong root type throws
            // ClassCastException before a missing container is checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            return new SelectMusicBinding((ConstraintLayout) rootView, root, fragmentContainer);
        }
        // With one lookup, id here can only be fragment_container; getResourceName gives its
        // readable package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
