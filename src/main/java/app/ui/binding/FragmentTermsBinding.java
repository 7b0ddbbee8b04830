/*
 * Gives typed access to the terms screen's toolbar, title, proceed button, two checkboxes and
 * three text labels. inflate builds the tree from the fragment_terms resource and passes it to
 * bind. bind resolves each child by id in order and builds the instance only when all eight are
 * present. Otherwise it reports the first missing id in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ixdenex.android.R;

public final class FragmentTermsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton actionProceed;

    public final MaterialCheckBox agreeReceiveCheckBox;

    public final MaterialCheckBox readPolicyCheckBox;

    public final TextView screenTitle;

    public final Toolbar toolbar;

    public final TextView agreeReceiveText;

    public final TextView agreementText;

    public final TextView readPolicyText;

    /**
     * Called only from bind once every lookup has returned non-null, so the eight view fields are
     * never null.
     */
    private FragmentTermsBinding(ConstraintLayout rootView, AppCompatButton actionProceed,
            MaterialCheckBox agreeReceiveCheckBox, MaterialCheckBox readPolicyCheckBox,
            TextView screenTitle, Toolbar toolbar, TextView agreeReceiveText,
            TextView agreementText, TextView readPolicyText) {
        this.rootView = rootView;
        this.actionProceed = actionProceed;
        this.agreeReceiveCheckBox = agreeReceiveCheckBox;
        this.readPolicyCheckBox = readPolicyCheckBox;
        this.screenTitle = screenTitle;
        this.toolbar = toolbar;
        this.agreeReceiveText = agreeReceiveText;
        this.agreementText = agreementText;
        this.readPolicyText = readPolicyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentTermsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached, so parent still supplies its layout parameters, and it is
        // added by hand only when attachToParent is true; in that case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTermsBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the order below. For example, if action_proceed exists but
        // cb_agree_receive does not, the break leaves id at R.id.cb_agree_receive and the
        // remaining six lookups are skipped.
        missingId: {
            id = R.id.action_proceed;
            AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
            if (actionProceed == null) {
                break missingId;
            }

            // Field names do not mirror the ids: the cb_ and tv_ prefixes become CheckBox and Text
            // suffixes, and label_screen_title becomes screenTitle.
            id = R.id.cb_agree_receive;
            MaterialCheckBox agreeReceiveCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeReceiveCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_read_policy;
            MaterialCheckBox readPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (readPolicyCheckBox == null) {
                break missingId;
            }

            id = R.id.label_screen_title;
            TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_agree_receive;
            TextView agreeReceiveText = ViewBindings.findChildViewById(rootView, id);
            if (agreeReceiveText == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.tv_read_policy;
            TextView readPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (readPolicyText == null) {
                break missingId;
            }

            // The cast requires fragment_terms to have a ConstraintLayout root; any other root
            // type throws a ClassCastException here.
            return new FragmentTermsBinding((ConstraintLayout) rootView, actionProceed, agreeReceiveCheckBox,
                    readPolicyCheckBox, screenTitle, toolbar, agreeReceiveText, agreementText, readPolicyText);
        }
        // Turns the numeric id of the first missing view into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
