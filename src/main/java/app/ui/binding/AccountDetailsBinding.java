/*
 * Holds typed references to the views of the screen_account_details layout, so callers can reach
 * the account form fields, error labels, panels, toolbar and nested birthday section without
 * repeated lookups. inflate builds the view tree from that layout and passes it to bind. bind
 * looks up each required child by id, binds the birthday section through BirthdayInputBinding, and
 * only then builds the object with the root cast to LinearLayout. A missing child stops
 * construction with a NullPointerException naming that id, so every view the constructor receives
 * from bind's lookups is non-null. All fields are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMCircleImageView;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;

/**
 * The constructor is private, so instances come only from bind, which inflate also uses; a built
 * instance holds references and nothing else.
 */
public final class AccountDetailsBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, whose LinearLayout return type narrows the
     * ViewBinding contract so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatImageButton btnBioLinkClear;

    @NonNull
    public final AppCompatEditText fieldBioLink;

    @NonNull
    public final AppCompatEditText fieldCaption;

    @NonNull
    public final AppCompatEditText fieldDisplayname;

    @NonNull
    public final AppCompatEditText fieldEmail;

    @NonNull
    public final LMSuggestedValueTextFieldView fieldUsername;

    @NonNull
    public final LMCircleImageView imageUserProfile;

    @NonNull
    public final AppCompatButton labelActionChangeImage;

    @NonNull
    public final AppCompatButton labelActionDeleteAccount;

    @NonNull
    public final TextView labelActionSave;

    /**
     * This label and the other two error labels are separate TextViews beside the bio link, email
     * and username fields; the binding only holds them, and any showing, hiding or text is set by
     * the caller.
     */
    @NonNull
    public final TextView labelBioLinkError;

    @NonNull
    public final TextView labelEmailError;

    @NonNull
    public final AppCompatTextView labelGender;

    @NonNull
    public final AppCompatTextView labelLocation;

    @NonNull
    public final TextView labelUsernameError;

    @NonNull
    public final ConstraintLayout panelBioLink;

    @NonNull
    public final ConstraintLayout panelCaption;

    @NonNull
    public final NestedScrollView panelContent;

    @NonNull
    public final ConstraintLayout panelDisplayname;

    @NonNull
    public final ConstraintLayout panelEmail;

    @NonNull
    public final ConstraintLayout panelGender;

    @NonNull
    public final ConstraintLayout panelLocation;

    @NonNull
    public final ConstraintLayout panelUsername;

    @NonNull
    public final SwipeRefreshLayout refreshAccountDetails;

    @NonNull
    public final TextView titleAboutMe;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    /**
     * A nested binding, not a view: bind builds it from the child with id view_birthdate_input,
     * and its own fields reach the views inside that section.
     */
    @NonNull
    public final BirthdayInputBinding birthdateInput;

    /**
     * Parameters are positional and many share a type: seven ConstraintLayout, four
     * AppCompatEditText and six TextView. A reordering in bind's call still compiles but wires
     * views to the wrong fields, so keep this list, the assignments below and the call in bind in
     * the same order.
     */
    private AccountDetailsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull AppCompatImageButton btnBioLinkClear, @NonNull AppCompatEditText fieldBioLink,
            @NonNull AppCompatEditText fieldCaption, @NonNull AppCompatEditText fieldDisplayname,
            @NonNull AppCompatEditText fieldEmail,
            @NonNull LMSuggestedValueTextFieldView fieldUsername, @NonNull LMCircleImageView imageUserProfile,
            @NonNull AppCompatButton labelActionChangeImage,
            @NonNull AppCompatButton labelActionDeleteAccount, @NonNull TextView labelActionSave,
            @NonNull TextView labelBioLinkError, @NonNull TextView labelEmailError,
            @NonNull AppCompatTextView labelGender, @NonNull AppCompatTextView labelLocation,
            @NonNull TextView labelUsernameError, @NonNull ConstraintLayout panelBioLink,
            @NonNull ConstraintLayout panelCaption, @NonNull NestedScrollView panelContent,
            @NonNull ConstraintLayout panelDisplayname, @NonNull ConstraintLayout panelEmail,
            @NonNull ConstraintLayout panelGender, @NonNull ConstraintLayout panelLocation,
            @NonNull ConstraintLayout panelUsername,
            @NonNull SwipeRefreshLayout refreshAccountDetails, @NonNull TextView titleAboutMe,
            @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
            @NonNull BirthdayInputBinding birthdateInput) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnBioLinkClear = btnBioLinkClear;
        this.fieldBioLink = fieldBioLink;
        this.fieldCaption = fieldCaption;
        this.fieldDisplayname = fieldDisplayname;
        this.fieldEmail = fieldEmail;
        this.fieldUsername = fieldUsername;
        this.imageUserProfile = imageUserProfile;
        this.labelActionChangeImage = labelActionChangeImage;
        this.labelActionDeleteAccount = labelActionDeleteAccount;
        this.labelActionSave = labelActionSave;
        this.labelBioLinkError = labelBioLinkError;
        this.labelEmailError = labelEmailError;
        this.labelGender = labelGender;
        this.labelLocation = labelLocation;
        this.labelUsernameError = labelUsernameError;
        this.panelBioLink = panelBioLink;
        this.panelCaption = panelCaption;
        this.panelContent = panelContent;
        this.panelDisplayname = panelDisplayname;
        this.panelEmail = panelEmail;
        this.panelGender = panelGender;
        this.panelLocation = panelLocation;
        this.panelUsername = panelUsername;
        this.refreshAccountDetails = refreshAccountDetails;
        this.titleAboutMe = titleAboutMe;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.birthdateInput = birthdateInput;
    }

    /**
     * Returns the same LinearLayout that bind cast, the top of the tree that every other field
     * lives under.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
     * layout parameters; the root is then added by hand when attachToParent is true. In that case
     * parent must be non-null, since addView is called on it directly. bind runs after the add, so
     * a missing child throws after the view is already inside parent.
     */
    @NonNull
    public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.screen_account_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose descendants carry these ids, not only one from inflate.
     * ViewBindings.findChildViewById searches the children of rootView, not rootView itself. The
     * root must be a LinearLayout, or the cast at construction throws ClassCastException.
     */
    @NonNull
    public static AccountDetailsBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that is missing.
        int id;
        // Each step writes id before its lookup, so at any break id holds the view just found
        // missing. The checks run in alphabetical order of id name, so with both field_email and
        // toolbar absent the message names field_email. Only a run that passes every check returns
        // from inside the block.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_bio_link_clear;
            AppCompatImageButton btnBioLinkClear = ViewBindings.findChildViewById(rootView, id);
            if (btnBioLinkClear == null) {
                break missingId;
            }

            id = R.id.field_bio_link;
            AppCompatEditText fieldBioLink = ViewBindings.findChildViewById(rootView, id);
            if (fieldBioLink == null) {
                break missingId;
            }

            id = R.id.field_caption;
            AppCompatEditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
            if (fieldCaption == null) {
                break missingId;
            }

            id = R.id.field_displayname;
            AppCompatEditText fieldDisplayname = ViewBindings.findChildViewById(rootView, id);
            if (fieldDisplayname == null) {
                break missingId;
            }

            id = R.id.field_email;
            AppCompatEditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
            if (fieldEmail == null) {
                break missingId;
            }

            id = R.id.field_username;
            LMSuggestedValueTextFieldView fieldUsername = ViewBindings.findChildViewById(rootView, id);
            if (fieldUsername == null) {
                break missingId;
            }

            id = R.id.image_user_profile;
            LMCircleImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imageUserProfile == null) {
                break missingId;
            }

            id = R.id.label_action_change_image;
            AppCompatButton labelActionChangeImage = ViewBindings.findChildViewById(rootView, id);
            if (labelActionChangeImage == null) {
                break missingId;
            }

            id = R.id.label_action_delete_account;
            AppCompatButton labelActionDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (labelActionDeleteAccount == null) {
                break missingId;
            }

            id = R.id.label_action_save;
            TextView labelActionSave = ViewBindings.findChildViewById(rootView, id);
            if (labelActionSave == null) {
                break missingId;
            }

            id = R.id.label_bio_link_error;
            TextView labelBioLinkError = ViewBindings.findChildViewById(rootView, id);
            if (labelBioLinkError == null) {
                break missingId;
            }

            id = R.id.label_email_error;
            TextView labelEmailError = ViewBindings.findChildViewById(rootView, id);
            if (labelEmailError == null) {
                break missingId;
            }

            id = R.id.label_gender;
            AppCompatTextView labelGender = ViewBindings.findChildViewById(rootView, id);
            if (labelGender == null) {
                break missingId;
            }

            id = R.id.label_location;
            AppCompatTextView labelLocation = ViewBindings.findChildViewById(rootView, id);
            if (labelLocation == null) {
                break missingId;
            }

            id = R.id.label_username_error;
            TextView labelUsernameError = ViewBindings.findChildViewById(rootView, id);
            if (labelUsernameError == null) {
                break missingId;
            }

            id = R.id.panel_bio_link;
            ConstraintLayout panelBioLink = ViewBindings.findChildViewById(rootView, id);
            if (panelBioLink == null) {
                break missingId;
            }

            id = R.id.panel_caption;
            ConstraintLayout panelCaption = ViewBindings.findChildViewById(rootView, id);
            if (panelCaption == null) {
                break missingId;
            }

            id = R.id.panel_content;
            NestedScrollView panelContent = ViewBindings.findChildViewById(rootView, id);
            if (panelContent == null) {
                break missingId;
            }

            id = R.id.panel_displayname;
            ConstraintLayout panelDisplayname = ViewBindings.findChildViewById(rootView, id);
            if (panelDisplayname == null) {
                break missingId;
            }

            id = R.id.panel_email;
            ConstraintLayout panelEmail = ViewBindings.findChildViewById(rootView, id);
            if (panelEmail == null) {
                break missingId;
            }

            id = R.id.panel_gender;
            ConstraintLayout panelGender = ViewBindings.findChildViewById(rootView, id);
            if (panelGender == null) {
                break missingId;
            }

            id = R.id.panel_location;
            ConstraintLayout panelLocation = ViewBindings.findChildViewById(rootView, id);
            if (panelLocation == null) {
                break missingId;
            }

            id = R.id.panel_username;
            ConstraintLayout panelUsername = ViewBindings.findChildViewById(rootView, id);
            if (panelUsername == null) {
                break missingId;
            }

            id = R.id.refresh_account_details;
            SwipeRefreshLayout refreshAccountDetails = ViewBindings.findChildViewById(rootView, id);
            if (refreshAccountDetails == null) {
                break missingId;
            }

            id = R.id.title_about_me;
            TextView titleAboutMe = ViewBindings.findChildViewById(rootView, id);
            if (titleAboutMe == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Looked up as a plain View, since only BirthdayInputBinding needs its concrete type
            // and its inner children.
            id = R.id.view_birthdate_input;
            View viewBirthdateInput = ViewBindings.findChildViewById(rootView, id);
            if (viewBirthdateInput == null) {
                break missingId;
            }
            // Runs before the root cast below, so any exception from BirthdayInputBinding.bind
            // surfaces ahead of a wrong root type.
            BirthdayInputBinding birthdateInput = BirthdayInputBinding.bind(viewBirthdateInput);

            // The LinearLayout cast is evaluated only here, after every lookup has passed. So a
            // layout with a wrong root type and a missing child reports the missing id, not a
            // ClassCastException.
            return new AccountDetailsBinding((LinearLayout) rootView, appBar, btnBioLinkClear,
                    fieldBioLink, fieldCaption, fieldDisplayname, fieldEmail, fieldUsername,
                    imageUserProfile, labelActionChangeImage, labelActionDeleteAccount,
                    labelActionSave, labelBioLinkError, labelEmailError, labelGender, labelLocation,
                    labelUsernameError, panelBioLink, panelCaption, panelContent, panelDisplayname,
                    panelEmail, panelGender, panelLocation, panelUsername, refreshAccountDetails,
                    titleAboutMe, toolbar, tvTitle, birthdateInput);
        }
        // Reached only through a break. getResourceName turns the int id into its package:id/name
        // form, so a missing field_email yields a message ending in id/field_email instead of a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block; a mismatch between the layout file
        // and this class shows up as a crash when bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
