/*
 * Wraps the account details screen so callers reach its fields, labels, action buttons, scroll
 * panel, refresh layout and toolbar through typed final references. inflate creates
 * screen_account_details and hands the root to bind. bind resolves each id in order, and for the
 * birth date input it builds a nested BirthDateInputBinding from the found view. An instance
 * exists only when every lookup succeeded. The fields are set once and are not changed afterwards.
 */
package com.ixdenex.android.databinding;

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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMCircleImageView;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;

/**
 * Holds the views of screen_account_details that its users reach, one field a view id.
 */
public final class ScreenAccountDetailsBinding implements ViewBinding {
  /**
   * Private and typed LinearLayout, because bind casts the root to that class; callers get it
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Typed as the custom LMSuggestedValueTextFieldView. The view under field_username must be of
   * that class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LMSuggestedValueTextFieldView fieldUsername;

  /**
   * Typed as LMCircleImageView, so the view under image_user_profile must be of that class for
   * bind to succeed.
   */
  @NonNull
  public final LMCircleImageView imageUserProfile;

  @NonNull
  public final AppCompatButton labelActionDeleteAccount;

  @NonNull
  public final AppCompatButton labelActionChangeImage;

  /**
   * Unlike the other two action fields, which are AppCompatButton, this one is held as a plain
   * TextView.
   */
  @NonNull
  public final TextView labelActionSave;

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
  public final NestedScrollView panelContent;

  @NonNull
  public final SwipeRefreshLayout refreshAccountDetails;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a binding, not a view. The included layout's root is reached through its getRoot, and
   * its own children through its fields.
   */
  @NonNull
  public final BirthDateInputBinding viewBirthdateInput;

  /**
   * Private, so only bind creates instances, after every lookup, including the nested binding, has
   * produced a value.
   */
  private ScreenAccountDetailsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton btnBioLinkClear, @NonNull AppCompatEditText fieldBioLink, @NonNull AppCompatEditText fieldCaption, @NonNull AppCompatEditText fieldDisplayname, @NonNull AppCompatEditText fieldEmail, @NonNull LMSuggestedValueTextFieldView fieldUsername, @NonNull LMCircleImageView imageUserProfile, @NonNull AppCompatButton labelActionDeleteAccount, @NonNull AppCompatButton labelActionChangeImage, @NonNull TextView labelActionSave, @NonNull TextView labelBioLinkError, @NonNull TextView labelEmailError, @NonNull AppCompatTextView labelGender, @NonNull AppCompatTextView labelLocation, @NonNull TextView labelUsernameError, @NonNull NestedScrollView panelContent, @NonNull SwipeRefreshLayout refreshAccountDetails, @NonNull Toolbar toolbar, @NonNull BirthDateInputBinding viewBirthdateInput) {
    this.rootView = rootView;
    this.btnBioLinkClear = btnBioLinkClear;
    this.fieldBioLink = fieldBioLink;
    this.fieldCaption = fieldCaption;
    this.fieldDisplayname = fieldDisplayname;
    this.fieldEmail = fieldEmail;
    this.fieldUsername = fieldUsername;
    this.imageUserProfile = imageUserProfile;
    this.labelActionDeleteAccount = labelActionDeleteAccount;
    this.labelActionChangeImage = labelActionChangeImage;
    this.labelActionSave = labelActionSave;
    this.labelBioLinkError = labelBioLinkError;
    this.labelEmailError = labelEmailError;
    this.labelGender = labelGender;
    this.labelLocation = labelLocation;
    this.labelUsernameError = labelUsernameError;
    this.panelContent = panelContent;
    this.refreshAccountDetails = refreshAccountDetails;
    this.toolbar = toolbar;
    this.viewBirthdateInput = viewBirthdateInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout bind received, so changes to it affect the screen itself.
    return rootView;
  }

  @NonNull
  public static ScreenAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no LayoutParams for the root, so its layout_ attributes
    // from XML stay unapplied until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build matching LayoutParams while attachToRoot stays false, so the
    // returned view is this screen's root rather than the parent.
    View root = inflater.inflate(R.layout.screen_account_details, parent, false);
    // attachToParent true with a null parent throws here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenAccountDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block past the return with id still holding the
    // missing id, which the exception then names.
    missingId: {
      id = R.id.btn_bio_link_clear;
      // findChildViewById is generic, so the result is cast to the local's declared type. A view
      // with the right id but the wrong class throws ClassCastException here rather than breaking
      // out.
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

      id = R.id.label_action_delete_account;
      AppCompatButton labelActionDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (labelActionDeleteAccount == null) {
        break missingId;
      }

      id = R.id.label_action_change_image;
      AppCompatButton labelActionChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (labelActionChangeImage == null) {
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

      id = R.id.panel_content;
      NestedScrollView panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.refresh_account_details;
      SwipeRefreshLayout refreshAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (refreshAccountDetails == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_birthdate_input;
      // Looked up as a plain View because what is stored is a binding built from this view, not
      // the view itself.
      View viewBirthdateInputView = ViewBindings.findChildViewById(rootView, id);
      if (viewBirthdateInputView == null) {
        break missingId;
      }
      // Runs only after the view is known to exist. Anything BirthDateInputBinding.bind throws
      // propagates out of this method uncaught, before the outer instance is constructed.
      BirthDateInputBinding viewBirthdateInput = BirthDateInputBinding.bind(viewBirthdateInputView);

      // Cast runs after every lookup has succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ScreenAccountDetailsBinding((LinearLayout) rootView, btnBioLinkClear, fieldBioLink, fieldCaption, fieldDisplayname, fieldEmail, fieldUsername, imageUserProfile, labelActionDeleteAccount, labelActionChangeImage, labelActionSave, labelBioLinkError, labelEmailError, labelGender, labelLocation, labelUsernameError, panelContent, refreshAccountDetails, toolbar, viewBirthdateInput);
    }
    // Built from the last id assigned before the break, so it names the first missing id in lookup
    // order, starting from btn_bio_link_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
