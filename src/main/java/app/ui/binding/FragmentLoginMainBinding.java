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

/**
 * Binds the login screen's four social buttons, three labels and scroll view. Each is required.
 * One missing id makes bind throw instead of returning a partial binding.
 */
public final class FragmentLoginMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton socialFourButton;

    @NonNull
    public final MaterialButton socialOneButton;

    @NonNull
    public final MaterialButton socialThreeButton;

    @NonNull
    public final MaterialButton socialTwoButton;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final TextView signupLabel;

    @NonNull
    public final ScrollView scrollView;

    private FragmentLoginMainBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull MaterialButton socialFourButton,
                                     @NonNull MaterialButton socialOneButton,
                                     @NonNull MaterialButton socialThreeButton,
                                     @NonNull MaterialButton socialTwoButton,
                                     @NonNull TextView descriptionLabel, @NonNull TextView headerLabel,
                                     @NonNull TextView signupLabel, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.socialFourButton = socialFourButton;
        this.socialOneButton = socialOneButton;
        this.socialThreeButton = socialThreeButton;
        this.socialTwoButton = socialTwoButton;
        this.descriptionLabel = descriptionLabel;
        this.headerLabel = headerLabel;
        this.signupLabel = signupLabel;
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
        // Attach false makes inflate return the layout root, which bind expects. Attaching
        // afterwards gives the same tree.
        View root = inflater.inflate(R.layout.fragment_login_main, parent, false);
        // A null parent with attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginMainBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. When the block is left, it is the one that
        // failed.
        int id;
        missingId: {
            // Lookups run in alphabetical order of id name, not field order, and stop at the first
            // miss. With btnSocialTwo and label_header both absent, the message names
            // btnSocialTwo.
            id = R.id.btnSocialFour;
            MaterialButton socialFourButton = ViewBindings.findChildViewById(rootView, id);
            if (socialFourButton == null) {
                break missingId;
            }

            id = R.id.btnSocialOne;
            MaterialButton socialOneButton = ViewBindings.findChildViewById(rootView, id);
            if (socialOneButton == null) {
                break missingId;
            }

            id = R.id.btnSocialThree;
            MaterialButton socialThreeButton = ViewBindings.findChildViewById(rootView, id);
            if (socialThreeButton == null) {
                break missingId;
            }

            id = R.id.btnSocialTwo;
            MaterialButton socialTwoButton = ViewBindings.findChildViewById(rootView, id);
            if (socialTwoButton == null) {
                break missingId;
            }

            id = R.id.label_description;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.label_header;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.label_signup;
            TextView signupLabel = ViewBindings.findChildViewById(rootView, id);
            if (signupLabel == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout. Argument order must
            // match the constructor, because the four buttons share one type and a swap would
            // still compile.
            return new FragmentLoginMainBinding((ConstraintLayout) rootView, socialFourButton,
                    socialOneButton, socialThreeButton, socialTwoButton, descriptionLabel,
                    headerLabel, signupLabel, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
