/*
 * Binds the view_poll_option layout, a card holding an option's text, its percentage text, a
 * background view and a guideline. inflate builds the tree and calls bind. bind casts the root to
 * MaterialCardView first, then looks up the four children by id. The card is both the root and the
 * public card field. A missing child ends bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixdenex.android.R;

public final class PollOptionBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * The same object as rootView: the card is the layout root, so this field and getRoot return
     * one view.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView tvOptionText;

    @NonNull
    public final TextView tvPercentage;

    /**
     * Held as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewBackground;

    private PollOptionBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
            @NonNull Guideline guideline, @NonNull TextView tvOptionText,
            @NonNull TextView tvPercentage, @NonNull View viewBackground) {
        this.rootView = rootView;
        this.card = card;
        this.guideline = guideline;
        this.tvOptionText = tvOptionText;
        this.tvPercentage = tvPercentage;
        this.viewBackground = viewBackground;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Attaching happens after inflation and only when attachToParent is true, so parent must be
     * non-null in that case.
     */
    @NonNull
    public static PollOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_poll_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PollOptionBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        MaterialCardView card = (MaterialCardView) rootView;
        // Because the cast on the previous line runs before any lookup, a root that is not a
        // MaterialCardView throws ClassCastException even when children are also missing.
        int id;
        // Checks run in the order guideline, tvOptionText, tvPercentage, view_background; id keeps
        // the value of the step that broke out.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.tvOptionText;
            TextView tvOptionText = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionText == null) {
                break missingId;
            }

            id = R.id.tvPercentage;
            TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
            if (tvPercentage == null) {
                break missingId;
            }

            id = R.id.view_background;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) {
                break missingId;
            }

            // The cast repeats the one made at the top on the same object, so if that one passed,
            // this one also passes.
            return new PollOptionBinding((MaterialCardView) rootView, card, guideline, tvOptionText,
                    tvPercentage, viewBackground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
