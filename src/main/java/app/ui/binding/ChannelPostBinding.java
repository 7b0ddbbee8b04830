/*
 * Binds R.layout.fragment_channel_post. inflate builds the layout and hands its root to bind,
 * which finds the empty-state text view, the error view and the post list by id. bind stops at the
 * first id it cannot find and throws a NullPointerException naming it, so every public field is
 * non-null once a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelPostBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView emptyTextView;

    @NonNull
    public final CommonContentErrorView errorView;

    @NonNull
    public final ContentAwareRecyclerView postList;

    private ChannelPostBinding(@NonNull ConstraintLayout root, @NonNull TextView emptyTextView,
            @NonNull CommonContentErrorView errorView, @NonNull ContentAwareRecyclerView postList) {
        this.root = root;
        this.emptyTextView = emptyTextView;
        this.errorView = errorView;
        this.postList = postList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChannelPostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here, so the addView below is the only place the view is attached; with
        // attachToParent true a null parent throws.
        View root = inflater.inflate(R.layout.fragment_channel_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelPostBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, and the first null breaks out with id set to that lookup,
            // so only one absent id is ever reported.
            id = R.id.empty_text_view;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = R.id.error_view;
            CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.post_list;
            ContentAwareRecyclerView postList = ViewBindings.findChildViewById(rootView, id);
            if (postList == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a root of another type
            // gets past the lookups and then fails here with ClassCastException.
            return new ChannelPostBinding((ConstraintLayout) rootView, emptyTextView, errorView,
                    postList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
