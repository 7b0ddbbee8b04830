/*
 * Gives the linked-accounts screen's LinearLayout root typed fields for fourteen child views.
 * These are an app bar, toolbar, title label and scrolling content panel, plus three parallel
 * groups for facebook, google and snapchat, each with a constraint layout, icon and toggle switch,
 * and a card for facebook only. inflate passes the new tree to bind, which resolves every child in
 * alphabetical id order. bind stops at the first missing child and throws with its resource name;
 * otherwise it passes all fourteen views to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinkedAccountsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppBarLayout appBar;

    /**
     * Only the facebook group has a card field. Code that treats the three groups alike has no
     * matching card for google or snapchat.
     */
    public final CardView facebookCard;

    public final AppCompatImageView facebookIcon;

    public final AppCompatImageView googleIcon;

    public final AppCompatImageView snapchatIcon;

    public final TextView titleLabel;

    public final ConstraintLayout facebookLinkedAccount;

    public final ConstraintLayout googleLinkedAccount;

    public final ConstraintLayout snapchatLinkedAccount;

    public final ScrollView contentPanel;

    /**
     * The three toggles are SwitchCompat, so their checked state is read and set through the
     * compound-button API; this holder attaches no listeners and sets no state.
     */
    public final SwitchCompat facebookToggle;

    public final SwitchCompat googleToggle;

    public final SwitchCompat snapchatToggle;

    public final Toolbar toolbar;

    /**
     * Parameter order must match the argument order in bind. Several parameters share a type
     * (three ConstraintLayouts, three image views, three switches), so a swap still compiles and
     * wires the wrong view.
     */
    private LinkedAccountsBinding(LinearLayout rootView, AppBarLayout appBar,
            CardView facebookCard, AppCompatImageView facebookIcon,
            AppCompatImageView googleIcon, AppCompatImageView snapchatIcon,
            TextView titleLabel, ConstraintLayout facebookLinkedAccount,
            ConstraintLayout googleLinkedAccount,
            ConstraintLayout snapchatLinkedAccount, ScrollView contentPanel,
            SwitchCompat facebookToggle, SwitchCompat googleToggle,
            SwitchCompat snapchatToggle, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.facebookCard = facebookCard;
        this.facebookIcon = facebookIcon;
        this.googleIcon = googleIcon;
        this.snapchatIcon = snapchatIcon;
        this.titleLabel = titleLabel;
        this.facebookLinkedAccount = facebookLinkedAccount;
        this.googleLinkedAccount = googleLinkedAccount;
        this.snapchatLinkedAccount = snapchatLinkedAccount;
        this.contentPanel = contentPanel;
        this.facebookToggle = facebookToggle;
        this.googleToggle = googleToggle;
        this.snapchatToggle = snapchatToggle;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinkedAccountsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only provides layout params; attaching is
        // left to addView, which throws NullPointerException when attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.screen_linked_accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinkedAccountsBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups follow alphabetical id order, not field order. If both icon_google and
            // toolbar are missing, the message names icon_google, because the scan stops at the
            // first null.
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // card_account_facebook and linked_account_facebook are separate ids, so the card and
            // the facebook constraint layout are distinct views held in separate fields.
            id = R.id.card_account_facebook;
            CardView facebookCard = ViewBindings.findChildViewById(rootView, id);
            if (facebookCard == null) {
                break missingId;
            }

            id = R.id.icon_facebook;
            AppCompatImageView facebookIcon = ViewBindings.findChildViewById(rootView, id);
            if (facebookIcon == null) {
                break missingId;
            }

            id = R.id.icon_google;
            AppCompatImageView googleIcon = ViewBindings.findChildViewById(rootView, id);
            if (googleIcon == null) {
                break missingId;
            }

            id = R.id.icon_snapchat;
            AppCompatImageView snapchatIcon = ViewBindings.findChildViewById(rootView, id);
            if (snapchatIcon == null) {
                break missingId;
            }

            id = R.id.label_title;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.linked_account_facebook;
            ConstraintLayout facebookLinkedAccount = ViewBindings.findChildViewById(rootView, id);
            if (facebookLinkedAccount == null) {
                break missingId;
            }

            id = R.id.linked_account_google;
            ConstraintLayout googleLinkedAccount = ViewBindings.findChildViewById(rootView, id);
            if (googleLinkedAccount == null) {
                break missingId;
            }

            id = R.id.linked_account_snapchat;
            ConstraintLayout snapchatLinkedAccount = ViewBindings.findChildViewById(rootView, id);
            if (snapchatLinkedAccount == null) {
                break missingId;
            }

            // The ScrollView is stored as contentPanel but its id is panel_content; field and id
            // must be renamed separately.
            id = R.id.panel_content;
            ScrollView contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = R.id.toggle_facebook;
            SwitchCompat facebookToggle = ViewBindings.findChildViewById(rootView, id);
            if (facebookToggle == null) {
                break missingId;
            }

            id = R.id.toggle_google;
            SwitchCompat googleToggle = ViewBindings.findChildViewById(rootView, id);
            if (googleToggle == null) {
                break missingId;
            }

            id = R.id.toggle_snapchat;
            SwitchCompat snapchatToggle = ViewBindings.findChildViewById(rootView, id);
            if (snapchatToggle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting to LinearLayout requires the layout root to be one. Other root types throw
            // ClassCastException here, after all fourteen lookups have already passed.
            return new LinkedAccountsBinding((LinearLayout) rootView, appBar, facebookCard,
                    facebookIcon, googleIcon, snapchatIcon, titleLabel, facebookLinkedAccount,
                    googleLinkedAccount, snapchatLinkedAccount, contentPanel, facebookToggle,
                    googleToggle, snapchatToggle, toolbar);
        }
        // Only a break reaches this point, and id then still names the child whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
