/*
 * Binds the poll view, R.layout.view_poll, to a divider image, the container for poll options and
 * two text views for status and vote count. inflate builds the layout and calls bind, which finds
 * each child by id and constructs the binding only when all four exist. Otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PollViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView divider;

    /**
     * A LinearLayout looked up by id. This binding holds only the container, not any views placed
     * inside it.
     */
    @NonNull
    public final LinearLayout pollOptionContainer;

    @NonNull
    public final TextView tvPollStatus;

    @NonNull
    public final TextView tvVoteCount;

    private PollViewBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView divider,
            @NonNull LinearLayout pollOptionContainer, @NonNull TextView tvPollStatus,
            @NonNull TextView tvVoteCount) {
        this.root = root;
        this.divider = divider;
        this.pollOptionContainer = pollOptionContainer;
        this.tvPollStatus = tvPollStatus;
        this.tvVoteCount = tvVoteCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PollViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the view is then added with
        // addView rather than by the inflater.
        View root = inflater.inflate(R.layout.view_poll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PollViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order matters for reporting. If tvPollStatus is absent, divider and
            // pollOptionContainer are found, the break leaves id as R.id.tvPollStatus, and
            // tvVoteCount is never searched.
            id = R.id.divider;
            ShapeableImageView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.pollOptionContainer;
            LinearLayout pollOptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (pollOptionContainer == null) {
                break missingId;
            }

            id = R.id.tvPollStatus;
            TextView tvPollStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPollStatus == null) {
                break missingId;
            }

            id = R.id.tvVoteCount;
            TextView tvVoteCount = ViewBindings.findChildViewById(rootView, id);
            if (tvVoteCount == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a root of another type
            // fails here with ClassCastException.
            return new PollViewBinding((ConstraintLayout) rootView, divider, pollOptionContainer,
                    tvPollStatus, tvVoteCount);
        }
        // Reached only through a break, so id always belongs to a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
