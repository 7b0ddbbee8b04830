/*
 * Holds the fragment_login_main layout's ConstraintLayout root and eight required children: four
 * MaterialButtons, three TextViews and a ScrollView. inflate builds the layout detached, attaches
 * it to the parent only on request, and passes it to bind. bind resolves each child by ID and
 * stops at the first one it cannot find. All fields are final and set once, so after construction
 * every view reference is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;

public final class FragmentLoginMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnSocialFour;

    @NonNull
    public final MaterialButton btnSocialOne;

    @NonNull
    public final MaterialButton btnSocialThree;

    @NonNull
    public final MaterialButton btnSocialTwo;

    @NonNull
    public final TextView labelDescription;

    @NonNull
    public final TextView labelHeader;

    @NonNull
    public final TextView labelSignup;

    /**
     * The ScrollView is a child found by ID; the binding's root is the ConstraintLayout, not this
     * scroll view.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Parameters follow the same order as the lookups in bind, not the One-to-Four numbering. The
     * four buttons share one type and the three labels share another, so swapping two arguments of
     * the same type still compiles but binds the wrong view.
     */
    private FragmentLoginMainBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull MaterialButton btnSocialFour,
                                     @NonNull MaterialButton btnSocialOne,
                                     @NonNull MaterialButton btnSocialThree,
                                     @NonNull MaterialButton btnSocialTwo,
                                     @NonNull TextView labelDescription, @NonNull TextView labelHeader,
                                     @NonNull TextView labelSignup, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.btnSocialFour = btnSocialFour;
        this.btnSocialOne = btnSocialOne;
        this.btnSocialThree = btnSocialThree;
        this.btnSocialTwo = btnSocialTwo;
        this.labelDescription = labelDescription;
        this.labelHeader = labelHeader;
        this.labelSignup = labelSignup;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root, while attachment happens only through
        // addView below.
        View root = inflater.inflate(R.layout.fragment_login_main, parent, false);
        // A true flag requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginMainBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in the order below. For example, if label_header and scroll_view are
        // both absent, the exception names label_header, because the block exits at the first null
        // and id is left at that value.
        missingId: {
            id = R.id.btnSocialFour;
            MaterialButton btnSocialFour = ViewBindings.findChildViewById(rootView, id);
            if (btnSocialFour == null) {
                break missingId;
            }

            id = R.id.btnSocialOne;
            MaterialButton btnSocialOne = ViewBindings.findChildViewById(rootView, id);
            if (btnSocialOne == null) {
                break missingId;
            }

            id = R.id.btnSocialThree;
            MaterialButton btnSocialThree = ViewBindings.findChildViewById(rootView, id);
            if (btnSocialThree == null) {
                break missingId;
            }

            id = R.id.btnSocialTwo;
            MaterialButton btnSocialTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnSocialTwo == null) {
                break missingId;
            }

            // From here the Java names drop the underscores of the resource IDs, such as
            // labelDescription for label_description.
            id = R.id.label_description;
            TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
            if (labelDescription == null) {
                break missingId;
            }

            id = R.id.label_header;
            TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
            if (labelHeader == null) {
                break missingId;
            }

            id = R.id.label_signup;
            TextView labelSignup = ViewBindings.findChildViewById(rootView, id);
            if (labelSignup == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other type throws
            // ClassCastException.
            return new FragmentLoginMainBinding((ConstraintLayout) rootView, btnSocialFour,
                    btnSocialOne, btnSocialThree, btnSocialTwo, labelDescription,
                    labelHeader, labelSignup, scrollView);
        }
        // Converts the failing numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
